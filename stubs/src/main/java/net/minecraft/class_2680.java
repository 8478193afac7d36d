package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's BlockState: a block and its property values.
public class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Comparable<?>> values = new HashMap<>();

	public class_2680(class_2248 block) {
		this.block = block;
	}

	public class_2248 method_26204() {
		return block;
	}

	/**
	 * Changes this state and returns it, where Minecraft's with returns another, shared state and
	 * leaves this one as it was.
	 */
	public <T extends Comparable<T>> class_2680 with(class_2769<T> property, T value) {
		values.put(property, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		if (!values.containsKey(property)) {
			throw new IllegalArgumentException("No property " + property.name + " on " + block.id);
		}
		return (T) values.get(property);
	}
}
