/*
 * Tests what is recorded when a container screen closes. Item counts are summed per id and saved,
 * and both halves of a double chest share one record. Each block kind maps to its storage type,
 * and records are dropped after ticks once their block is replaced.
 */
package dev.xoy.uss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xoy.uss.GameTest;
import dev.xoy.uss.storage.ContainerRecord;
import dev.xoy.uss.storage.StorageIndex;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2745;
import org.junit.jupiter.api.Test;

class ChestTrackerTest extends GameTest {
	@Test
	void closingAContainerWritesItsSummedContents() throws IOException {
		place("chest", 10, 64, -3);
		// 64 and 10 diamonds sum to 74, written in the pretty-printed JSON as "minecraft:diamond":
		// 74.
		index(10, 64, -3, stack("diamond", 64), stack("diamond", 10), stack("stone", 1));
		ContainerRecord chest = StorageIndex.allContainers().get(0);
		assertEquals(ContainerRecord.keyFor("CHEST", "minecraft:overworld", 10, 64, -3), chest.key());
		assertEquals(Map.of("minecraft:diamond", 74, "minecraft:stone", 1), chest.items);
		assertTrue(Files.readString(profileFile()).contains("\"minecraft:diamond\": 74"));
	}

	@Test
	void bothHalvesOfADoubleChestGiveOneRecord() {
		// The two trapped chest halves at x=4 and x=3 get facing and chest-type properties that
		// join them into one double chest.
		client.field_1687.setBlockState(new class_2338(4, 64, 0), class_2246.state("trapped_chest").with(class_2281.field_10768, class_2350.field_11035).with(class_2281.field_10770, class_2745.field_12574));
		client.field_1687.setBlockState(new class_2338(3, 64, 0), class_2246.state("trapped_chest").with(class_2281.field_10768, class_2350.field_11035).with(class_2281.field_10770, class_2745.field_12571));
		index(4, 64, 0, stack("coal", 3));
		index(3, 64, 0, stack("coal", 5));
		List<ContainerRecord> records = StorageIndex.allContainers();
		assertEquals(1, records.size());
		// Whichever half is opened, the record is keyed at 3,64,0 as DOUBLE_TRAPPED_CHEST, and the
		// later scan's 5 coal replaces the earlier 3.
		assertEquals(ContainerRecord.keyFor("DOUBLE_TRAPPED_CHEST", "minecraft:overworld", 3, 64, 0), records.get(0).key());
		assertEquals(5, records.get(0).countOf("minecraft:coal"));
	}

	@Test
	void eachContainerKindIsTiedToItsScreen() {
		// Stone opens no screen, so eleven placed blocks give ten types.
		List<String> kinds = List.of("barrel", "shulker_box", "ender_chest", "hopper", "dropper", "dispenser", "furnace", "blast_furnace", "smoker", "trapped_chest", "stone");
		for (int i = 0; i < kinds.size(); i++) {
			place(kinds.get(i), i, 64, 5);
			index(i, 64, 5, stack("coal", 1));
		}
		assertEquals(Set.of("BARREL", "SHULKER_BOX", "ENDER_CHEST", "HOPPER", "DROPPER", "DISPENSER", "FURNACE", "BLAST_FURNACE", "SMOKER", "TRAPPED_CHEST"),
			StorageIndex.allContainers().stream().map(record -> record.storageType).collect(Collectors.toSet()));
	}

	@Test
	void prunesLoadedContainersWhoseBlockIsGone() {
		// The nether barrel shares its coordinates with an overworld one; the dimension in the key
		// keeps them apart.
		client.changeDimension("minecraft:the_nether");
		place("barrel", 0, 64, 0);
		index(0, 64, 0, stack("coal", 1));
		client.changeDimension("minecraft:overworld");
		place("barrel", 0, 64, 0);
		place("barrel", 200, 64, 0);
		index(0, 64, 0, stack("coal", 1));
		index(200, 64, 0, stack("coal", 1));
		ContainerRecord gone = StorageIndex.allContainers().stream().filter(record -> record.x == 0 && record.dimension.equals("minecraft:overworld")).findFirst().orElseThrow();
		NavigationManager.highlight(gone);
		place("stone", 0, 64, 0);
		place("stone", 200, 64, 0);
		ticks(20);
		// Only the overworld barrel at x=0 is dropped. The nether barrel and the one at x=200
		// remain, though the latter was also replaced by stone.
		assertEquals(2, StorageIndex.allContainers().size());
		assertFalse(StorageIndex.allContainers().stream().anyMatch(record -> record.key().equals(gone.key())));
		// Pruning also clears the highlight set on the dropped record.
		assertFalse(NavigationManager.isHighlighted(gone));
	}
}
