package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's Blocks: the blocks that the stand-in world can hold, by id.
public final class class_2246 {
	private static final Map<String, class_2248> BY_ID = new HashMap<>();

	static {
		add("air", "Air", 0, new class_2248());
		add("stone", "Stone", 0, new class_2248());
		add("chest", "Chest", 27, new class_2281());
		add("trapped_chest", "Chest", 27, new class_2531());
		add("barrel", "Barrel", 27, new class_3708());
		add("shulker_box", "Shulker Box", 27, new class_2480());
		add("ender_chest", "Ender Chest", 27, new class_2336());
		add("hopper", "Item Hopper", 5, new class_2377());
		add("dropper", "Dropper", 9, new class_2325());
		add("dispenser", "Dispenser", 9, new class_2315());
		add("furnace", "Furnace", 3, new class_3865());
		add("blast_furnace", "Blast Furnace", 3, new class_3710());
		add("smoker", "Smoker", 3, new class_3716());
	}

	private class_2246() {
	}

	private static void add(String id, String title, int slots, class_2248 block) {
		block.id = id;
		block.title = title;
		block.slots = slots;
		BY_ID.put(id, block);
	}

	/** The block's default state: a chest stands single, facing north. */
	public static class_2680 state(String id) {
		class_2248 block = BY_ID.get(id);
		if (block == null) {
			throw new IllegalArgumentException("Unknown block " + id);
		}
		// Only chests get properties here, so reading a property of any other block throws, while
		// Minecraft's default states of barrels, furnaces, hoppers and others also carry facing
		// and more.
		class_2680 state = new class_2680(block);
		return block instanceof class_2281
			? state.with(class_2281.field_10770, class_2745.field_12569).with(class_2281.field_10768, class_2350.field_11043)
			: state;
	}
}
