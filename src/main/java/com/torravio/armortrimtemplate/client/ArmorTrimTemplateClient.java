/*
 * Wires up the client side of custom trims. Two server payloads open screens through
 * ClientPayloadHandlers. A client command sends a chosen index back to the server as a
 * PickPayload. A tooltip hook reads the stack's CUSTOM_TRIM and TRIM_GLOW components to add
 * applied-by and glowing lines.
 */
package com.torravio.armortrimtemplate.client;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;
import com.torravio.armortrimtemplate.net.OpenCanvasPayload;
import com.torravio.armortrimtemplate.net.OpenPickPayload;
import com.torravio.armortrimtemplate.net.PickPayload;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public final class ArmorTrimTemplateClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each receiver only forwards the decoded payload to a handler, and the handler ignores
        // payloads whose target id does not resolve.
        ClientPlayNetworking.registerGlobalReceiver(OpenCanvasPayload.ID,
                (payload, context) -> ClientPayloadHandlers.openCanvas(payload));
        ClientPlayNetworking.registerGlobalReceiver(OpenPickPayload.ID,
                (payload, context) -> ClientPayloadHandlers.openPick(payload));

        // Registers "/armortrimtemplate pick <index>". The integer argument has a floor of 0, so
        // Brigadier rejects negative input before the executor runs. No upper bound is checked
        // here.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommands.literal("armortrimtemplate")
                        .then(ClientCommands.literal("pick")
                                .then(ClientCommands.argument("index", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            ClientPlayNetworking.send(
                                                    new PickPayload(IntegerArgumentType.getInteger(context, "index")));
                                            // A return of 1 reports a single success to Brigadier.
                                            return 1;
                                        })))));

        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> {
            // The glowing line has two sources. With no custom data it comes from TRIM_GLOW, and
            // with custom data it comes from data.glow(). A stack with custom data, glow false and
            // TRIM_GLOW true gets no glowing line. A template item with custom data returns at the
            // next check and gets no lines at all.
            CustomTrimData data = stack.get(ModComponents.CUSTOM_TRIM);
            // Without a custom trim, a glowing real trim still gets its line.
            if (data == null && Boolean.TRUE.equals(stack.get(ModComponents.TRIM_GLOW))) {
                lines.add(Component.translatable("tooltip.armortrimtemplate.glowing")
                        .withStyle(ChatFormatting.AQUA));
            }
            // Templates themselves don't get the applied lines.
            if (data == null || stack.getItem() instanceof CustomTemplateItem) {
                return;
            }
            // The trim name and its author are passed as arguments to the translation keys, so the
            // language file controls the wording around them.
            lines.add(Component.translatable("tooltip.armortrimtemplate.applied", data.name())
                    .withStyle(ChatFormatting.GRAY));
            lines.add(Component.translatable("tooltip.armortrimtemplate.applied_by", data.author())
                    .withStyle(ChatFormatting.DARK_GRAY));
            if (data.glow()) {
                lines.add(Component.translatable("tooltip.armortrimtemplate.glowing")
                        .withStyle(ChatFormatting.AQUA));
            }
        });
    }
}
