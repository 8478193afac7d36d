package net.minecraft;

// Stand-in for Minecraft's RegistryKey (here, a world's dimension).
public record class_5321(class_2960 method_29177) {
}
