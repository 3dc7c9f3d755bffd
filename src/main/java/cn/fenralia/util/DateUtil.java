/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss.
 */
package cn.fenralia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil
{
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * 当前时间字符串 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowTimeStr()
    {
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe, and
        // uses the JVM default time zone.
        return new SimpleDateFormat(TIME_PATTERN).format(new Date());
    }
}
