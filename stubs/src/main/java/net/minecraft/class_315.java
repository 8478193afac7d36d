package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's GameOptions: the inventory key (E) and every registered key binding.
public class class_315 {
	public final class_304 field_1822 = new class_304("key.inventory", class_3675.class_307.field_1668, 69, "key.categories.inventory");
	public final List<class_304> allKeys = new ArrayList<>(List.of(field_1822));
}
