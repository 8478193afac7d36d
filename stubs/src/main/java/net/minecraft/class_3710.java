package net.minecraft;

// Stand-in for Minecraft's BlastFurnaceBlock.
public class class_3710 extends class_2363 {
}
