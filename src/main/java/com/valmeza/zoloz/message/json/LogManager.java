/*
 * Holds the static switch that MyLog.uploadLog checks before sending logs, and writes the id that
 * later uploads use into ZolozManager's static businessId.
 */
package com.valmeza.zoloz.message.json;

import android.content.Context;

import com.valmeza.zoloz.ZolozManager;

public class LogManager {
    // 是否上传Log的开关
    private static boolean uploadLog;

    /**
     * Static, so the last call sets the switch for the whole process.
     */
    public static void initWithContext(Context context, boolean on) {
        uploadLog = on;
    }

    public static boolean isUploadLog() {
        return uploadLog;
    }

    // 此后上传的Log以该id为键
    public static void setBusinessId(String id) {
        ZolozManager.businessId = id;
    }
}
