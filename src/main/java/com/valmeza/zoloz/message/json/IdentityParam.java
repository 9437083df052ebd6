/*
 * Puts a name and ID number into a JSON object, encrypts it with AES under the static key and
 * returns Base64 text to be placed in a request.
 */
package com.valmeza.zoloz.message.json;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//身份信息, 加密后放入请求
public class IdentityParam {
    // AES key (16 bytes) shared with the app's server, which decrypts identityParam with it
    public static String key = "zoloz-identity-k";

    private final String idCard;
    private final String name;

    public IdentityParam(String idCard, String name) {
        this.idCard = idCard;
        this.name = name;
    }

    public String encryptIdentityParam() {
        JSONObject identity = new JSONObject();
        identity.put("name", name);
        identity.put("idCard", idCard);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's 16 UTF-8 bytes give AES-128; a key of other than 16, 24 or 32 bytes makes
            // init throw.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(identity.toJSONString().getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line, so it sits in a JSON string and decodes with
            // java.util.Base64's basic decoder.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher or encoding failure becomes unchecked, so callers need no checked catch.
            throw new IllegalStateException("加密身份信息失败", e);
        }
    }
}
