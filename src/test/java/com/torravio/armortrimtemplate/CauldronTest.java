/*
 * Places water cauldrons in the test server's overworld, drops item entities into them and ticks
 * the server to check cauldron brewing. Each call to cauldron moves four blocks further along x,
 * so tests never share a cauldron. around collects the live item entities of one item in the
 * cauldron's block and the block above, which is where brewed results are looked for. The tick
 * counts pin the timing: nothing after 63 ticks, and the blank template on the 64th.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;
import com.torravio.armortrimtemplate.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** J15: templates or trimmed gear with sand, lying in a water cauldron, brew into a blank template. */
class CauldronTest {
    private static final ServerLevel LEVEL = TestHost.server().overworld();
    /**
     * Shared by all tests and only ever increased, so each new cauldron gets its own x position.
     */
    private static int x;

    /** A fresh water cauldron of the given level, and the items dropped into it. */
    private static BlockPos cauldron(int fill, ItemStack... items) {
        BlockPos pos = new BlockPos(x += 4, 64, 0);
        // fill becomes the cauldron's LEVEL. The tests use 3 and 1, which covers both a lowered
        // cauldron and an emptied one.
        LEVEL.setBlockAndUpdate(pos, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, fill));
        for (ItemStack item : items) drop(pos, item);
        return pos;
    }

    private static ItemEntity drop(BlockPos pos, ItemStack item) {
        // Spawned at the block's centre, 0.4 above its base, so the entity starts inside the
        // cauldron.
        ItemEntity entity = new ItemEntity(LEVEL, pos.getX() + 0.5, pos.getY() + 0.4, pos.getZ() + 0.5, item);
        LEVEL.addFreshEntity(entity);
        return entity;
    }

    private static List<ItemEntity> around(BlockPos pos, Item item) {
        return LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2,
                pos.getZ() + 1), e -> e.isAlive() && e.getItem().is(item));
    }

    @Test
    void templateAndSandBrewIntoABlankAfterSixtyTicks() {
        BlockPos pos = cauldron(3, new ItemStack(Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE), new ItemStack(Items.SAND, 2));
        TestHost.tick(63); // the first 5 ticks pass before item entities report the cauldron
        assertTrue(around(pos, ModItems.BLANK_TEMPLATE).isEmpty());
        TestHost.tick(1);
        assertEquals(1, around(pos, ModItems.BLANK_TEMPLATE).size());
        assertTrue(around(pos, Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE).isEmpty());
        // One brew takes a single sand from the stack of 2 and one cauldron level, 3 down to 2,
        // and consumes the template.
        assertEquals(1, around(pos, Items.SAND).get(0).getItem().getCount());
        assertEquals(2, LEVEL.getBlockState(pos).getValue(LayeredCauldronBlock.LEVEL));
        String log = TestHost.LOG.toString();
        // The whole log is the failure message, so a failing run shows what was actually logged.
        assertTrue(log.contains("minecraft:bubble x3") && log.contains("block.bubble_column.upwards_ambient")
                && log.contains("entity.generic.splash"), log);
    }

    @Test
    void trimmedGearComesBackStrippedAndTheLastLevelEmptiesTheCauldron() {
        ItemStack gear = new ItemStack(Items.IRON_CHESTPLATE);
        gear.set(DataComponents.TRIM, new ArmorTrim(TrimMaterials.IRON, TrimMaterials.SENTRY));
        gear.set(ModComponents.TRIM_GLOW, true);
        gear.set(ModComponents.CUSTOM_TRIM, RecipeTest.data("chestplate", false));
        // At level 1 the brew uses the last level, so the block turns back into an empty cauldron.
        BlockPos pos = cauldron(1, gear, new ItemStack(Items.SAND));
        TestHost.tick(64);
        ItemStack back = around(pos, Items.IRON_CHESTPLATE).get(0).getItem();
        // The gear is handed back rather than consumed, with the vanilla trim, the glow flag and
        // the custom trim all removed.
        assertFalse(back.has(DataComponents.TRIM) || back.has(ModComponents.TRIM_GLOW) || back.has(ModComponents.CUSTOM_TRIM));
        assertEquals(1, around(pos, ModItems.BLANK_TEMPLATE).size());
        assertTrue(LEVEL.getBlockState(pos).is(Blocks.CAULDRON));
    }

    @Test
    void aBrokenPairRestartsTheCount() {
        BlockPos pos = cauldron(3, CustomTemplateItem.create(RecipeTest.data("chestplate", false), "x"));
        // This sand is kept as its own entity so it can be removed partway through the count.
        ItemEntity sand = drop(pos, new ItemStack(Items.SAND));
        TestHost.tick(40);
        // The sand is removed after 40 ticks, and 5 ticks pass without a pair. Once new sand
        // lands, a full count is needed again: nothing after 59 ticks, the blank at 60.
        sand.discard();
        TestHost.tick(5);
        drop(pos, new ItemStack(Items.SAND));
        TestHost.tick(59);
        assertTrue(around(pos, ModItems.BLANK_TEMPLATE).isEmpty());
        TestHost.tick(1);
        assertEquals(1, around(pos, ModItems.BLANK_TEMPLATE).size());
        // The custom template is consumed by the brew just as a vanilla template is.
        assertTrue(around(pos, ModItems.CUSTOM_TEMPLATE).isEmpty());
    }
}
