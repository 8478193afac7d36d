/*
 * Shows the items that StorageIndex aggregates across indexed containers, in a 9-column grid drawn
 * like a chest. The grid is narrowed by a text query, a source filter and a set of excluded
 * categories, and ordered by a selectable sort mode. Every change to the query, sort, source or
 * categories sends scrolling back to the top and calls refreshVisibleItems, which rebuilds
 * visibleItems. Drawing, wheel and click handling all read that list together with firstVisibleRow
 * and visibleRows. Clicking a slot opens ItemLocationsScreen for that item with the current source
 * id and a copy of the effective exclusions.
 */
package dev.xoy.uss.client;

import dev.xoy.uss.storage.StorageIndex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * View state such as query, sort, source and exclusions lives in fields, so it survives when the
 * layout method runs again; the layout fields and widgets are rebuilt each time.
 */
public final class StorageSearchScreen extends class_437 {
    private static final class_2960 CHEST_TEXTURE = new class_2960("minecraft", "textures/gui/container/generic_54.png");
    private static final int GUI_WIDTH = 176;
    private static final int SLOT_SIZE = 18;
    private static final int COLUMNS = 9;
    /**
     * Upper bound for visibleRows; on short windows the grid shrinks, but never below one row.
     */
    private static final int MAX_VISIBLE_ROWS = 6;

    /**
     * Heights of the texture strips drawn above and below the slot rows.
     */
    private static final int PANEL_TOP_HEIGHT = 17;
    private static final int PANEL_BOTTOM_HEIGHT = 7;

    private int left;
    private int top;
    private int panelTop;
    private int gridTop;
    private int gridHeight;
    private int visibleRows;
    /**
     * Index of the top row shown, kept within 0..maxScrollRow() by clampScroll and by the scroll
     * handlers.
     */
    private int firstVisibleRow = 0;
    private String query = "";
    private SortMode sortMode = SortMode.NAME_ASC;
    private SourceFilter sourceFilter = SourceFilter.ALL;
    /**
     * Holds Category ids; it stays unchanged when the source filter changes but is only applied
     * while the source is ALL.
     */
    private final Set<String> excludedCategories = new HashSet<>();
    private final List<CategoryButton> categoryButtons = new ArrayList<>();

    private class_342 searchField;
    private class_4185 sortButton;
    private class_4185 sourceButton;
    /**
     * Filtered and sorted result of the last refresh; rendering and slot clicks index into it
     * directly.
     */
    private List<StorageIndex.AggregatedItem> visibleItems = new ArrayList<>();

    public StorageSearchScreen() {
        super(class_2561.method_43471("screen.universal_storage_search.title"));
    }

    @Override
    protected void method_25426() {
        // Example with a window height of 240: availableForRows = max(18, 240-16-114) = 110,
        // visibleRows = min(6, 110/18) = 6, gridHeight = 108, contentHeight = 222, top = max(8, 9)
        // = 9. At height 100 the max() gives 18, so a single row remains.
        int fixedHeight = 114; // title + search + filters + storage label/footer
        int availableForRows = Math.max(SLOT_SIZE, this.field_22790 - 16 - fixedHeight);
        this.visibleRows = Math.max(1, Math.min(MAX_VISIBLE_ROWS, availableForRows / SLOT_SIZE));
        this.gridHeight = visibleRows * SLOT_SIZE;
        int contentHeight = fixedHeight + gridHeight;
        // top is clamped to 8 so the title stays on screen when the content is taller than the
        // window.
        this.top = Math.max(8, (this.field_22790 - contentHeight) / 2);
        this.left = (this.field_22789 - GUI_WIDTH) / 2;
        // The offset of 66 clears the title, the search field (top+18, 20 high) and the button row
        // (top+42, 20 high, ending at top+62).
        this.panelTop = this.top + 66;
        this.gridTop = panelTop + PANEL_TOP_HEIGHT;

        this.searchField = method_37063(new class_342(this.field_22793, this.left, this.top + 18, GUI_WIDTH, 20, class_2561.method_43470("Search stored items")));
        this.searchField.method_1880(80);
        // Restores the previous query so a re-layout keeps the search text.
        this.searchField.method_1852(query);
        // Typing resets scrolling before the refresh, so the view starts at the first match.
        this.searchField.method_1863(text -> {
            this.query = text;
            this.firstVisibleRow = 0;
            refreshVisibleItems();
        });

        // The sort and source buttons split the 176-pixel width: 86 + 4 gap + 86.
        this.sortButton = method_37063(class_4185.method_46430(class_2561.method_43470(sortMode.label), button -> cycleSort())
                .method_46434(this.left, this.top + 42, 86, 20)
                .method_46431());

        this.sourceButton = method_37063(class_4185.method_46430(class_2561.method_43470(sourceFilter.label), button -> cycleSource())
                .method_46434(this.left + 90, this.top + 42, 86, 20)
                .method_46431());

        createCategoryRail();

        // The list is refreshed before clamping so the clamp uses the current item count; the rail
        // buttons are new, so their enabled flag must be set again here.
        refreshVisibleItems();
        clampScroll();
        updateCategoryButtons();
        method_48265(this.searchField);
    }

