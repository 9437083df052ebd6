// Stand-in for the app's own server (not part of the library): issues a certifyId for authInit's
// request and stores the photos and failure logs that the library uploads. Run: mvn -q compile exec:java -Dexec.args="8080 target/server"
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valmeza.zoloz.message.json.IdentityParam;
import com.valmeza.zoloz.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AuthServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    // Serves on the loopback address; port 0 takes a free one.
    public static HttpServer start(int port, final File dir) throws IOException {
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/init", exchange -> answer(exchange, init(new String(body(exchange), "UTF-8"))));
        server.createContext("/photo", exchange -> {
            store(new File(dir, query(exchange, "certifyId") + ".jpg"), body(exchange), false);
            answer(exchange, "{\"success\":true}");
        });
        server.createContext("/log", exchange -> {
            store(new File(dir, query(exchange, "businessId") + ".log"), body(exchange), true);
            answer(exchange, "{\"success\":true}");
        });
        server.start();
        return server;
    }

    private static String init(String request) {
        JSONObject reply = new JSONObject();
        try {
            String identityParam = JSON.parseObject(request).getString("identityParam");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(IdentityParam.key.getBytes("UTF-8"), "AES"));
            JSONObject identity = JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(identityParam)), "UTF-8"));
            if (StringUtil.isBlank(identity.getString("name")) || StringUtil.isBlank(identity.getString("idCard"))) {
                reply.put("msg", "name and id number are required");
            } else {
                reply.put("certifyId", UUID.randomUUID().toString().replace("-", ""));
            }
        } catch (Exception e) {
            reply.put("msg", "bad request: " + e);
        }
        reply.put("success", reply.containsKey("certifyId"));
        return reply.toJSONString();
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return URLDecoder.decode(query.substring(query.indexOf(name + "=") + name.length() + 1), "UTF-8");
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static synchronized void store(File file, byte[] bytes, boolean append) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
