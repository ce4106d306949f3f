/*
 * Keeps one shared config object read from armortrimtemplate.json in the loader's config folder,
 * with two flags that force elytra and tool targets on. load() replaces the shared object only
 * when Gson returns a non-null result. It then writes the current object back in every case, so a
 * missing file is created with defaults.
 */
package com.torravio.armortrimtemplate.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torravio.armortrimtemplate.ArmorTrimTemplate;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ArmorTrimTemplateConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean forceEnableElytraTargets = false;
    public boolean forceEnableToolTargets = false;

    private static ArmorTrimTemplateConfig instance = new ArmorTrimTemplateConfig();

    /**
     * Returns the defaults until load() succeeds. Callers should call get() each time instead of
     * keeping the result, because load() swaps the object.
     */
    public static ArmorTrimTemplateConfig get() {
        return instance;
    }

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("armortrimtemplate.json");
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                ArmorTrimTemplateConfig loaded = GSON.fromJson(reader, ArmorTrimTemplateConfig.class);
                // fromJson returns null for an empty file, which leaves the current instance in
                // place.
                if (loaded != null) {
                    instance = loaded;
                }
            } catch (IOException | RuntimeException e) {
                ArmorTrimTemplate.LOGGER.warn("Could not read {}, using defaults", path, e);
            }
        }
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(instance, writer);
        } catch (IOException e) {
            ArmorTrimTemplate.LOGGER.warn("Could not write {}", path, e);
        }
    }
}
