package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

// Stand-in for Fabric API's ScreenKeyboardEvents: a key reaches the screen only if every listener allows it.
public final class ScreenKeyboardEvents {
	private ScreenKeyboardEvents() {
	}

	public static Event<AllowKeyPress> allowKeyPress(class_437 screen) {
		return screen.event(AllowKeyPress.class, listeners -> (pressed, key, scancode, modifiers) -> listeners.stream().allMatch(listener -> listener.allowKeyPress(pressed, key, scancode, modifiers)));
	}

	public interface AllowKeyPress {
		boolean allowKeyPress(class_437 screen, int key, int scancode, int modifiers);
	}
}
