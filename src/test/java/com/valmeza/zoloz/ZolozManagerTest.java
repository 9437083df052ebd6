package com.valmeza.zoloz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valmeza.zoloz.constants.ZolozErrCode;
import com.valmeza.zoloz.message.json.IdentityParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ZolozManagerTest {
    private ZolozManager manager;

    @Before
    public void setUp() {
        manager = new ZolozManager(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void authInitBuildsTheRequest() throws Exception {
        ZolozResult result = manager.authInit("biz-1", "Ana Ruiz", "X1234567");
        assertEquals(ZolozErrCode.ZOLOZ_SUCCESS, result.getCode());
        JSONObject request = JSON.parseObject(result.getData());
        assertEquals("biz-1", request.getString("bizId"));
        assertEquals("android", request.getString("platform"));
        assertEquals("org.robolectric.default", request.getString("packageName"));
        assertEquals("org.robolectric.default", request.getString("appName"));
        assertFalse(JSON.parseObject(request.getString("metaInfo")).isEmpty());

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(IdentityParam.key.getBytes("UTF-8"), "AES"));
        byte[] identity = cipher.doFinal(Base64.decode(request.getString("identityParam"), Base64.NO_WRAP));
        JSONObject expected = JSON.parseObject("{\"name\":\"Ana Ruiz\",\"idCard\":\"X1234567\"}");
        assertEquals(expected, JSON.parseObject(new String(identity, "UTF-8")));

        String generated = JSON.parseObject(manager.authInit(" ", "Ana Ruiz", "X1234567").getData()).getString("bizId");
        assertFalse(generated.trim().isEmpty());
    }
}
