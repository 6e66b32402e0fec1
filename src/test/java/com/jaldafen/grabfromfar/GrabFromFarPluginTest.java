/*
 * Tests drive GrabFromFarPlugin through setup and start against a temporary data folder, then
 * check the config.txt it writes and the chest-search values it leaves on the gameplay configs
 * held in the shared asset map. Each test first registers a fresh "Default" config, so the values
 * one test changes don't carry into the next. Results are compared as arrays of horizontal radius,
 * vertical radius and chest limit: 16, 8, 200 are the plug-in's own defaults, and 7, 3, 100 are
 * the values a config keeps when left alone.
 */
package com.jaldafen.grabfromfar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.server.core.asset.type.gameplay.CraftingConfig;
import com.hypixel.hytale.server.core.asset.type.gameplay.GameplayConfig;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GrabFromFarPluginTest {

    @TempDir
    Path dir;

    private GameplayConfig defaultConfig;

    @BeforeEach
    void freshDefaultConfig() {
        defaultConfig = new GameplayConfig();
        // The asset map is static, so putting under the same key replaces the config the previous
        // test changed.
        GameplayConfig.getAssetMap().putAsset("Default", defaultConfig);
    }

    // Creates the plug-in as the server does, after writing config.txt when text is given.
    private GrabFromFarPlugin startPlugin(String configText) throws Exception {
        Path data = dir.resolve("GrabFromFar");
        // With null no folder or file exists, so the plug-in takes its first-run path and writes
        // the defaults.
        if (configText != null) {
            Files.createDirectories(data);
            Files.writeString(data.resolve("config.txt"), configText);
        }
        GrabFromFarPlugin plugin = new GrabFromFarPlugin(new JavaPluginInit(data));
        plugin.setup();
        plugin.start();
        return plugin;
    }

    private static int[] values(GameplayConfig config) {
        CraftingConfig crafting = config.getCraftingConfig();
        // The order horizontal, vertical, limit must match the expected arrays in every assertion.
        return new int[] {crafting.getBenchMaterialHorizontalChestSearchRadius(),
            crafting.getBenchMaterialVerticalChestSearchRadius(), crafting.getBenchMaterialChestLimit()};
    }

    @Test
    void firstRunWritesDefaultsAndRaisesOnlyDefault() throws Exception {
        GameplayConfig other = new GameplayConfig();
        GameplayConfig.getAssetMap().putAsset("Other", other);

        startPlugin(null);

        String written = Files.readString(dir.resolve("GrabFromFar/config.txt"));
        assertTrue(written.startsWith("# Grab From Far - Configuración\n"), written);
        assertTrue(written.endsWith("\nhorizontalRadius=16\nverticalRadius=8\nchestLimit=200\n"), written);
        assertArrayEquals(new int[] {16, 8, 200}, values(defaultConfig));
        assertArrayEquals(new int[] {7, 3, 100}, values(other));
    }

    @Test
    void existingConfigIsApplied() throws Exception {
        // The expected 20, 5, 200 shows that spaces around the equals sign are accepted, that
        // comment, blank and unknown lines are skipped, and that the empty chestLimit keeps 200.
        startPlugin("# comentario\n\nhorizontalRadius = 20\nverticalRadius=5\nunknown=1\nchestLimit=\n");

        assertArrayEquals(new int[] {20, 5, 200}, values(defaultConfig));
    }

    @Test
    void nonNumericValueStopsReading() throws Exception {
        // The expected 20, 8, 200 shows that 20 is applied before the bad line, x leaves 8, and
        // chestLimit=300 after it is never read.
        startPlugin("horizontalRadius=20\nverticalRadius=x\nchestLimit=300\n");

        assertArrayEquals(new int[] {20, 8, 200}, values(defaultConfig));
    }

    @Test
    void shutdownLogsDeactivation() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(out, new SimpleFormatter());
        // The plug-in's logger writes through java.util.logging, and records pass up to the root
        // logger, so a handler here sees them.
        Logger.getLogger("").addHandler(handler);
        try {
            startPlugin(null).shutdown();
        } finally {
            // Removed in finally so that a failing start leaves no handler on the root logger for
            // later tests.
            Logger.getLogger("").removeHandler(handler);
        }
        // StreamHandler buffers its output, so it must be flushed before the stream is read.
        handler.flush();

        assertTrue(out.toString().contains("[GrabFromFar] Plugin desactivado."));
    }
}
