package net.minecraft;

// Stand-in for Minecraft's WorldRenderer: a box is given to the consumer as its two corners,
// moved by the matrix stack's translation.
public class class_761 {
	public static void method_22982(class_4587 matrices, class_4588 consumer, class_238 box, float red, float green, float blue, float alpha) {
		double[] t = matrices.translation();
		consumer.method_22912(box.minX + t[0], box.minY + t[1], box.minZ + t[2]);
		consumer.method_22912(box.maxX + t[0], box.maxY + t[1], box.maxZ + t[2]);
	}
}
