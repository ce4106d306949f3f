// Stand-in for Minecraft: how an item is to be drawn: its layers, each with quads or a special renderer.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class ItemStackRenderState {
    private LayerRenderState[] layers = {new LayerRenderState()};
    private int activeLayerCount;
    private final List<Object> modelIdentity = new ArrayList<>();

    public void clear() {
        activeLayerCount = 0;
        modelIdentity.clear();
    }

    public LayerRenderState newLayer() {
        if (activeLayerCount == layers.length) {
            layers = Arrays.copyOf(layers, layers.length * 2);
            for (int i = activeLayerCount; i < layers.length; i++) layers[i] = new LayerRenderState();
        }
        LayerRenderState layer = layers[activeLayerCount++];
        layer.clear();
        return layer;
    }

    /** Parts of the cache key of what is drawn. */
    public void appendModelIdentityElement(Object element) {
        modelIdentity.add(element);
    }

    public List<Object> getModelIdentity() {
        return List.copyOf(modelIdentity);
    }

    /** A particle material of one of the layers that have one, or null. */
    @Nullable
    public Material.Baked pickParticleMaterial(RandomSource random) {
        List<Material.Baked> found = new ArrayList<>();
        for (int i = 0; i < activeLayerCount; i++) {
            if (layers[i].particleMaterial != null) found.add(layers[i].particleMaterial);
        }
        return found.isEmpty() ? null : found.get(random.nextInt(found.size()));
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        for (int i = 0; i < activeLayerCount; i++) layers[i].submit(poseStack, collector, light, overlay, outlineColor);
    }

    public enum FoilType {
        NONE, STANDARD, SPECIAL
    }

    /**
     * These layers hold no tint colours; Minecraft's layers keep tint values for their quads' tint
     * indexes.
     */
    public class LayerRenderState {
        private ItemTransform itemTransform;
        private ItemQuads quads;
        private FoilType foilType;
        private Matrix4f localTransform;
        private SpecialModelRenderer<Object> specialRenderer;
        private Object argument;
        private Material.Baked particleMaterial;

        void clear() {
            itemTransform = ItemTransform.NO_TRANSFORM;
            quads = ItemQuads.EMPTY;
            foilType = FoilType.NONE;
            localTransform = new Matrix4f();
            specialRenderer = null;
            argument = null;
            particleMaterial = null;
        }

        public void setItemTransform(ItemTransform transform) {
            itemTransform = transform;
        }

        public void setQuads(ItemQuads quads) {
            this.quads = quads;
        }

        public void setFoilType(FoilType foilType) {
            this.foilType = foilType;
        }

        public void setLocalTransform(Matrix4f transform) {
            localTransform = transform;
        }

        public void setParticleMaterial(Material.Baked material) {
            particleMaterial = material;
        }

        @SuppressWarnings("unchecked")
        public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, @Nullable T argument) {
            this.specialRenderer = (SpecialModelRenderer<Object>) renderer;
            this.argument = argument;
        }

        void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
            poseStack.pushPose();
            // Only the local transform is applied; Minecraft also applies the item transform for
            // the display context and a -0.5 offset that centres the model.
            poseStack.last().pose().mul(localTransform);
            if (specialRenderer != null) {
                specialRenderer.submit(argument, poseStack, collector, light, overlay, foilType != FoilType.NONE, outlineColor);
            } else {
                collector.submitItem(poseStack, light, overlay, foilType, quads.all(), null);
            }
            poseStack.popPose();
        }
    }
}
