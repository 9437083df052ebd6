package com.valmeza.zoloz.utils;

import android.content.Context;
import android.util.Log;

/**
 * Writes android.util.Log lines and keeps them in logBuffer, which ZolozManager clears at each
 * operation.
 */
public class MyLog {
    public static String logBuffer = "";
    private static String tag = "zoloz";

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void info(String message) {
        Log.i(tag, message);
        append("I", message);
    }

    public static void debug(String message) {
        Log.d(tag, message);
        append("D", message);
    }

    public static void error(String message) {
        Log.e(tag, message);
        append("E", message);
    }

    private static synchronized void append(String level, String message) {
        logBuffer += level + "/" + tag + ": " + message + "\n";
    }

    public static void uploadLog(String businessId, String message) {
    }
}
