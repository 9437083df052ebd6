/*
 * Carries the init request: callers fill it through the setters and toJson has fastjson serialize
 * it through the getters. A field is written only if it has a getter, and each JSON key comes from
 * the getter's name.
 */
package com.valmeza.zoloz.message.json;

import com.alibaba.fastjson.JSON;

//发给服务器的请求, 未设置的字段不出现在JSON中
public class ZolozRequestInfo {
    /**
     * metaInfo is JSON text nested as a string value; the test parses it a second time.
     */
    private String metaInfo;
    private String bizId;
    private String appName;
    private String appSign;
    private String packageName;
    /**
     * The test expects "android" here, which is Platform.ANDROID's value, not the enum's name.
     */
    private String platform;
    /**
     * Base64 AES ciphertext of name and idCard; whoever reads it must decrypt with
     * IdentityParam.key under the same transformation.
     */
    private String identityParam;
    private String certifyId;

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getIdentityParam() {
        return identityParam;
    }

    public void setIdentityParam(String identityParam) {
        this.identityParam = identityParam;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    /**
     * Keys follow the getter names, e.g. getBizId gives "bizId", which the test reads back;
     * renaming a getter renames the key.
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }
}
