/*
 * Turns a day's schedule segment rows and punch rows into a time-ordered list of clock points.
 * Each point is a one-entry map whose key is "time|kind|match" and whose value is the punch
 * matched there, or null. getClockInPoint first adds a start point for every segment with ksdk
 * checked and an end point for every segment with jsdk checked, judging the punches that
 * Utils.getNearestClcokInTimeCmd finds against that segment's windows. The list is then sorted by
 * time, re-keyed with flexible times when the first row has sfdx checked, and cleared so that a
 * punch shared by two neighbours stays on only one side.
 */
package com.engine.attendance.attendanceanalysis.cmd;

import com.engine.attendance.enums.AccountingUnitEnum;
import com.engine.attendance.enums.CheckBoxEnum;
import com.engine.attendance.enums.ClassSegmentTypeEnum;
import com.engine.attendance.enums.ClockPointEnum;
import com.engine.common.util.DateUtil;
import com.engine.common.util.Utils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.ZoneOffset;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import weaver.general.Util;

/**
 * 根据班次和打卡记录计算打卡时间点
 */
public class GetClockInPointCmd {

    /**
     * Caller-supplied inputs: execute reads analysisDate, scheduleResult (segment rows) and
     * clockInTimeList (punch rows) from this map.
     */
    private final Map<String, Object> params;

