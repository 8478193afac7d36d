package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's Registries: a small set of the game's items; an unknown id gives air.
public final class class_7923 {
	private static final Map<class_2960, class_1792> ITEMS = new LinkedHashMap<>();

	public static final class_7922<class_1792> field_41178 = new class_7922<>() {
		@Override
		public class_2960 method_10221(class_1792 item) {
			// An item outside this small set throws NoSuchElementException here; the game's
			// defaulted registry returns its default id, air, instead.
			return ITEMS.entrySet().stream().filter(entry -> entry.getValue() == item).findFirst().orElseThrow().getKey();
		}

		@Override
		public class_1792 method_10223(class_2960 id) {
			return ITEMS.getOrDefault(id, ITEMS.get(new class_2960("air")));
		}
	};

	static {
		item("air", "Air", class_1814.COMMON);
		item("stone", "Stone", class_1814.COMMON);
		item("cobblestone", "Cobblestone", class_1814.COMMON);
		item("oak_log", "Oak Log", class_1814.COMMON);
		item("coal", "Coal", class_1814.COMMON);
		item("iron_ingot", "Iron Ingot", class_1814.COMMON);
		item("gold_ingot", "Gold Ingot", class_1814.COMMON);
		item("diamond", "Diamond", class_1814.COMMON);
		item("emerald", "Emerald", class_1814.COMMON);
		item("experience_bottle", "Bottle o' Enchanting", class_1814.UNCOMMON);
		item("nether_star", "Nether Star", class_1814.UNCOMMON);
		item("golden_apple", "Golden Apple", class_1814.RARE);
		item("enchanted_golden_apple", "Enchanted Golden Apple", class_1814.EPIC);
	}

	private class_7923() {
	}

	private static void item(String path, String name, class_1814 rarity) {
		ITEMS.put(new class_2960(path), new class_1792(name, rarity));
	}
}
