package dev.xoy.uss.storage;

import dev.xoy.uss.client.ChestTracker;

import java.util.Locale;
import java.util.Map;

/**
 * One stored container: its type, alias, place, scan time and item counts summed per item id.
 */
public final class ContainerRecord {
	public String storageType;
	public String alias;
	public String dimension;
	public int x;
	public int y;
	public int z;
	public long lastScanned;
	public Map<String, Integer> items;

	public ContainerRecord(String storageType, String alias, String dimension, int x, int y, int z, long lastScanned, Map<String, Integer> items) {
		this.storageType = storageType;
		this.alias = alias;
		this.dimension = dimension;
		this.x = x;
		this.y = y;
		this.z = z;
		this.lastScanned = lastScanned;
		this.items = items;
	}

	/**
	 * The type is part of the key, so a single and a double chest at one position stay apart.
	 */
	public static String keyFor(String storageType, String dimension, int x, int y, int z) {
		return storageType + "@" + dimension + "@" + x + "," + y + "," + z;
	}

	public String key() {
		return keyFor(normalizedStorageType(), dimension, x, y, z);
	}

	public String normalizedStorageType() {
		return storageType == null ? "CHEST" : storageType.toUpperCase(Locale.ROOT);
	}

	public String normalizedAlias() {
		return alias == null ? "" : alias.trim();
	}

	public String displayType() {
		return ChestTracker.displayTypeFor(normalizedStorageType());
	}

	public String displayName() {
		return normalizedAlias().isEmpty() ? displayType() : normalizedAlias();
	}

	public int countOf(String itemId) {
		return items == null ? 0 : items.getOrDefault(itemId, 0);
	}
}
