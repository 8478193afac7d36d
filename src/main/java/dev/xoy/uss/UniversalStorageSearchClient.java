/*
 * Sets up the client side of storage search at startup. It registers the navigation,
 * chest-tracking and rename hooks, and opens the storage database when the player joins a server.
 * On disconnect it closes the database and clears the navigation highlight and waypoint. It also
 * binds a key, Y by default, that opens the search screen from the end-of-tick handler.
 */
package dev.xoy.uss;

import dev.xoy.uss.client.ChestRenameUi;
import dev.xoy.uss.client.ChestTracker;
import dev.xoy.uss.client.NavigationManager;
import dev.xoy.uss.client.StorageSearchScreen;
import dev.xoy.uss.storage.StorageDatabase;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public final class UniversalStorageSearchClient implements ClientModInitializer {
	private static class_304 openKey;

	@Override
	public void onInitializeClient() {
		NavigationManager.register();
		ChestTracker.register();
		ChestRenameUi.register();

		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> StorageDatabase.openForConnection(client, handler));
		// Closing the database and clearing both navigation markers here keeps the previous
		// connection's storage data and markers from carrying into the next server.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			StorageDatabase.closeCurrent();
			NavigationManager.clearHighlight();
			NavigationManager.clearWaypoint();
		});

		openKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.universal_storage_search.open",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_Y,
			"category.universal_storage_search"
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The loop keeps calling until the binding reports false, so every press queued this
			// tick is used up. The screen opens only when no other screen is showing and a storage
			// profile is active, so a press made while a chest screen is open is dropped.
			while (openKey.method_1436()) {
				if (client.field_1755 == null && StorageDatabase.hasActiveProfile()) {
					client.method_1507(new StorageSearchScreen());
				}
			}
		});
	}
}
