package net.minecraft;

// Stand-in for Minecraft's Slot.
public record class_1735(class_1799 method_7677) {
}
