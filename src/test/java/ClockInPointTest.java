/*
 * Checks clock-point keys and matched punches for a 09:00-18:00 day with a 12:00-13:00 rest, where
 * every row has windows of 60 minutes and zddxfz 30. Four tests go through
 * TestGetClockInPoint.getClockInPoint by way of points; the fifth runs GetClockInPointCmd through
 * execute and prints each key with its punch's signtime.
 */
import com.engine.attendance.attendanceanalysis.cmd.GetClockInPointCmd;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The clock-point rule of TestGetClockInPoint.getClockInPoint, run by GetClockInPointCmd.
 */
class ClockInPointTest {

    private static final String DAY = "2023-11-12";

    /**
     * Every row gets the same settings: zddxfz 30, dxhs 5 and 60 minutes for both punch windows;
     * only the times, the segment type and the three checkboxes vary.
     */
    private static Map<String, Object> row(String dtkssj, String dtjssj, String bdlx, String ksdk, String jsdk, String sfdx) {
        Map<String, Object> row = Maps.newHashMap();
        row.put("dtkssj", dtkssj);
        row.put("dtjssj", dtjssj);
        row.put("bdlx", bdlx);
        row.put("ksdk", ksdk);
        row.put("jsdk", jsdk);
        row.put("sfdx", sfdx);
        row.put("zddxfz", "30");
        row.put("dxhs", "5");
        row.put("tqdkfzs", "60");
        row.put("thdkfzs", "60");
        return row;
    }

    /** 09:00-12:00 work with a start punch, 12:00-13:00 rest, 13:00-18:00 work with an end punch. */
    private static List<Map<String, Object>> day(String sfdx) {
        // Segment type "0" is work and "1" is rest; sfdx goes on every row, though the command
        // reads it from the first row only.
        return Lists.newArrayList(row("09:00", "12:00", "0", "1", "0", sfdx),
                row("12:00", "13:00", "1", "0", "0", sfdx),
                row("13:00", "18:00", "0", "0", "1", sfdx));
    }

    /**
     * Every punch falls on DAY; its time carries seconds, which the time parser accepts.
     */
    private static List<Map<String, Object>> punches(String... times) {
        List<Map<String, Object>> punches = Lists.newArrayList();
        for (String time : times) {
            Map<String, Object> punch = Maps.newHashMap();
            punch.put("signdate", DAY);
            punch.put("signtime", time);
            punches.add(punch);
        }
        return punches;
    }

    private static List<Map<String, Map<String, Object>>> points(List<Map<String, Object>> schedule, List<Map<String, Object>> punches) {
        return TestGetClockInPoint.getClockInPoint(DAY, schedule, punches);
    }

    /**
     * Flattens the points to their keys in list order, so one assertion checks both the keys and
     * their sorted order.
     */
    private static String keys(List<Map<String, Map<String, Object>>> points) {
        List<String> keys = Lists.newArrayList();
        points.forEach(point -> keys.addAll(point.keySet()));
        return keys.toString();
    }

    @Test
    void startAndEndPointsMatchPunchesWithinTheirWindows() {
        // On-time punches give EQUAL (3) for both the start and the end.
        assertEquals("[2023-11-12 09:00|0|3, 2023-11-12 18:00|1|3]", keys(points(day("0"), punches("09:00:00", "18:00:00"))));
        // 08:00 is exactly 60 minutes before 09:00 and 19:00 exactly 60 after 18:00; both edges
        // are inclusive, giving BEFORE (4) and AFTER (5).
        assertEquals("[2023-11-12 09:00|0|4, 2023-11-12 18:00|1|5]", keys(points(day("0"), punches("08:00:00", "19:00:00"))));
        // 10:00 is AFTER the start because it falls before 12:00, and 17:00 is BEFORE the end
        // because it falls after 13:00.
        assertEquals("[2023-11-12 09:00|0|5, 2023-11-12 18:00|1|4]", keys(points(day("0"), punches("10:00:00", "17:00:00"))));
        // Each punch is one minute outside its window and outside the other side's window too, so
        // both points are EMPTY (2).
        assertEquals("[2023-11-12 09:00|0|2, 2023-11-12 18:00|1|2]", keys(points(day("0"), punches("07:59:00", "19:01:00"))));
    }

