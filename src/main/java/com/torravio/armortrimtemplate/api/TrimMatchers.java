package com.torravio.armortrimtemplate.api;

import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Trim eligibility hooks: which stacks may receive a custom trim. */
public interface TrimMatchers {

	/**
	 * Slots other than head, chest, legs and feet are ignored.
	 */
	void armor(EquipmentSlot slot, Predicate<ItemStack> test);

	void elytra(Predicate<ItemStack> test);

	/**
	 * Category should be sword, pickaxe, axe, shovel or hoe; anything else counts as "tool".
	 */
	void tool(String category, Predicate<ItemStack> test);

	/**
	 * Shorthand for the generic "tool" category.
	 */
	default void tool(Predicate<ItemStack> test) {
		tool("tool", test);
	}

	/** Opts into the elytra trim target. */
	void enableElytraTargets();

	/** Opts into the tool trim targets. */
	void enableToolTargets();
}
