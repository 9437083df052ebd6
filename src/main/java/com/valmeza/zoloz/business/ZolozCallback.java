package com.valmeza.zoloz.business;

import com.valmeza.zoloz.ZolozResult;

/**
 * Receives the outcome of ZolozManager.auth.
 */
public interface ZolozCallback {
    /**
     * getCode gives a ZolozErrCode; getData gives JSON, or the raw server text where it could not
     * be parsed.
     */
    void onResult(ZolozResult result);
}
