// Stand-in for the face-verification SDK (not rebuilt here): the answer of a face check.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason, msg;
    public byte[] bitmap;
}
