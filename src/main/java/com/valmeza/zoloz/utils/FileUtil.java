/*
 * Writes bytes into a new temporary file in the app's cache directory and returns it.
 */
package com.valmeza.zoloz.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    // 把字节写入缓存目录中的新文件
    public static File getFileByByte(byte[] bytes, Context context) throws IOException {
        // createTempFile puts a unique part between prefix and suffix, so no call overwrites
        // another's file.
        File file = File.createTempFile("zoloz", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            // Closes the stream even when write fails; the IOException still propagates.
            out.close();
        }
        return file;
    }
}
