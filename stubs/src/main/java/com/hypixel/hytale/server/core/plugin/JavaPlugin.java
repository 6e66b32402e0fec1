package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.logger.HytaleLogger;

import java.nio.file.Path;

/**
 * Stand-in for the game server's plug-in base class.
 */
public abstract class JavaPlugin {

    private final JavaPluginInit init;
    private final HytaleLogger logger;

    public JavaPlugin(JavaPluginInit init) {
        this.init = init;
        this.logger = new HytaleLogger(getClass().getName());
    }

    public HytaleLogger getLogger() {
        return logger;
    }

    public Path getDataDirectory() {
        return init.dataDirectory();
    }

    protected void setup() {
    }

    protected void start() {
    }

    protected void shutdown() {
    }
}
