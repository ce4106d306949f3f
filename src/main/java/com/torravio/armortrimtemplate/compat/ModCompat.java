package com.torravio.armortrimtemplate.compat;

import com.torravio.armortrimtemplate.ArmorTrimTemplate;
import com.torravio.armortrimtemplate.config.ArmorTrimTemplateConfig;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Detects external mods that add their own trimmable items so the editor
 * can offer matching targets.
 *
 * Elytra and tool targets are enabled when such a mod is detected, when
 * external code hooks them, or when the config forces them on.
 */
public final class ModCompat {

    public static final List<String> ELYTRA_TRIM_MODS = List.of("elytratrims");

    public static final List<String> TOOL_TRIM_MODS = List.of(
            "tool_trims", "tooltrims", "mr_stks_tooltrims", "trimmable_tools");

    private static boolean elytraMod;
    private static boolean toolMod;

    // Set by external compat code.
    private static boolean hookElytra;
    private static boolean hookTools;

    /**
     * Hooks only ever switch a target on; nothing here clears them.
     */
    public static void hookElytra() { hookElytra = true; }
    public static void hookTools() { hookTools = true; }

    private ModCompat() {
    }

    public static void init() {
        FabricLoader loader = FabricLoader.getInstance();
        // A mod is detected by exact id from the list, or by any loaded mod whose id contains both
        // "elytra" and "trim".
        elytraMod = ELYTRA_TRIM_MODS.stream().anyMatch(loader::isModLoaded)
                || loader.getAllMods().stream().anyMatch(m -> m.getMetadata().getId().contains("elytra")
                && m.getMetadata().getId().contains("trim"));
        // The same rule for tools: a listed id, or any mod id containing both "tool" and "trim".
        toolMod = TOOL_TRIM_MODS.stream().anyMatch(loader::isModLoaded)
                || loader.getAllMods().stream().anyMatch(m -> m.getMetadata().getId().contains("tool")
                && m.getMetadata().getId().contains("trim"));

        ArmorTrimTemplate.LOGGER.info("Trim mod compat: elytra={}, tools={}", elytraMod, toolMod);
    }

    /**
     * Read on every call, so a hook or a reloaded config takes effect without calling init again.
     */
    public static boolean elytraTargetsEnabled() {
        return elytraMod || hookElytra || ArmorTrimTemplateConfig.get().forceEnableElytraTargets;
    }

    public static boolean toolTargetsEnabled() {
        return toolMod || hookTools || ArmorTrimTemplateConfig.get().forceEnableToolTargets;
    }
}
