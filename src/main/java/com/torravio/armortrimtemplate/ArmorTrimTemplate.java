/*
 * Sets up the mod at game start: it loads the config and compatibility layer, bootstraps the trim
 * targets, and puts the mod's data components, items and recipe serializers into the vanilla
 * registries. It then adds the blank template to the Ingredients creative tab and hands each
 * entrypoint of other mods, found under the mod id, adapters into TrimTargets and TrimUnderlays.
 * Networking and cauldron brewing start last, and the log reports how many trim targets are then
 * available.
 */
package com.torravio.armortrimtemplate;

import com.torravio.armortrimtemplate.api.ArmorTrimTemplateApi;
import com.torravio.armortrimtemplate.api.TrimMatchers;
import com.torravio.armortrimtemplate.cauldron.CauldronBrewing;
import com.torravio.armortrimtemplate.compat.ModCompat;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.config.ArmorTrimTemplateConfig;
import com.torravio.armortrimtemplate.core.TrimTargets;
import com.torravio.armortrimtemplate.core.TrimUnderlays;
import com.torravio.armortrimtemplate.item.ModItems;
import com.torravio.armortrimtemplate.net.ModNetworking;
import com.torravio.armortrimtemplate.recipe.ModRecipes;

import java.util.function.Predicate;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArmorTrimTemplate implements ModInitializer {

	public static final String MOD_ID = "armortrimtemplate";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ArmorTrimTemplateConfig.load();
		ModCompat.init();

		TrimTargets.bootstrap();

		ModComponents.registerAll((id, type) -> Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id, type));
		ModItems.registerAll((id, item) -> Registry.register(BuiltInRegistries.ITEM, id, item));
		ModRecipes.registerAll((id, serializer) -> Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id, serializer));

		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(entries ->
				entries.accept(ModItems.BLANK_TEMPLATE));

		// Entrypoints are looked up under the mod id as key, so any mod declaring an
		// ArmorTrimTemplateApi there is called once here, after bootstrap and registration have
		// run.
		FabricLoader.getInstance().getEntrypoints(MOD_ID, ArmorTrimTemplateApi.class).forEach(ArmorTrimTemplate::registerApi);

		ModNetworking.init();
		CauldronBrewing.init();

		LOGGER.info("Armor Trim Template loaded with {} trim targets", TrimTargets.available().size());
	}

	private static void registerApi(ArmorTrimTemplateApi api) {
		api.registerMatchers(new TrimMatchers() {
			@Override
			public void armor(EquipmentSlot slot, Predicate<ItemStack> test) {
				// Only the four armor slots map to a category name; any other slot, such as a hand
				// slot, gives null and the matcher is silently dropped.
				String name = switch (slot) {
					case HEAD -> "helmet";
					case CHEST -> "chestplate";
					case LEGS -> "leggings";
					case FEET -> "boots";
					default -> null;
				};
				if (name != null) TrimTargets.addMatcher(name, test);
			}
			// Registering an elytra matcher also switches on the elytra hook, so callers need not
			// also call enableElytraTargets.
			@Override public void elytra(Predicate<ItemStack> test) { TrimTargets.addMatcher("elytra", test); ModCompat.hookElytra(); }
			@Override public void tool(String category, Predicate<ItemStack> test) {
				// Only the five named categories keep their own name; any other string, for
				// example "trident", is filed under "tool", and the tool hook is switched on as
				// well.
				TrimTargets.addMatcher(switch (category) { case "sword", "pickaxe", "axe", "shovel", "hoe" -> category; default -> "tool"; }, test);
				ModCompat.hookTools();
			}
			@Override public void enableElytraTargets() { ModCompat.hookElytra(); }
			@Override public void enableToolTargets() { ModCompat.hookTools(); }
		});
		// TrimTargets::register and TrimUnderlays::register are passed as the consumers, so each
		// call a mod makes lands directly in those collections.
		api.registerTargets(TrimTargets::register);
		api.registerUnderlays(TrimUnderlays::register);
	}
}
