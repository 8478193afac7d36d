package net.minecraft;

// Stand-in for Minecraft's FurnaceBlock.
public class class_3865 extends class_2363 {
}
