/*
 * Runs the face verification with the Alipay ZIM SDK. init builds the encrypted request JSON that
 * the app sends to its server. auth parses the server's reply, keeps its certifyId and starts
 * zimFacade.verify with this object as the callback. response then maps the SDK's result code to a
 * ZolozResult. Shared state links the steps: businessId from init and certifyId from auth are read
 * in response, mZolozCallback carries the callback across the asynchronous gap, and the static
 * verify flag lets response act once per verification. So init and then auth must run before the
 * SDK calls response.
 */
package com.valmeza.zoloz.business;

import android.app.Activity;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.valmeza.zoloz.ZolozResult;
import com.valmeza.zoloz.constants.Platform;
import com.valmeza.zoloz.constants.ZolozErrCode;
import com.valmeza.zoloz.message.json.IdentityParam;
import com.valmeza.zoloz.message.json.LogManager;
import com.valmeza.zoloz.message.json.ZolozRequestInfo;
import com.valmeza.zoloz.message.json.ZolozResponseInfo;
import com.valmeza.zoloz.utils.AppInfoUtil;
import com.valmeza.zoloz.utils.FileUtil;
import com.valmeza.zoloz.utils.HTTPClient;
import com.valmeza.zoloz.utils.MyLog;
import com.valmeza.zoloz.utils.StringUtil;
import com.valmeza.zoloz.utils.TimeUtil;

import java.io.File;
import java.util.HashMap;

public class AliPayZolozAuthentication implements ZIMCallback, IZolozAuthentication {
    /**
     * Static, so it is shared across instances. It is set just before verify and cleared by the
     * first handled response, so later responses are only logged.
     */
    private static boolean verify;
    private String businessId;
    private String certifyId;
    private ZolozCallback mZolozCallback;

    @Override
    public ZolozResult init(String bizId, String name, String idCard){
        // A blank bizId is replaced by a transaction id from TimeUtil.getTransId, and that id is
        // what goes into the request and businessId.
        if (StringUtil.isBlank(bizId)) {
            bizId = TimeUtil.getTransId("ZIM1.4.1.release");
        }
        businessId = bizId;

        // 构造业务请求中的json数据
        String zolozRequestInfoReq = initRequestInfo(name, idCard, businessId);
        MyLog.debug("zolozAuthInit zolozRequestJson: " + zolozRequestInfoReq);
        // Initialising with ZOLOZ_SUCCESS logs at debug level but uploads nothing; the request
        // JSON travels in data, and the message only says it succeeded.
        ZolozResult result = new ZolozResult();
        result.init(ZolozErrCode.ZOLOZ_SUCCESS, zolozRequestInfoReq, "执行成功");
        return result;
    }

    private Activity activity = null;

    /**
     * With a null activity the constructor logs an error and returns before installing the SDK,
     * leaving activity null.
     */
    public AliPayZolozAuthentication(Activity activity) {
        if (activity == null) {
            MyLog.error("传入参数错误, context == null");
            return;
        }

        // 安装人脸识别 SDK
        ZIMFacade.install(activity.getApplicationContext());

        this.activity = activity;
    }

    /**
     * Collects the SDK meta info, the app name, signature and package name, and the platform
     * value, plus the id card and name encrypted by IdentityParam. All of it is serialised into
     * one JSON string for the server.
     */
    private String initRequestInfo(String name, String idCard, String bizId) {
        ZolozRequestInfo zolozRequestInfoReq = new ZolozRequestInfo();
        zolozRequestInfoReq.setMetaInfo(ZIMFacade.getMetaInfos(activity.getApplicationContext()));
        zolozRequestInfoReq.setBizId(bizId);
        zolozRequestInfoReq.setAppName(AppInfoUtil.getAppName(activity.getApplicationContext()));
        zolozRequestInfoReq.setAppSign(AppInfoUtil.getSignInfo(activity.getApplicationContext()));
        zolozRequestInfoReq.setPackageName(AppInfoUtil.getPackageName(activity.getApplicationContext()));
        zolozRequestInfoReq.setPlatform(Platform.ANDROID.getValue());
        zolozRequestInfoReq.setIdentityParam(new IdentityParam(idCard, name).encryptIdentityParam());
        return zolozRequestInfoReq.toJson();
    }

