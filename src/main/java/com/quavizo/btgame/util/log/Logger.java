/*
 * Writes messages to Android logcat, gated by the level held on one shared instance. Each writing
 * method either checks on() itself (log, info, warn, error) or forwards to log or info (d, debug,
 * logDebug, logMessage, logInfo). A message is dropped unless the level is FULL at the moment of
 * the call.
 */
package com.quavizo.btgame.util.log;

import android.util.Log;

/**
 * The app's log, written to logcat under the tag "BTGame" (or the caller's tag) while the level is
 * FULL; the developer options switch it to NONE.
 */
public class Logger {

    private static final String TAG = "BTGame";
    private static final Logger INSTANCE = new Logger();
    /**
     * volatile, so a level set on one thread is seen by log calls made on other threads.
     */
    private volatile LogLevel level = LogLevel.FULL;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    /**
     * Static so the static log methods can check it; it reads the singleton's level.
     */
    private static boolean on() {
        return INSTANCE.level == LogLevel.FULL;
    }

    public static void log(Object message) {
        log(TAG, message);
    }

    public static void log(String tag, Object message) {
        if (on()) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String message) {
        log(message);
    }

    public static void debug(Object message) {
        log(message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        if (on()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void warn(Object message) {
        if (on()) {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void error(String tag, String message, Throwable e) {
        if (on()) {
            // Log.e writes the throwable's stack trace after the message.
            Log.e(tag, message, e);
        }
    }
}
