// Stand-in for Minecraft: the render pipelines the mod and the host name, as plain values.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

/**
 * These pipelines carry only a location; Minecraft's also set shaders, vertex format and blending.
 */
public final class RenderPipelines {
    public static final RenderPipeline.Snippet ENTITY_EMISSIVE_SNIPPET = RenderPipeline.builder().withShaderDefine("EMISSIVE", 1).buildSnippet();
    public static final RenderPipeline GUI_TEXTURED = pipeline("gui_textured");
    public static final RenderPipeline ENTITY_CUTOUT = pipeline("entity_cutout");
    public static final RenderPipeline ARMOR = pipeline("armor_cutout_no_cull");
    public static final RenderPipeline ARMOR_DECAL = pipeline("armor_decal_cutout_no_cull");
    public static final RenderPipeline GLINT = pipeline("glint");

    private RenderPipelines() {
    }

    private static RenderPipeline pipeline(String name) {
        return RenderPipeline.builder().withLocation(Identifier.withDefaultNamespace("pipeline/" + name)).build();
    }
}
