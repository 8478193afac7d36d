package net.minecraft;

// Stand-in for Minecraft's EnderChestBlock.
public class class_2336 extends class_2248 {
}
