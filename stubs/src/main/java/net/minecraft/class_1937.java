package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's World: block states by position in one dimension; unset positions hold air.
public class class_1937 {
	public final boolean field_9236;
	private final class_5321 dimension;
	private final Map<class_2338, class_2680> blocks = new HashMap<>();

	public class_1937(boolean isClient, String dimension) {
		this.field_9236 = isClient;
		this.dimension = new class_5321(new class_2960(dimension));
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.state("air"));
	}

	public void setBlockState(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
	}

	public class_5321 method_27983() {
		return dimension;
	}
}
