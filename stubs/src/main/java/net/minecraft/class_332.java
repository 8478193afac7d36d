package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

// Stand-in for Minecraft's DrawContext: records the text, tooltips and items drawn, with their
// positions, as one line each; fills, textures and scissors draw nothing here.
public class class_332 {
	public final List<String> record = new ArrayList<>();

	public void record(String kind, int x, int y, String what) {
		record.add(kind + " " + x + "," + y + " " + what);
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
		record("text", x, y, text.getString());
		return x + textRenderer.method_1727(text.getString());
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		method_51439(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, color, true);
	}

	public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		return method_51439(textRenderer, text, x, y, color, true);
	}

	public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
		record("tooltip", x, y, lines.stream().map(class_2561::getString).collect(Collectors.joining(" / ")));
	}

	public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
	}

	public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
	}

	public void method_51427(class_1799 stack, int x, int y) {
		record("item", x, y, class_7923.field_41178.method_10221(stack.method_7909()).toString());
	}

	/**
	 * Records whatever label is passed, null included, and draws nothing else; the game's
	 * DrawContext draws the stack's own count when the label is null and the count is not 1, and
	 * also draws durability bars.
	 */
	public void method_51432(class_327 textRenderer, class_1799 stack, int x, int y, String countLabel) {
		record("count", x, y, countLabel);
	}

	public void method_44379(int x1, int y1, int x2, int y2) {
	}

	public void method_44380() {
	}
}
