/*
 * Turns a trim template or trimmed gear plus a sand item, dropped together into a water cauldron,
 * into a blank template. onItemTick, fed each dropped item's tick from elsewhere, only records the
 * cauldron in BREWS, keyed by dimension and then by position. The end-of-level tick then walks
 * that level's entries, finds a pair of ingredients inside the basin, and plays bubbles and sounds
 * while progress climbs. Once progress reaches the limit, finish consumes one of each ingredient,
 * ejects the gear with its trim removed and a blank template, and lowers the water. Entries are
 * dropped when the block stops being a water cauldron, when it holds no items, or after too long
 * without a full pair.
 */
package com.torravio.armortrimtemplate.cauldron;

import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;
import com.torravio.armortrimtemplate.item.ModItems;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class CauldronBrewing {

	/**
	 * Counted in level ticks with a full pair present: 60 ticks is three seconds at the normal 20
	 * ticks per second.
	 */
	private static final int BREW_TICKS = 60;
	/**
	 * Ticks a cauldron may hold items without a full pair before its entry is forgotten.
	 */
	private static final int IDLE_LIMIT = 100;

	/** Per-cauldron brewing state. */
	private static final class Brew {
		int progress;
		int idle;
	}

	private static final Map<ResourceKey<Level>, Map<BlockPos, Brew>> BREWS = new HashMap<>();

	private CauldronBrewing() {
	}

	public static final TagKey<Item> TRIM_TEMPLATES = TagKey.create(Registries.ITEM,
			Identifier.withDefaultNamespace("trim_templates"));

	public static void init() {
		ServerTickEvents.END_LEVEL_TICK.register(CauldronBrewing::tick);
	}

	public static boolean isVanillaStyleTemplate(ItemStack stack) {
		// The netherite upgrade is itself a SmithingTemplateItem, so it is excluded by hand;
		// anything in the trim_templates tag counts regardless of its class.
		return stack.is(TRIM_TEMPLATES) || (stack.getItem() instanceof SmithingTemplateItem
				&& !stack.is(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
	}

	public static boolean isTemplate(ItemStack stack) {
		return isVanillaStyleTemplate(stack) || stack.getItem() instanceof CustomTemplateItem;
	}

	public static boolean isTrimmedGear(ItemStack stack) {
		// Templates are excluded first, so a template that carries trim data is brewed as a
		// template, not stripped as gear.
		return !(stack.getItem() instanceof CustomTemplateItem) && !isVanillaStyleTemplate(stack)
				&& (stack.has(DataComponents.TRIM) || stack.has(ModComponents.CUSTOM_TRIM));
	}

	public static ItemStack stripTrim(ItemStack stack) {
		// The copy holds one item, so only one piece is stripped and the source stack is left
		// untouched; the vanilla trim, custom trim and glow are all removed.
		ItemStack stripped = stack.copyWithCount(1);
		stripped.remove(DataComponents.TRIM);
		stripped.remove(ModComponents.CUSTOM_TRIM);
		stripped.remove(ModComponents.TRIM_GLOW);
		return stripped;
	}

	public static boolean isSand(ItemStack stack) {
		return stack.is(ItemTags.SAND);
	}

	public static void onItemTick(ItemEntity item) {
		// Checks only on every fifth tick of the item's age, so a cauldron may be picked up up to
		// four ticks late.
		if (item.tickCount % 5 != 0) return;

		ItemStack stack = item.getItem();
		if (!isTemplate(stack) && !isTrimmedGear(stack) && !isSand(stack)) return;

		Level world = item.level();
		BlockPos pos = item.blockPosition();
		if (!world.getBlockState(pos).is(Blocks.WATER_CAULDRON)) return;

		// Nested computeIfAbsent leaves an existing entry's progress alone when several items
		// report the same cauldron; immutable() keeps the map key from changing later.
		BREWS.computeIfAbsent(world.dimension(), key -> new HashMap<>()).computeIfAbsent(pos.immutable(),
				key -> new Brew());
	}

	private static void tick(ServerLevel world) {
		Map<BlockPos, Brew> brews = BREWS.get(world.dimension());
		if (brews == null || brews.isEmpty()) return;

		Iterator<Map.Entry<BlockPos, Brew>> iterator = brews.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<BlockPos, Brew> entry = iterator.next();
			BlockPos pos = entry.getKey();
			Brew brew = entry.getValue();

			// Unloaded cauldrons are skipped but kept, so their progress resumes when the chunk
			// loads again.
			if (!world.isLoaded(pos)) continue;

			BlockState state = world.getBlockState(pos);
			if (!state.is(Blocks.WATER_CAULDRON)) {
				iterator.remove();
				continue;
			}

			// The box is inset 2/16 from each side and starts 4/16 above the floor, so it covers
			// the basin rather than items resting on the rim.
			AABB inside = new AABB(pos.getX() + 0.125, pos.getY() + 0.25, pos.getZ() + 0.125,
					pos.getX() + 0.875, pos.getY() + 1.0, pos.getZ() + 0.875);
			List<ItemEntity> items = world.getEntitiesOfClass(ItemEntity.class, inside, Entity::isAlive);

			ItemEntity template = null;
			ItemEntity sand = null;
			for (ItemEntity entity : items) {
				ItemStack stack = entity.getItem();
				// The first template or trimmed gear found is used; sand is only looked for among
				// the other entities, and extra copies of either are ignored.
				if (template == null && (isTemplate(stack) || isTrimmedGear(stack))) {
					template = entity;
				} else if (sand == null && isSand(stack)) {
					sand = entity;
				}
			}

			// Progress restarts whenever the pair breaks. idle only grows while items remain, so a
			// lone template is forgotten after 101 such ticks; an empty basin is forgotten at
			// once.
			if (template == null || sand == null) {
				brew.progress = 0;
				if (items.isEmpty() || ++brew.idle > IDLE_LIMIT) iterator.remove();
				continue;
			}

			brew.idle = 0;
			brew.progress++;

			// Water surface height for the current fill level
			double surface = pos.getY() + (6 + state.getValue(LayeredCauldronBlock.LEVEL) * 3) / 16.0;
			double x = pos.getX() + 0.5;
			double z = pos.getZ() + 0.5;

			if (brew.progress % 2 == 0) {
				world.sendParticles(ParticleTypes.BUBBLE, x, surface, z, 3, 0.2, 0.02, 0.2, 0.02);
			}
			// Bubbles appear on even ticks; the sound plays at progress 1, 13, 25, 37 and 49.
			if (brew.progress % 12 == 1) {
				world.playSound(null, pos, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 0.6f, 1.0f);
			}

			if (brew.progress >= BREW_TICKS) {
				finish(world, pos, state, surface, template, sand);
				// Resetting instead of removing lets the next batch start straight away if
				// ingredients and water remain.
				brew.progress = 0;
			}
		}
	}

	private static void finish(ServerLevel world, BlockPos pos, BlockState state, double surface,
			ItemEntity template, ItemEntity sand) {
		ItemStack input = template.getItem();
		// The stripped copy is taken before consumeOne shrinks or discards the input; plain
		// templates give EMPTY here and produce only the blank.
		ItemStack stripped = isTrimmedGear(input) ? stripTrim(input) : ItemStack.EMPTY;

		consumeOne(template);
		consumeOne(sand);

		if (!stripped.isEmpty()) {
			ItemEntity gear = new ItemEntity(world, pos.getX() + 0.5, surface + 0.1, pos.getZ() + 0.5, stripped);
			// The small sideways push keeps the returned gear from landing exactly on the blank
			// template.
			gear.setDeltaMovement(0.05, 0.25, 0.0);
			gear.setDefaultPickUpDelay();
			world.addFreshEntity(gear);
		}

		ItemEntity result = new ItemEntity(world, pos.getX() + 0.5, surface + 0.1, pos.getZ() + 0.5,
				new ItemStack(ModItems.BLANK_TEMPLATE));
		result.setDeltaMovement(0.0, 0.25, 0.0);
		result.setDefaultPickUpDelay();
		world.addFreshEntity(result);

		world.sendParticles(ParticleTypes.SPLASH, pos.getX() + 0.5, surface, pos.getZ() + 0.5, 12, 0.2, 0.1, 0.2, 0.1);
		world.playSound(null, pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.6f, 1.2f);

		// Lowering the fill level from level 1 empties the cauldron, and the next tick then drops
		// this entry because the block is no longer a water cauldron.
		LayeredCauldronBlock.lowerFillLevel(state, world, pos);
	}

	private static void consumeOne(ItemEntity entity) {
		// The stack is shrunk on a copy and set back, so the entity receives a new stack; at zero
		// items the entity is removed instead.
		ItemStack stack = entity.getItem().copy();
		stack.shrink(1);
		if (stack.isEmpty()) {
			entity.discard();
		} else {
			entity.setItem(stack);
		}
	}
}
