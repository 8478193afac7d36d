package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

// Stand-in for Fabric API's Event: listeners in order, called through one invoker.
public abstract class Event<T> {
	protected final List<T> handlers = new ArrayList<>();

	public void register(T listener) {
		handlers.add(listener);
	}

	public abstract T invoker();

	public static <T> Event<T> of(Function<List<T>, T> invokerFactory) {
		return new Event<>() {
			private final T invoker = invokerFactory.apply(handlers);

			@Override
			public T invoker() {
				return invoker;
			}
		};
	}
}
