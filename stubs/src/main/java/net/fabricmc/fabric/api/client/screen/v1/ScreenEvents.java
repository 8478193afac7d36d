/*
 * Has only AFTER_INIT and afterRender; Fabric's ScreenEvents also has BEFORE_INIT, beforeRender,
 * remove and more.
 */
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

// Stand-in for Fabric API's ScreenEvents.
public final class ScreenEvents {
	public static final Event<AfterInit> AFTER_INIT = Event.of(listeners -> (client, screen, width, height) -> listeners.forEach(listener -> listener.afterInit(client, screen, width, height)));

	private ScreenEvents() {
	}

	public static Event<AfterRender> afterRender(class_437 screen) {
		return screen.event(AfterRender.class, listeners -> (rendered, context, mouseX, mouseY, tickDelta) -> listeners.forEach(listener -> listener.afterRender(rendered, context, mouseX, mouseY, tickDelta)));
	}

	public interface AfterInit {
		void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
	}

	public interface AfterRender {
		void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
	}
}
