package com.hypixel.hytale.server.core.plugin;

import java.nio.file.Path;

/**
 * Stand-in for the game server: what it hands a plug-in it creates.
 */
public record JavaPluginInit(Path dataDirectory) {
}
