package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the game server's logger: writes through java.util.logging.
 */
public class HytaleLogger {

    private final Logger logger;

    public HytaleLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public Api atInfo() {
        return message -> logger.log(Level.INFO, message);
    }

    public Api atWarning() {
        return message -> logger.log(Level.WARNING, message);
    }

    public Api atSevere() {
        return message -> logger.log(Level.SEVERE, message);
    }

    public interface Api {
        void log(String message);
    }
}
