package com.eltavia.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 毫秒时间戳字符串 转为 "yyyy-MM-dd HH:mm"，日期和时间之间只有一个空格
     */
    public static String timedate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(Long.parseLong(time)));
    }

}
