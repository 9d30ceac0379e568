/*
 * Formats epoch milliseconds with a fresh SimpleDateFormat per call, using the default time zone
 * and locale.
 */
package com.eltavia.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 毫秒时间戳按 pattern 格式化，如 "yyyy.MM.dd"
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

}
