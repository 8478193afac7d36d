/*
 * Holds the active profile's containers keyed by ContainerRecord.key, plus a separate key-to-alias
 * map. put replaces any record with the same key. aggregatedItems, containerCount and findItem all
 * go through filtered, which applies the source and the excluded categories. StorageDatabase fills
 * the index with load, reads it through allContainers and aliases, and empties it with clear.
 */
package dev.xoy.uss.storage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The records and aliases of the active profile, in memory. Aliases are kept apart from the
 * records, so a container can be named before its first save.
 */
public final class StorageIndex {
	/**
	 * Each storage type's source filter and category, as StorageSearchScreen names them.
	 */
	private static final Map<String, String[]> KINDS = Map.ofEntries(
		Map.entry("CHEST", new String[] {"CHESTS", "C"}),
		Map.entry("DOUBLE_CHEST", new String[] {"DOUBLE_CHESTS", "DC"}),
		Map.entry("BARREL", new String[] {"BARRELS", "B"}),
		Map.entry("TRAPPED_CHEST", new String[] {"TRAPPED_CHESTS", "TC"}),
		Map.entry("DOUBLE_TRAPPED_CHEST", new String[] {"TRAPPED_CHESTS", "TC"}),
		Map.entry("SHULKER_BOX", new String[] {"SHULKERS", "S"}),
		Map.entry("ENDER_CHEST", new String[] {"ENDER_CHESTS", "E"}),
		Map.entry("FURNACE", new String[] {"FURNACES", "F"}),
		Map.entry("BLAST_FURNACE", new String[] {"FURNACES", "F"}),
		Map.entry("SMOKER", new String[] {"FURNACES", "F"}),
		Map.entry("HOPPER", new String[] {"HOPPERS", "H"}),
		Map.entry("DROPPER", new String[] {"DROPPERS", "DR"}),
		Map.entry("DISPENSER", new String[] {"DISPENSERS", "DP"})
	);

	/**
	 * Insertion order is kept, and putting an existing key again keeps its first place, so
	 * listings and item totals follow the order in which containers were first stored.
	 */
	private static final Map<String, ContainerRecord> containers = new LinkedHashMap<>();
	private static final Map<String, String> aliases = new HashMap<>();

	private StorageIndex() {
	}

	public record AggregatedItem(String itemId, int totalCount) {
	}

	/**
	 * The key uses the upper-cased type, so "barrel" and "BARREL" at one place replace each other.
	 */
	public static void put(ContainerRecord record) {
		containers.put(record.key(), record);
	}

	/**
	 * The alias goes even when no record exists; the result reports only whether a record was
	 * removed.
	 */
	public static boolean remove(String key) {
		aliases.remove(key);
		return containers.remove(key) != null;
	}

	public static List<ContainerRecord> allContainers() {
		return new ArrayList<>(containers.values());
	}

	public static String getAlias(String key) {
		return aliases.getOrDefault(key, "");
	}

	/**
	 * A null, empty or whitespace-only name clears the alias; any other name is stored as given,
	 * without trimming.
	 */
	public static void setAlias(String key, String alias) {
		if (alias == null || alias.isBlank()) {
			aliases.remove(key);
		} else {
			aliases.put(key, alias);
		}
	}

	/**
	 * Counts are summed per item id across the filtered records, in order of first appearance; for
	 * example, containers holding 3 and 4 diamonds give one entry of 7.
	 */
	public static List<AggregatedItem> aggregatedItems(String sourceId, Set<String> excludedCategoryIds) {
		Map<String, Integer> totals = new LinkedHashMap<>();
		for (ContainerRecord record : filtered(sourceId, excludedCategoryIds)) {
			record.items.forEach((itemId, count) -> totals.merge(itemId, count, Integer::sum));
		}
		List<AggregatedItem> result = new ArrayList<>();
		totals.forEach((itemId, total) -> result.add(new AggregatedItem(itemId, total)));
		return result;
	}

	public static int containerCount(String sourceId, Set<String> excludedCategoryIds) {
		return filtered(sourceId, excludedCategoryIds).size();
	}

	/**
	 * The containers that hold the item, the most of it first.
	 */
	public static List<ContainerRecord> findItem(String itemId, String sourceId, Set<String> excludedCategoryIds) {
		List<ContainerRecord> result = new ArrayList<>();
		for (ContainerRecord record : filtered(sourceId, excludedCategoryIds)) {
			if (record.countOf(itemId) > 0) {
				result.add(record);
			}
		}
		// List.sort is stable, so containers with equal counts keep their insertion order.
		result.sort(Comparator.comparingInt((ContainerRecord record) -> record.countOf(itemId)).reversed());
		return result;
	}

	/**
	 * Source ALL takes every container whose category is not excluded; any other source takes its
	 * own kind alone.
	 */
	private static List<ContainerRecord> filtered(String sourceId, Set<String> excludedCategoryIds) {
		List<ContainerRecord> result = new ArrayList<>();
		for (ContainerRecord record : containers.values()) {
			String[] kind = KINDS.get(record.normalizedStorageType());
			// Under ALL, a type missing from KINDS always passes. Under any other source it never
			// passes, and the excluded categories are ignored, so TRAPPED_CHESTS still takes a
			// DOUBLE_TRAPPED_CHEST when TC is excluded.
			boolean passes = "ALL".equals(sourceId)
				? kind == null || !excludedCategoryIds.contains(kind[1])
				: kind != null && kind[0].equals(sourceId);
			if (passes) {
				result.add(record);
			}
		}
		return result;
	}

	/**
	 * Clearing first keeps the previous profile's entries out; records are re-keyed through put,
	 * so of two stored records with one key only the later stays.
	 */
	static void load(List<ContainerRecord> records, Map<String, String> storedAliases) {
		clear();
		records.forEach(StorageIndex::put);
		aliases.putAll(storedAliases);
	}

	static void clear() {
		containers.clear();
		aliases.clear();
	}

	/**
	 * Returns the live map, not a copy.
	 */
	static Map<String, String> aliases() {
		return aliases;
	}
}
