/*
 * Holds the server's reply to the init request, filled by fastjson through the setters: a success
 * flag, a message and a certifyId.
 */
package com.valmeza.zoloz.message.json;

import com.alibaba.fastjson.JSON;

//服务器对初始化请求的返回
public class ZolozResponseInfo {
    private boolean success;
    private String msg;
    private String certifyId;

    // null where the text is not a JSON object
    public static ZolozResponseInfo fromJson(String json) {
        try {
            // Keys map to setters by name, so {"success":true,"certifyId":"cert-1"} gives success
            // true, msg null and certifyId "cert-1".
            return JSON.parseObject(json, ZolozResponseInfo.class);
        } catch (Exception e) {
            // Every exception is caught, so text such as "<html>502</html>" gives null and callers
            // must check for null.
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
