// Stand-in for Blaze3D: a depth comparison.
package com.mojang.renderpearl.api.pipeline;

public enum CompareOp {
    EQUAL
}
