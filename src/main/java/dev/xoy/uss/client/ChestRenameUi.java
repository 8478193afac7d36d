/*
 * Adds a rename pencil beside container screens and an inline title editor over the screen's
 * title. After a handled screen initializes, and only if ChestTracker has an active or pending
 * container, a hidden text field is created. Mouse, key and render listeners are then bound to
 * that one screen, and they share an editing flag, a scroll start time and the last alias seen.
 * Clicking the pencil starts editing or saves, Enter saves and Escape cancels. Each frame draws
 * the saved alias over the title, scrolling it when it is too wide, and shows a tooltip over the
 * pencil.
 */
package dev.xoy.uss.client;

import dev.xoy.uss.mixin.HandledScreenAccessor;

import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_465;
import org.lwjgl.glfw.GLFW;

public final class ChestRenameUi {
	private static final class_2960 PENCIL_TEXTURE = new class_2960("universal_storage_search", "textures/gui/pencil.png");
	private static final long TITLE_SCROLL_PAUSE_MS = 1500L;
	/**
	 * For example, a name 56 px wider than the title box takes 2000 ms to travel each way at this
	 * speed, giving a full cycle of 1500 + 2000 + 1500 + 2000 = 7000 ms.
	 */
	private static final double TITLE_SCROLL_PIXELS_PER_SECOND = 28.0D;

	private ChestRenameUi() {
	}

	public static void register() {
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			if (!(screen instanceof class_465<?> handledScreen)) {
				return;
			}

			// Handled screens that open with no clicked or active container get no pencil and no
			// listeners.
			if (!ChestTracker.hasCurrentOrPendingContainer()) {
				return;
			}
			HandledScreenAccessor accessor = (HandledScreenAccessor) handledScreen;

			// One-element arrays let the lambdas below read and change shared per-screen state,
			// because captured locals must be effectively final.
			final boolean[] editing = new boolean[] {false};
			final long[] titleScrollStart = new long[] {System.currentTimeMillis()};
			final String[] lastAlias = new String[] {""};

			String renamePrompt = ChestTracker.currentRenamePrompt();
			// The field starts at 0,0 with width 142. The render listener moves and resizes it
			// every frame to follow the screen's live position.
			class_342 nameField = new class_342(client.field_1772, 0, 0, 142, 14, class_2561.method_43470(renamePrompt));
			nameField.method_1880(40);
			nameField.method_1858(false);
			nameField.method_1868(0x404040);
			nameField.method_1860(0x707070);
			nameField.method_1887(renamePrompt);
			// Show the prompt as a placeholder only while the field is empty
			nameField.method_1863(value -> {
				nameField.method_1887(value.isEmpty() ? renamePrompt : null);
			});
			// field_22764 is set false here and set true only while editing. The field is still
			// added to the screen's buttons so that it can be given focus later.
			nameField.field_22764 = false;
			Screens.getButtons(screen).add(nameField);

			Runnable resetTitleScroll = () -> titleScrollStart[0] = System.currentTimeMillis();

			// The listener stores the trimmed text through renameCurrent and records it as
			// lastAlias, so the render listener sees no change and does not restart the scroll a
			// second time. It then ends editing and clears focus from both the field and the
			// screen.
			Runnable saveRename = () -> {
				String clean = nameField.method_1882().trim();
				ChestTracker.renameCurrent(clean);
				lastAlias[0] = clean;
				resetTitleScroll.run();
				editing[0] = false;
				nameField.field_22764 = false;
				nameField.method_25365(false);
				screen.method_25395(null);
			};

			// Cancelling stores nothing. Text left in the field is overwritten the next time
			// editing starts, because the field is reloaded from the current alias.
			Runnable cancelRename = () -> {
				resetTitleScroll.run();
				editing[0] = false;
				nameField.field_22764 = false;
				nameField.method_25365(false);
				screen.method_25395(null);
			};

			// Only left clicks inside the 16×16 pencil square are handled, and returning false
			// keeps them from reaching the slots. All other clicks pass through, and clicking
			// elsewhere while editing does not end the edit.
			ScreenMouseEvents.allowMouseClick(screen).register((clickedScreen, mouseX, mouseY, button) -> {
				if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
					return true;
				}

				// The position is read live from the accessor on every click rather than captured
				// at init, so the hit box follows the screen if it moves.
				int liveLeft = accessor.uss$getX();
				int liveTop = accessor.uss$getY();

				int pencilX = liveLeft - 17;
				int pencilY = liveTop + 4;
				boolean pencil = mouseX >= pencilX && mouseX < pencilX + 16
					&& mouseY >= pencilY && mouseY < pencilY + 16;

				if (pencil) {
					if (editing[0]) {
						saveRename.run();
					} else {
						editing[0] = true;
						String currentAlias = ChestTracker.getCurrentAlias();
						nameField.method_1852(currentAlias);
						nameField.method_1887(currentAlias.isEmpty() ? renamePrompt : null);
						nameField.field_22764 = true;
						nameField.method_25365(true);
						clickedScreen.method_25395(nameField);
					}
					return false;
				}

				return true;
			});

