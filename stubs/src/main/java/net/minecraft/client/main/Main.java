package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

// Stand-in for Minecraft's main class: starts the client with the working directory as its game
// folder, loads the mods, then carries out a player's actions read from standard input, one a
// line, until the input ends. The README lists the actions.
public final class Main {
	private static final Map<String, Integer> KEYS = Map.of("y", 89, "e", 69, "enter", 257, "escape", 256, "backspace", 259, "1", 49, "q", 81);
	private static final List<String> FACINGS = List.of("north", "east", "south", "west");
	private static final List<String> CHEST_HALVES = List.of("single", "left", "right");

	private Main() {
	}

	public static void main(String[] args) throws IOException {
		// Command-line arguments are ignored here; the game's Main parses them, taking the game
		// folder from --gameDir.
		class_310 client = ModLoader.start(new File("."));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			try {
				act(client, words, line.trim().substring(words[0].length()).trim());
			} catch (RuntimeException e) {
				System.out.println("? cannot do \"" + line.trim() + "\": " + e);
			}
		}
	}

	private static void act(class_310 client, String[] words, String rest) {
		switch (words[0]) {
			case "join" -> client.joinServer(rest);
			case "world" -> client.joinWorld(rest);
			case "leave" -> client.leave();
			case "dimension" -> client.changeDimension(rest);
			case "place" -> {
				class_2680 state = class_2246.state(words[1]);
				if (words.length > 5) {
					state.with(class_2281.field_10768, class_2350.values()[FACINGS.indexOf(words[5])]);
				}
				if (words.length > 6) {
					state.with(class_2281.field_10770, class_2745.values()[CHEST_HALVES.indexOf(words[6])]);
				}
				client.field_1687.setBlockState(pos(words, 2), state);
			}
			case "remove" -> client.field_1687.setBlockState(pos(words, 1), class_2246.state("air"));
			case "use" -> client.rightClick(pos(words, 1), Arrays.stream(words, 4, words.length).map(Main::stack).toList());
			case "tick" -> {
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					client.tick();
				}
			}
			case "key" -> client.pressKey(KEYS.get(words[1]));
			case "type" -> client.typeText(rest);
			case "mouse" -> {
				client.mouseX = Integer.parseInt(words[1]);
				client.mouseY = Integer.parseInt(words[2]);
			}
			case "click" -> client.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			case "scroll" -> client.scroll(Double.parseDouble(words[1]));
			case "pos" -> {
				client.field_1724.x = Double.parseDouble(words[1]);
				client.field_1724.y = Double.parseDouble(words[2]);
				client.field_1724.z = Double.parseDouble(words[3]);
			}
			case "op" -> client.field_1724.permissionLevel = Integer.parseInt(words[1]);
			case "render" -> client.render().forEach(System.out::println);
			default -> throw new IllegalArgumentException("unknown action");
		}
	}

	private static class_2338 pos(String[] words, int from) {
		return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	/** An item id with an optional count: diamond*5, minecraft:stone*64; air leaves a slot empty. */
	private static class_1799 stack(String word) {
		String[] parts = word.split("\\*");
		return new class_1799(class_7923.field_41178.method_10223(new class_2960(parts[0])), parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
	}
}
