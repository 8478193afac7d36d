package net.minecraft;

// Stand-in for Minecraft's ScreenHandler: the container's slots, then the player inventory's 36.
public class class_1703 {
	public final class_2371<class_1735> field_7761 = new class_2371<>();
}
