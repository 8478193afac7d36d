/*
 * Tests the pencil drawn beside an open container screen, which names the container. Enter saves a
 * trimmed name at once, Escape cancels, names are cut to 40 characters and a blank name clears the
 * alias. Keys typed into the name are kept from the screen's slots.
 */
package dev.xoy.uss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xoy.uss.GameTest;
import dev.xoy.uss.mixin.HandledScreenAccessor;
import dev.xoy.uss.storage.ContainerRecord;
import dev.xoy.uss.storage.StorageIndex;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChestRenameUiTest extends GameTest {
	private static final String KEY = ContainerRecord.keyFor("CHEST", "minecraft:overworld", 0, 64, 0);

	@BeforeEach
	void openChest() {
		place("chest", 0, 64, 0);
		open(0, 64, 0, stack("coal", 1));
	}

	private static boolean clickPencil() {
		HandledScreenAccessor screen = (HandledScreenAccessor) client.field_1755;
		// The pencil sits 17 pixels left of the screen and 4 below its top; adding 8 aims at its
		// middle, so a screen at 100,50 is clicked at 91,62.
		return client.click(screen.uss$getX() - 17 + 8, screen.uss$getY() + 4 + 8);
	}

	@Test
	void thePencilRenamesTheContainer() throws IOException {
		assertFalse(clickPencil());
		client.typeText("  Ores and coal ");
		client.pressKey(257);
		assertEquals("Ores and coal", StorageIndex.getAlias(KEY));
		HandledScreenAccessor screen = (HandledScreenAccessor) client.field_1755;
		String frame = frame();
		// The name is drawn in place of the title, at 8,6 inside the screen.
		assertTrue(frame.contains("text " + (screen.uss$getX() + 8) + "," + (screen.uss$getY() + 6) + " Ores and coal"));
		assertTrue(frame.contains("tooltip " + client.mouseX + "," + client.mouseY + " USS name: Ores and coal"));
		// The profile file already holds the name before the screen closes.
		assertTrue(Files.readString(profileFile()).contains("Ores and coal"));
		client.pressKey(256);
		client.tick();
		assertEquals("Ores and coal", StorageIndex.allContainers().get(0).alias);
	}

	@Test
	void digitsAndTheDropKeyTypedIntoTheNameLeaveTheHoveredStack() {
		clickPencil();
		HandledScreenAccessor screen = (HandledScreenAccessor) client.field_1755;
		// The mouse rests over a slot holding the coal stack, so a digit or Q reaching the screen
		// would act on it.
		client.mouseX = screen.uss$getX() + 16;
		client.mouseY = screen.uss$getY() + 26;
		client.pressKey(49);
		client.typeText("1");
		client.pressKey(81);
		client.typeText("q");
		client.pressKey(257);
		client.tick();
		assertEquals("1q", StorageIndex.getAlias(KEY));
		client.pressKey(256);
		client.tick();
		assertEquals(1, StorageIndex.allContainers().get(0).items.size());
	}

	@Test
	void escapeCancelsTheEditAndOtherClicksReachTheScreen() {
		clickPencil();
		client.typeText("Junk");
		// Escape here ends the edit only; the screen stays open.
		client.pressKey(256);
		assertNotNull(client.field_1755);
		assertEquals("", StorageIndex.getAlias(KEY));
		assertTrue(client.click(2, 2));
	}

	@Test
	void namesAreCutToFortyAndABlankNameClearsIt() {
		clickPencil();
		client.typeText("x".repeat(45));
		// Clicking the pencil again commits the text, and only its first 40 characters are kept.
		clickPencil();
		assertEquals("x".repeat(40), StorageIndex.getAlias(KEY));
		clickPencil();
		for (int i = 0; i < 40; i++) {
			client.pressKey(259);
		}
		client.typeText("   ");
		client.pressKey(257);
		assertEquals("", StorageIndex.getAlias(KEY));
	}
}
