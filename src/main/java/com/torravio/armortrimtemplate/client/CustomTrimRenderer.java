package com.torravio.armortrimtemplate.client;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimTargets;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Consumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class CustomTrimRenderer {
    /**
     * The two faces sit just in front of and behind the item's centre plane, so they don't fight
     * with the base layer at z 0.5.
     */
    private static final float FRONT_Z = 0.53195F;
    private static final float BACK_Z = 0.46805F;

    public static final SpecialModelRenderer<CustomTrimData> FLAT = new SpecialModelRenderer<>() {
        @Override
        public void submit(@Nullable CustomTrimData data, PoseStack poseStack, SubmitNodeCollector collector,
                int light, int overlay, boolean foil, int outlineColor) {
            // Null data or an undecodable texture draws nothing.
            if (data == null) {
                return;
            }
            Identifier texture = CustomTrimTextures.get(data);
            if (texture == null) {
                return;
            }
            int l = light(data, light);
            // Foiled stacks use the glint variant of the cutout layer.
            collector.submitCustomGeometry(poseStack, foil
                    ? RenderTypes.itemCutoutGlint(texture) : RenderTypes.entityCutout(texture),
                    (pose, consumer) -> {
                        // Both faces are drawn with opposite normals so the decal shows from
                        // either side.
                        quad(consumer, pose, FRONT_Z, 1.0F, l, overlay);
                        quad(consumer, pose, BACK_Z, -1.0F, l, overlay);
                    });
        }

        // Bounds span the full unit square in x and y and the thin slab between the two faces in
        // z.
        public void getExtents(Consumer<Vector3fc> output) {
            output.accept(new Vector3f(0.0F, 0.0F, BACK_Z));
            output.accept(new Vector3f(1.0F, 1.0F, FRONT_Z));
        }

        @Override
        public @Nullable CustomTrimData extractArgument(ItemStack stack) {
            return stack.get(ModComponents.CUSTOM_TRIM);
        }
    };

    private CustomTrimRenderer() {
    }

    /**
     * Returns the custom trim for a stack, but only when its target is of the
     * given kind.
     * 
     * @return the data to render, or null when this path should stay silent
     */
    public static @Nullable CustomTrimData dataFor(ItemStack stack, TrimTarget.Kind kind) {
        // Null is returned for no custom trim, an unknown target, or a target of another kind.
        CustomTrimData data = stack.get(ModComponents.CUSTOM_TRIM);
        if (data == null) {
            return null;
        }
        TrimTarget target = TrimTargets.get(data.target());
        return target != null && target.kind() == kind ? data : null;
    }

    /**
     * 15728880 is the packed light value with both block and sky light at 15.
     */
    private static int light(CustomTrimData data, int light) {
        // Glowing trims render at full brightness.
        return data.glow() ? 15728880 : light;
    }

    /**
     * Submits a model decal with the custom trim texture, on the glow layer when
     * the trim glows.
     */
    public static void submitModel(SubmitNodeCollector collector, PoseStack poseStack, Model<?> model,
            Object state, int light, int outlineColor, int order, CustomTrimData data) {
        // A texture that failed to decode skips the whole submit, glint included.
        Identifier texture = CustomTrimTextures.get(data);
        if (texture == null) {
            return;
        }
        RenderType layer = data.glow() ? CustomTrimTextures.glowLayer(texture)
                : CustomTrimTextures.decalLayer(texture);
        collector.order(order).submitModel(model, state, poseStack, layer, light(data, light),
                OverlayTexture.NO_OVERLAY, -1, null, outlineColor);
    }

    /**
     * True when a stack carries a custom trim, no real trim, and a target that is
     * not an item, so the glint has to be submitted here.
     */
    public static boolean drawsOwnGlint(ItemStack stack) {
        CustomTrimData data = stack.get(ModComponents.CUSTOM_TRIM);
        // A real trim takes precedence; only custom-only stacks on non-item targets draw their own
        // glint.
        if (data == null || stack.has(DataComponents.TRIM)) {
            return false;
        }
        TrimTarget target = TrimTargets.get(data.target());
        return target != null && target.kind() != TrimTarget.Kind.ITEM;
    }

    /**
     * Submits the trimmed-armor glint for a model.
     */
    public static void submitGlint(SubmitNodeCollector collector, PoseStack poseStack, Model<?> model,
            Object state, int light, int order) {
        collector.order(order).submitModel(model, state, poseStack, RenderTypes.trimmedArmorGlint(), light,
                OverlayTexture.NO_OVERLAY, -1, null, 0);
    }

    /**
     * Vertices run counter-clockwise as seen from the side the normal faces, from bottom-left (the
     * back face from bottom-right), so neither face is culled; v is flipped so image row 0 maps to
     * the top edge.
     */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, float z, float normalZ, int light,
            int overlay) {
        float a = normalZ > 0.0F ? 0.0F : 1.0F;
        float b = 1.0F - a;
        vertex(consumer, pose, a, 0.0F, z, a, 1.0F, normalZ, light, overlay);
        vertex(consumer, pose, b, 0.0F, z, b, 1.0F, normalZ, light, overlay);
        vertex(consumer, pose, b, 1.0F, z, b, 0.0F, normalZ, light, overlay);
        vertex(consumer, pose, a, 1.0F, z, a, 0.0F, normalZ, light, overlay);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float u,
            float v, float normalZ, int light, int overlay) {
        consumer.addVertex(pose, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, 0.0F, 0.0F, normalZ);
    }
}
