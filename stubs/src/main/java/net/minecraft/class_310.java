package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

// Stand-in for Minecraft's MinecraftClient, the one client of the game. A player (the stand-in
// main, or a test) drives it: it joins and leaves, ticks, routes keys and clicks, renders a frame
// into a record of what was drawn, and plays the server's part when a container is right-clicked.
public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public class_437 field_1755;
	public class_638 field_1687;
	public class_746 field_1724;
	public final class_327 field_1772 = new class_327();
	public final class_315 field_1690 = new class_315();
	public File field_1697;
	public int mouseX;
	public int mouseY;
	private final class_1041 window = new class_1041();
	private class_1132 server;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_1132 method_1576() {
		return server;
	}

	/**
	 * Only sets and initializes the screen; Minecraft's setScreen also calls removed on the old
	 * screen and shows the title screen for null when no world is loaded.
	 */
	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.init(this, window.method_4486(), window.method_4502());
		}
	}

	public void joinServer(String address) {
		join(new class_642(address), null);
	}

	public void joinWorld(String levelName) {
		join(null, new class_1132(levelName));
	}

	private void join(class_642 serverInfo, class_1132 integratedServer) {
		server = integratedServer;
		field_1687 = new class_638("minecraft:overworld");
		field_1724 = new class_746(new class_634(serverInfo));
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(field_1724.field_3944, new PacketSender() { }, this);
	}

	public void leave() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(field_1724.field_3944, this);
		method_1507(null);
		field_1687 = null;
		field_1724 = null;
		server = null;
	}

	public void changeDimension(String dimension) {
		field_1687 = new class_638(dimension);
	}

	public void tick() {
		// Fires only the end-of-tick event, whereas a Minecraft tick under Fabric also fires
		// START_CLIENT_TICK and runs the game's own work.
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** After the callback, the server opens a container's screen: its contents, then 36 player slots. */
	public void rightClick(class_2338 pos, List<class_1799> contents) {
		// The listeners' result is ignored, so the container's screen opens whatever they return,
		// while under Fabric a result other than pass cancels the block's own use.
		UseBlockCallback.EVENT.invoker().interact(field_1724, field_1687, class_1268.field_5808, new class_3965(pos));
		class_2680 state = field_1687.method_8320(pos);
		class_2248 block = state.method_26204();
		boolean large = block instanceof class_2281 && state.method_11654(class_2281.field_10770) != class_2745.field_12569;
		int slots = large ? 54 : block.slots;
		if (slots == 0) {
			return;
		}
		class_1703 handler = new class_1703();
		for (int i = 0; i < slots + 36; i++) {
			handler.field_7761.add(new class_1735(i < slots && i < contents.size() ? contents.get(i) : class_1799.EMPTY));
		}
		method_1507(new class_465<>(handler, class_2561.method_43470(large ? "Large " + block.title : block.title)) { });
	}

	/** With no screen open, a key counts on its bindings; else it goes through allowKeyPress to the screen. */
	public void pressKey(int key) {
		if (field_1755 == null) {
			field_1690.allKeys.stream().filter(binding -> binding.method_1417(key, 0)).forEach(class_304::press);
		} else if (ScreenKeyboardEvents.allowKeyPress(field_1755).invoker().allowKeyPress(field_1755, key, 0, 0)) {
			field_1755.method_25404(key, 0, 0);
		}
	}

	public void typeText(String text) {
		for (char chr : text.toCharArray()) {
			if (field_1755 != null) {
				field_1755.method_25400(chr, 0);
			}
		}
	}

	/** Moves the mouse there and clicks; says whether the click reached the screen. */
	public boolean click(int x, int y) {
		mouseX = x;
		mouseY = y;
		if (field_1755 == null || !ScreenMouseEvents.allowMouseClick(field_1755).invoker().allowMouseClick(field_1755, x, y, 0)) {
			return false;
		}
		field_1755.method_25402(x, y, 0);
		return true;
	}

	public void scroll(double amount) {
		if (field_1755 != null) {
			field_1755.method_25401(mouseX, mouseY, amount);
		}
	}

	/** One frame: the world pass (line boxes in world coordinates), the HUD, then the screen. */
	public List<String> render() {
		class_332 context = new class_332();
		if (field_1687 != null && field_1724 != null) {
			class_243 camera = new class_243(field_1724.x, field_1724.y, field_1724.z);
			List<Double> corners = new ArrayList<>();
			class_4588 lines = new class_4588() {
				@Override
				public class_4588 method_22912(double x, double y, double z) {
					corners.addAll(List.of(x + camera.field_1352, y + camera.field_1351, z + camera.field_1350));
					if (corners.size() == 6) {
						context.record.add(String.format(Locale.ROOT, "box %.2f,%.2f,%.2f to %.2f,%.2f,%.2f", corners.toArray()));
						corners.clear();
					}
					return this;
				}
			};
			record Context(class_4587 matrixStack, class_4597 consumers, class_638 world, class_4184 camera) implements WorldRenderContext {
			}
			WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new Context(new class_4587(), layer -> lines, field_1687, new class_4184(camera)));
		}
		HudRenderCallback.EVENT.invoker().onHudRender(context, 0.0F);
		if (field_1755 != null) {
			field_1755.method_25394(context, mouseX, mouseY, 0.0F);
			ScreenEvents.afterRender(field_1755).invoker().afterRender(field_1755, context, mouseX, mouseY, 0.0F);
		}
		return context.record;
	}
}
