package net.minecraft;

// Stand-in for Minecraft's BlockPos (with the Vec3i members that the mod calls).
public record class_2338(int method_10263, int method_10264, int method_10260) {
	public class_2338 method_10062() {
		return this;
	}

	public class_2338 method_10093(class_2350 direction) {
		return new class_2338(method_10263 + direction.offsetX, method_10264, method_10260 + direction.offsetZ);
	}
}