    private void createCategoryRail() {
        // Cleared first so repeated layouts do not pile up stale button entries.
        categoryButtons.clear();
        // Places the rail 12 pixels right of the panel, pulled in to keep the 28-wide buttons
        // inside the window: width 320 gives left 72 and x 260, width 200 gives min(169, 200) =
        // 169.
        int railX = Math.min(this.field_22789 - 31, this.left + GUI_WIDTH + 12);
        int railY = this.top + 5;
        Category[] categories = Category.values();
        for (int i = 0; i < categories.length; i++) {
            Category category = categories[i];
            // Buttons are 17 high on a 19-pixel pitch, so the ten categories take 190 pixels of
            // height.
            class_4185 button = method_37063(class_4185.method_46430(class_2561.method_43470(category.shortLabel), clicked -> toggleCategory(category))
                    .method_46434(railX, railY + i * 19, 28, 17)
                    .method_46431());
            categoryButtons.add(new CategoryButton(category, button));
        }
    }

    private void toggleCategory(Category category) {
        // Toggling is ignored unless the source is ALL, matching the disabled rail buttons.
        if (sourceFilter != SourceFilter.ALL) return;
        // Set.add returns false when the id is already present, so this pair flips the exclusion.
        if (!excludedCategories.add(category.id)) {
            excludedCategories.remove(category.id);
        }
        this.firstVisibleRow = 0;
        refreshVisibleItems();
    }

    private void updateCategoryButtons() {
        // The flag on each rail button follows whether the source filter is ALL.
        boolean enabled = sourceFilter == SourceFilter.ALL;
        for (CategoryButton entry : categoryButtons) {
            entry.button.field_22763 = enabled;
        }
    }

    private void cycleSort() {
        // next() wraps, so repeated clicks loop through all six modes.
        sortMode = sortMode.next();
        sortButton.method_25355(class_2561.method_43470(sortMode.label));
        firstVisibleRow = 0;
        refreshVisibleItems();
    }

    private void cycleSource() {
        sourceFilter = sourceFilter.next();
        sourceButton.method_25355(class_2561.method_43470(sourceFilter.label));
        firstVisibleRow = 0;
        // The rail must be updated whenever the source changes, because category exclusions only
        // count under ALL.
        updateCategoryButtons();
        refreshVisibleItems();
    }

    private Set<String> effectiveExclusions() {
        // Returns the live set rather than a copy; the click handler copies it before passing it
        // on.
        return sourceFilter == SourceFilter.ALL ? excludedCategories : Set.of();
    }

