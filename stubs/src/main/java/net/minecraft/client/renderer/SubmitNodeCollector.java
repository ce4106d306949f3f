// Stand-in for Minecraft: collects what is submitted for drawing, in order, so it can be looked at (nothing is drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class SubmitNodeCollector {
    private final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    public List<Submission> submissions() {
        return submissions;
    }

    /** The same collector, submitting at another order. */
    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(submissions, order);
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType type, CustomGeometryRenderer renderer) {
        List<Vertex> vertices = new ArrayList<>();
        renderer.render(poseStack.last(), new Recorder(vertices));
        submissions.add(new Submission(order, type, vertices.isEmpty() ? 0 : vertices.get(0).light(), null, vertices, List.of()));
    }

    public void submitModel(Model<?> model, Object state, PoseStack poseStack, RenderType type, int light, int overlay,
            int tintColor, @Nullable TextureAtlasSprite sprite, int outlineColor) {
        // Overlay, tint, sprite and outline colour are dropped, unlike in Minecraft, where they
        // shape the drawn model.
        submissions.add(new Submission(order, type, light, model, List.of(), List.of()));
    }

    public void submitItem(PoseStack poseStack, int light, int overlay, ItemStackRenderState.FoilType foil, List<BakedQuad> quads,
            @Nullable RenderType type) {
        submissions.add(new Submission(order, type, light, null, List.of(), quads));
    }

    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    /** One submit: its order, render type (and so texture), packed light, and model, vertices or quads. */
    public record Submission(int order, @Nullable RenderType renderType, int light, @Nullable Model<?> model, List<Vertex> vertices,
            List<BakedQuad> quads) {
    }

    public record Vertex(float x, float y, float z, float u, float v, int light) {
    }

    /**
     * Colour, overlay and normal are discarded here, unlike a real vertex consumer, which writes
     * them into the vertex buffer.
     */
    private static final class Recorder implements VertexConsumer {
        private final List<Vertex> out;
        private Vector3f pos;
        private float u;
        private float v;

        Recorder(List<Vertex> out) {
            this.out = out;
        }

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            pos = pose.pose().transformPosition(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        /** Light is the last attribute a vertex gets before its normal, so the vertex is kept here. */
        @Override
        public VertexConsumer setLight(int light) {
            // A vertex whose light is never set is not recorded, and one whose light is set twice
            // is recorded twice.
            out.add(new Vertex(pos.x, pos.y, pos.z, u, v, light));
            return this;
        }

        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            return this;
        }
    }
}
