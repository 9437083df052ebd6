/*
 * Codes that tell how an authentication ended; the tests compare each ZolozResult's code with
 * them.
 */
package com.valmeza.zoloz.constants;

//认证结果码
public enum ZolozErrCode {
    ZOLOZ_SUCCESS,
    ZOLOZ_FAILED,
    ZOLOZ_CANCEL,
    ZOLOZ_SERVER_ERROR,
    ZOLOZ_CLIENT_ERROR,
    ZOLOZ_NETWORK_ERROR,
    ZOLOZ_SYSTEM_ERROR,
    ZOLOZ_UNKNOW_ERR
}
