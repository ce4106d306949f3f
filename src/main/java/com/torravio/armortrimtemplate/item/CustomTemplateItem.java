/*
 * Builds and shows custom trim templates. create makes a CUSTOM_TEMPLATE stack that holds
 * CustomTrimData and may carry a display name. The tooltip reads that data back to show the author
 * and the target, and isFoil gives every such stack the glint.
 */
package com.torravio.armortrimtemplate.item;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimTargets;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A custom trim template carrying {@link CustomTrimData}; always rendered with the enchantment glint.
 */
public class CustomTemplateItem extends Item {

    public CustomTemplateItem(Properties settings) {
        super(settings);
    }

    public static ItemStack create(CustomTrimData data, String name) {
        ItemStack stack = new ItemStack(ModItems.CUSTOM_TEMPLATE);
        stack.set(ModComponents.CUSTOM_TRIM, data);
        // An empty or whitespace-only name leaves the item's default name; a given name has
        // italics turned off, because custom names otherwise render italic.
        if (!name.isBlank()) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(name)
                    .withStyle(s -> s.withItalic(false)));
        }
        return stack;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag type) {
        CustomTrimData data = stack.get(ModComponents.CUSTOM_TRIM);
        // A stack without CUSTOM_TRIM data, such as one not made by create, gets no extra tooltip
        // lines.
        if (data == null) return;
        tooltip.accept(Component.translatable("tooltip.armortrimtemplate.trim_by", data.author())
                .withStyle(ChatFormatting.GRAY));
        TrimTarget tgt = TrimTargets.get(data.target());
        // An unregistered target id falls back to its path, so an id with path "foo" shows as
        // "foo"; copy gives a mutable component that withStyle can style.
        Component targetName = tgt != null ? tgt.displayName()
                : Component.literal(data.target().getPath());
        tooltip.accept(targetName.copy().withStyle(ChatFormatting.GRAY));
    }
}
