/*
 * Builds transaction ids: the tag, a 17-digit timestamp, then six random digits.
 */
package com.valmeza.zoloz.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TimeUtil {
    private static final Random RANDOM = new Random();

    // tag + current time to the millisecond + a random part
    public static String getTransId(String tag) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // %06d zero-pads, so 42 gives "000042" and the suffix is always six digits.
        return tag + time + String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }
}
