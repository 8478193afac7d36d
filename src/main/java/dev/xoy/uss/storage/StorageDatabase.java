/*
 * Keeps the in-memory StorageIndex in one pretty-printed JSON file per connection.
 * openForConnection picks the file, reads it if present and hands its records and aliases to
 * StorageIndex.load. save writes the index's current contents back, and closeCurrent saves,
 * empties the index and forgets the file. While activeFile is null, save does nothing and
 * hasActiveProfile reports false.
 */
package dev.xoy.uss.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_642;

/**
 * One stored profile per connection: the server's address in multiplayer, else the single-player
 * world's name. Each profile is one JSON file under the game folder.
 */
public final class StorageDatabase {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Null whenever no connection is open; openForConnection sets it and closeCurrent clears it.
	 */
	private static Path activeFile;

	private StorageDatabase() {
	}

	/**
	 * The shape of the JSON file; the initializers give an empty profile when no file exists yet.
	 */
	private static final class Profile {
		private List<ContainerRecord> containers = new ArrayList<>();
		private Map<String, String> aliases = new HashMap<>();
	}

	public static void openForConnection(class_310 client, class_634 handler) {
		class_642 serverInfo = handler.method_45734();
		String profile = serverInfo != null ? serverInfo.field_3761 : client.method_1576().method_27728().method_150();
		// Every character other than a letter, digit, dot, underscore or hyphen becomes an
		// underscore, so "My World: 2" is stored as My_World__2.json.
		activeFile = client.field_1697.toPath().resolve("universal_storage_search").resolve(profile.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
		Profile stored = new Profile();
		if (Files.exists(activeFile)) {
			try (Reader reader = Files.newBufferedReader(activeFile, StandardCharsets.UTF_8)) {
				stored = GSON.fromJson(reader, Profile.class);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		StorageIndex.load(stored.containers, stored.aliases);
	}

	public static boolean hasActiveProfile() {
		return activeFile != null;
	}

	public static void save() {
		if (activeFile == null) {
			return;
		}
		Profile profile = new Profile();
		profile.containers = StorageIndex.allContainers();
		profile.aliases = StorageIndex.aliases();
		try {
			Files.createDirectories(activeFile.getParent());
			try (Writer writer = Files.newBufferedWriter(activeFile, StandardCharsets.UTF_8)) {
				GSON.toJson(profile, writer);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Saving must come before clearing, or the emptied index would be written over the profile.
	 */
	public static void closeCurrent() {
		save();
		StorageIndex.clear();
		activeFile = null;
	}
}
