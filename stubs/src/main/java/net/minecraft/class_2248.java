package net.minecraft;

// Stand-in for Minecraft's Block: an id, the title of its screen and its container slots (0: none).
public class class_2248 {
	public String id;
	public String title;
	public int slots;
}
