package net.minecraft;

// Stand-in for Minecraft's Camera.
public record class_4184(class_243 method_19326) {
}
