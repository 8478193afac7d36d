package net.minecraft;

// Stand-in for Minecraft's Window, at its scaled size.
public class class_1041 {
	public int method_4486() {
		return 427;
	}

	public int method_4502() {
		return 240;
	}
}
