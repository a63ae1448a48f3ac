/*
 * Converts times between unix seconds and display text, using the China locale and the device's
 * time zone. timedate and getDate turn a seconds string into a fixed or chat-style label and pass
 * non-numeric text through unchanged. getTime chooses the label by comparing the calendar year and
 * day of year with now. dataTwo goes the other way and parses date text into a seconds string.
 */
package net.selrozo.b2b2c.android.common;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。接口里的时间多为unix秒（字符串），报价时间bj_time为"yyyy-MM-dd HH:mm:ss"。
 */
public class DateUtil {

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is built on each call, because instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static boolean isNumber(String str) {
        // Only plain digits after trimming count, so signs, decimal points and empty text are
        // rejected.
        return str != null && str.trim().matches("\\d+");
    }

    /** unix秒 → "yyyy-MM-dd HH:mm"；不是数字时原样返回（null返回""） */
    public static String timedate(String time) {
        if (!isNumber(time)) {
            return time == null ? "" : time;
        }
        // Seconds times 1000 gives milliseconds; for example, "1700000000" becomes
        // 1,700,000,000,000 ms.
        return format("yyyy-MM-dd HH:mm", Long.parseLong(time.trim()) * 1000L);
    }

    /**
     * unix秒 → 聊天时间：今天"HH:mm"，昨天"昨天 HH:mm"，今年"MM-dd HH:mm"，更早"yyyy-MM-dd HH:mm"。
     * 结果由调用者设到textView上。
     */
    public static String getTime(long time, TextView textView) {
        return getTime(time);
    }

    /** unix秒 → 聊天时间，同getTime(long, TextView) */
    public static String getTime(long time) {
        long millis = time * 1000L;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // This is the day-of-year difference within one year; for example, today being day 45
            // and the message day 44 gives 1, which produces "昨天 HH:mm". A future time gives a
            // negative value and falls through to MM-dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format("HH:mm", millis);
            }
            if (days == 1) {
                return "昨天 " + format("HH:mm", millis);
            }
            return format("MM-dd HH:mm", millis);
        }
        // A different calendar year always shows the full date, even for a message from late on
        // the last evening of the previous year.
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** "yyyy-MM-dd HH:mm:ss"（或"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"）→ unix秒的数字串；已是数字时原样返回，无法解析时返回"0" */
    public static String dataTwo(String time) {
        if (time == null) {
            return "0";
        }
        String str = time.trim();
        if (isNumber(str)) {
            return str;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        // Order matters: parse accepts trailing text, so trying the date-only pattern first would
        // match every input and drop the time.
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient, so a value such as month 13 fails instead of rolling into the next
                // year.
                sdf.setLenient(false);
                Date date = sdf.parse(str);
                // Dividing milliseconds by 1000 truncates any sub-second part.
                return String.valueOf(date.getTime() / 1000L);
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        // Returns "0" rather than an empty string, so callers that compare the result as a number
        // get zero.
        return "0";
    }

    /** 语音订单列表的时间：unix秒 → 聊天时间；不是数字时原样返回 */
    public static String getDate(String time) {
        if (!isNumber(time)) {
            return time == null ? "" : time;
        }
        return getTime(Long.parseLong(time.trim()));
    }
}
