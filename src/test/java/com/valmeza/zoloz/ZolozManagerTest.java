/*
 * Runs ZolozManager under Robolectric against a local AuthServer and ZIMFacade, checking the init
 * request it builds, the auth result for each server reply and face-check code, and the photo and
 * logs the server stores. Each test calls authInit before auth, and the auth helper drives the
 * asynchronous callback to its end. ZIMFacade.code and HTTPClient.serverUrl are static, so setUp
 * resets both before every test.
 */
package com.valmeza.zoloz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.face.api.ZIMFacade;
import com.sun.net.httpserver.HttpServer;
import com.valmeza.zoloz.business.ZolozCallback;
import com.valmeza.zoloz.constants.ZolozErrCode;
import com.valmeza.zoloz.message.json.IdentityParam;
import com.valmeza.zoloz.utils.HTTPClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class ZolozManagerTest {
    /**
     * A successful init reply; its certifyId cert-1 names the photo and log files the server
     * stores.
     */
    private static final String REPLY = "{\"success\":true,\"certifyId\":\"cert-1\"}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;
    private ZolozManager manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, read back through getAddress; stored files go to the temporary
        // folder, which the rule deletes after each test.
        server = AuthServer.start(0, dir.getRoot());
        HTTPClient.serverUrl = "http://localhost:" + server.getAddress().getPort();
        ZIMFacade.code = 1000;
        // The Robolectric activity supplies the Context; its package org.robolectric.default is
        // what the request assertions expect.
        manager = new ZolozManager(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void authInitBuildsTheRequest() throws Exception {
        // The result's data is the request JSON itself.
        ZolozResult result = manager.authInit("biz-1", "Ana Ruiz", "X1234567");
        assertEquals(ZolozErrCode.ZOLOZ_SUCCESS, result.getCode());
        JSONObject request = JSON.parseObject(result.getData());
        assertEquals("biz-1", request.getString("bizId"));
        assertEquals("android", request.getString("platform"));
        assertEquals("org.robolectric.default", request.getString("packageName"));
        assertEquals("org.robolectric.default", request.getString("appName"));
        assertFalse(JSON.parseObject(request.getString("metaInfo")).isEmpty());

        // Decrypts with the same transformation and static key as IdentityParam, so changing
        // either there breaks this check.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(IdentityParam.key.getBytes("UTF-8"), "AES"));
        byte[] identity = cipher.doFinal(Base64.decode(request.getString("identityParam"), Base64.NO_WRAP));
        JSONObject expected = JSON.parseObject("{\"name\":\"Ana Ruiz\",\"idCard\":\"X1234567\"}");
        // Compares parsed objects, so the key order inside the encrypted JSON does not matter.
        assertEquals(expected, JSON.parseObject(new String(identity, "UTF-8")));

        // A bizId of a single space is expected to be replaced by a generated, non-blank one.
        String generated = JSON.parseObject(manager.authInit(" ", "Ana Ruiz", "X1234567").getData()).getString("bizId");
        assertFalse(generated.trim().isEmpty());
    }

    @Test
    public void authVerifiesAndUploadsThePhoto() throws Exception {
        manager.authInit("biz-2", "Ana Ruiz", "X1234567");
        // REPLY plays the server's answer to the init request; with ZIMFacade.code 1000 verify
        // passes and returns a JPEG.
        ZolozResult result = auth(REPLY);
        assertEquals(ZolozErrCode.ZOLOZ_SUCCESS, result.getCode());
        JSONObject data = JSON.parseObject(result.getData());
        assertEquals("biz-2", data.getString("bizId"));
        assertEquals("cert-1", data.getString("certifyId"));
        // The photo is stored under its certifyId, so the file is cert-1.jpg.
        assertTrue(new File(dir.getRoot(), "cert-1.jpg").length() > 0);
    }

    @Test
    public void authReportsEachFailure() throws Exception {
        manager.authInit("biz-3", "Ana Ruiz", "X1234567");
        // A null reply, an HTML page and success false are the three reply failures; for the HTML
        // page the raw reply also comes back as data.
        assertEquals(ZolozErrCode.ZOLOZ_NETWORK_ERROR, auth(null).getCode());
        ZolozResult notJson = auth("<html>502</html>");
        assertEquals(ZolozErrCode.ZOLOZ_NETWORK_ERROR, notJson.getCode());
        assertEquals("<html>502</html>", notJson.getData());
        assertEquals(ZolozErrCode.ZOLOZ_SERVER_ERROR, auth("{\"success\":false,\"msg\":\"no\"}").getCode());

        // Codes pair by index with expected results; 4242 is none of the codes listed in ZIMFacade
        // and checks that an unknown code gives ZOLOZ_UNKNOW_ERR.
        int[] codes = {2006, 2002, 1003, 1001, 4242};
        ZolozErrCode[] expected = {ZolozErrCode.ZOLOZ_FAILED, ZolozErrCode.ZOLOZ_NETWORK_ERROR,
                ZolozErrCode.ZOLOZ_CANCEL, ZolozErrCode.ZOLOZ_SYSTEM_ERROR, ZolozErrCode.ZOLOZ_UNKNOW_ERR};
        for (int i = 0; i < codes.length; i++) {
            // Each pass still gives the successful REPLY, so only the face-check code varies.
            ZIMFacade.code = codes[i];
            assertEquals(expected[i], auth(REPLY).getCode());
        }
    }

    @Test
    public void failuresUploadTheirLogWhileTheSwitchIsOn() throws Exception {
        // The test never turns uploads on, so it relies on the switch being on once the manager is
        // built.
        manager.authInit("biz-4", "Ana Ruiz", "X1234567");
        auth(null);
        // Before any certifyId exists, the failure's log is stored under the bizId, biz-4.
        String log = awaitLog("biz-4");
        assertTrue(log.contains("ZOLOZ_NETWORK_ERROR : "));
        assertTrue(log.contains("发起认证"));
        ZIMFacade.code = 2002;
        auth(REPLY);
        // Once REPLY has supplied cert-1, a later face-check failure logs under the certifyId,
        // with the error name and its message.
        assertTrue(awaitLog("cert-1").contains("ZOLOZ_NETWORK_ERROR : 网络异常"));

        manager.setUploadLogFlag(false);
        manager.authInit("biz-5", "Ana Ruiz", "X1234567");
        auth(null);
        // Uploads run on a background thread, so the test waits before checking that no log file
        // appeared.
        Thread.sleep(500);
        assertFalse(new File(dir.getRoot(), "biz-5.log").exists());
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 s, until the file has bytes; if it never appears,
     * readAllBytes throws and the test fails.
     */
    private String awaitLog(String id) throws Exception {
        File log = new File(dir.getRoot(), id + ".log");
        for (int i = 0; i < 100 && log.length() == 0; i++) {
            Thread.sleep(100);
        }
        return new String(Files.readAllBytes(log.toPath()), "UTF-8");
    }

    private ZolozResult auth(String reply) throws InterruptedException {
        // A one-element array carries the result out of the anonymous callback, which can only
        // capture final locals.
        final ZolozResult[] result = new ZolozResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        manager.auth(reply, new ZolozCallback() {
            @Override
            public void onResult(ZolozResult r) {
                result[0] = r;
                done.countDown();
            }
        });
        // Robolectric's main looper runs posted work only when idled, so this lets a callback
        // delivered through it fire.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test instead of hanging when no callback arrives within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
