// Stand-in for Blaze3D: a render pipeline as a plain value (nothing is drawn on a GPU here).
package com.mojang.renderpearl.api.pipeline;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, Map<String, Object> settings) {
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) builder.settings.putAll(snippet.settings());
        return builder;
    }

    public record Snippet(Map<String, Object> settings) {
    }

    public static final class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private Identifier location;

        private Builder with(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withShaderDefine(String name, float value) {
            return with("define " + name, value);
        }

        public Builder withBindGroupLayout(String layout) {
            return with("bind group", layout);
        }

        public Builder withColorTargetState(ColorTargetState state) {
            return with("color", state);
        }

        public Builder withCull(boolean cull) {
            return with("cull", cull);
        }

        public Builder withDepthStencilState(DepthStencilState state) {
            return with("depth", state);
        }

        public RenderPipeline build() {
            return new RenderPipeline(location, Map.copyOf(settings));
        }

        public Snippet buildSnippet() {
            return new Snippet(Map.copyOf(settings));
        }
    }
}
