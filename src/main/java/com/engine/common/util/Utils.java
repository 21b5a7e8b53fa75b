/*
 * Time arithmetic for the attendance code: finding the punches nearest a time, rounding a minute
 * count to a step, and counting the minutes of an interval less its overlap with rest segments.
 * All times are "yyyy-MM-dd HH:mm[:ss]" strings parsed by DateUtil. The rest-deduction helpers
 * place segment times on analysisDate and roll an overnight end to the next day, as the
 * clock-point code does.
 */
package com.engine.common.util;

import com.engine.attendance.enums.AccountingUnitEnum;
import com.engine.attendance.enums.ClassSegmentTypeEnum;
import com.engine.attendance.enums.ClockPointEnum;
import com.google.common.collect.Maps;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * 获取某个时间点上、之前最近、之后最近的打卡记录，键为ClockPointEnum的EQUAL、BEFORE、AFTER
     */
    public static Map<String, Map<String, Object>> getNearestClcokInTimeCmd(String time, List<Map<String, Object>> clockInTimeList) {
        LocalDateTime pointTime = DateUtil.getTime(time);
        Map<String, Map<String, Object>> nearest = Maps.newHashMap();
        LocalDateTime before = null;
        LocalDateTime after = null;
        for (Map<String, Object> clockInTime : clockInTimeList) {
            LocalDateTime signTime = DateUtil.getTime(clockInTime.get("signdate") + " " + clockInTime.get("signtime"));
            if (signTime.isEqual(pointTime)) {
                // When several punches share the exact time, the last one read is kept, because
                // put replaces the earlier one.
                nearest.put(ClockPointEnum.EQUAL.getKey(), clockInTime);
            } else if (signTime.isBefore(pointTime) && (before == null || signTime.isAfter(before))) {
                before = signTime;
                nearest.put(ClockPointEnum.BEFORE.getKey(), clockInTime);
            } else if (signTime.isAfter(pointTime) && (after == null || signTime.isBefore(after))) {
                after = signTime;
                nearest.put(ClockPointEnum.AFTER.getKey(), clockInTime);
            }
        }
        return nearest;
    }

    /**
     * 时长按步长向上取整
     */
    public static String getItemduration(double step, String accountingUnit, int duration, AccountingUnitEnum durationUnit) {
        // The duration is divided as a double: 12 with step 5 gives ceil(2.4) * 5, returned as the
        // text "15.0", which callers parse back into a number.
        return String.valueOf(Math.ceil(duration / step) * step);
    }

    /**
     * 时长按步长向下取整
     */
    public static String getItemdurationDown(double step, String accountingUnit, int duration, AccountingUnitEnum durationUnit) {
        // 23 with step 5 gives floor(4.6) * 5, returned as "20.0".
        return String.valueOf(Math.floor(duration / step) * step);
    }

    /**
     * kssj到jssj的分钟数，扣除与休息班段重叠的时间
     */
    public static int removeRestTime(String kssj, String jssj, List<Map<String, Object>> schedule, String analysisDate) {
        // Each rest segment's overlap with kssj-jssj is subtracted: 09:00-18:00 with a 12:00-13:00
        // rest gives 540 - 60 = 480.
        int minutes = DateUtil.getBetWeenMinutes(kssj, jssj);
        for (Map<String, Object> segment : schedule) {
            if (ClassSegmentTypeEnum.REST_TIME.getKey().equals(segment.get("bdlx"))) {
                String dtkssj = analysisDate + " " + segment.get("dtkssj");
                String dtjssj = analysisDate + " " + segment.get("dtjssj");
                if (DateUtil.getTime(dtkssj).compareTo(DateUtil.getTime(dtjssj)) > 0) {
                    dtjssj = DateUtil.AfterDay(analysisDate, 1) + " " + segment.get("dtjssj");
                }
                minutes -= overlapMinutes(kssj, jssj, dtkssj, dtjssj);
            }
        }
        return minutes;
    }

    /**
     * kssj到jssj与请假时间的交集分钟数，扣除交集内的休息时间
     */
    public static int getIntersectionTime(String kssj, String jssj, Map<String, Object> leaveMap, List<Map<String, Object>> schedule, String analysisDate) {
        // The interval is first narrowed to the leave's kssj-jssj: work 09:00-18:00 with leave
        // 11:00-14:00 gives 180 minutes, less the 60-minute rest, so 120; with no overlap the
        // result is 0.
        String start = later(kssj, leaveMap.get("kssj").toString());
        String end = earlier(jssj, leaveMap.get("jssj").toString());
        if (DateUtil.getBetWeenMinutes(start, end) <= 0) {
            return 0;
        }
        return removeRestTime(start, end, schedule, analysisDate);
    }

    private static int overlapMinutes(String kssj, String jssj, String otherKssj, String otherJssj) {
        // Disjoint intervals give a negative span, which is clamped to 0.
        return Math.max(0, DateUtil.getBetWeenMinutes(later(kssj, otherKssj), earlier(jssj, otherJssj)));
    }

    private static String later(String time, String otherTime) {
        // On equal times the second argument is returned.
        return DateUtil.getTime(time).isAfter(DateUtil.getTime(otherTime)) ? time : otherTime;
    }

    private static String earlier(String time, String otherTime) {
        return DateUtil.getTime(time).isBefore(DateUtil.getTime(otherTime)) ? time : otherTime;
    }
}
