/*
 * Holds a result code, a data string and a message for one authentication step, and toJson
 * serialises it with fastjson. Every init logs the code and message at debug level.
 */
package com.valmeza.zoloz;

import com.alibaba.fastjson.JSON;
import com.valmeza.zoloz.constants.ZolozErrCode;
import com.valmeza.zoloz.utils.MyLog;

//认证结果
public class ZolozResult {
    private ZolozErrCode code;
    private String data;
    private String message;

    /**
     * This no-arg form starts as success and neither logs nor uploads.
     */
    public ZolozResult() {
        code = ZolozErrCode.ZOLOZ_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public ZolozErrCode getCode() {
        return code;
    }

    public ZolozResult(ZolozErrCode code, String data, String message) {
        init(code, data, message);
    }

    public void init(ZolozErrCode code, String data, String message) {
        this.code = code;
        this.message = message;
        this.data = data;

        // Only results other than success and cancel are uploaded, so a user cancelling is logged
        // but not uploaded.
        if(code != ZolozErrCode.ZOLOZ_SUCCESS
                && code != ZolozErrCode.ZOLOZ_CANCEL){
            MyLog.uploadLog(ZolozManager.businessId, code + " : " + message);
        }

        MyLog.debug(code + " : " + message);
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return ZolozErrCode.ZOLOZ_SUCCESS == code;
    }

    public String toJson(){
        return JSON.toJSONString(this);
    }
}
