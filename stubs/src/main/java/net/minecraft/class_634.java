package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's ClientPlayNetworkHandler: keeps each command sent.
public class class_634 {
	public final List<String> sentCommands = new ArrayList<>();
	private final class_642 serverInfo;

	public class_634(class_642 serverInfo) {
		this.serverInfo = serverInfo;
	}

	public class_642 method_45734() {
		return serverInfo;
	}

	public void method_45730(String command) {
		// Nothing is sent to a server, unlike the game.
		sentCommands.add(command);
		System.out.println("[command] /" + command);
	}
}
