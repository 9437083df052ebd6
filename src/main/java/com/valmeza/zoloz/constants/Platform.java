/*
 * Names the platform sent in requests; ANDROID's getValue gives "android".
 */
package com.valmeza.zoloz.constants;

//请求中的平台字段
public enum Platform {
    ANDROID("android");

    private final String value;

    Platform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
