/*
 * Points the config directory at a fresh temporary folder before the test host starts, so the
 * first start writes armortrimtemplate.json there. loadWith overwrites the file, reloads the
 * config and returns how many targets TrimTargets then offers. written parses what the last load
 * wrote back. The target counts show each flag's effect: 4 with neither flag, 10 with tool targets
 * forced, and 5 with elytra targets forced.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torravio.armortrimtemplate.config.ArmorTrimTemplateConfig;
import com.torravio.armortrimtemplate.core.TrimTargets;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J2 config: written on first start; forced targets; empty or broken files keep the defaults. */
class ConfigTest {
    private static Path file;

    @BeforeAll
    static void start() throws IOException {
        Path dir = Files.createTempDirectory("config");
        // Must be set before TestHost.start, or the mod would read and write its config somewhere
        // else.
        System.setProperty("fabric.configDir", dir.toString());
        file = dir.resolve("armortrimtemplate.json");
        TestHost.start();
    }

    private static int loadWith(String text) throws IOException {
        Files.writeString(file, text);
        ArmorTrimTemplateConfig.load();
        return TrimTargets.available().size();
    }

    private static JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void firstStartWritesBothFlagsFalse() throws IOException {
        JsonObject json = written();
        assertEquals(false, json.get("forceEnableElytraTargets").getAsBoolean());
        assertEquals(false, json.get("forceEnableToolTargets").getAsBoolean());
    }

    @Test
    void flagsTurnOnToolAndElytraTargets() throws IOException {
        assertEquals(10, loadWith("{\"forceEnableToolTargets\": true}"));
        // After loading a file that names only the tool flag, the elytra flag is back in the file
        // as false.
        assertEquals(false, written().get("forceEnableElytraTargets").getAsBoolean(), "missing fields are written back");
        assertEquals(5, loadWith("{\"forceEnableElytraTargets\": true}"));
        assertEquals(4, loadWith("{}"));
    }

    @Test
    void emptyOrBrokenFileKeepsDefaultsAndIsWrittenBack() throws IOException {
        // Resets to the defaults first, so flags left by another test's load do not carry into
        // this one.
        loadWith("{}");
        // An empty file and unparseable text both fall back to the defaults, which give 4 targets.
        // The file is then rewritten with the flags present.
        assertEquals(4, loadWith(""));
        assertEquals(false, written().get("forceEnableToolTargets").getAsBoolean());
        assertEquals(4, loadWith("{ not json"));
        assertTrue(TestHost.LOG.toString().contains("Could not read " + file + ", using defaults"));
        assertEquals(false, written().get("forceEnableToolTargets").getAsBoolean());
    }
}
