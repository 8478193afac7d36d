package net.minecraft;

// Stand-in for Minecraft's ChestBlock and its two state properties.
public class class_2281 extends class_2248 {
	public static final class_2754<class_2745> field_10770 = new class_2754<>("type");
	public static final class_2753 field_10768 = new class_2753("facing");
}
