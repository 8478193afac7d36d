package net.minecraft;

// Stand-in for Minecraft's TrappedChestBlock.
public class class_2531 extends class_2281 {
}
