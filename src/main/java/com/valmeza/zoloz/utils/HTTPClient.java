/*
 * Sends POST requests to the server at serverUrl: a photo file's bytes under /photo keyed by
 * certifyId, and log text under /log keyed by businessId. Both go through post, which throws
 * IOException on any status but 200.
 */
package com.valmeza.zoloz.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HTTPClient {
    // 应用服务器的地址
    public static String serverUrl = "http://localhost:8080";

    public static void postPhoto(File file, String certifyId) throws IOException {
        // The whole file is read into memory at its length at this moment.
        byte[] photo = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            // readFully fills the array or throws EOFException if the file ended early.
            in.readFully(photo);
        } finally {
            in.close();
        }
        // URL-encoding keeps characters such as & or spaces inside the query value.
        post("/photo?certifyId=" + URLEncoder.encode(certifyId, "UTF-8"), photo);
    }

    public static void postLog(String businessId, String log) throws IOException {
        post("/log?businessId=" + URLEncoder.encode(businessId, "UTF-8"), log.getBytes("UTF-8"));
    }

    private static void post(String path, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            // getOutputStream throws ProtocolException unless doOutput is set first.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            // Closing ends the body before getResponseCode waits for the server's reply.
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // For example a 404 on a log gives "HTTP 404 : /log?businessId=...".
                throw new IOException("HTTP " + connection.getResponseCode() + " : " + path);
            }
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
