// Stand-in for Blaze3D: how a pipeline blends colour.
package com.mojang.renderpearl.api.pipeline;

public enum BlendFunction {
    TRANSLUCENT
}
