/*
 * Has only AFTER_ENTITIES of Fabric's world render events.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

// Stand-in for Fabric API's WorldRenderEvents.
public final class WorldRenderEvents {
	public static final Event<AfterEntities> AFTER_ENTITIES = Event.of(listeners -> context -> listeners.forEach(listener -> listener.afterEntities(context)));

	private WorldRenderEvents() {
	}

	public interface AfterEntities {
		void afterEntities(WorldRenderContext context);
	}
}
