package net.minecraft;

// Stand-in for Minecraft's AbstractFurnaceBlock.
public abstract class class_2363 extends class_2248 {
}
