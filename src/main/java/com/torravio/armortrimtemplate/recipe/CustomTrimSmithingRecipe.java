/*
 * Defines a smithing recipe that copies a custom trim from a template item onto a base item, with
 * the addition slot choosing how the trim is finished. matches accepts the input only when the
 * template carries trim data whose target exists, is enabled and accepts the base, and the
 * addition is glow ink, plain ink or a trim material. assemble then builds the trim data to apply:
 * glow ink sets the glow flag, plain ink clears it, and a trim material recolours the decoded
 * pixels through materialColor and tint. The stored ingredients only feed placement and display,
 * while matching reads the stacks directly.
 */
package com.torravio.armortrimtemplate.recipe;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.PixelCodec;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimTargets;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleSmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.Level;

public class CustomTrimSmithingRecipe extends SimpleSmithingRecipe {
    /**
     * The keys template, base and addition are read from recipe data, and apply passes them to the
     * constructor in this order.
     */
    public static final MapCodec<CustomTrimSmithingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Recipe.CommonInfo.MAP_CODEC.forGetter(o -> o.commonInfo),
            Ingredient.CODEC.fieldOf("template").forGetter(o -> o.template),
            Ingredient.CODEC.fieldOf("base").forGetter(o -> o.base),
            Ingredient.CODEC.fieldOf("addition").forGetter(o -> o.addition)
    ).apply(i, CustomTrimSmithingRecipe::new));

    /**
     * The network form decodes values by position, so each codec and getter pair must stay in
     * constructor argument order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CustomTrimSmithingRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Recipe.CommonInfo.STREAM_CODEC, o -> o.commonInfo,
                    Ingredient.CONTENTS_STREAM_CODEC, o -> o.template,
                    Ingredient.CONTENTS_STREAM_CODEC, o -> o.base,
                    Ingredient.CONTENTS_STREAM_CODEC, o -> o.addition,
                    CustomTrimSmithingRecipe::new);

    public static final RecipeSerializer<CustomTrimSmithingRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;

    public CustomTrimSmithingRecipe(Recipe.CommonInfo commonInfo, Ingredient template, Ingredient base, Ingredient addition) {
        super(commonInfo);
        this.template = template;
        this.base = base;
        this.addition = addition;
    }

    public static boolean isGlowMaterial(ItemStack stack) {
        return stack.is(Items.GLOW_INK_SAC);
    }

    public static boolean isPlainMaterial(ItemStack stack) {
        return stack.is(Items.INK_SAC);
    }

    /**
     * Palette id -> material color. A small fallback table keeps vanilla material
     * tones; -1 for any other material.
     */
    private static int fallbackColor(String assetName) {
        return switch (assetName) {
            case "amethyst" -> 0x9A5CC6;
            case "diamond" -> 0x6EECD2;
            case "emerald" -> 0x11A036;
            case "gold" -> 0xDEB12D;
            case "iron" -> 0xECECEC;
            case "lapis" -> 0x416E97;
            case "netherite" -> 0x625859;
            case "quartz" -> 0xE3D4C4;
            case "redstone" -> 0x971607;
            case "copper" -> 0xB4684D;
            default -> -1;
        };
    }

    /**
     * Returns a 24-bit RGB value or -1. The value is -1 when the stack provides no trim material.
     * Otherwise the palette id path is looked up in the table, and the description style colour is
     * used if that lookup misses.
     */
    private static int materialColor(ItemStack stack) {
        Holder<TrimMaterial> material = stack.get(DataComponents.PROVIDES_TRIM_MATERIAL);
        if (material == null) return -1;
        int fallback = fallbackColor(material.value().paletteId().getPath());
        if (fallback != -1) return fallback;
        // Other materials use the colour of their description style.
        TextColor color = material.value().description().getStyle().getColor();
        return color == null ? -1 : color.getValue();
    }

    /**
     * Recolours each pixel to the target colour, scaled by the pixel's own brightness, and keeps
     * its alpha; the result is a new array.
     */
    private static int[] tint(int[] pixels, int rgb) {
        int tr = (rgb >> 16) & 0xFF;
        int tg = (rgb >> 8) & 0xFF;
        int tb = rgb & 0xFF;
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24;
            // Fully transparent pixels are skipped, so their slot in out stays 0.
            if (a == 0) continue;
            // Luma with the BT.601 weights, normalised to 0..1.
            float lum = (0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF)) / 255f;
            // shade runs from 0.35 to 1.1, so bright pixels can exceed the target colour and
            // min(255) clamps them. With rgb 0x6EECD2, a white pixel gets red 110*1.1=121 and
            // green 236*1.1=259.6, clamped to 255; a black pixel gets red round(38.5)=39.
            float shade = 0.35f + 0.75f * lum;
            int r = Math.min(255, Math.round(tr * shade));
            int g = Math.min(255, Math.round(tg * shade));
            int b = Math.min(255, Math.round(tb * shade));
            out[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return out;
    }

    /**
     * Requires both the template item class and the trim component, so a template item without
     * trim data does not match.
     */
    public boolean isTemplateIngredient(ItemStack stack) {
        return stack.getItem() instanceof CustomTemplateItem && stack.has(ModComponents.CUSTOM_TRIM);
    }

    public boolean isAdditionIngredient(ItemStack stack) {
        return isGlowMaterial(stack)
                || isPlainMaterial(stack)
                || stack.has(DataComponents.PROVIDES_TRIM_MATERIAL);
    }

    @Override
    public Optional<Ingredient> templateIngredient() {
        return Optional.of(template);
    }

    @Override
    public Ingredient baseIngredient() {
        return base;
    }

    @Override
    public Optional<Ingredient> additionIngredient() {
        return Optional.of(addition);
    }

    @Override
    protected PlacementInfo createPlacementInfo() {
        // Placement uses the ingredient fields from recipe data, not the stack checks that matches
        // performs.
        return PlacementInfo.create(List.of(template, base, addition));
    }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(new SmithingRecipeDisplay(
                template.display(),
                base.display(),
                addition.display(),
                SlotDisplay.Empty.INSTANCE,
                new SlotDisplay.ItemSlotDisplay(Items.SMITHING_TABLE)
        ));
    }

    @Override
    public boolean matches(SmithingRecipeInput input, Level world) {
        // The ingredient fields are not consulted here. The template's trim data picks a target,
        // which must exist, be enabled and accept the base.
        if (!isTemplateIngredient(input.template()) || !isAdditionIngredient(input.addition())) return false;
        CustomTrimData data = input.template().get(ModComponents.CUSTOM_TRIM);
        TrimTarget target = data == null ? null : TrimTargets.get(data.target());
        return target != null && target.isEnabled() && target.matches(input.base());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        CustomTrimData data = input.template().get(ModComponents.CUSTOM_TRIM);
        // Without trim data on the template, no result is produced.
        if (data == null) return ItemStack.EMPTY;

        ItemStack addition = input.addition();
        final CustomTrimData applied;
        CustomTrimData existing = input.base().get(ModComponents.CUSTOM_TRIM);
        if (isGlowMaterial(addition)) {
            // Two trims count as the same when target, name, author and size are equal; pixels are
            // not compared. A base that already holds a tinted copy of this trim therefore keeps
            // its colours and only gains glow.
            boolean sameTrim = existing != null
                    && existing.target().equals(data.target())
                    && existing.name().equals(data.name())
                    && existing.author().equals(data.author())
                    && existing.width() == data.width()
                    && existing.height() == data.height();
            applied = (sameTrim ? existing : data).withGlow(true);
        } else if (isPlainMaterial(addition)) {
            // Plain ink re-applies the template's original pixels, which drops any earlier tint,
            // and clears glow.
            applied = data.withGlow(false);
        } else {
            // Tint the trim pixels with the material colour; without a colour only the glow is cleared.
            int color = materialColor(addition);
            // If there is no colour or decode gives null, the untinted template pixels are used
            // with glow cleared. Otherwise the tinted pixels are re-encoded and glow is false.
            int[] pixels = color == -1 ? null : PixelCodec.decode(data.pixels(), data.width() * data.height());
            applied = pixels == null
                    ? data.withGlow(false)
                    : new CustomTrimData(data.target(), data.width(), data.height(),
                            PixelCodec.encode(tint(pixels, color)), data.author(), data.name(), false);
        }

        // The base already carries this trim: produce no result.
        if (applied.equals(input.base().get(ModComponents.CUSTOM_TRIM))) return ItemStack.EMPTY;

        // The result is always one item, whatever the base stack size, and keeps the base's other
        // components before the trim is set.
        ItemStack result = input.base().copyWithCount(1);
        result.set(ModComponents.CUSTOM_TRIM, applied);
        return result;
    }

    @Override
    public RecipeSerializer<CustomTrimSmithingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