    public GetClockInPointCmd(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Delegates to getClockInPoint and returns its list under the key clcokInTimeData; a
     * scheduleResult or clockInTimeList value that is not a List makes the cast throw
     * ClassCastException.
     */
    public Map<String, Object> execute(Object commandContext) {
        Map<String, Object> resultMap = Maps.newHashMap();
        resultMap.put("clcokInTimeData", getClockInPoint(Util.null2String(params.get("analysisDate")),
                (List<Map<String, Object>>) params.get("scheduleResult"),
                (List<Map<String, Object>>) params.get("clockInTimeList")));
        return resultMap;
    }

    /**
     * 获取打卡时间类型
     *
     * @param analysisDate analysisDate
     * @param needClockInSchedule needClockInSchedule
     * @param clockInTimeList clockInTimeList
     * @return List
     */
    public static List<Map<String, Map<String, Object>>> getClockInPoint(String analysisDate,
                                                                         List<Map<String, Object>> needClockInSchedule,
                                                                         List<Map<String, Object>> clockInTimeList) {
        // Every entry is a single-entry map, so later steps get its key and value by iterating the
        // entry set and keeping the last entry; the key starts with the point time as "yyyy-MM-dd
        // HH:mm", then the START or END key, then the match key.
        List<Map<String, Map<String, Object>>> clcokInTimeData = Lists.newArrayList();
        // Every row is examined whatever its bdlx, and one row can add both a start point and an
        // end point, start first.
        for (Map<String, Object> needClockIn : needClockInSchedule) {
            if (CheckBoxEnum.CHECKED.getKey().equals(needClockIn.get("ksdk"))) {
                // Segment times are HH:mm placed on analysisDate; an end earlier than the start
                // marks an overnight segment, so 22:00-06:00 ends at 06:00 of the following day.
                String dtkssj = analysisDate + " " + needClockIn.get("dtkssj");
                String dtjssj = analysisDate + " " + needClockIn.get("dtjssj");
                if (DateUtil.getTime(dtkssj).compareTo(DateUtil.getTime(dtjssj)) > 0) {
                    dtjssj = DateUtil.AfterDay(analysisDate, 1) + " " + needClockIn.get("dtjssj");
                }
                // tqdkfzs is how many minutes before the start a punch may come and still count; a
                // non-numeric value makes Integer.valueOf throw NumberFormatException.
                int tqdkfzs = Integer.valueOf(Util.null2String(needClockIn.get("tqdkfzs")));

                Map<String, Map<String, Object>> ksdkNearestClcokInTime =
                        Utils.getNearestClcokInTimeCmd(dtkssj, clockInTimeList);
                // Matches are tried as EQUAL, then BEFORE, then AFTER, each only while the type is
                // still EMPTY, so an exact punch wins over any nearby one.
                String timeType = ClockPointEnum.EMPTY.getKey();
                Map<String, Map<String, Object>> clcokInTimeMap = Maps.newHashMap();
                if (ksdkNearestClcokInTime.get(ClockPointEnum.EQUAL.getKey()) != null) {
                    timeType = ClockPointEnum.EQUAL.getKey();
                }
                if (ClockPointEnum.EMPTY.getKey().equals(timeType) && ksdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()) != null) {
                    String clockInTime = ksdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()).get("signdate") + " " + ksdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()).get("signtime");
                    // An earlier punch counts from start minus tqdkfzs inclusive: with start 09:00
                    // and tqdkfzs 60, a punch at 08:00 is BEFORE and one at 07:59 is not.
                    if (DateUtil.getTime(clockInTime).compareTo(DateUtil.getTime(DateUtil.beforeMinutes(dtkssj, tqdkfzs))) >= 0) {
                        timeType = ClockPointEnum.BEFORE.getKey();
                    }
                }
                if (ClockPointEnum.EMPTY.getKey().equals(timeType) && ksdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()) != null) {
                    String clockInTime = ksdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()).get("signdate") + " " + ksdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()).get("signtime");
                    // A later punch counts for the start only if it comes strictly before the
                    // segment end, so on 09:00-12:00 a first punch at 10:00 is AFTER and one at
                    // 12:00 is not.
                    if (DateUtil.getTime(clockInTime).compareTo(DateUtil.getTime(dtjssj)) < 0) {
                        timeType = ClockPointEnum.AFTER.getKey();
                    }
                }
                // For EMPTY the lookup gives null, because the nearest-punch map never holds the
                // EMPTY key; the point is still added, so every checked start appears in the
                // result.
                clcokInTimeMap.put(dtkssj + "|" + ClockPointEnum.START.getKey() + "|" + timeType, ksdkNearestClcokInTime.get(timeType));
                clcokInTimeData.add(clcokInTimeMap);
            }

            if (CheckBoxEnum.CHECKED.getKey().equals(needClockIn.get("jsdk"))) {
                String dtkssj = analysisDate + " " + needClockIn.get("dtkssj");
                String dtjssj = analysisDate + " " + needClockIn.get("dtjssj");
                // thdkfzs is how many minutes after the end a late punch may come and still count.
                int thdkfzs = Integer.valueOf(Util.null2String(needClockIn.get("thdkfzs")));

                if (DateUtil.getTime(dtkssj).compareTo(DateUtil.getTime(dtjssj)) > 0) {
                    dtjssj = DateUtil.AfterDay(analysisDate, 1) + " " + needClockIn.get("dtjssj");
                }
                Map<String, Map<String, Object>> jsdkNearestClcokInTime =
                        Utils.getNearestClcokInTimeCmd(dtjssj, clockInTimeList);
                String timeType = ClockPointEnum.EMPTY.getKey();
                Map<String, Map<String, Object>> clcokInTimeMap = Maps.newHashMap();
                if (jsdkNearestClcokInTime.get(ClockPointEnum.EQUAL.getKey()) != null) {
                    timeType = ClockPointEnum.EQUAL.getKey();
                }
                // For an end point the late side is tried before the early side, the reverse of
                // the start point.
                if (ClockPointEnum.EMPTY.getKey().equals(timeType) && jsdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()) != null) {
                    String clockInTime = jsdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()).get("signdate") + " " + jsdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()).get("signtime");
                    // A later punch counts up to end plus thdkfzs inclusive: end 18:00 with
                    // thdkfzs 60 accepts 19:00 and rejects 19:01.
                    if (DateUtil.getTime(clockInTime).compareTo(DateUtil.getTime(DateUtil.AfterMinutes(dtjssj, thdkfzs))) <= 0) {
                        timeType = ClockPointEnum.AFTER.getKey();
                    }
                }
                if (ClockPointEnum.EMPTY.getKey().equals(timeType) && jsdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()) != null) {
                    String clockInTime = jsdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()).get("signdate") + " " + jsdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()).get("signtime");
                    // An earlier punch counts for the end only if strictly after the segment
                    // start: on 13:00-18:00 a punch at 17:00 is BEFORE and one at 13:00 is not.
                    if (DateUtil.getTime(clockInTime).compareTo(DateUtil.getTime(dtkssj)) > 0) {
                        timeType = ClockPointEnum.BEFORE.getKey();
                    }
                }
                // The key holds the rolled-over end, so an overnight end sorts after the points of
                // the analysis day.
                clcokInTimeMap.put(dtjssj + "|" + ClockPointEnum.END.getKey() + "|" + timeType, jsdkNearestClcokInTime.get(timeType));
                clcokInTimeData.add(clcokInTimeMap);
            }
        }

        // 按时间顺序排序
        clcokInTimeData = clcokInTimeData.stream().sorted(Comparator.comparing(e -> {
            // Takes the only key of the point map; its first "|" part is the point time.
            String point = "";
            for (Map.Entry<String, Map<String, Object>> entry : e.entrySet()) {
                point = entry.getKey();
            }
            // The fixed +8 offset only turns the local time into a comparable number, and any
            // fixed offset gives the same order; the stream sort is stable, so points at the same
            // minute keep their insertion order.
            return DateUtil.getTime(point.split("\\|")[0]).toInstant(ZoneOffset.of("+8")).toEpochMilli();
        })).collect(Collectors.toList());

        // The flexible-work settings come from the first schedule row only; an empty schedule
        // skips this whole step.
        if (needClockInSchedule.size() > 0) {
            String sfdx = Util.null2String(needClockInSchedule.get(0).get("sfdx"));
            // zddxfz and dxhs are parsed before sfdx is checked, so a non-numeric value throws
            // NumberFormatException even when flexible work is off; zddxfz is the most minutes the
            // start may shift either way.
            int zddxfz = Integer.valueOf(Util.null2String(needClockInSchedule.get(0).get("zddxfz")));
            int dxhs = Integer.valueOf(Util.null2String(needClockInSchedule.get(0).get("dxhs")));
            // 判断是否启用灵活上班
            if (CheckBoxEnum.CHECKED.getKey().equals(sfdx)) {
                // Only work segments take part: the first one with a start punch and the last one
                // with an end punch bound the flexible day, in schedule order rather than sorted
                // point order.
                List<Map<String, Object>> needClockInStartList =
                        needClockInSchedule.stream().filter(e -> ClassSegmentTypeEnum.WORK_TIME.getKey().equals(e.get("bdlx")) && CheckBoxEnum.CHECKED.getKey().equals(e.get("ksdk"))).collect(Collectors.toList());
                List<Map<String, Object>> needClockInEndList =
                        needClockInSchedule.stream().filter(e -> ClassSegmentTypeEnum.WORK_TIME.getKey().equals(e.get("bdlx")) && CheckBoxEnum.CHECKED.getKey().equals(e.get("jsdk"))).collect(Collectors.toList());
                if (needClockInStartList.size() > 0 && needClockInEndList.size() > 0) {
                    Map<String, Object> ksdkMap = needClockInStartList.get(0);
                    String kssjStart = analysisDate + " " + Util.null2String(ksdkMap.get("dtkssj"));
                    String jssjStart = analysisDate + " " + Util.null2String(ksdkMap.get("dtjssj"));
                    Map<String, Object> jsdkMap = needClockInEndList.get(needClockInEndList.size() - 1);
                    int thdkfzs = Integer.valueOf(Util.null2String(jsdkMap.get("thdkfzs")));
                    String kssjEnd = analysisDate + " " + Util.null2String(jsdkMap.get("dtkssj"));
                    String jssjEnd = analysisDate + " " + Util.null2String(jsdkMap.get("dtjssj"));

                    // The rows are compared by identity, which tells whether one segment carries
                    // both punches; with two segments an overnight first segment puts its start on
                    // the previous day and an overnight last segment puts its end on the next day,
                    // while with one segment its end is always set to the following day.
                    if (ksdkMap != jsdkMap) {
                        if (DateUtil.getTime(kssjStart).compareTo(DateUtil.getTime(jssjStart)) > 0) {
                            kssjStart = DateUtil.beforeDay(analysisDate, 1) + " " + Util.null2String(ksdkMap.get("dtkssj"));
                        }
                        if (DateUtil.getTime(kssjEnd).compareTo(DateUtil.getTime(jssjEnd)) > 0) {
                            jssjEnd = DateUtil.AfterDay(analysisDate, 1) + " " + Util.null2String(jsdkMap.get("dtjssj"));
                        }
                    } else {
                        jssjEnd = DateUtil.AfterDay(analysisDate, 1) + " " + Util.null2String(jsdkMap.get("dtjssj"));
                    }
                    // With no shift found, the flexible start is the scheduled start itself.
                    String flexibleWork = kssjStart;
                    for (int i = 0; i < clcokInTimeData.size(); i++) {
                        Map<String, Map<String, Object>> clcokInTimeMap = clcokInTimeData.get(i);
                        String point = "";
                        Map<String, Object> clcokInTime = null;
                        for (Map.Entry<String, Map<String, Object>> entry : clcokInTimeMap.entrySet()) {
                            point = entry.getKey();
                            clcokInTime = entry.getValue();
                        }
                        // point = 时间|上下班|timeType|弹性时间
                        String pointTime = point.split("\\|")[0];
                        String pointType = point.split("\\|")[1];
                        String timeType = point.split("\\|")[2];
                        // Only the point at kssjStart that has a punch is adjusted; an EQUAL start
                        // matches neither branch and an EMPTY start has no punch, so both leave
                        // flexibleWork at kssjStart.
                        if (pointTime.equals(kssjStart) && ClockPointEnum.START.getKey().equals(pointType) && clcokInTime != null) {
                            String signTime = clcokInTime.get("signdate") + " " + clcokInTime.get("signtime");
                            if (ClockPointEnum.BEFORE.getKey().equals(timeType)) {
                                // Minutes from the early punch up to the start, truncated, so a
                                // punch at 08:40:30 against 09:00 gives 19.
                                int betWeenTime = DateUtil.getBetWeenMinutes(signTime, kssjStart);
                                String newPoint = point;
                                // Within zddxfz the shift is rounded down to 5 minutes and the
                                // point is re-typed EQUAL with the flexible start as a fourth
                                // part: punch 08:40, start 09:00 and zddxfz 30 give 20 minutes and
                                // 08:40, and a punch at 08:37 gives 23, rounded to 20, also 08:40.
                                if (betWeenTime <= zddxfz) {
                                    betWeenTime =
                                            Double.valueOf(Utils.getItemdurationDown(5.0, AccountingUnitEnum.MINUTES.getKey(),
                                                    betWeenTime, AccountingUnitEnum.MINUTES)).intValue();
                                    flexibleWork = DateUtil.beforeMinutes(kssjStart, betWeenTime);
                                    newPoint =
                                            pointTime + "|" + pointType + "|" + ClockPointEnum.EQUAL.getKey() + "|" + flexibleWork;
                                } else if (betWeenTime > zddxfz) {
                                    newPoint = point + "|" + DateUtil.beforeMinutes(kssjStart, zddxfz);
                                    flexibleWork = DateUtil.beforeMinutes(kssjStart, zddxfz);
                                }
                                // Removing the old key before adding the new one keeps the map at
                                // a single entry, which every later reader of a point relies on.
                                clcokInTimeMap.remove(point);
                                clcokInTimeMap.put(newPoint, clcokInTime);

                            } else if (ClockPointEnum.AFTER.getKey().equals(timeType)) {
                                String newPoint = point;
                                int betWeenTime = DateUtil.getBetWeenMinutes(kssjStart, signTime);
                                // A late start within zddxfz is rounded up to 5 minutes, so the
                                // flexible start is never before the punch: 09:12 gives 12,
                                // rounded to 15, and the flexible start is 09:15.
                                if (betWeenTime <= zddxfz) {
                                    betWeenTime =
                                            Double.valueOf(Utils.getItemduration(5.0, AccountingUnitEnum.MINUTES.getKey(),
                                                    betWeenTime, AccountingUnitEnum.MINUTES)).intValue();
                                    flexibleWork = DateUtil.AfterMinutes(kssjStart, betWeenTime);
                                    newPoint = pointTime+ "|" + pointType + "|" + ClockPointEnum.EQUAL.getKey() + "|" + flexibleWork;
                                } else if (betWeenTime > zddxfz) {
                                    // Beyond zddxfz the match stays AFTER and the flexible start
                                    // is capped at start plus zddxfz.
                                    newPoint = point + "|" + DateUtil.AfterMinutes(kssjStart, zddxfz);
                                    flexibleWork = DateUtil.AfterMinutes(kssjStart, zddxfz);
                                }
                                clcokInTimeMap.remove(point);
                                clcokInTimeMap.put(newPoint, clcokInTime);
                            }
                        } else if (pointTime.equals(jssjEnd) && ClockPointEnum.END.getKey().equals(pointType) &&
                                clcokInTime != null) {
                            // Positive when the start moved earlier and negative when it moved
                            // later, and the end moves the same way by the same amount: a flexible
                            // start of 08:40 gives 20 and an end of 17:40, and 09:15 gives -15 and
                            // an end of 18:15.
                            int betweenToWorkTime =
                                    DateUtil.getBetWeenMinutes(flexibleWork, kssjStart);
                            String flexibleOffWork = jssjEnd;
                            if (betweenToWorkTime >= 0) {
                                flexibleOffWork = DateUtil.beforeMinutes(flexibleOffWork, Math.abs(betweenToWorkTime));
                            } else if (betweenToWorkTime < 0) {
                                flexibleOffWork = DateUtil.AfterMinutes(flexibleOffWork, Math.abs(betweenToWorkTime));
                            }
                            // Punches are searched again around the shifted end, so the stored
                            // punch can differ from the one first matched at the scheduled end.
                            Map<String, Map<String, Object>> jsdkNearestClcokInTime =
                                    Utils.getNearestClcokInTimeCmd(flexibleOffWork, clockInTimeList);
                            String newTimeType = ClockPointEnum.EMPTY.getKey();
                            if (jsdkNearestClcokInTime.get(ClockPointEnum.EQUAL.getKey()) != null) {
                                newTimeType = ClockPointEnum.EQUAL.getKey();
                            }
                            // These are the same windows as for a plain end point, except that the
                            // late window is measured from flexibleOffWork; an early punch still
                            // only has to fall after kssjEnd.
                            if (ClockPointEnum.EMPTY.getKey().equals(newTimeType) && jsdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()) != null) {
                                String clockInTime = jsdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()).get("signdate") + " " + jsdkNearestClcokInTime.get(ClockPointEnum.AFTER.getKey()).get("signtime");
                                if (DateUtil.getTime(clockInTime).compareTo(DateUtil.getTime(DateUtil.AfterMinutes(flexibleOffWork, thdkfzs))) <= 0) {
                                    newTimeType = ClockPointEnum.AFTER.getKey();
                                }
                            }
                            if (ClockPointEnum.EMPTY.getKey().equals(newTimeType) && jsdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()) != null) {
                                String clockInTime = jsdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()).get("signdate") + " " + jsdkNearestClcokInTime.get(ClockPointEnum.BEFORE.getKey()).get("signtime");
                                if (DateUtil.getTime(clockInTime).compareTo(DateUtil.getTime(kssjEnd)) > 0) {
                                    newTimeType = ClockPointEnum.BEFORE.getKey();
                                }
                            }
                            // The key keeps the scheduled end as its time, so the shared-punch
                            // pass below still measures from it; the shifted end is the fourth
                            // part.
                            String newPoint = jssjEnd + "|" + ClockPointEnum.END.getKey() + "|" + newTimeType + "|" + flexibleOffWork;
                            clcokInTimeMap.remove(point);
                            clcokInTimeMap.put(newPoint, jsdkNearestClcokInTime.get(newTimeType));
                        }
                    }
                }
            }
        }

        // 判断某个打卡时间是否对应两个时间点，如果对应则按两个时间点的中间时间判断归属，并取消另一个时间点
        if (clcokInTimeData.size() > 1) {
            // Only neighbours in sorted order are compared, left to right; a value cleared here
            // can be the earlier side of the next pair, and the null check then stops a match.
            for (int i = 0; i < clcokInTimeData.size() - 1; i++) {
                Map<String, Map<String, Object>> beforeClcokInTimeData =
                        clcokInTimeData.get(i);
                Map<String, Map<String, Object>> afterClcokInTimeData =
                        clcokInTimeData.get(i + 1);
                Map<String, Object> beforeClcokInTimeMap = null;
                String beforeClcokInTime = "";
                String afterClcokInTime = "";
                Map<String, Object> afterClcokInTimeMap = null;

                for (Map.Entry<String, Map<String, Object>> beforeEntry : beforeClcokInTimeData.entrySet()) {
                    beforeClcokInTimeMap = beforeEntry.getValue();
                    beforeClcokInTime = beforeEntry.getKey();
                }
                for (Map.Entry<String, Map<String, Object>> afterEntry : afterClcokInTimeData.entrySet()) {
                    afterClcokInTimeMap = afterEntry.getValue();
                    afterClcokInTime = afterEntry.getKey();
                }

                // Identity comparison: the same punch object was chosen for both points, for
                // instance a lunch punch that is AFTER a 12:00 end and also BEFORE a 13:00 start.
                if (beforeClcokInTimeMap != null &&
                        beforeClcokInTimeMap == afterClcokInTimeMap) {
                    String beforeTime = beforeClcokInTime.split("\\|")[0];
                    String afterTime = afterClcokInTime.split("\\|")[0];
                    // Half the gap between the two point times, by integer division: points at
                    // 12:00 and 13:00 give a middle of 12:30.
                    long betWeenMinutes = DateUtil.getBetWeenMinutes(beforeTime, afterTime);
                    String middleTime = DateUtil.AfterMinutes(beforeTime, betWeenMinutes / 2);
                    String signdateTime = beforeClcokInTimeMap.get("signdate") + " " + beforeClcokInTimeMap.get("signtime");
                    // A punch at or before the middle stays with the earlier point and the later
                    // point's value becomes null, otherwise the reverse; 12:20 stays with the
                    // 12:00 end and 12:40 goes to the 13:00 start, and both keys remain.
                    if (DateUtil.getTime(signdateTime).compareTo(DateUtil.getTime(middleTime)) <= 0) {
                        afterClcokInTimeData.put(afterClcokInTime, null);
                    } else if (DateUtil.getTime(signdateTime).compareTo(DateUtil.getTime(middleTime)) > 0) {
                        beforeClcokInTimeData.put(beforeClcokInTime, null);
                    }
                }
            }
        }
        return clcokInTimeData;
    }

}
