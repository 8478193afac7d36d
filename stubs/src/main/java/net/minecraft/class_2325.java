package net.minecraft;

// Stand-in for Minecraft's DropperBlock.
public class class_2325 extends class_2315 {
}
