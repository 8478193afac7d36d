/*
 * Lists the stored containers that the storage index reports for one item id under the given
 * source filter and excluded categories, and lets the user hand one to NavigationManager. The list
 * is queried once in the constructor, so rows never change while the screen is open. The init
 * method computes listTop, actionsY and visibleEntries, and rendering, row clicks and scrolling
 * all use them. Clicking a row sets selectedIndex and refreshes the three action buttons. Each
 * action updates navigation state and then closes the screen, while Back and closing return to the
 * parent screen.
 */
package dev.xoy.uss.client;

import dev.xoy.uss.storage.ContainerRecord;
import dev.xoy.uss.storage.StorageIndex;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * Compact standalone item-location list.
 *
 * <p>The entry list and every button are fixed-slot controls. A long container list scrolls by rows, not pages.
 * Storage actions wait until a row is selected; teleport is also locked without usable level-2 rights.
 */
public final class ItemLocationsScreen extends class_437 {
    /**
     * Vertical pitch of one row: a 25-pixel band used for hover, selection and clicks, plus a
     * 4-pixel gap that belongs to no row.
     */
    private static final int ENTRY_HEIGHT = 29;

    private final class_437 parent;
    private final String itemId;
    private final String sourceFilter;
    /**
     * Set.copyOf makes an unmodifiable copy, so later edits to the caller's set cannot reach this
     * screen; it throws if the set or any element is null.
     */
    private final Set<String> excludedCategories;
    private final List<ContainerRecord> locations;

    /**
     * -1 means nothing is selected, and the action buttons stay inactive until a row click sets a
     * valid index.
     */
    private int selectedIndex = -1;
    /**
     * Index of the first drawn row, which the scroll handler keeps within 0..max(0, size -
     * visibleEntries).
     */
    private int scrollOffset = 0;
    private int listTop;
    private int visibleEntries;
    private int actionsY;

    private class_4185 highlightButton;
    private class_4185 waypointButton;
    private class_4185 teleportButton;

    public ItemLocationsScreen(class_437 parent, String itemId, String sourceFilter, Set<String> excludedCategories) {
        super(class_2561.method_43470("Storage Locations"));
        this.parent = parent;
        this.itemId = itemId;
        this.sourceFilter = sourceFilter;
        this.excludedCategories = Set.copyOf(excludedCategories);
        // Queried once, so containers scanned after the screen opens only appear when it is
        // created again.
        this.locations = StorageIndex.findItem(itemId, sourceFilter, this.excludedCategories);
    }

    @Override
    protected void method_25426() {
        listTop = 68;
        // The floor keeps room for at least one row above the buttons. For a height of 240,
        // actionsY = max(68 + 29 + 14 = 111, 187) = 187.
        actionsY = Math.max(listTop + ENTRY_HEIGHT + 14, this.field_22790 - 53);
        // Continuing that example, (187 - 68 - 16) / 29 = 3 rows. On a very short screen, actionsY
        // is 111, (111 - 68 - 16) / 29 = 0, and the outer max raises it to 1.
        visibleEntries = Math.max(1, Math.min(8, (actionsY - listTop - 16) / ENTRY_HEIGHT));

        int center = this.field_22789 / 2;
        int buttonWidth = 78;
        int gap = 4;
        // Three 78-pixel buttons and two 4-pixel gaps make a 242-pixel strip, centered on the
        // screen.
        int totalWidth = buttonWidth * 3 + gap * 2;
        int startX = center - totalWidth / 2;

        highlightButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Highlight"), button -> useHighlight())
                .method_46434(startX, actionsY, buttonWidth, 20)
                .method_46431());

        waypointButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Waypoint"), button -> useWaypoint())
                .method_46434(startX + buttonWidth + gap, actionsY, buttonWidth, 20)
                .method_46431());

        teleportButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Teleport"), button -> useTeleport())
                .method_46434(startX + (buttonWidth + gap) * 2, actionsY, buttonWidth, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 50, this.field_22790 - 27, 100, 20).method_46431());

        // Sets the new buttons' active state and labels from the current selection and navigation
        // state.
        updateActionButtons();
    }

    private void updateActionButtons() {
        boolean hasSelection = selectedIndex >= 0 && selectedIndex < locations.size();
        // Teleport needs both a selection and the permission check, so it can stay inactive while
        // the other two are enabled.
        boolean teleportAllowed = NavigationManager.canTeleport();
        highlightButton.field_22763 = hasSelection;
        waypointButton.field_22763 = hasSelection;
        teleportButton.field_22763 = hasSelection && teleportAllowed;

        // With no valid selection the labels go back to their defaults; the Teleport label never
        // changes.
        if (!hasSelection) {
            highlightButton.method_25355(class_2561.method_43470("Highlight"));
            waypointButton.method_25355(class_2561.method_43470("Waypoint"));
            return;
        }

        ContainerRecord selected = locations.get(selectedIndex);
        // The labels mirror the toggles in useHighlight and useWaypoint, and each compares record
        // keys with the single stored target.
        highlightButton.method_25355(class_2561.method_43470(NavigationManager.isHighlighted(selected) ? "Unhighlight" : "Highlight"));
        waypointButton.method_25355(class_2561.method_43470(NavigationManager.isWaypoint(selected) ? "Clear WP" : "Waypoint"));
    }

    private void useHighlight() {
        // Ignores the press unless selectedIndex points inside the list.
        if (selectedIndex < 0 || selectedIndex >= locations.size()) return;
        ContainerRecord selected = locations.get(selectedIndex);
        // Only one highlight is held, so highlighting a new record replaces any earlier one rather
        // than adding to it.
        if (NavigationManager.isHighlighted(selected)) {
            NavigationManager.clearHighlight();
        } else {
            NavigationManager.highlight(selected);
        }
        // Closes this screen after the change.
        if (this.field_22787 != null) this.field_22787.method_1507(null);
    }

    private void useWaypoint() {
        if (selectedIndex < 0 || selectedIndex >= locations.size()) return;
        ContainerRecord selected = locations.get(selectedIndex);
        if (NavigationManager.isWaypoint(selected)) {
            NavigationManager.clearWaypoint();
        } else {
            NavigationManager.waypoint(selected);
        }
        if (this.field_22787 != null) this.field_22787.method_1507(null);
    }

    private void useTeleport() {
        // Checks canTeleport again because the permission may have changed since the button was
        // enabled; teleport checks it once more itself.
        if (selectedIndex < 0 || selectedIndex >= locations.size() || !NavigationManager.canTeleport()) return;
        NavigationManager.teleport(locations.get(selectedIndex));
        if (this.field_22787 != null) this.field_22787.method_1507(null);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        // The header icon and name come from the item registry entry for itemId.
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(itemId)));
        int headerX = this.field_22789 / 2 - 90;
        context.method_51427(stack, headerX, 20);
        context.method_51439(this.field_22793, stack.method_7964(), headerX + 22, 24, 0xFFFFFF, true);

        // The total covers every listed location, not just the rows on screen.
        int total = locations.stream().mapToInt(location -> location.countOf(itemId)).sum();
        context.method_27534(this.field_22793, class_2561.method_43470("Total known: " + total), this.field_22789 / 2, 44, 0xFFFFFF);

        // Draws only the window of rows. Example: with 10 locations, scrollOffset 7 and 3 visible
        // rows, rows 7 to 9 are drawn.
        int end = Math.min(scrollOffset + visibleEntries, locations.size());
        for (int index = scrollOffset; index < end; index++) {
            int localIndex = index - scrollOffset;
            int y = listTop + localIndex * ENTRY_HEIGHT;
            ContainerRecord record = locations.get(index);
            // Each row is 330 pixels wide and centered, clamped to 8-pixel margins on narrow
            // screens. The click handler repeats these bounds, so the two must change together.
            int left = Math.max(8, this.field_22789 / 2 - 165);
            int right = Math.min(this.field_22789 - 8, this.field_22789 / 2 + 165);
            boolean selected = index == selectedIndex;
            boolean hovered = mouseX >= left && mouseX < right && mouseY >= y && mouseY < y + 25;

            if (selected) {
                context.method_25294(left, y, right, y + 25, 0x805A7DAA);
            } else if (hovered) {
                context.method_25294(left, y, right, y + 25, 0x403F3F3F);
            }

            String label = record.displayName();
            // The type in parentheses is added only when the record has a non-empty alias.
            if (!record.normalizedAlias().isEmpty()) label += " (" + record.displayType() + ")";

            String line1 = (selected ? "> " : "")
                    + label + "  x" + record.countOf(itemId)
                    + "  @  " + record.x + ", " + record.y + ", " + record.z;

            String marker = "";
            if (NavigationManager.isHighlighted(record)) marker += " [H]";
            if (NavigationManager.isWaypoint(record)) marker += " [WP]";

            // The second line shows the dimension, the scan age and any [H]/[WP] markers for the
            // current navigation targets.
            String line2 = record.dimension + "  |  " + age(record.lastScanned) + marker;

            context.method_27535(this.field_22793, class_2561.method_43470(line1), left + 5, y + 3, 0xFFFFFF);
            context.method_27535(this.field_22793, class_2561.method_43470(line2), left + 5, y + 14, 0xA0A0A0);
        }

        if (locations.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43470("No known storage locations"), this.field_22789 / 2, listTop + 10, 0xAAAAAA);
        }

        if (locations.size() > visibleEntries) {
            // Example: with 10 locations, scrollOffset 2 and 3 visible rows, this reads "3-5 / 10
            // |  mouse wheel".
            String scrollText = (scrollOffset + 1) + "-" + Math.min(scrollOffset + visibleEntries, locations.size())
                    + " / " + locations.size() + "  |  mouse wheel";
            context.method_27534(this.field_22793, class_2561.method_43470(scrollText), this.field_22789 / 2, listTop + visibleEntries * ENTRY_HEIGHT + 1, 0xA0A0A0);
        }

        if (!NavigationManager.canTeleport()) {
            context.method_27534(this.field_22793, class_2561.method_43470("ALLOWED CHEATS IS OFF, TELEPORT BUTTON IS NOT AVAILABLE"), this.field_22789 / 2, actionsY - 12, 0xFF5555);
        }

        // The superclass call draws the buttons, so they sit on top of the list.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons handle the click first. After that, a left click is hit-tested against the
        // visible rows using the same geometry as rendering. A click in a gap or outside the rows
        // returns false and leaves the selection unchanged.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            int left = Math.max(8, this.field_22789 / 2 - 165);
            int right = Math.min(this.field_22789 - 8, this.field_22789 / 2 + 165);
            int end = Math.min(scrollOffset + visibleEntries, locations.size());
            for (int index = scrollOffset; index < end; index++) {
                int localIndex = index - scrollOffset;
                int y = listTop + localIndex * ENTRY_HEIGHT;
                if (mouseX >= left && mouseX < right && mouseY >= y && mouseY < y + 25) {
                    selectedIndex = index;
                    updateActionButtons();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Example: 10 locations with 3 visible rows gives maxScroll 7. When everything fits, the
        // wheel event goes to the superclass instead.
        int maxScroll = Math.max(0, locations.size() - visibleEntries);
        if (maxScroll <= 0 || amount == 0) return super.method_25401(mouseX, mouseY, amount);
        // Each event moves exactly one row, whatever its magnitude; a positive amount scrolls
        // toward the top.
        int direction = amount > 0 ? -1 : 1;
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset + direction));
        return true;
    }

    private static String age(long time) {
        // Timestamps in the future clamp to 0s. Example: 5,400,000 ms ago is 5400 s, then 90
        // minutes, then "scanned 1h ago"; each unit is floored.
        long seconds = Math.max(0, (System.currentTimeMillis() - time) / 1000L);
        if (seconds < 60) return "scanned " + seconds + "s ago";
        long minutes = seconds / 60;
        if (minutes < 60) return "scanned " + minutes + "m ago";
        long hours = minutes / 60;
        if (hours < 24) return "scanned " + hours + "h ago";
        return "scanned " + (hours / 24) + "d ago";
    }

    @Override
    public void method_25419() {
        // Closing goes back to the parent screen instead of leaving no screen open.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
