// Stand-in for Blaze3D: how a pipeline tests and writes depth.
package com.mojang.renderpearl.api.pipeline;

public record DepthStencilState(CompareOp test, boolean write) {
}
