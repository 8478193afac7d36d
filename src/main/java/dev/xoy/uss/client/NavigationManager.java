/*
 * Holds at most one highlight target and one waypoint target as static state. Each target is a
 * StorageTarget snapshot taken from a ContainerRecord and compared by record key. Nothing is drawn
 * until register adds its two callbacks. The world callback draws an outline box and a vertical
 * beam for targets in the current dimension, and the HUD callback prints the waypoint's name and
 * coordinates plus either its distance or its dimension. Targets are cleared by key when that
 * storage is opened or removed. Teleport sends an execute/tp command only while the permission
 * check passes.
 */
package dev.xoy.uss.client;

import dev.xoy.uss.storage.ContainerRecord;

import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

/**
 * Client-side storage navigation.
 *
 * <p>Renders one highlight outline and one waypoint beam for the current dimension. The HUD callback draws
 * waypoint information whenever a waypoint is set, including the distance when it is in the current dimension.
 */
public final class NavigationManager {
    /**
     * These are snapshots: later changes to the source record are not reflected until highlight or
     * waypoint is called again.
     */
    private static StorageTarget highlightTarget;
    private static StorageTarget waypointTarget;

    private NavigationManager() {
    }

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            if (context.matrixStack() == null || context.consumers() == null) return;

            String currentDimension = context.world().method_27983().method_29177().toString();
            class_4587 matrices = context.matrixStack();
            class_4597 consumers = context.consumers();
            class_243 camera = context.camera().method_19326();

            // Pushes a matrix and translates by minus the camera position, so the boxes can use
            // world coordinates directly; the pop after the draws must stay paired with this push.
            matrices.method_22903();
            matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);

            // Dimensions are compared as identifier strings, so a target in another dimension is
            // kept but not drawn.
            if (highlightTarget != null && highlightTarget.dimension.equals(currentDimension)) {
                drawStorageOutline(matrices, consumers, highlightTarget, 1.0F, 0.85F, 0.15F);
            }

            if (waypointTarget != null && waypointTarget.dimension.equals(currentDimension)) {
                drawWaypointBeam(matrices, consumers, waypointTarget);
            }

            matrices.method_22909();
        });

        HudRenderCallback.EVENT.register((context, tickDelta) -> {
            if (waypointTarget == null) return;
            var client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1687 == null) return;

            String currentDimension = client.field_1687.method_27983().method_29177().toString();
            String label;
            if (waypointTarget.dimension.equals(currentDimension)) {
                // Distance is measured to the block center. Example: target (0, 64, 0) and player
                // at (3.5, 68.5, 4.5) gives dx 3, dy 4, dz 4, so sqrt(41) ≈ 6.4 rounds to "6m".
                double dx = client.field_1724.method_23317() - (waypointTarget.x + 0.5);
                double dy = client.field_1724.method_23318() - (waypointTarget.y + 0.5);
                double dz = client.field_1724.method_23321() - (waypointTarget.z + 0.5);
                int distance = (int) Math.round(Math.sqrt(dx * dx + dy * dy + dz * dz));
                label = "USS Waypoint: " + waypointTarget.name
                        + "  |  " + distance + "m"
                        + "  |  " + waypointTarget.x + ", " + waypointTarget.y + ", " + waypointTarget.z;
            } else {
                label = "USS Waypoint: " + waypointTarget.name
                        + "  |  " + waypointTarget.dimension
                        + "  |  " + waypointTarget.x + ", " + waypointTarget.y + ", " + waypointTarget.z;
            }

            int x = client.method_22683().method_4486() / 2;
            context.method_27534(client.field_1772, class_2561.method_43470(label), x, 6, 0xFFFFFF);
        });
    }

    private static void drawStorageOutline(class_4587 matrices, class_4597 consumers,
                                           StorageTarget target, float red, float green, float blue) {
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        // The box spans width × 1 × depth blocks from the target corner, grown by 0.01 on every
        // side.
        class_238 box = new class_238(target.x, target.y, target.z, target.x + target.width, target.y + 1.0, target.z + target.depth)
                .method_1014(0.01);
        class_761.method_22982(matrices, lines, box, red, green, blue, 1.0F);
    }

    private static void drawWaypointBeam(class_4587 matrices, class_4597 consumers, StorageTarget target) {
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        // The beam is centered on the footprint; for a width-2 target, centerX is x + 1. It runs
        // from the top of the block up to y + 96.
        double centerX = target.x + target.width / 2.0;
        double centerZ = target.z + target.depth / 2.0;
        class_238 beam = new class_238(
                centerX - 0.05, target.y + 1.0, centerZ - 0.05,
                centerX + 0.05, target.y + 96.0, centerZ + 0.05);
        class_761.method_22982(matrices, lines, beam, 0.3F, 0.9F, 1.0F, 0.9F);
    }

    public static void highlight(ContainerRecord record) {
        highlightTarget = StorageTarget.from(record);
    }

    public static void waypoint(ContainerRecord record) {
        waypointTarget = StorageTarget.from(record);
    }

    public static boolean isHighlighted(ContainerRecord record) {
        return highlightTarget != null && highlightTarget.key.equals(record.key());
    }

    public static boolean isWaypoint(ContainerRecord record) {
        return waypointTarget != null && waypointTarget.key.equals(record.key());
    }

    public static void clearHighlight() {
        highlightTarget = null;
    }

    public static void clearWaypoint() {
        waypointTarget = null;
    }

    /**
     * Opening or removing a storage clears whichever targets share its key and leaves the others
     * alone.
     */
    public static void onStorageOpened(String storageKey) {
        clearNavigationForKey(storageKey);
    }

    public static void onStorageRemoved(String storageKey) {
        clearNavigationForKey(storageKey);
    }

    private static void clearNavigationForKey(String storageKey) {
        if (highlightTarget != null && highlightTarget.key.equals(storageKey)) highlightTarget = null;
        if (waypointTarget != null && waypointTarget.key.equals(storageKey)) waypointTarget = null;
    }

    public static boolean canTeleport() {
        var client = class_310.method_1551();
        // Teleport needs a player, a network handler and permission level 2 as checked by
        // method_5687.
        return client.field_1724 != null
                && client.field_1724.field_3944 != null
                && client.field_1724.method_5687(2);
    }

    public static void teleport(ContainerRecord record) {
        if (!canTeleport()) return;

        var client = class_310.method_1551();
        // The destination is the horizontal center of the block, one block above its base.
        double x = record.x + 0.5;
        double y = record.y + 1.0;
        double z = record.z + 0.5;

        // Locale.ROOT keeps a '.' decimal separator in every locale, and %.1f prints the
        // half-block offsets exactly, for example x = 10 gives "10.5".
        String command = String.format(Locale.ROOT,
                "execute in %s run tp @s %.1f %.1f %.1f",
                record.dimension,
                x,
                y,
                z);
        // The command text is sent through the player's network handler.
        client.field_1724.field_3944.method_45730(command);
    }

    private record StorageTarget(
            String key,
            String name,
            String dimension,
            int x,
            int y,
            int z,
            int width,
            int depth
    ) {
        private static StorageTarget from(ContainerRecord record) {
            // Any storage type containing "DOUBLE" is treated as two blocks wide, extending toward
            // +x only; depth is always 1.
            int width = record.normalizedStorageType().contains("DOUBLE") ? 2 : 1;
            return new StorageTarget(record.key(), record.displayName(), record.dimension,
                    record.x, record.y, record.z, width, 1);
        }
    }
}
