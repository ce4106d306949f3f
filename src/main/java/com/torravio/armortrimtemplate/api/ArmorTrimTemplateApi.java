package com.torravio.armortrimtemplate.api;

import com.torravio.armortrimtemplate.core.TrimTarget;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Entrypoint interface for integrating trim support with other mods. */
public interface ArmorTrimTemplateApi {

	/** Add item matchers to the trim target categories. */
	default void registerMatchers(TrimMatchers matchers) {
	}

	/** Add custom trim targets. */
	default void registerTargets(Consumer<TrimTarget> registry) {
	}

	/** Add functions that map a stack to an underlay identifier. */
	default void registerUnderlays(Consumer<Function<ItemStack, Identifier>> registry) {
	}
}
