package net.minecraft;

// Stand-in for Minecraft's DispenserBlock.
public class class_2315 extends class_2248 {
}
