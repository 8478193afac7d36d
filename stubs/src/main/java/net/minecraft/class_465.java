package net.minecraft;

// Stand-in for Minecraft's HandledScreen: a container screen, centred, that the inventory key
// closes too. Slots lie in rows of nine from (8, 18); keys 1-9 swap the stack under the mouse
// with that hotbar slot, and Q throws it out.
public abstract class class_465<T extends class_1703> extends class_437 {
	private final T handler;
	protected int field_2776;
	protected int field_2800;
	protected int field_2792 = 176;
	protected int field_2779 = 166;

	protected class_465(T handler, class_2561 title) {
		super(title);
		this.handler = handler;
	}

	public T method_17577() {
		return handler;
	}

	@Override
	protected void method_25426() {
		field_2776 = (field_22789 - field_2792) / 2;
		field_2800 = (field_22790 - field_2779) / 2;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_51439(field_22793, field_22785, field_2776 + 8, field_2800 + 6, 0x404040, false);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (super.method_25404(keyCode, scanCode, modifiers)) {
			return true;
		}
		if (field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
			method_25419();
			return true;
		}
		int column = Math.floorDiv(field_22787.mouseX - field_2776 - 8, 18);
		int index = Math.floorDiv(field_22787.mouseY - field_2800 - 18, 18) * 9 + column;
		class_2371<class_1735> slots = handler.field_7761;
		if (column < 0 || column > 8 || index < 0 || index >= slots.size() || slots.get(index).method_7677().method_7960()) {
			return false;
		}
		if (keyCode >= 49 && keyCode <= 57) {
			int hotbar = slots.size() - 9 + keyCode - 49;
			slots.set(index, slots.set(hotbar, slots.get(index)));
		} else if (keyCode == 81) {
			slots.set(index, new class_1735(class_1799.EMPTY));
		}
		return false;
	}
}
