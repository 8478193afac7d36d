/*
 * Tests the locations screen opened by clicking an item in the search. It covers rows ordered by
 * count with scrolling, selection details and the return to the search with its query kept. It
 * also covers the highlight, waypoint and teleport actions on a selected row.
 */
package dev.xoy.uss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xoy.uss.GameTest;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemLocationsScreenTest extends GameTest {
	/**
	 * The chest's block, 10..11, 64..65, -3..-2, widened by 0.01 on every side.
	 */
	private static final String OUTLINE = "box 9.99,63.99,-3.01 to 11.01,65.01,-1.99";

	@BeforeEach
	void indexChest() {
		place("chest", 10, 64, -3);
		index(10, 64, -3, stack("diamond", 5));
	}

	/** Opens the search, then the diamond's locations, and selects the first row. */
	private static void selectFirstDiamondLocation() {
		openSearch();
		clickOn("item", "minecraft:diamond");
		clickOn("text", "Chest  x");
	}

	@Test
	void anItemListsItsContainersMostFirst() {
		for (int i = 1; i <= 3; i++) {
			place("barrel", i, 64, 0);
			// The barrels get 6, 7 and 8 diamonds, so with the chest's 5 the total is 26 and the
			// chest's row comes last.
			index(i, 64, 0, stack("diamond", i + 5));
		}
		openSearch();
		client.typeText("dia");
		clickOn("item", "minecraft:diamond");
		String frame = frame();
		assertTrue(frame.contains("Total known: 26"));
		assertTrue(frame.indexOf("Barrel  x8  @  3, 64, 0") < frame.indexOf("Barrel  x7  @  2, 64, 0"));
		// Three of the four rows fit; one wheel step down shows rows 2 to 4.
		assertTrue(frame.contains("1-3 / 4  |  mouse wheel"));
		assertFalse(frame.contains("Chest  x5"));
		client.scroll(-1);
		assertTrue(frame().contains("2-4 / 4  |  mouse wheel"));
		clickOn("text", "Chest  x5");
		assertTrue(frame().contains("> Chest  x5  @  10, 64, -3"));
		assertTrue(frame().contains("minecraft:overworld  |  scanned 0s ago"));
		client.pressKey(256);
		assertInstanceOf(StorageSearchScreen.class, client.field_1755);
		assertTrue(frame().contains("field 125,27 [dia]"));
		clickOn("item", "minecraft:diamond");
		// Both Escape and Back return to the search with the typed query dia still in its field.
		clickOn("button", "<Back>");
		assertTrue(frame().contains("field 125,27 [dia]"));
	}

	@Test
	void highlightOutlinesTheContainerUntilItIsOpened() {
		selectFirstDiamondLocation();
		clickOn("button", "<Highlight>");
		assertNull(client.field_1755);
		assertTrue(frame().contains(OUTLINE));
		selectFirstDiamondLocation();
		assertTrue(frame().contains("<Unhighlight>"));
		client.method_1507(null);
		// Reopening the container removes its outline.
		index(10, 64, -3, stack("diamond", 5));
		assertFalse(frame().contains(OUTLINE));
	}

	@Test
	void aWaypointShowsABeamAndItsDistance() {
		selectFirstDiamondLocation();
		clickOn("button", "<Waypoint>");
		String frame = frame();
		// The beam is 0.1 wide around the block's centre column 10.5, -2.5 and runs from y 65 to
		// 160. From the player at 0 64 0 that centre is about 10.8 away, shown as 11m.
		assertTrue(frame.contains("box 10.45,65.00,-2.55 to 10.55,160.00,-2.45"));
		assertTrue(frame.contains("USS Waypoint: Chest  |  11m  |  10, 64, -3"));
		client.changeDimension("minecraft:the_nether");
		// In another dimension the dimension id replaces the distance.
		assertTrue(frame().contains("USS Waypoint: Chest  |  minecraft:overworld  |  10, 64, -3"));
		client.changeDimension("minecraft:overworld");
		selectFirstDiamondLocation();
		clickOn("button", "<Clear WP>");
		assertFalse(frame().contains("USS Waypoint"));
	}

	@Test
	void teleportNeedsPermissionLevelTwo() {
		selectFirstDiamondLocation();
		assertTrue(frame().contains("<Teleport> inactive"));
		assertTrue(frame().contains("ALLOWED CHEATS IS OFF, TELEPORT BUTTON IS NOT AVAILABLE"));
		client.method_1507(null);
		client.field_1724.permissionLevel = 2;
		selectFirstDiamondLocation();
		clickOn("button", "<Teleport>");
		// The teleport target is the top centre of the block, 10.5 65.0 -2.5.
		assertEquals(List.of("execute in minecraft:overworld run tp @s 10.5 65.0 -2.5"), client.field_1724.field_3944.sentCommands);
	}
}
