package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_5250;

// Stand-in for Fabric Loader: starts the game's client once per JVM and loads each mod that a
// fabric.mod.json on the classpath describes (its language file, then its client entrypoints).
// MixinAgent, the Java agent that the game starts with, applies the mods' accessor mixins.
public final class ModLoader {
	private ModLoader() {
	}

	public static synchronized class_310 start(File gameDirectory) {
		class_310 client = class_310.method_1551();
		if (client.field_1697 != null) {
			return client;
		}
		client.field_1697 = gameDirectory;
		try {
			for (JsonObject mod : MixinAgent.modDescriptions()) {
				class_5250.loadLanguage(mod.get("id").getAsString());
				for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
					((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return client;
	}
}
