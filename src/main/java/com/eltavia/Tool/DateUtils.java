/*
 * Converts a millisecond timestamp string through TimeUtil; Long.parseLong throws
 * NumberFormatException on non-numeric input.
 */
package com.eltavia.Tool;

import com.eltavia.Utils.TimeUtil;

public class DateUtils {

    /**
     * 毫秒时间戳字符串 转为 "yyyy-MM-dd HH:mm"，日期和时间之间只有一个空格
     */
    public static String timedate(String time) {
        return TimeUtil.formatDate(Long.parseLong(time), "yyyy-MM-dd HH:mm");
    }

}
