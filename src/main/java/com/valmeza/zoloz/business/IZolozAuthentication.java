/*
 * init builds the server request; auth consumes the reply and reports via the callback.
 */
package com.valmeza.zoloz.business;

import com.valmeza.zoloz.ZolozResult;

/**
 * 活体人脸认证
 */
public interface IZolozAuthentication {
    ZolozResult init(String bizId, String name, String idCard);

    void auth(final String zolozAuthInitResponce, final ZolozCallback zolozCallback);
}
