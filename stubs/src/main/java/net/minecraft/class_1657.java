package net.minecraft;

// Stand-in for Minecraft's PlayerEntity: a position and a permission level.
public class class_1657 {
	public double x;
	public double y;
	public double z;
	public int permissionLevel;

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public boolean method_5687(int level) {
		return permissionLevel >= level;
	}
}
