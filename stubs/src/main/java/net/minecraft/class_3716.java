package net.minecraft;

// Stand-in for Minecraft's SmokerBlock.
public class class_3716 extends class_2363 {
}
