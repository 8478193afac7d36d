package net.minecraft;

// Stand-in for Minecraft's ClientWorld.
public class class_638 extends class_1937 {
	private final class_631 chunkManager = new class_631();

	public class_638(String dimension) {
		super(true, dimension);
	}

	public class_631 method_2935() {
		return chunkManager;
	}
}
