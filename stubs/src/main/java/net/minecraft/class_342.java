package net.minecraft;

import java.util.function.Consumer;

// Stand-in for Minecraft's TextFieldWidget: typing and Backspace edit it while focused and visible.
public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private String suggestion;
	private Consumer<String> changedListener;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
	}

	public void method_1858(boolean drawsBackground) {
	}

	public void method_1868(int color) {
	}

	public void method_1860(int color) {
	}

	public void method_1887(String suggestion) {
		this.suggestion = suggestion;
	}

	public void method_1863(Consumer<String> changedListener) {
		this.changedListener = changedListener;
	}

	public String method_1882() {
		return text;
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (changedListener != null) {
			changedListener.accept(this.text);
		}
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		if (!focused || !field_22764) {
			return false;
		}
		// Appends at the end and accepts any character; the game's text field inserts at its
		// cursor and drops characters not allowed in text.
		method_1852(text + chr);
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!focused || !field_22764 || keyCode != 259 || text.isEmpty()) {
			return false;
		}
		method_1852(text.substring(0, text.length() - 1));
		return true;
	}

	@Override
	protected void renderWidget(class_332 context) {
		context.record("field", method_46426(), method_46427(), "[" + text + (text.isEmpty() && suggestion != null ? suggestion : "") + "]");
	}
}