    @Test
    void recordTimesAreTheMatchedPunches() {
        Map<String, Object> record = TestGetClockInPoint.getNeedRecordClockInTime(points(day("0"), punches("08:40:00", "17:45:00")));
        assertEquals(ImmutableMap.of("j1", "2023-11-12 08:40:00", "c1", "2023-11-12 17:45:00"), record);
        assertEquals(0, TestGetClockInPoint.getNeedRecordClockInTime(points(day("0"), punches("07:59:00"))).size());
    }

    @Test
    void flexibleWorkMovesTheEndByTheStartShift() {
        List<Map<String, Object>> punches = punches("08:40:00", "17:45:00");
        List<Map<String, Map<String, Object>>> early = points(day("1"), punches);
        // The start punch at 08:40 moves the start 20 minutes earlier, so the end moves to 17:40
        // and 17:45 becomes a late punch there.
        assertEquals("[2023-11-12 09:00|0|3|2023-11-12 08:40, 2023-11-12 18:00|1|5|2023-11-12 17:40]", keys(early));
        // The end's value must be the very punch object from the input list.
        assertSame(punches.get(1), early.get(1).values().iterator().next());
        assertEquals("[2023-11-12 09:00|0|3|2023-11-12 09:15, 2023-11-12 18:00|1|5|2023-11-12 18:15]",
                keys(points(day("1"), punches("09:12:00", "18:20:00"))));
        assertEquals("[2023-11-12 09:00|0|4|2023-11-12 08:30, 2023-11-12 18:00|1|5|2023-11-12 17:30]",
                keys(points(day("1"), punches("08:20:00", "17:45:00"))));
    }

    @Test
    void flexibleWorkWithAnOnTimeOrMissingStartKeepsTheEnd() {
        // An on-time start leaves the flexible start at 09:00, so the end keeps 18:00 as its
        // fourth part.
        assertEquals("[{2023-11-12 09:00|0|3=09:00:00}, {2023-11-12 18:00|1|5|2023-11-12 18:00=18:10:00}]",
                executed(day("1"), punches("09:00:00", "18:10:00")));
        // With no start punch, the start is EMPTY with a null value, and the end still gets an
        // unshifted fourth part.
        assertEquals("[{2023-11-12 09:00|0|2=null}, {2023-11-12 18:00|1|5|2023-11-12 18:00=18:10:00}]",
                executed(day("1"), punches("18:10:00")));
    }

    /** The command as TestGetClockInPoint.main runs it, each matched punch shown by its signtime. */
    private static String executed(List<Map<String, Object>> schedule, List<Map<String, Object>> punches) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("analysisDate", DAY);
        params.put("scheduleResult", schedule);
        params.put("clockInTimeList", punches);
        List<Map<String, Map<String, Object>>> points =
                (List<Map<String, Map<String, Object>>>) new GetClockInPointCmd(params).execute(null).get("clcokInTimeData");
        List<String> shown = Lists.newArrayList();
        // A null punch prints as null instead of failing on get.
        points.forEach(point -> point.forEach((key, punch) -> shown.add("{" + key + "=" + (punch == null ? null : punch.get("signtime")) + "}")));
        return shown.toString();
    }

    @Test
    void aSharedPunchGoesToTheNearerSideOfTheMiddle() {
        // The morning segment ends with a punch and the afternoon one starts with a punch, so a
        // lunch punch can match both.
        List<Map<String, Object>> lunch = Lists.newArrayList(row("09:00", "12:00", "0", "0", "1", "0"),
                row("13:00", "18:00", "0", "1", "0", "0"));
        List<Map<String, Map<String, Object>>> early = points(lunch, punches("12:20:00"));
        // 12:20 is AFTER the 12:00 end, within 60 minutes, and BEFORE the 13:00 start, not earlier
        // than 12:00.
        assertEquals("[2023-11-12 12:00|1|5, 2023-11-12 13:00|0|4]", keys(early));
        assertEquals("12:20:00", early.get(0).get("2023-11-12 12:00|1|5").get("signtime"));
        // The middle of 12:00 and 13:00 is 12:30, so 12:20 stays with the end and the start keeps
        // its key with a null value.
        assertNull(early.get(1).get("2023-11-12 13:00|0|4"));
        List<Map<String, Map<String, Object>>> late = points(lunch, punches("12:40:00"));
        // 12:40 is past the middle, so the end's value is cleared instead.
        assertNull(late.get(0).get("2023-11-12 12:00|1|5"));
        assertEquals("12:40:00", late.get(1).get("2023-11-12 13:00|0|4").get("signtime"));
    }
}
