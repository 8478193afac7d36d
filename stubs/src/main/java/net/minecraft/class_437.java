package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;

// Stand-in for Minecraft's Screen: its widgets, the focused element, and (as Fabric API adds to
// it) the screen's own events, which start empty at each init.
public abstract class class_437 implements class_364 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	public final List<class_339> widgets = new ArrayList<>();
	private final Map<Class<?>, Event<?>> events = new HashMap<>();
	private class_364 focused;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public final void init(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		widgets.clear();
		events.clear();
		focused = null;
		method_25426();
		// Only the after-init event fires here; Fabric API also fires ScreenEvents.BEFORE_INIT
		// before the screen's own init.
		ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
	}

	@SuppressWarnings("unchecked")
	public <T> Event<T> event(Class<T> type, Function<List<T>, T> invokerFactory) {
		return (Event<T>) events.computeIfAbsent(type, key -> Event.of(invokerFactory));
	}

	protected void method_25426() {
	}

	protected <T extends class_364> T method_37063(T child) {
		// Only class_339 widgets can be added here, as the cast throws otherwise; the game accepts
		// any drawable, selectable element.
		widgets.add((class_339) child);
		return child;
	}

	protected void method_48265(class_364 element) {
		method_25395(element);
	}

	public void method_25395(class_364 element) {
		if (focused != null) {
			focused.method_25365(false);
		}
		if (element != null) {
			element.method_25365(true);
		}
		focused = element;
	}

	@Override
	public void method_25365(boolean focused) {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 widget : List.copyOf(widgets)) {
			widget.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25420(class_332 context) {
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 widget : List.copyOf(widgets)) {
			if (widget.method_25402(mouseX, mouseY, button)) {
				method_25395(widget);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Escape closes the screen whatever method_25421 returns; the game's Screen closes only
		// when it returns true.
		if (keyCode == 256) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		return focused != null && focused.method_25400(chr, modifiers);
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}
}