			ScreenKeyboardEvents.allowKeyPress(screen).register((keyScreen, key, scancode, modifiers) -> {
				// Outside editing, every key keeps its normal effect on the screen.
				if (!editing[0]) {
					return true;
				}

				// Keep the inventory key from closing the screen while typing
				if (client.field_1690.field_1822.method_1417(key, scancode)) {
					return false;
				}

				// Both Enter keys save and are consumed, so the container screen stays open.
				if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
					saveRename.run();
					return false;
				}

				// Escape is consumed too. It only closes the editor, not the container screen.
				if (key == GLFW.GLFW_KEY_ESCAPE) {
					cancelRename.run();
					return false;
				}

				// Other keys go to the name field alone, so a digit or the drop key typed into the
				// name never moves the stack under the mouse.
				nameField.method_25404(key, scancode, modifiers);
				return false;
			});

			ScreenEvents.afterRender(screen).register((renderedScreen, context, mouseX, mouseY, tickDelta) -> {
				int liveLeft = accessor.uss$getX();
				int liveTop = accessor.uss$getY();

				int pencilX = liveLeft - 17;
				int pencilY = liveTop + 4;
				int titleX = liveLeft + 8;
				int titleY = liveTop + 6;
				// The width is the background width minus 26, clamped to 32–142. A 176 px
				// background gives 150, which is clamped to 142. A 50 px background gives 24,
				// which is raised to 32.
				int titleWidth = Math.max(32, Math.min(142, accessor.uss$getBackgroundWidth() - 26));
				int titleHeight = 10;

				nameField.method_46421(titleX);
				nameField.method_46419(titleY - 2);
				nameField.method_25358(titleWidth);

				String alias = ChestTracker.getCurrentAlias();
				// Any change of alias, such as a save or the tracker switching containers,
				// restarts the scroll at its first pause.
				if (!alias.equals(lastAlias[0])) {
					lastAlias[0] = alias;
					resetTitleScroll.run();
				}

				if (!alias.isBlank() && !editing[0]) {
					// The opaque grey box is painted first so that whatever title is already drawn
					// at this spot does not show through the alias.
					context.method_25294(titleX - 1, titleY - 2, titleX + titleWidth, titleY + titleHeight, 0xFFC6C6C6);

					int textWidth = client.field_1772.method_1727(alias);
					if (textWidth <= titleWidth) {
						context.method_51439(client.field_1772, class_2561.method_43470(alias), titleX, titleY, 0x404040, false);
					} else {
						// Long names scroll back and forth with a pause at each end
						context.method_44379(titleX, titleY - 1, titleX + titleWidth, titleY + titleHeight);
						int maxOffset = Math.max(0, textWidth - titleWidth);
						// Math.max keeps travelMs at least 1, so the modulo and the divisions
						// below never divide by zero.
						long travelMs = Math.max(1L, Math.round((maxOffset / TITLE_SCROLL_PIXELS_PER_SECOND) * 1000.0D));
						long cycleMs = TITLE_SCROLL_PAUSE_MS + travelMs + TITLE_SCROLL_PAUSE_MS + travelMs;
						// Elapsed time is floored at 0, so a clock that steps backwards gives the
						// start of the cycle instead of a negative phase.
						long elapsed = Math.max(0L, System.currentTimeMillis() - titleScrollStart[0]);
						// Tracing textWidth 198 and titleWidth 142: maxOffset is 56, travelMs is
						// 2000 and cycleMs is 7000. Elapsed 9000 gives phase 2000, which falls in
						// the first travel leg with progress 0.25, so the offset is 14.
						long phase = elapsed % cycleMs;
						int offset;
						if (phase < TITLE_SCROLL_PAUSE_MS) {
							offset = 0;
						} else if (phase < TITLE_SCROLL_PAUSE_MS + travelMs) {
							double progress = (double) (phase - TITLE_SCROLL_PAUSE_MS) / travelMs;
							offset = (int) Math.round(maxOffset * progress);
						} else if (phase < TITLE_SCROLL_PAUSE_MS + travelMs + TITLE_SCROLL_PAUSE_MS) {
							offset = maxOffset;
						} else {
							double progress = (double) (phase - TITLE_SCROLL_PAUSE_MS - travelMs - TITLE_SCROLL_PAUSE_MS) / travelMs;
							offset = (int) Math.round(maxOffset * (1.0D - progress));
						}

						context.method_51439(client.field_1772, class_2561.method_43470(alias), titleX - offset, titleY, 0x404040, false);
						context.method_44380();
					}
				}

				// While editing, the text field is drawn on the same grey box in place of the
				// alias.
				if (editing[0]) {
					context.method_25294(titleX - 1, titleY - 2, titleX + titleWidth, titleY + titleHeight, 0xFFC6C6C6);
					nameField.method_25394(context, mouseX, mouseY, tickDelta);
				}

				context.method_25290(PENCIL_TEXTURE, pencilX, pencilY, 0.0F, 0.0F, 16, 16, 16, 16);

				boolean hovered = mouseX >= pencilX && mouseX < pencilX + 16
					&& mouseY >= pencilY && mouseY < pencilY + 16;
				// Hovering adds a translucent white wash over the pencil. The tooltip reads "Save
				// USS name" while editing; otherwise it shows the rename prompt for a blank alias
				// or the alias itself.
				if (hovered) {
					context.method_25294(pencilX, pencilY, pencilX + 16, pencilY + 16, 0x30FFFFFF);
					class_2561 tooltip;
					if (editing[0]) {
						tooltip = class_2561.method_43470("Save USS name");
					} else {
						tooltip = alias.isBlank()
							? class_2561.method_43470(renamePrompt)
							: class_2561.method_43470("USS name: " + alias);
					}
					context.method_51434(client.field_1772, List.of(tooltip), mouseX, mouseY);
				}
			});
		});
	}
}