    private void refreshVisibleItems() {
        // A blank query yields an empty needle, which lets every entry through.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<StorageIndex.AggregatedItem> all = StorageIndex.aggregatedItems(sourceFilter.id, effectiveExclusions());
        this.visibleItems = new ArrayList<>();

        for (StorageIndex.AggregatedItem entry : all) {
            class_2960 id = new class_2960(entry.itemId());
            class_1792 item = class_7923.field_41178.method_10223(id);
            class_1799 stack = new class_1799(item);
            String displayName = stack.method_7964().getString().toLowerCase(Locale.ROOT);
            // An entry matches on either the lowercased display name or the raw id, so a needle
            // such as "oak" or a namespace prefix both find "minecraft:oak_log".
            if (!needle.isEmpty() && !displayName.contains(needle) && !entry.itemId().toLowerCase(Locale.ROOT).contains(needle)) {
                continue;
            }
            visibleItems.add(entry);
        }

        Comparator<StorageIndex.AggregatedItem> comparator;
        // Every mode other than the two name sorts breaks ties by case-insensitive display name,
        // so the order is stable across refreshes.
        switch (sortMode) {
            case NAME_DESC -> comparator = Comparator.comparing(StorageSearchScreen::displayName, String.CASE_INSENSITIVE_ORDER).reversed();
            case AMOUNT_DESC -> comparator = Comparator.comparingInt(StorageIndex.AggregatedItem::totalCount).reversed().thenComparing(StorageSearchScreen::displayName, String.CASE_INSENSITIVE_ORDER);
            case AMOUNT_ASC -> comparator = Comparator.comparingInt(StorageIndex.AggregatedItem::totalCount).thenComparing(StorageSearchScreen::displayName, String.CASE_INSENSITIVE_ORDER);
            case RARITY_DESC -> comparator = Comparator.comparingInt(StorageSearchScreen::rarityRank).reversed().thenComparing(StorageSearchScreen::displayName, String.CASE_INSENSITIVE_ORDER);
            case RARITY_ASC -> comparator = Comparator.comparingInt(StorageSearchScreen::rarityRank).thenComparing(StorageSearchScreen::displayName, String.CASE_INSENSITIVE_ORDER);
            default -> comparator = Comparator.comparing(StorageSearchScreen::displayName, String.CASE_INSENSITIVE_ORDER);
        }
        // Sorting and then clamping is needed because a narrower filter can leave firstVisibleRow
        // past the new last row.
        visibleItems.sort(comparator);
        clampScroll();
    }

