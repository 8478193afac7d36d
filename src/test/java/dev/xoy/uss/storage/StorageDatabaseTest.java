/*
 * Checks that each connection keeps its own profile file. Leaving closes it and clears the
 * highlight and waypoint, a world gets a separate empty index, and rejoining the server reloads
 * its records.
 */
package dev.xoy.uss.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xoy.uss.GameTest;
import dev.xoy.uss.client.NavigationManager;

import java.io.File;

import org.junit.jupiter.api.Test;

class StorageDatabaseTest extends GameTest {
	@Test
	void eachConnectionKeepsItsOwnProfile() {
		String address = client.field_1724.field_3944.method_45734().field_3761;
		place("chest", 3, 64, 0);
		index(3, 64, 0, stack("diamond", 3));
		ContainerRecord chest = StorageIndex.allContainers().get(0);
		NavigationManager.highlight(chest);
		NavigationManager.waypoint(chest);
		client.leave();
		assertFalse(StorageDatabase.hasActiveProfile());
		assertFalse(NavigationManager.isHighlighted(chest) || NavigationManager.isWaypoint(chest));

		client.joinWorld("My World: 2");
		assertTrue(StorageIndex.allContainers().isEmpty());
		client.leave();
		// In "My World: 2" the space, colon and space each become an underscore.
		assertTrue(new File(client.field_1697, "universal_storage_search/My_World__2.json").isFile());

		client.joinServer(address);
		// The 3 diamonds come back from the saved file.
		assertEquals(3, StorageIndex.allContainers().get(0).countOf("minecraft:diamond"));
	}
}
