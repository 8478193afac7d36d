package net.minecraft;

// Stand-in for Minecraft's ShulkerBoxBlock.
public class class_2480 extends class_2248 {
}
