// Stand-in for the face-verification SDK (a camera device and its cloud check, not rebuilt here):
// verify answers at once with the code held in ZIMFacade.code, and for 1000 a placeholder photo.
package com.alipay.face.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class ZIMFacade {
    // The code that verify answers: 1000 passed, 2006 failed, 2002 network, 1003 cancel, 1001 system.
    public static int code = 1000;

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return "{\"model\":\"" + Build.MODEL + "\",\"osVersion\":\"" + Build.VERSION.RELEASE + "\"}";
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extInfo, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = code;
        response.reason = "stand-in answer " + code;
        response.msg = "certifyId " + certifyId;
        if (code == 1000) {
            Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.GRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            response.bitmap = jpeg.toByteArray();
        }
        callback.response(response);
    }
}
