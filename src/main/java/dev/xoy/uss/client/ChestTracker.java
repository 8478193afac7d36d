/*
 * Tracks which storage block the player opened and records what is inside it. A client-side block
 * use detects the container's type, canonical position, dimension and expected slot count, and
 * holds it as pending for 40 ticks. On each tick, a newly shown handled screen whose container
 * slot count matches the pending one becomes active, and its slots are snapshotted every tick. The
 * last snapshot is written to StorageIndex and saved when that screen closes or is replaced. Every
 * 20 ticks, stored records in the current dimension whose chunk is loaded are checked against the
 * block now there and removed if they no longer match.
 */
package dev.xoy.uss.client;

import dev.xoy.uss.storage.ContainerRecord;
import dev.xoy.uss.storage.StorageDatabase;
import dev.xoy.uss.storage.StorageIndex;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2315;
import net.minecraft.class_2325;
import net.minecraft.class_2336;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2363;
import net.minecraft.class_2377;
import net.minecraft.class_2480;
import net.minecraft.class_2531;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_310;
import net.minecraft.class_3708;
import net.minecraft.class_3710;
import net.minecraft.class_3716;
import net.minecraft.class_3865;
import net.minecraft.class_465;
import net.minecraft.class_7923;

public final class ChestTracker {
	/**
	 * This is the container most recently clicked, waiting for its screen to appear. It is cleared
	 * when it becomes active or when pendingTicks runs out.
	 */
	private static PendingContainer pending;
	private static String pendingAlias = "";
	private static int pendingTicks;
	/**
	 * activeScreen, activeContainer, activeAlias and activeSnapshot are set together when a screen
	 * is matched and reset together in saveActiveSnapshot.
	 */
	private static class_465<?> activeScreen;
	private static PendingContainer activeContainer;
	private static String activeAlias = "";
	/**
	 * The snapshot is replaced every tick while the screen is open, but it reaches StorageIndex
	 * only when the screen closes, when it is renamed, or when it is replaced.
	 */
	private static ContainerRecord activeSnapshot;

	private static int validationTicker;

	private ChestTracker() {
	}

