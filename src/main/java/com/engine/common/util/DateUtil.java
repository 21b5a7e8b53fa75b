/*
 * String-based date helpers built on java.time: full times parse as "yyyy-MM-dd HH:mm" with
 * optional seconds, dates parse as ISO "yyyy-MM-dd", and minute shifts return text without
 * seconds.
 */
package com.engine.common.util;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtil {
    // Punches carry seconds, schedule times don't: both forms are read.
    private static final DateTimeFormatter TIME_PARSER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");
    /**
     * Shifted times drop seconds, so moving 09:00:30 back by 20 minutes yields 08:40.
     */
    private static final DateTimeFormatter MINUTE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static LocalDateTime getTime(String dateTime) {
        return LocalDateTime.parse(dateTime, TIME_PARSER);
    }

    public static String AfterDay(String date, int days) {
        return LocalDate.parse(date).plusDays(days).toString();
    }

    public static String beforeDay(String date, int days) {
        return LocalDate.parse(date).minusDays(days).toString();
    }

    public static String AfterMinutes(String dateTime, long minutes) {
        return getTime(dateTime).plusMinutes(minutes).format(MINUTE_FORMAT);
    }

    public static String beforeMinutes(String dateTime, long minutes) {
        return getTime(dateTime).minusMinutes(minutes).format(MINUTE_FORMAT);
    }

    /**
     * end minus start in whole minutes, negative when end is earlier
     */
    public static int getBetWeenMinutes(String start, String end) {
        // Duration.toMinutes truncates toward zero, so 19 minutes 50 seconds counts as 19, and
        // minus 19 minutes 50 seconds counts as -19.
        return (int) Duration.between(getTime(start), getTime(end)).toMinutes();
    }
}
