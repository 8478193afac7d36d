package net.minecraft;

// Stand-in for Minecraft's HopperBlock.
public class class_2377 extends class_2248 {
}
