package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's MutableText: literal text, or a key read from the loaded
// assets/<namespace>/lang/en_us.json files (the key itself when none has it).
public class class_5250 implements class_2561 {
	private static final Map<String, String> LANGUAGE = new HashMap<>();
	private final String text;
	private final boolean translatable;

	class_5250(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	public static void loadLanguage(String namespace) {
		// Only en_us is read, and only for namespaces passed here; the game loads every
		// namespace's files for the selected language, with en_us beneath.
		var stream = class_5250.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
		if (stream == null) {
			return;
		}
		try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String getString() {
		return translatable ? LANGUAGE.getOrDefault(text, text) : text;
	}
}
