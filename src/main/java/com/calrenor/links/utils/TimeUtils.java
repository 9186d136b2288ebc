package com.calrenor.links.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Reads a UTC time as the servers send it, e.g. "2018-11-01T12:34:56", "2018-11-01T12:34:56.500"
     * or "2018-11-01T12:34:56.500Z". Null when the text is not such a time.
     */
    public static Date parseDate(String utc) {
        String text = utc.trim().replace(' ', 'T');
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1);
        }
        SimpleDateFormat format = new SimpleDateFormat(text.contains(".")
                ? "yyyy-MM-dd'T'HH:mm:ss.SSS" : "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A UTC time from the server shown in the device's time zone; other text is returned as is.
     */
    public static String formatUtcDateTime(String utc) {
        Date date = parseDate(utc);
        if (date == null) {
            return utc;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
