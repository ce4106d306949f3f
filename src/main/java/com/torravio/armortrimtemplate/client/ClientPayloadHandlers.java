/*
 * Turns server payloads into open screens. Each handler resolves the payload's target id through
 * TrimTargets and replaces the current screen only when that id resolves.
 */
package com.torravio.armortrimtemplate.client;

import com.torravio.armortrimtemplate.client.screen.PickItemScreen;
import com.torravio.armortrimtemplate.client.screen.TrimCanvasScreen;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimTargets;
import com.torravio.armortrimtemplate.net.OpenCanvasPayload;
import com.torravio.armortrimtemplate.net.OpenPickPayload;

import net.minecraft.client.Minecraft;

public final class ClientPayloadHandlers {
    private ClientPayloadHandlers() {
    }

    public static void openCanvas(OpenCanvasPayload payload) {
        // An unknown target id gives null, so the payload is dropped and the current screen stays
        // open.
        TrimTarget target = TrimTargets.get(payload.target());
        if (target != null) {
            Minecraft.getInstance().gui.setScreen(new TrimCanvasScreen(target, payload.stack()));
        }
    }

    public static void openPick(OpenPickPayload payload) {
        TrimTarget target = TrimTargets.get(payload.target());
        if (target != null) {
            // Only the target's display name reaches the pick screen, along with the stacks and
            // slots exactly as received.
            Minecraft.getInstance().gui.setScreen(new PickItemScreen(target.displayName(), payload.stacks(),
                    payload.slots()));
        }
    }
}
