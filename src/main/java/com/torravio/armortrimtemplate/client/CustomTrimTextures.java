package com.torravio.armortrimtemplate.client;

import com.torravio.armortrimtemplate.ArmorTrimTemplate;
import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.core.PixelCodec;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Registers each distinct custom trim pattern as a dynamic texture, once, keyed
 * by the pattern's key and glow flag, and caches the render layers built on it.
 */
public final class CustomTrimTextures {
    /** Cap on live patterns so a long session of distinct drawings can't grow unbounded. */
    private static final int MAX_CACHED = 128;

    /** Access-ordered, so trimming drops the least recently used drawing first. */
    private static final Map<String, Identifier> CACHE = new LinkedHashMap<>(32, 0.75F, true);

    /**
     * Layers are cached per texture so the same RenderType instance is reused; entries are dropped
     * together with their texture in trim().
     */
    private static final Map<Identifier, RenderType> DECAL_LAYERS = new HashMap<>();
    private static final Map<Identifier, RenderType> GLOW_LAYERS = new HashMap<>();

    private CustomTrimTextures() {
    }

    public static @Nullable Identifier get(CustomTrimData data) {
        // Glow is part of the key because glowing pixels are brightened in the image, so the two
        // variants need separate textures.
        String key = data.key() + (data.glow() ? "_glow" : "");
        // containsKey guards the null id stored for undecodable data, so a failed decode is not
        // retried every frame; get() also refreshes access order.
        if (CACHE.containsKey(key)) {
            return CACHE.get(key);
        }
        // The new entry goes in before trimming, so the least recently used entry is evicted and
        // never the one just added.
        Identifier id = create(data, key);
        CACHE.put(key, id);
        trim();
        return id;
    }

    /**
     * The armor trim decal layer for a texture, cached per texture.
     */
    public static RenderType decalLayer(Identifier texture) {
        return DECAL_LAYERS.computeIfAbsent(texture, t ->
                RenderTypes.armorTrim(t, true));
    }

    /**
     * The glowing decal layer for a texture, built on the emissive pipeline and
     * cached per texture.
     */
    public static RenderType glowLayer(Identifier texture) {
        // Equal depth test without writes means the glow layer only draws where the model's own
        // depth was already written.
        return GLOW_LAYERS.computeIfAbsent(texture, t ->
                RenderType.create("armortrimtemplate_glow",
                        RenderSetup.builder(GLOW_PIPELINE)
                                .withTexture("Sampler0", t)
                                .useOverlay()
                                .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                                .sortOnUpload()
                                .createRenderSetup()));
    }

    /**
     * The emissive entity pipeline with alpha cutout, translucent blending, no
     * culling and an equal depth test without depth writes.
     */
    public static final RenderPipeline GLOW_PIPELINE = RenderPipeline.builder(RenderPipelines.ENTITY_EMISSIVE_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("armortrimtemplate", "pipeline/trim_glow"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER1)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withCull(false)
            .withDepthStencilState(new DepthStencilState(CompareOp.EQUAL, false))
            .build();

    private static @Nullable Identifier create(CustomTrimData data, String key) {
        int w = data.width(), h = data.height();
        // Decode expects exactly width times height pixels; null means the data could not be
        // decoded and is logged.
        int[] argb = PixelCodec.decode(data.pixels(), w * h);
        if (argb == null) {
            ArmorTrimTemplate.LOGGER.warn("Could not decode custom trim {}", data.name());
            return null;
        }

        NativeImage image = new NativeImage(NativeImage.Format.RGBA, w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int a = c >>> 24, r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                // Fully transparent pixels are left as they are so the cutout still discards them.
                if (data.glow() && a != 0) {
                    // Raise RGB toward full brightness with the hue kept, floored at 0.62.
                    int max = Math.max(r, Math.max(g, b));
                    if (max > 0) {
                        // Brightness goes linearly from 0.62 at max 0 to 1.0 at max 255; e.g. max
                        // 128 gives about 0.81, so scale is about 1.61 and a pixel (128, 64, 0)
                        // becomes (207, 103, 0).
                        float boosted = Math.min(1.0F, 0.62F + 0.38F * (max / 255.0F));
                        float scale = boosted / (max / 255.0F);
                        r = Math.min(255, Math.round(r * scale));
                        g = Math.min(255, Math.round(g * scale));
                        b = Math.min(255, Math.round(b * scale));
                    } else {
                        // Pure black cannot be scaled, so it gets a fixed grey of 158.
                        r = g = b = 0x9E; // black paint becomes a mid grey
                    }
                }
                // NativeImage takes the pixel as ABGR.
                image.setPixelABGR(x, y, (a << 24) | (b << 16) | (g << 8) | r);
            }
        }

        // The texture path is the cache key, so one key maps to exactly one registered texture.
        Identifier id = Identifier.fromNamespaceAndPath("armortrimtemplate", "dynamic/" + key);
        Minecraft.getInstance().getTextureManager().register(id,
                new DynamicTexture(() -> id.toString(), image));
        return id;
    }

    /**
     * Evicts in access order until the cache is back at its cap, freeing the texture and both
     * layer caches for each evicted id.
     */
    private static void trim() {
        if (CACHE.size() <= MAX_CACHED) {
            return;
        }
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        var it = CACHE.entrySet().iterator();
        while (CACHE.size() > MAX_CACHED && it.hasNext()) {
            Identifier id = it.next().getValue();
            it.remove();
            // Null ids from failed decodes have no texture or layers to release.
            if (id != null) {
                DECAL_LAYERS.remove(id);
                GLOW_LAYERS.remove(id);
                textures.release(id);
            }
        }
    }
}
