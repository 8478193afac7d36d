/*
 * Checks the open-search key: its registered code and labels, that Y opens StorageSearchScreen,
 * and that it does nothing while a container screen is open or after leaving the server.
 */
package dev.xoy.uss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xoy.uss.client.StorageSearchScreen;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_465;
import org.junit.jupiter.api.Test;

class UniversalStorageSearchClientTest extends GameTest {
	@Test
	void startRegistersTheOpenKey() {
		class_304 openKey = client.field_1690.allKeys.stream()
			.filter(binding -> binding.translationKey.equals("key.universal_storage_search.open")).findFirst().orElseThrow();
		assertEquals(89, openKey.code);
		assertEquals("Universal Storage Search", class_2561.method_43471(openKey.category).getString());
		assertEquals("Open Storage Search", class_2561.method_43471(openKey.translationKey).getString());
	}

	@Test
	void yOpensTheSearchWithNoScreenOpen() {
		openSearch();
		assertInstanceOf(StorageSearchScreen.class, client.field_1755);
		assertTrue(frame().contains("Storage Search"));
	}

	@Test
	void aPressIsDroppedWhileAScreenIsOpenOrNoProfileIsActive() {
		place("chest", 2, 64, 0);
		// Y is pressed with no tick in between, then the chest opens; the container screen, not
		// the search, must be what ends up open.
		client.pressKey(89);
		open(2, 64, 0);
		assertInstanceOf(class_465.class, client.field_1755);
		client.pressKey(256);
		client.tick();
		assertNull(client.field_1755);

		// Leaving ends the profile, so a later Y press opens nothing.
		client.leave();
		openSearch();
		assertNull(client.field_1755);
	}
}
