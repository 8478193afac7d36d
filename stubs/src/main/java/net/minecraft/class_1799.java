package net.minecraft;

// Stand-in for Minecraft's ItemStack.
public class class_1799 {
	public static final class_1799 EMPTY = new class_1799(class_7923.field_41178.method_10223(new class_2960("air")), 0);
	private final class_1792 item;
	private final int count;

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	public class_1799(class_1935 item, int count) {
		this.item = item.method_8389();
		this.count = count;
	}

	public boolean method_7960() {
		return item == EMPTY.item || count <= 0;
	}

	public class_1792 method_7909() {
		return item;
	}

	public int method_7947() {
		return count;
	}

	/**
	 * Gives a literal English name, where Minecraft's getName gives a translatable one.
	 */
	public class_2561 method_7964() {
		return class_2561.method_43470(item.name);
	}

	public class_1814 method_7932() {
		return item.rarity;
	}
}
