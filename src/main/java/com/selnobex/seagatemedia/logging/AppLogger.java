/*
 * Provides one shared logger, registered with the global LogManager under the app's name. Its
 * level is WARNING. isEnabled and its two aliases always return false, so callers that guard
 * detailed messages with them never build those messages.
 */
package com.selnobex.seagatemedia.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * The app's logger. Records go to the root logger's handlers. Detailed logging is off: only
 * warnings and worse are written, and the enabled flag tells callers to build no detailed
 * messages.
 */
public class AppLogger extends Logger {

    private static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
        super("com.selnobex.seagatemedia", null);
        // Registering gives the logger its parent in the LogManager tree, and records reach the
        // root handlers through that parent.
        LogManager.getLogManager().addLogger(this);
        setLevel(Level.WARNING);
    }

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public static AppLogger getLogger() {
        return getInstance();
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isDebugEnabled() {
        return isEnabled();
    }

    public static boolean isLoggingEnabled() {
        return isEnabled();
    }

    /**
     * Logs a throwable with its own text as the message.
     */
    public void log(Level level, Throwable thrown) {
        // String.valueOf keeps a null throwable from failing here; the message then reads "null".
        log(level, String.valueOf(thrown), thrown);
    }
}