    @Override
    public void auth(final String zolozAuthInitResponce, final ZolozCallback zolozCallback) {
        mZolozCallback = zolozCallback; //后面异步回调时要使用
        MyLog.debug("服务器返回数据 ： " + zolozAuthInitResponce);
        ZolozResult result = null;
        try{
            if (StringUtil.isBlank(zolozAuthInitResponce)) {
                result = new ZolozResult(ZolozErrCode.ZOLOZ_SERVER_ERROR, zolozAuthInitResponce, "返回数据 zolozAuthInitResponce 为空");
                return;
            }

            // 解析服务器返回数据
            ZolozResponseInfo zolozResponse = ZolozResponseInfo.fromJson(zolozAuthInitResponce);
            if (StringUtil.isNull(zolozResponse)) {
                result = new ZolozResult(ZolozErrCode.ZOLOZ_SERVER_ERROR, zolozAuthInitResponce, "zolozResponse == null");
                return;
            }

            // 检查接口请求是否成功
            if (!zolozResponse.isSuccess()) {
                result = new ZolozResult(ZolozErrCode.ZOLOZ_SERVER_ERROR, zolozAuthInitResponce, zolozResponse.getMsg());
                return;

            }

            // 拿出certifyId
            certifyId = zolozResponse.getCertifyId();

            // certifyId also tags the logs that LogManager records from here on.
            LogManager.setBusinessId(certifyId);

            ZIMFacade zimFacade = ZIMFacadeBuilder.create(activity);
            // Set before verify so that response sees the flag whenever the SDK finishes.
            verify = true;
            HashMap<String, String> extInfo = new HashMap<String, String>();
            // extInfo is empty; passing this routes the SDK's outcome to response.
            zimFacade.verify(certifyId, true, extInfo, this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.error("发生异常 ： " + e.getMessage());
            result = new ZolozResult(ZolozErrCode.ZOLOZ_CLIENT_ERROR, zolozAuthInitResponce, "异常 : " + e.getMessage());
        }finally {
            if(result != null) {
                zolozCallback.onResult(result);
            }
        }
    }

    /*
    * 设置 zimCallback ,获取 ZIMResponse 的结果数据。
     */
    @Override
    public boolean response(ZIMResponse zimResponse) {
        String result = "code : " + zimResponse.code
                + " ; reason : " + zimResponse.reason
                + " ; msg : " + zimResponse.msg;
        MyLog.info(result);

        // Only the first response after a verify starts is turned into a callback. verify is
        // cleared both on the upload path and on the mapped-result path.
        if(verify){
            ZolozResult zolozResult = new ZolozResult();
            if (zimResponse == null) {
                zolozResult = new ZolozResult(ZolozErrCode.ZOLOZ_SYSTEM_ERROR, "", "系统错误，返回zimResponse为空");
            } else if (1000 == zimResponse.code || zimResponse.code == 2006) {
                // 2006 按失败处理
                if (zimResponse.code == 2006) {
                    zolozResult = new ZolozResult(ZolozErrCode.ZOLOZ_FAILED, result, zimResponse.reason);
                } else {
                    MyLog.info(">>>>zimResponse:" + zimResponse.msg);

                    // 构造业务请求中的json数据
                    final ZolozRequestInfo zolozRequestInfoReq = new ZolozRequestInfo();
                    zolozRequestInfoReq.setBizId(businessId);
                    zolozRequestInfoReq.setCertifyId(certifyId);
                    final  String zolozRequestJson = zolozRequestInfoReq.toJson();

                    // 上传照片后回调结果
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // The bitmap is written to a file first, and the file is deleted
                                // after a successful post.
                                File imageFile = FileUtil.getFileByByte(zimResponse.bitmap, activity);
                                if (imageFile.exists() && imageFile.canRead()) {
                                    // 发送图片给服务端
                                    HTTPClient.postPhoto(imageFile, AliPayZolozAuthentication.this.certifyId);
                                    imageFile.delete();
                                } else {
                                    MyLog.error("无法获取照片数据");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                MyLog.debug("zolozAuth zolozRequestJson: " + zolozRequestJson);
                                // Runs in finally, so ZOLOZ_SUCCESS with the bizId and certifyId
                                // JSON is reported even when the photo could not be read or the
                                // upload threw.
                                mZolozCallback.onResult(new ZolozResult(ZolozErrCode.ZOLOZ_SUCCESS, zolozRequestJson, zolozRequestJson));
                            }
                        }
                    }).start();
                    // Cleared and returned here because the thread delivers the callback, so the
                    // shared onResult below is skipped.
                    verify = false;
                    return true;
                }
            } else if (2002 == zimResponse.code) {
                // 网络异常
                zolozResult = new ZolozResult(ZolozErrCode.ZOLOZ_NETWORK_ERROR, result, "网络异常");

            } else if (1003 == zimResponse.code) {
                // 用户取消操作
                zolozResult = new ZolozResult(ZolozErrCode.ZOLOZ_CANCEL, result, "用户已取消操作");

            } else if (1001 == zimResponse.code) {
                // 系统异常
                zolozResult = new ZolozResult(ZolozErrCode.ZOLOZ_SYSTEM_ERROR, result, "系统异常");

            } else {
                // Any code not matched above becomes ZOLOZ_UNKNOW_ERR, which ZolozResult uploads
                // as an error.
                zolozResult = new ZolozResult(ZolozErrCode.ZOLOZ_UNKNOW_ERR, result, "未知异常");

            }
            mZolozCallback.onResult(zolozResult);
            verify = false;
        }
        return true; //表示已经处理
    }
}
