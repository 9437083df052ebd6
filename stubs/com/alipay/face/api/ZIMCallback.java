// Stand-in for the face-verification SDK (not rebuilt here): the callback that verify answers.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
