/*
 * Date helpers: builds labels for the seven days starting today, and cuts a date-time string down
 * to its hour and minute.
 */
package com.mf0523.mts.support.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 说明：日期工具类
 */
public class DateUtils {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 说明：从今天起的7天，如"今天(2026-12-18)"、"明天(2026-12-19)"、"周一(2026-12-20)"，括号内为日期
     */
    public static List<String> get7week() {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            String name;
            if (i == 0) {
                name = "今天";
            } else if (i == 1) {
                name = "明天";
            } else {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes
                // WEEK_NAMES.
                name = WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
            dates.add(name + "(" + format.format(calendar.getTime()) + ")");
            // add carries into the next month or year, so the last day of a month is followed by
            // the 1st.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * 说明："yyyy-MM-dd HH:mm:ss"（或"yyyy-MM-dd HH:mm"）转为"HH:mm"，为空或无法解析时原样返回
     */
    public static String formatTime2HHmm(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern);
            // Non-lenient parsing rejects out-of-range fields such as month 13 or hour 25 instead
            // of rolling them over.
            parser.setLenient(false);
            try {
                // parse may leave trailing text unread, so anything after the minutes is ignored
                // by the second pattern.
                Date date = parser.parse(time.trim());
                return new SimpleDateFormat("HH:mm").format(date);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return time;
    }
}
