package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.armortrimtemplate.core.TrimTargets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J3: a listed elytra trim mod and a mod whose id holds "tool" and "trim" turn those targets on. */
class CompatTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void trimModsTurnTargetsOn() {
        assertTrue(TestHost.LOG.toString().contains("Trim mod compat: elytra=true, tools=true"));
        // With both compat flags on, all 11 built-in targets are available. ApiTest adds its own
        // target to this count.
        assertEquals(11, TrimTargets.available().size());
    }
}
