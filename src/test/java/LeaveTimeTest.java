/*
 * Tests of the leave-time helpers compare each return with a hand-worked value; segment builds
 * schedule rows as maps, and merge converts start-end strings to rows and the merged rows back to
 * a string.
 */
import com.engine.common.util.Utils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LeaveTimeTest {

    /**
     * Holds only the type code and the start and end clock times.
     */
    private static Map<String, Object> segment(String bdlx, String dtkssj, String dtjssj) {
        Map<String, Object> segment = Maps.newHashMap();
        segment.put("bdlx", bdlx);
        segment.put("dtkssj", dtkssj);
        segment.put("dtjssj", dtjssj);
        return segment;
    }

    @Test
    void restTimeIsRemovedAcrossMidnight() {
        List<Map<String, Object>> night = Lists.newArrayList(segment("0", "20:00", "23:00"), segment("1", "23:00", "01:00"));
        // 22:00 to 02:00 is 240 minutes; the expected 120 is that less the two hours of the type 1
        // row that runs from 23:00 to 01:00 across midnight.
        assertEquals(120, Utils.removeRestTime("2023-12-06 22:00", "2023-12-07 02:00", night, "2023-12-06"));
    }

    @Test
    void leaveOutsideTheSpanIntersectsNothing() {
        Map<String, Object> leaveMap = Maps.newHashMap();
        leaveMap.put("kssj", "2023-12-06 14:00");
        leaveMap.put("jssj", "2023-12-06 18:00");
        List<Map<String, Object>> schedule = Lists.newArrayList(segment("1", "12:00", "13:00"));
        // The leave starts at 14:00, after the span ends at 13:30, so the expected overlap is 0.
        assertEquals(0, Utils.getIntersectionTime("2023-12-06 09:00:00", "2023-12-06 13:30:00", leaveMap, schedule, "2023-12-06"));
    }

    @Test
    void touchingLeaveSegmentsMerge() {
        // The input is unordered; 10-11 meets 11-13 and 14-15 meets 15-18, giving two spans sorted
        // by start.
        assertEquals("[10:00-13:00, 14:00-18:00]", merge("15:00-18:00", "10:00-11:00", "14:00-15:00", "11:00-13:00"));
    }

    @Test
    void segmentsStartingTogetherMergeOnlyOnceEach() {
        // 10-11 and 11-12 join, but the overlapping 11-13 is expected to stay apart.
        assertEquals("[10:00-12:00, 11:00-13:00]", merge("10:00-11:00", "11:00-12:00", "11:00-13:00"));
        assertEquals("[08:00-09:00, 10:00-12:00, 11:00-13:00]", merge("08:00-09:00", "10:00-11:00", "11:00-12:00", "11:00-13:00"));
    }

    private static String merge(String... spans) {
        List<Map<String, Object>> leave = Lists.newArrayList();
        for (String span : spans) {
            leave.add(segment("8", span.split("-")[0], span.split("-")[1]));
        }
        List<String> merged = Lists.newArrayList();
        TestMergeAskForLeaveAndEvctionSchedule.mergeAskForLeaveAndEvctionSchedule(leave, "2023-12-01")
                .forEach(segment -> merged.add(segment.get("dtkssj") + "-" + segment.get("dtjssj")));
        return merged.toString();
    }
}
