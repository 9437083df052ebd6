package com.valmeza.zoloz.utils;

import android.content.Context;
import android.util.Log;

import com.valmeza.zoloz.message.json.LogManager;

/**
 * Writes android.util.Log lines and keeps them in logBuffer, which ZolozManager clears at each
 * operation.
 */
public class MyLog {
    public static String logBuffer = "";
    private static String tag = "zoloz";

    public static void init(Context context) {
        // From here on, the tag is the package name, used both for Log and for the buffered lines.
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
        // Each line reads like "E/tag: message".
        logBuffer += level + "/" + tag + ": " + message + "\n";
    }

    // While LogManager's switch is on, sends the message and the buffered log to the server on a
    // background thread; a failed upload is only logged.
    public static void uploadLog(final String businessId, String message) {
        if (!LogManager.isUploadLog()) {
            return;
        }
        // The buffer is read now, so lines appended after this call are not sent.
        final String log = message + "\n" + logBuffer;
        // The caller never waits for the upload; the test polls the stored file instead.
        new Thread(new Runnable() {
            public void run() {
                try {
                    HTTPClient.postLog(businessId, log);
                } catch (Exception e) {
                    // error appends to logBuffer as well, so a failed upload shows up in the next
                    // upload.
                    error("上传Log失败：" + e.getMessage());
                }
            }
        }).start();
    }
}
