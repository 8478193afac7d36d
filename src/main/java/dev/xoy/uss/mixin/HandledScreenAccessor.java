package dev.xoy.uss.mixin;

import net.minecraft.class_465;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a container screen's live position and background width.
 */
@Mixin(class_465.class)
public interface HandledScreenAccessor {
	@Accessor("field_2776")
	int uss$getX();

	@Accessor("field_2800")
	int uss$getY();

	@Accessor("field_2792")
	int uss$getBackgroundWidth();
}
