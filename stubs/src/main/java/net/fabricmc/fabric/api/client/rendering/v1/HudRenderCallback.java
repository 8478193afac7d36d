package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

// Stand-in for Fabric API's HudRenderCallback.
public interface HudRenderCallback {
	Event<HudRenderCallback> EVENT = Event.of(listeners -> (context, tickDelta) -> listeners.forEach(listener -> listener.onHudRender(context, tickDelta)));

	void onHudRender(class_332 drawContext, float tickDelta);
}
