/*
 * Front end for the face authentication flow. The constructor resets the shared log buffer, turns
 * on log upload and builds an AliPayZolozAuthentication that does the real work. authInit builds
 * the request payload for the app's server. auth screens the server's reply and hands it to the
 * authentication object on the main thread. authInit sets the static businessId, which ZolozResult
 * reads when it uploads error logs, so authInit is expected to run before auth.
 */
package com.valmeza.zoloz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.valmeza.zoloz.business.AliPayZolozAuthentication;
import com.valmeza.zoloz.business.IZolozAuthentication;
import com.valmeza.zoloz.business.ZolozCallback;
import com.valmeza.zoloz.constants.ZolozErrCode;
import com.valmeza.zoloz.message.json.LogManager;
import com.valmeza.zoloz.message.json.ZolozResponseInfo;
import com.valmeza.zoloz.utils.MyLog;

public class ZolozManager {
    private IZolozAuthentication mZolozAuthentication;
    private Activity activity;
    /**
     * Static, so it is shared by every instance; ZolozResult reads it to tag uploaded error logs,
     * and the value from the most recent authInit call is the one used.
     */
    public static String businessId;

    // 设置是否上传Log的开关
    public void setUploadLogFlag(boolean on) {
        // The constructor assigns activity before calling this, so LogManager gets the Activity
        // rather than null.
        LogManager.initWithContext(activity, on);
    }

    public ZolozManager(Activity activity) {
        this.activity = activity;

        MyLog.logBuffer = "";// 先清空缓存的log
        MyLog.init(activity.getApplicationContext());

        // 设置是否上传Log的开关
        setUploadLogFlag(true);

        mZolozAuthentication = new AliPayZolozAuthentication(activity);

    }

    /**
     * Any exception from init becomes a ZOLOZ_CLIENT_ERROR result with empty data and the
     * exception message, so the caller gets a result instead of an exception.
     */
    public ZolozResult authInit(String bizId, String name, String idCard) {
        MyLog.logBuffer = "";// 先清空缓存的log
        MyLog.info("认证初始化");
        ZolozResult result;
        ZolozManager.businessId = bizId;
        try {

            result = mZolozAuthentication.init(bizId, name, idCard);

        } catch (Exception e) {
            e.printStackTrace();
            MyLog.error("执行出错：" + e.getMessage());
            result = new ZolozResult(ZolozErrCode.ZOLOZ_CLIENT_ERROR, "", e.getMessage());
        }
        return result;
    }


    /**
     * Problems found here (null input, JSON that fromJson cannot parse, an unsuccessful server
     * reply, or an exception) are reported synchronously through zolozCallback. On the success
     * path, the callback is left to AliPayZolozAuthentication.
     */
    public void auth(final String initMessage, final ZolozCallback zolozCallback) {
        MyLog.logBuffer = "";// 先清空缓存的log
        MyLog.info("发起认证");
        // Starts as ZOLOZ_SUCCESS, so the callback at the end fires only if a failure branch
        // replaced it.
        ZolozResult result = new ZolozResult();
        try {
            if (initMessage == null) {
                result = new ZolozResult(ZolozErrCode.ZOLOZ_NETWORK_ERROR, "", "初始化失败,入参initMsg为空，请检查服务器返回的数据(可能是欠费导致的)");
            } else {
                ZolozResponseInfo zolozResponseInfo = ZolozResponseInfo.fromJson(initMessage);

                if (zolozResponseInfo == null) {
                    result = new ZolozResult(ZolozErrCode.ZOLOZ_NETWORK_ERROR, initMessage, initMessage);
                } else {
                    if (!zolozResponseInfo.isSuccess()) {
                        result = new ZolozResult(ZolozErrCode.ZOLOZ_SERVER_ERROR, initMessage, initMessage);
                    } else {
                        // 在主线程中发起认证
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mZolozAuthentication.auth(initMessage, zolozCallback);
                            }
                        });
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.error("执行出错：" + e.getMessage());
            result = new ZolozResult(ZolozErrCode.ZOLOZ_CLIENT_ERROR, "", e.getMessage());
        }

        // On success the real work has already been posted and will report on its own, so calling
        // back here would report twice.
        if (!result.isSuccess()) {
            zolozCallback.onResult(result);
        }
    }
}
