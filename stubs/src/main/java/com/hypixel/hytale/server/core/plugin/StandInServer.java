package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.server.core.asset.type.gameplay.GameplayConfig;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game server's start: loads each plug-in jar of a mods folder through its
 * manifest.json, then runs its setup, start and shutdown.
 */
public class StandInServer {

    public static void main(String[] args) throws Exception {
        GameplayConfig.getAssetMap().putAsset("Default", new GameplayConfig());
        Path mods = Path.of(args[0]);
        try (DirectoryStream<Path> jars = Files.newDirectoryStream(mods, "*.jar")) {
            for (Path jar : jars) {
                String manifest;
                try (FileSystem files = FileSystems.newFileSystem(jar)) {
                    manifest = Files.readString(files.getPath("manifest.json"));
                }
                ClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()},
                    StandInServer.class.getClassLoader());
                JavaPlugin plugin = (JavaPlugin) loader.loadClass(field(manifest, "Main"))
                    .getConstructor(JavaPluginInit.class)
                    .newInstance(new JavaPluginInit(mods.resolve(field(manifest, "Name"))));
                plugin.setup();
                plugin.start();
                // Shutdown runs straight after start, so no plug-in stays running while the next
                // jar loads.
                plugin.shutdown();
            }
        }
    }

    // The manifest is a flat JSON object of strings.
    private static String field(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        // The result of find is not checked, so a key absent from the manifest makes group throw
        // IllegalStateException.
        matcher.find();
        return matcher.group(1);
    }
}
