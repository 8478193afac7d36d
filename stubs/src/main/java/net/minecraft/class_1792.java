package net.minecraft;

// Stand-in for Minecraft's Item: its English name and rarity.
public class class_1792 implements class_1935 {
	public final String name;
	public final class_1814 rarity;

	public class_1792(String name, class_1814 rarity) {
		this.name = name;
		this.rarity = rarity;
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}
}
