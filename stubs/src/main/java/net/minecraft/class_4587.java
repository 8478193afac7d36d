package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

// Stand-in for Minecraft's MatrixStack: a stack of translations.
public class class_4587 {
	/**
	 * Only translations are kept; the game's stack holds full transform matrices.
	 */
	private final Deque<double[]> stack = new ArrayDeque<>(java.util.List.of(new double[3]));

	public void method_22903() {
		stack.push(stack.peek().clone());
	}

	public void method_22904(double x, double y, double z) {
		double[] top = stack.peek();
		top[0] += x;
		top[1] += y;
		top[2] += z;
	}

	public void method_22909() {
		stack.pop();
	}

	public double[] translation() {
		return stack.peek();
	}
}