	public static void register() {
		// The handler returns early unless world.field_9236 is set. It returns the same result
		// whether or not a container was detected, so it only observes the click and never changes
		// it.
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			if (!world.field_9236) {
				return class_1269.field_5811;
			}
			class_2338 clickedPos = hitResult.method_17777();
			class_2680 state = world.method_8320(clickedPos);
			class_2248 block = state.method_26204();
			String dim = world.method_27983().method_29177().toString();

			PendingContainer detected = detectContainer(clickedPos, state, block, dim);
			if (detected != null) {
				pending = detected;
				pendingAlias = StorageIndex.getAlias(detected.key());
				// The screen has 40 client ticks to appear before the pending container is dropped
				// in tick.
				pendingTicks = 40;
			}
			return class_1269.field_5811;
		});

		ClientTickEvents.END_CLIENT_TICK.register(ChestTracker::tick);
	}

	public static boolean hasCurrentOrPendingContainer() {
		return activeContainer != null || pending != null;
	}

	/**
	 * With nothing tracked, the current-container getters fall back to 27 slots and the CHEST
	 * type.
	 */
	public static int currentExpectedSlots() {
		if (activeContainer != null) {
			return activeContainer.expectedSlots();
		}
		return pending == null ? 27 : pending.expectedSlots();
	}

	public static String currentStorageType() {
		if (activeContainer != null) {
			return activeContainer.storageType();
		}
		return pending == null ? "CHEST" : pending.storageType();
	}

	public static String currentDisplayType() {
		return displayTypeFor(currentStorageType());
	}

	public static String currentRenamePrompt() {
		return "Rename " + currentDisplayType();
	}

	public static int currentGuiHeight() {
		return switch (currentStorageType()) {
			// Anything not listed, such as CHEST, TRAPPED_CHEST, BARREL or ENDER_CHEST, falls
			// through to the default of 168.
			case "SHULKER_BOX", "FURNACE", "BLAST_FURNACE", "SMOKER", "DROPPER", "DISPENSER" -> 166;
			case "HOPPER" -> 133;
			case "DOUBLE_CHEST", "DOUBLE_TRAPPED_CHEST" -> 222;
			default -> 168;
		};
	}

	public static String getCurrentAlias() {
		if (activeContainer != null) {
			return activeAlias == null ? "" : activeAlias;
		}
		return pendingAlias == null ? "" : pendingAlias;
	}

	/**
	 * The name is trimmed and cut to 40 characters, so a 45-character name keeps its first 40. An
	 * active container updates both the alias table and its snapshot, so the stored record carries
	 * the new name at once. A pending container updates only the alias table. With neither,
	 * nothing is stored or saved.
	 */
	public static void renameCurrent(String alias) {
		String clean = alias == null ? "" : alias.trim();
		if (clean.length() > 40) {
			clean = clean.substring(0, 40);
		}

		if (activeContainer != null) {
			activeAlias = clean;
			StorageIndex.setAlias(activeContainer.key(), clean);
			if (activeSnapshot != null) {
				activeSnapshot.alias = clean;
				StorageIndex.put(activeSnapshot);
			}
			StorageDatabase.save();
			return;
		}

		if (pending != null) {
			pendingAlias = clean;
			StorageIndex.setAlias(pending.key(), clean);
			StorageDatabase.save();
		}
	}

	/**
	 * The checks run in order and the first match wins. class_2325 is tested before class_2315,
	 * the same pair that matchesRecord tells apart with an explicit exclusion. class_3710 and
	 * class_3716 are told apart inside the class_2363 branch.
	 */
	private static PendingContainer detectContainer(class_2338 pos, class_2680 state, class_2248 block, String dim) {
		if (block instanceof class_2336) {
			return new PendingContainer("ENDER_CHEST", pos.method_10062(), dim, 27);
		}

		if (block instanceof class_2480) {
			return new PendingContainer("SHULKER_BOX", pos.method_10062(), dim, 27);
		}

		if (block instanceof class_3708) {
			return new PendingContainer("BARREL", pos.method_10062(), dim, 27);
		}

		if (block instanceof class_2377) {
			return new PendingContainer("HOPPER", pos.method_10062(), dim, 5);
		}

		if (block instanceof class_2325) {
			return new PendingContainer("DROPPER", pos.method_10062(), dim, 9);
		}

		if (block instanceof class_2315) {
			return new PendingContainer("DISPENSER", pos.method_10062(), dim, 9);
		}

		if (block instanceof class_2363) {
			String type = block instanceof class_3710 ? "BLAST_FURNACE"
				: block instanceof class_3716 ? "SMOKER"
				: "FURNACE";
			return new PendingContainer(type, pos.method_10062(), dim, 3);
		}

		if (block instanceof class_2281) {
			class_2745 chestType = state.method_11654(class_2281.field_10770);
			boolean trapped = block instanceof class_2531;
			// Any chest type other than field_12569 counts as one half of a double chest and
			// expects 54 slots instead of 27.
			boolean isDouble = chestType != class_2745.field_12569;
			class_2338 canonicalPos = isDouble ? canonicalDoubleChestPos(pos, state, chestType) : pos.method_10062();
			String storageType = trapped
				? isDouble ? "DOUBLE_TRAPPED_CHEST" : "TRAPPED_CHEST"
				: isDouble ? "DOUBLE_CHEST" : "CHEST";
			return new PendingContainer(storageType, canonicalPos, dim, isDouble ? 54 : 27);
		}

		return null;
	}

	// Both halves of a double chest resolve to the lower of the two positions
	private static class_2338 canonicalDoubleChestPos(class_2338 clickedPos, class_2680 state, class_2745 chestType) {
		class_2350 facing = state.method_11654(class_2281.field_10768);
		// The partner half lies beside the clicked block, in the direction rotated one way from
		// facing for field_12574 and the other way for any other type.
		class_2350 partnerDirection = chestType == class_2745.field_12574
			? facing.method_10170()
			: facing.method_10160();
		class_2338 partnerPos = clickedPos.method_10093(partnerDirection);
		return compare(clickedPos, partnerPos) <= 0 ? clickedPos.method_10062() : partnerPos.method_10062();
	}

	/**
	 * Positions are ordered by x, then y, then z. For example, (3,64,5) sorts before (3,64,6), so
	 * it is the position kept for that double chest.
	 */
	private static int compare(class_2338 first, class_2338 second) {
		int x = Integer.compare(first.method_10263(), second.method_10263());
		if (x != 0) {
			return x;
		}
		int y = Integer.compare(first.method_10264(), second.method_10264());
		if (y != 0) {
			return y;
		}
		return Integer.compare(first.method_10260(), second.method_10260());
	}

	private static void tick(class_310 client) {
		// Stored records are checked once every 20 ticks rather than on every tick.
		validationTicker++;
		if (validationTicker >= 20) {
			validationTicker = 0;
			validateKnownStorages(client);
		}

		// The pending container is kept while the countdown is above zero and cleared on the first
		// tick after it reaches zero.
		if (pendingTicks > 0) {
			pendingTicks--;
		} else if (pending != null) {
			pending = null;
			pendingAlias = "";
		}

		// Once no handled screen is showing, any active container is saved and the active state is
		// reset.
		if (!(client.field_1755 instanceof class_465<?> screen)) {
			if (activeScreen != null) {
				saveActiveSnapshot();
			}
			return;
		}

		class_1703 handler = screen.method_17577();
		if (activeScreen != screen && pending != null) {
			// The last 36 slots belong to the player inventory
			int containerSlots = Math.max(0, handler.field_7761.size() - 36);
			if (containerSlots == pending.expectedSlots()) {
				activeScreen = screen;
				activeContainer = pending;
				activeAlias = pendingAlias;
				activeSnapshot = null;
				NavigationManager.onStorageOpened(activeContainer.key());
				pending = null;
				pendingAlias = "";
				pendingTicks = 0;
			}
		}

		// The container is re-snapshotted every tick, so the saved record holds the contents as
		// they were on the last tick the screen was open.
		if (activeScreen == screen && activeContainer != null) {
			activeSnapshot = snapshot(handler, activeContainer, activeAlias);
			return;
		}

		// A different handled screen that does not match a pending container ends tracking of the
		// previous one and saves it.
		if (activeScreen != null) {
			saveActiveSnapshot();
		}
	}

	private static void validateKnownStorages(class_310 client) {
		if (client.field_1687 == null) {
			return;
		}

		String currentDimension = client.field_1687.method_27983().method_29177().toString();
		boolean changed = false;

		for (ContainerRecord record : StorageIndex.allContainers()) {
			if (!currentDimension.equals(record.dimension)) {
				continue;
			}

			class_2338 pos = new class_2338(record.x, record.y, record.z);
			// Shifting by 4 gives chunk coordinates, rounding down for negatives, so x = -17 maps
			// to chunk -2. Records in chunks the client does not have are skipped rather than
			// removed.
			if (!client.field_1687.method_2935().method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
				continue;
			}

			class_2680 state = client.field_1687.method_8320(pos);
			if (!matchesRecord(record, state)) {
				// Navigation is notified and a save is marked only when remove reports that a
				// record was removed. The save runs once after the loop, however many records were
				// dropped.
				if (StorageIndex.remove(record.key())) {
					NavigationManager.onStorageRemoved(record.key());
					changed = true;
				}
			}
		}

		if (changed) {
			StorageDatabase.save();
		}
	}

	private static boolean matchesRecord(ContainerRecord record, class_2680 state) {
		class_2248 block = state.method_26204();
		// Unknown storage types fall to the default and always match, so validation never removes
		// them.
		return switch (record.normalizedStorageType()) {
			case "CHEST" -> block instanceof class_2281
				&& !(block instanceof class_2531)
				&& state.method_11654(class_2281.field_10770) == class_2745.field_12569;
			case "DOUBLE_CHEST" -> block instanceof class_2281
				&& !(block instanceof class_2531)
				&& state.method_11654(class_2281.field_10770) != class_2745.field_12569;
			case "TRAPPED_CHEST" -> block instanceof class_2531
				&& state.method_11654(class_2281.field_10770) == class_2745.field_12569;
			case "DOUBLE_TRAPPED_CHEST" -> block instanceof class_2531
				&& state.method_11654(class_2281.field_10770) != class_2745.field_12569;
			case "BARREL" -> block instanceof class_3708;
			case "SHULKER_BOX" -> block instanceof class_2480;
			case "ENDER_CHEST" -> block instanceof class_2336;
			case "HOPPER" -> block instanceof class_2377;
			case "DROPPER" -> block instanceof class_2325;
			case "DISPENSER" -> block instanceof class_2315 && !(block instanceof class_2325);
			// A stored FURNACE is checked against class_3865, while detection accepts any
			// class_2363 that is neither class_3710 nor class_3716.
			case "FURNACE" -> block instanceof class_3865;
			case "BLAST_FURNACE" -> block instanceof class_3710;
			case "SMOKER" -> block instanceof class_3716;
			default -> true;
		};
	}

	/**
	 * The snapshot is written and saved only if one was taken. The active state is reset either
	 * way.
	 */
	private static void saveActiveSnapshot() {
		if (activeSnapshot != null) {
			StorageIndex.put(activeSnapshot);
			StorageDatabase.save();
		}
		activeScreen = null;
		activeContainer = null;
		activeAlias = "";
		activeSnapshot = null;
	}

	public static String displayTypeFor(String storageType) {
		// Unrecognized types, including CHEST itself, are shown as "Chest".
		return switch (storageType) {
			case "SHULKER_BOX" -> "Shulker Box";
			case "DOUBLE_CHEST" -> "Double Chest";
			case "TRAPPED_CHEST" -> "Trapped Chest";
			case "DOUBLE_TRAPPED_CHEST" -> "Double Trapped Chest";
			case "BARREL" -> "Barrel";
			case "ENDER_CHEST" -> "Ender Chest";
			case "FURNACE" -> "Furnace";
			case "BLAST_FURNACE" -> "Blast Furnace";
			case "SMOKER" -> "Smoker";
			case "HOPPER" -> "Hopper";
			case "DROPPER" -> "Dropper";
			case "DISPENSER" -> "Dispenser";
			default -> "Chest";
		};
	}

	/**
	 * Only the first expectedSlots slots, the container's own, are read, and empty stacks are
	 * skipped. Counts are summed per item id, so stacks of 64 and 10 of the same item are recorded
	 * as 74. The record is stamped with the current time.
	 */
	private static ContainerRecord snapshot(class_1703 handler, PendingContainer container, String alias) {
		Map<String, Integer> items = new HashMap<>();
		for (int i = 0; i < container.expectedSlots(); i++) {
			class_1799 stack = handler.field_7761.get(i).method_7677();
			if (stack.method_7960()) {
				continue;
			}
			String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
			items.merge(itemId, stack.method_7947(), Integer::sum);
		}
		return new ContainerRecord(container.storageType(), alias, container.dimension(), container.pos().method_10263(), container.pos().method_10264(), container.pos().method_10260(), System.currentTimeMillis(), items);
	}

	/**
	 * The storage type is part of the key passed to ContainerRecord.keyFor, along with the
	 * dimension and position. This key is used to look up aliases and to notify navigation.
	 */
	private record PendingContainer(String storageType, class_2338 pos, String dimension, int expectedSlots) {
		private String key() {
			return ContainerRecord.keyFor(storageType, dimension, pos.method_10263(), pos.method_10264(), pos.method_10260());
		}
	}
}
