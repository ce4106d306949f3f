// Stand-in for Blaze3D: how a pipeline writes colour.
package com.mojang.renderpearl.api.pipeline;

public record ColorTargetState(BlendFunction blend) {
}
