package com.teltevan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the daily-test week strip, all as yyyy-MM-dd.
 */
public class GetDayUtil {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * Today.
     */
    public static String StringData() {
        return format().format(Calendar.getInstance().getTime());
    }

    /**
     * Today and the six days before it, today first.
     */
    public static List<String> get7date() {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = format();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dates;
    }

    /**
     * The weekday label of a yyyy-MM-dd date, or "" if it cannot be read.
     */
    public static String getWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format().parse(date));
        } catch (ParseException e) {
            return "";
        }
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
