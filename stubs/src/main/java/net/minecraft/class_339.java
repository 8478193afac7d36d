package net.minecraft;

// Stand-in for Minecraft's ClickableWidget: bounds, message, active and visible; it records itself
// when drawn and is hovered while the mouse is over it.
public abstract class class_339 implements class_364 {
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	protected class_2561 message;
	protected boolean focused;
	private int x;
	private int y;
	private int width;
	private final int height;
	private boolean hovered;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	protected abstract void renderWidget(class_332 context);

	protected void onClick() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (field_22764) {
			hovered = isMouseOver(mouseX, mouseY);
			renderWidget(context);
		}
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (!field_22763 || !field_22764 || button != 0 || !isMouseOver(mouseX, mouseY)) {
			return false;
		}
		// No click sound plays here, unlike the game's ClickableWidget, which plays its press
		// sound before calling onClick.
		onClick();
		return true;
	}

	private boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	@Override
	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public void method_25358(int width) {
		this.width = width;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public boolean method_49606() {
		return hovered;
	}
}
