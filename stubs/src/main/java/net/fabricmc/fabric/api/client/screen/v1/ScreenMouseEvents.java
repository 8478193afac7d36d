package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

// Stand-in for Fabric API's ScreenMouseEvents: a click reaches the screen only if every listener allows it.
public final class ScreenMouseEvents {
	private ScreenMouseEvents() {
	}

	public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
		return screen.event(AllowMouseClick.class, listeners -> (clicked, mouseX, mouseY, button) -> listeners.stream().allMatch(listener -> listener.allowMouseClick(clicked, mouseX, mouseY, button)));
	}

	public interface AllowMouseClick {
		boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
	}
}