    /**
     * Builds a fresh stack on every call, and the comparators call this once per comparison.
     */
    private static String displayName(StorageIndex.AggregatedItem entry) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(entry.itemId()));
        return new class_1799(item).method_7964().getString();
    }

    /**
     * Ranks by the ordinal of the stack's rarity value; RARITY_DESC reverses this so the highest
     * ordinal comes first.
     */
    private static int rarityRank(StorageIndex.AggregatedItem entry) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(entry.itemId()));
        return new class_1799(item).method_7932().ordinal();
    }

    private int totalRows() {
        // Ceiling division: 10 items give (10+8)/9 = 2 rows, and 0 items give 0.
        return (visibleItems.size() + COLUMNS - 1) / COLUMNS;
    }

    private int maxScrollRow() {
        // Example: 60 items give 7 rows; with 6 visible rows one row of scrolling is possible,
        // while 54 items give none.
        return Math.max(0, totalRows() - visibleRows);
    }

    private void clampScroll() {
        firstVisibleRow = Math.max(0, Math.min(firstVisibleRow, maxScrollRow()));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        // Title is centred on the window at the panel's top edge.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.top, 0xFFFFFF);

        // The texture is drawn in three strips: the header at v=0, the slot area starting at v=17
        // and stretched to gridHeight, and the footer taken from v=215.
        context.method_25302(CHEST_TEXTURE, left, panelTop, 0, 0, GUI_WIDTH, PANEL_TOP_HEIGHT);
        context.method_25302(CHEST_TEXTURE, left, gridTop, 0, PANEL_TOP_HEIGHT, GUI_WIDTH, gridHeight);
        context.method_25302(CHEST_TEXTURE, left, gridTop + gridHeight, 0, 215, GUI_WIDTH, PANEL_BOTTOM_HEIGHT);
        context.method_51439(this.field_22793, class_2561.method_43470("Stored Items"), left + 8, panelTop + 6, 0x404040, false);

        // Example: firstVisibleRow 2 with 6 rows gives start 18, capacity 54 and end = min(72,
        // size).
        int start = firstVisibleRow * COLUMNS;
        int capacity = visibleRows * COLUMNS;
        int end = Math.min(start + capacity, visibleItems.size());

        StorageIndex.AggregatedItem hovered = null;
        int hoveredX = 0;
        int hoveredY = 0;

        for (int index = start; index < end; index++) {
            int localIndex = index - start;
            int col = localIndex % COLUMNS;
            int row = localIndex / COLUMNS;
            // Slots begin 8 pixels in from the panel edge; each 16-pixel item sits in an 18-pixel
            // cell.
            int x = left + 8 + col * SLOT_SIZE;
            int y = gridTop + row * SLOT_SIZE;

            StorageIndex.AggregatedItem entry = visibleItems.get(index);
            class_2960 id = new class_2960(entry.itemId());
            class_1792 item = class_7923.field_41178.method_10223(id);
            class_1799 stack = new class_1799(item);

            context.method_51427(stack, x, y);
            // A count is only drawn above 1, and formatCount caps it at "999+"; the exact total
            // appears in the tooltip.
            if (entry.totalCount() > 1) {
                context.method_51432(this.field_22793, stack, x, y, formatCount(entry.totalCount()));
            }

            // The hovered entry is only remembered here; its tooltip is drawn last so it lies
            // above the widgets.
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                context.method_25294(x, y, x + 16, y + 16, 0x80FFFFFF);
                hovered = entry;
                hoveredX = mouseX;
                hoveredY = mouseY;
            }
        }

        if (visibleItems.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43470(query.isBlank() ? "No indexed items yet" : "No matching stored items"), this.field_22789 / 2, gridTop + Math.max(4, gridHeight / 2 - 4), 0xFFFFFF);
        }

        drawScrollBar(context);

        int filteredContainers = StorageIndex.containerCount(sourceFilter.id, effectiveExclusions());
        // Example: start 18, end 45 and 45 items give "19-45 / 45 items"; an empty list gives "0-0
        // / 0".
        int shownFrom = visibleItems.isEmpty() ? 0 : start + 1;
        int shownTo = Math.min(end, visibleItems.size());
        String status = shownFrom + "-" + shownTo + " / " + visibleItems.size() + " items  |  " + filteredContainers + " storage";
        int footerY = gridTop + gridHeight + PANEL_BOTTOM_HEIGHT + 8;
        context.method_27534(this.field_22793, class_2561.method_43470(status), this.field_22789 / 2, footerY, 0xFFFFFF);

        // Widgets are drawn after the grid, and the markers and tooltips after the widgets, so
        // those appear on top.
        super.method_25394(context, mouseX, mouseY, delta);

        for (CategoryButton entry : categoryButtons) {
            // The red cross marks an excluded category only while exclusions are in force.
            if (excludedCategories.contains(entry.category.id) && sourceFilter == SourceFilter.ALL) {
                context.method_27535(this.field_22793, class_2561.method_43470("×"), entry.button.method_46426() + 20, entry.button.method_46427() + 4, 0xFF5555);
            }
            if (entry.button.method_49606()) {
                String action = excludedCategories.contains(entry.category.id) ? "Show " : "Remove ";
                String tooltip = sourceFilter == SourceFilter.ALL ? action + entry.category.displayName : "Only available with Source: All";
                context.method_51434(this.field_22793, List.of(class_2561.method_43470(tooltip)), mouseX, mouseY);
            }
        }

        if (hovered != null) {
            class_2960 id = new class_2960(hovered.itemId());
            class_1792 item = class_7923.field_41178.method_10223(id);
            class_1799 stack = new class_1799(item);
            context.method_51434(this.field_22793, List.of(stack.method_7964(), class_2561.method_43470("Total known: " + hovered.totalCount())), hoveredX, hoveredY);
        }
    }

    private void drawScrollBar(class_332 context) {
        int maxScroll = maxScrollRow();
        // No bar is drawn when every row already fits.
        if (maxScroll <= 0) return;

        int trackX = left + GUI_WIDTH + 3;
        int trackTop = gridTop + 1;
        int trackHeight = Math.max(8, gridHeight - 2);
        context.method_25294(trackX, trackTop, trackX + 4, trackTop + trackHeight, 0xFF202020);

        // Taking the max with visibleRows keeps the thumb no taller than the track.
        int totalRows = Math.max(visibleRows, totalRows());
        int thumbHeight = Math.max(10, trackHeight * visibleRows / totalRows);
        int travel = Math.max(0, trackHeight - thumbHeight);
        // Example: a 106-pixel track, 12 total rows and 6 visible rows give a 53-pixel thumb and
        // 53 pixels of travel; with maxScroll 6 and row 3 the thumb sits 26 pixels down.
        int thumbY = trackTop + (travel * firstVisibleRow / maxScroll);
        context.method_25294(trackX, thumbY, trackX + 4, thumbY + thumbHeight, 0xFFC0C0C0);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Each wheel notch moves one row; a positive amount scrolls toward the top.
        if (amount == 0 || maxScrollRow() <= 0) return super.method_25401(mouseX, mouseY, amount);
        int direction = amount > 0 ? -1 : 1;
        firstVisibleRow = Math.max(0, Math.min(maxScrollRow(), firstVisibleRow + direction));
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so buttons and the search field take priority over the
        // grid.
        if (super.method_25402(mouseX, mouseY, button)) return true;

        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && maxScrollRow() > 0) {
            int trackX = left + GUI_WIDTH + 3;
            // The click zone is 6 pixels wide, wider than the 4-pixel drawn track. Example: a
            // click halfway down a 108-pixel grid gives ratio 0.5, which jumps to row 3 of 6.
            if (mouseX >= trackX && mouseX < trackX + 6 && mouseY >= gridTop && mouseY < gridTop + gridHeight) {
                double ratio = (mouseY - gridTop) / Math.max(1.0, gridHeight);
                firstVisibleRow = Math.max(0, Math.min(maxScrollRow(), (int) Math.round(ratio * maxScrollRow())));
                return true;
            }
        }

        // This hit test repeats the slot geometry of the render loop; both must change together.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            int start = firstVisibleRow * COLUMNS;
            int end = Math.min(start + visibleRows * COLUMNS, visibleItems.size());
            for (int index = start; index < end; index++) {
                int localIndex = index - start;
                int col = localIndex % COLUMNS;
                int row = localIndex / COLUMNS;
                int x = left + 8 + col * SLOT_SIZE;
                int y = gridTop + row * SLOT_SIZE;
                if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                    if (this.field_22787 != null) {
                        // The exclusions are copied so later toggles on this screen do not alter
                        // the opened screen's filter.
                        this.field_22787.method_1507(new ItemLocationsScreen(this, visibleItems.get(index).itemId(), sourceFilter.id, new HashSet<>(effectiveExclusions())));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static String formatCount(int count) {
        return count > 999 ? "999+" : Integer.toString(count);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * The id goes into excludedCategories and the exclusion set passed to StorageIndex, the short
     * label appears on the rail, and the display name appears in the rail tooltip.
     */
    private enum Category {
        C("C", "C", "Chests"),
        DC("DC", "DC", "Double Chests"),
        B("B", "B", "Barrels"),
        TC("TC", "TC", "Trapped Chests"),
        S("S", "S", "Shulkers"),
        E("E", "E", "Ender Chests"),
        F("F", "F", "Furnaces"),
        H("H", "H", "Hoppers"),
        DR("DR", "DR", "Droppers"),
        DP("DP", "DP", "Dispensers");

        private final String id;
        private final String shortLabel;
        private final String displayName;

        Category(String id, String shortLabel, String displayName) {
            this.id = id;
            this.shortLabel = shortLabel;
            this.displayName = displayName;
        }
    }

    /**
     * Declaration order is the cycle order; next() wraps from RARITY_ASC back to NAME_ASC.
     */
    private enum SortMode {
        NAME_ASC("Sort: A-Z"),
        NAME_DESC("Sort: Z-A"),
        AMOUNT_DESC("Amount: High"),
        AMOUNT_ASC("Amount: Low"),
        RARITY_DESC("Rarity: High"),
        RARITY_ASC("Rarity: Low");

        private final String label;

        SortMode(String label) {
            this.label = label;
        }

        private SortMode next() {
            SortMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    /**
     * The id is passed to StorageIndex and ItemLocationsScreen, and ALL is the only value that
     * turns on category exclusions.
     */
    private enum SourceFilter {
        ALL("ALL", "Source: All"),
        CHESTS("CHESTS", "Chests"),
        DOUBLE_CHESTS("DOUBLE_CHESTS", "Double Chests"),
        BARRELS("BARRELS", "Barrels"),
        TRAPPED_CHESTS("TRAPPED_CHESTS", "Trapped"),
        SHULKERS("SHULKERS", "Shulkers"),
        ENDER_CHESTS("ENDER_CHESTS", "Ender Chest"),
        FURNACES("FURNACES", "Furnaces"),
        HOPPERS("HOPPERS", "Hoppers"),
        DROPPERS("DROPPERS", "Droppers"),
        DISPENSERS("DISPENSERS", "Dispensers");

        private final String id;
        private final String label;

        SourceFilter(String id, String label) {
            this.id = id;
            this.label = label;
        }

        private SourceFilter next() {
            SourceFilter[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    /**
     * Links each rail button to its category for the marker and tooltip pass in rendering.
     */
    private record CategoryButton(Category category, class_4185 button) {
    }
}
