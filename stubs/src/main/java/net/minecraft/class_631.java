package net.minecraft;

// Stand-in for Minecraft's ClientChunkManager: chunks within the view distance of the player are loaded.
public class class_631 {
	public static final int VIEW_DISTANCE = 8;

	public boolean method_12123(int chunkX, int chunkZ) {
		class_746 player = class_310.method_1551().field_1724;
		return player != null
			&& Math.abs(chunkX - ((int) Math.floor(player.method_23317()) >> 4)) <= VIEW_DISTANCE
			&& Math.abs(chunkZ - ((int) Math.floor(player.method_23321()) >> 4)) <= VIEW_DISTANCE;
	}
}
