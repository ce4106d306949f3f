// Stand-in for Minecraft: the render types the mod and the host draw with.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final Identifier GLINT = Identifier.withDefaultNamespace("textures/misc/enchanted_glint_armor.png");

    private RenderTypes() {
    }

    private static RenderType of(String name, RenderPipeline pipeline, Identifier texture) {
        return RenderType.create(name, RenderSetup.builder(pipeline).withTexture("Sampler0", texture).useOverlay().createRenderSetup());
    }

    public static RenderType entityCutout(Identifier texture) {
        return of("entity_cutout", RenderPipelines.ENTITY_CUTOUT, texture);
    }

    public static RenderType itemCutoutGlint(Identifier texture) {
        return of("item_cutout_glint", RenderPipelines.ENTITY_CUTOUT, texture);
    }

    public static RenderType armorCutoutNoCull(Identifier texture) {
        return of("armor_cutout_no_cull", RenderPipelines.ARMOR, texture);
    }

    public static RenderType armorTrim(Identifier texture, boolean decal) {
        return of(decal ? "armor_trim_decal" : "armor_trim", RenderPipelines.ARMOR_DECAL, texture);
    }

    public static RenderType trimmedArmorGlint() {
        return of("trimmed_armor_glint", RenderPipelines.GLINT, GLINT);
    }

    public static RenderType armorEntityGlint() {
        return of("armor_entity_glint", RenderPipelines.GLINT, GLINT);
    }
}
