/*
 * Exercises ContainerRecord keys and names and the StorageIndex queries directly, putting records
 * built by record without opening any screen.
 */
package dev.xoy.uss.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xoy.uss.GameTest;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class StorageIndexTest extends GameTest {
	/**
	 * Every record sits at y 64, z 0 in the overworld, so x and type alone tell records apart.
	 */
	private static ContainerRecord record(String type, int x, Map<String, Integer> items) {
		return new ContainerRecord(type, "", "minecraft:overworld", x, 64, 0, 0L, items);
	}

	@Test
	void keysTellTypesApartAndNormaliseThem() {
		assertNotEquals(ContainerRecord.keyFor("CHEST", "minecraft:overworld", 0, 64, 0), ContainerRecord.keyFor("DOUBLE_CHEST", "minecraft:overworld", 0, 64, 0));
		assertEquals(ContainerRecord.keyFor("BARREL", "minecraft:overworld", 1, 64, 0), record("barrel", 1, Map.of()).key());
		ContainerRecord untyped = record(null, 0, Map.of());
		// A null type counts as CHEST, both in the key and in the displayed name.
		assertEquals(ContainerRecord.keyFor("CHEST", "minecraft:overworld", 0, 64, 0), untyped.key());
		assertEquals("Chest", untyped.displayName());
		untyped.alias = "  Ores ";
		// The alias is shown trimmed in place of the type.
		assertEquals("Ores", untyped.displayName());
		assertEquals("Double Trapped Chest", record("DOUBLE_TRAPPED_CHEST", 0, Map.of()).displayType());
	}

	@Test
	void sourcesTakeTheirKindAloneAndAllSkipsExcludedCategories() {
		StorageIndex.put(record("CHEST", 0, Map.of("minecraft:stone", 5)));
		StorageIndex.put(record("DOUBLE_TRAPPED_CHEST", 1, Map.of("minecraft:stone", 7, "minecraft:coal", 1)));
		StorageIndex.put(record("SMOKER", 2, Map.of("minecraft:coal", 2)));
		// All three count under ALL, and excluding TC drops the double trapped chest, leaving 2.
		// The TRAPPED_CHESTS source ignores that exclusion and finds 1, and FURNACES takes the
		// smoker. Excluding C and TC leaves only the smoker's 2 coal.
		assertEquals(3, StorageIndex.containerCount("ALL", Set.of()));
		assertEquals(2, StorageIndex.containerCount("ALL", Set.of("TC")));
		assertEquals(1, StorageIndex.containerCount("TRAPPED_CHESTS", Set.of("TC")));
		assertEquals(1, StorageIndex.containerCount("FURNACES", Set.of()));
		assertEquals(List.of(new StorageIndex.AggregatedItem("minecraft:coal", 2)), StorageIndex.aggregatedItems("ALL", Set.of("C", "TC")));
	}

	@Test
	void itemsAreSummedAndFoundMostFirst() {
		StorageIndex.put(record("CHEST", 0, Map.of("minecraft:diamond", 3)));
		StorageIndex.put(record("BARREL", 1, Map.of("minecraft:diamond", 9)));
		// This record has the same key as the barrel above, so its 4 replaces the 9: totals give 3
		// + 4 = 7 and findItem lists 4 before 3.
		StorageIndex.put(record("BARREL", 1, Map.of("minecraft:diamond", 4)));
		assertEquals(List.of(new StorageIndex.AggregatedItem("minecraft:diamond", 7)), StorageIndex.aggregatedItems("ALL", Set.of()));
		assertEquals(List.of(4, 3), StorageIndex.findItem("minecraft:diamond", "ALL", Set.of()).stream().map(found -> found.countOf("minecraft:diamond")).toList());
		assertTrue(StorageIndex.findItem("minecraft:coal", "ALL", Set.of()).isEmpty());
	}

	@Test
	void aliasesAreKeptApartFromRecords() {
		String key = ContainerRecord.keyFor("CHEST", "minecraft:overworld", 0, 64, 0);
		// An alias can be set before any record exists for the key.
		StorageIndex.setAlias(key, "Tools");
		assertEquals("Tools", StorageIndex.getAlias(key));
		StorageIndex.put(record("CHEST", 0, Map.of()));
		assertTrue(StorageIndex.remove(key));
		assertEquals("", StorageIndex.getAlias(key));
		// The second remove finds nothing left and reports false.
		assertFalse(StorageIndex.remove(key));
		StorageIndex.setAlias(key, "Tools");
		// A name of spaces clears the alias.
		StorageIndex.setAlias(key, "  ");
		assertEquals("", StorageIndex.getAlias(key));
	}
}
