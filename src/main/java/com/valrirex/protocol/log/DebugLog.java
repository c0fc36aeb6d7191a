package com.valrirex.protocol.log;

/**
 * The protocol's log. Levels: 0 verbose, 1 debug, 2 info, 3 warning, 4 error. Messages below
 * level are dropped; the rest go to standard error.
 */
public final class DebugLog {

    public static int level = 3;

    private DebugLog() {
    }

    public static boolean isEnabled(int messageLevel) {
        return messageLevel >= level;
    }

    public static boolean isLoggable(int messageLevel) {
        return isEnabled(messageLevel);
    }

    public static void log(String message, int messageLevel) {
        log(message, messageLevel, null);
    }

    public static void log(String message, int messageLevel, Throwable error) {
        if (!isEnabled(messageLevel)) {
            return;
        }
        System.err.println("[protocol:" + messageLevel + "] " + message);
        if (error != null) {
            System.err.println("    " + error);
        }
    }
}
