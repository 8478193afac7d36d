/*
 * Tests the main search screen: filtering by typed text, the empty state, the sort and source
 * cycles, the category rail that hides kinds, and paging by wheel and scrollbar. shownItems reads
 * the item id, the third word, of each drawn item line.
 */
package dev.xoy.uss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xoy.uss.GameTest;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StorageSearchScreenTest extends GameTest {
	private static void indexChestAndBarrel() {
		place("chest", 0, 64, 0);
		place("barrel", 1, 64, 0);
		// Together these give diamond 7, stone 74 and gold ingot 7: three items across two
		// containers.
		index(0, 64, 0, stack("diamond", 5), stack("stone", 64), stack("stone", 10));
		index(1, 64, 0, stack("gold_ingot", 7), stack("diamond", 2));
	}

	private static List<String> shownItems() {
		return client.render().stream().filter(line -> line.startsWith("item ")).map(line -> line.split(" ")[2]).toList();
	}

	@AfterEach
	void restoreWindow() {
		client.method_22683().scaledHeight = 240;
	}

	@Test
	void typingFiltersByNameOrId() {
		indexChestAndBarrel();
		openSearch();
		assertTrue(frame().contains("1-3 / 3 items  |  2 storage"));
		// Upper-case text still matches the lower-case id.
		client.typeText("DIA");
		assertEquals(List.of("minecraft:diamond"), shownItems());
		assertTrue(frame().contains("1-1 / 1 items  |  2 storage"));
		// Three backspaces clear the text before an id prefix is typed.
		client.pressKey(259);
		client.pressKey(259);
		client.pressKey(259);
		client.typeText("minecraft:gold");
		assertEquals(List.of("minecraft:gold_ingot"), shownItems());
		client.typeText("x");
		assertTrue(frame().contains("No matching stored items"));
	}

	@Test
	void anEmptyIndexSaysSo() {
		openSearch();
		assertTrue(frame().contains("No indexed items yet"));
		assertTrue(frame().contains("0-0 / 0 items  |  0 storage"));
	}

	@Test
	void sortAndSourceCycle() {
		indexChestAndBarrel();
		openSearch();
		assertEquals(List.of("minecraft:diamond", "minecraft:gold_ingot", "minecraft:stone"), shownItems());
		clickOn("button", "<Sort: A-Z>");
		clickOn("button", "<Sort: Z-A>");
		// Two clicks step A-Z to Z-A and then to Amount: High, so stone's 74 leads and the two
		// items of 7 follow.
		assertEquals(List.of("minecraft:stone", "minecraft:diamond", "minecraft:gold_ingot"), shownItems());
		for (String label : List.of("Amount: High", "Amount: Low", "Rarity: High", "Rarity: Low")) {
			clickOn("button", "<" + label + ">");
		}
		assertTrue(frame().contains("<Sort: A-Z>"));
		// Moving off All to Chests leaves only the chest's items and greys out the rail.
		clickOn("button", "<Source: All>");
		assertEquals(List.of("minecraft:diamond", "minecraft:stone"), shownItems());
		assertTrue(frame().contains("<C> inactive"));
		// Ten more clicks step through every single source and back to All.
		for (String label : List.of("Chests", "Double Chests", "Barrels", "Trapped", "Shulkers", "Ender Chest", "Furnaces", "Hoppers", "Droppers", "Dispensers")) {
			clickOn("button", "<" + label + ">");
		}
		assertTrue(frame().contains("<Source: All>"));
	}

	@Test
	void theRailHidesKindsUnderSourceAll() {
		indexChestAndBarrel();
		openSearch();
		// Hiding category C under All leaves the barrel's items and one container.
		clickOn("button", "<C>");
		assertEquals(List.of("minecraft:diamond", "minecraft:gold_ingot"), shownItems());
		assertTrue(frame().contains("1-2 / 2 items  |  1 storage"));
		client.mouseX = 314;
		client.mouseY = 15;
		assertTrue(frame().contains(" Show Chests"));
		clickOn("button", "<C>");
		assertTrue(frame().contains("1-3 / 3 items  |  2 storage"));
	}

	@Test
	void theWheelAndScrollbarMoveByRows() {
		place("chest", 0, 64, 0);
		index(0, 64, 0, stack("stone", 3), stack("cobblestone", 1), stack("oak_log", 1), stack("coal", 1), stack("iron_ingot", 1),
			stack("gold_ingot", 1), stack("diamond", 1), stack("emerald", 1), stack("experience_bottle", 1), stack("nether_star", 1));
		// At this height nine items fit, so one wheel step down leaves only the tenth, stone,
		// which sorts last under A-Z.
		client.method_22683().scaledHeight = 150;
		openSearch();
		assertTrue(frame().contains("1-9 / 10 items"));
		client.scroll(-1);
		assertEquals(List.of("minecraft:stone"), shownItems());
		assertTrue(frame().contains("count 133,92 3"));
		client.scroll(1);
		assertTrue(frame().contains("1-9 / 10 items"));
		// A click low on the scrollbar jumps to the last row.
		client.click(305, 108);
		assertTrue(frame().contains("10-10 / 10 items"));
		client.mouseX = 134;
		client.mouseY = 93;
		assertTrue(frame().contains("tooltip 134,93 Stone / Total known: 3"));
	}
}
