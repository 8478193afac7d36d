package dev.xoy.uss;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in game with the mod once, as the loader does, and has the player join a new
 * server for each test, standing at 0 64 0.
 */
public abstract class GameTest {
	protected static final class_310 client;
	private static int servers;

	static {
		try {
			client = ModLoader.start(Files.createTempDirectory("uss-game").toFile());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@BeforeEach
	void joinNewServer() {
		client.joinServer("server-" + ++servers + ".test:25565");
		client.field_1724.y = 64;
	}

	@AfterEach
	void leaveServer() {
		if (client.field_1724 != null) {
			client.leave();
		}
		// As the game does, ticks go on after leaving, until any pending click has expired.
		ticks(41);
	}

	protected static void ticks(int count) {
		for (int i = 0; i < count; i++) {
			client.tick();
		}
	}

	protected static void place(String block, int x, int y, int z) {
		client.field_1687.setBlockState(new class_2338(x, y, z), class_2246.state(block));
	}

	/** Right-clicks the block, the server opens its screen holding these stacks, and a tick passes. */
	protected static void open(int x, int y, int z, class_1799... contents) {
		client.rightClick(new class_2338(x, y, z), List.of(contents));
		client.tick();
	}

	/** Opens the container, then closes it with Escape, and a tick passes. */
	protected static void index(int x, int y, int z, class_1799... contents) {
		open(x, y, z, contents);
		client.pressKey(256);
		client.tick();
	}

	/** Presses Y with no screen open, and a tick passes. */
	protected static void openSearch() {
		client.pressKey(89);
		client.tick();
	}

	protected static class_1799 stack(String itemId, int count) {
		return new class_1799(class_7923.field_41178.method_10223(new class_2960(itemId)), count);
	}

	/** The file of the active server's stored profile. */
	protected static Path profileFile() {
		String address = client.field_1724.field_3944.method_45734().field_3761;
		return client.field_1697.toPath().resolve("universal_storage_search").resolve(address.replace(':', '_') + ".json");
	}

	protected static String frame() {
		return String.join("\n", client.render());
	}

	/** Clicks the first thing the frame drew of this kind (text, item, button) that contains the words. */
	protected static void clickOn(String kind, String words) {
		String line = client.render().stream().filter(drawn -> drawn.startsWith(kind + " ") && drawn.contains(words)).findFirst().orElseThrow();
		String[] position = line.split(" ")[1].split(",");
		assertTrue(client.click(Integer.parseInt(position[0]) + 1, Integer.parseInt(position[1]) + 1));
	}
}
