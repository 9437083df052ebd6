/*
 * Reads facts about the running app from its Context: the label shown to users, the package name,
 * and an MD5 fingerprint of the signing certificate.
 */
package com.valmeza.zoloz.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppInfoUtil {
    public static String getAppName(Context context) {
        // loadLabel gives the package name when the app sets no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // MD5 of the first signing certificate in hex, "" where the package has none
    public static String getSignInfo(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Only signatures[0] is hashed, so an app signed with several certificates yields the
            // first one's fingerprint.
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                // %02x keeps leading zeros and treats a byte as unsigned, so 0x0a gives "0a" and
                // -1 gives "ff"; the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            MyLog.error("获取签名失败：" + e.getMessage());
            return "";
        }
    }
}
