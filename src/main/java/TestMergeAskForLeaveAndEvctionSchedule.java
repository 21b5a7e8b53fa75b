/*
 * Builds four leave segments for one day and prints them after merging. The merge sorts the
 * segments by start time on the analysis date. It then folds every segment whose start text equals
 * an earlier segment's end into that earlier one, so each unbroken chain ends up as a single map.
 * The result list is new, but the maps in it are the caller's own map objects, changed in place.
 */
import com.engine.attendance.enums.ClassSegmentTypeEnum;
import com.engine.common.util.DateUtil;
import com.google.common.collect.Lists;

import java.time.ZoneOffset;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TestMergeAskForLeaveAndEvctionSchedule {
    public static void main(String[] args) {
        List<Map<String, Object>> askForLeaveAndEvctionSchedule = Lists.newArrayList();
        // The four segments share every value except dtkssj, dtjssj and jsdk; they form two
        // chains, and only the first segment has jsdk "0".
        askForLeaveAndEvctionSchedule.add(new HashMap(){{
            put("edsc","9.50");put("bdlx", ClassSegmentTypeEnum.ASK_FOR_LEAVE.getKey());put("jsdk","0");put("tqdkfzs","60");put("sfkt","1");;put("dtjssj","11:00");;put("zddxfz","30");put("bcxx","25");;put("dxhs","5");put("bcsdxx","09:00-13:00|13:00-18:30");;put("sfdx","1");;put("dtkssj","10:00");put("thdkfzs","60");;put("ksdk","1");put("rqlx","11");
        }});
        askForLeaveAndEvctionSchedule.add(new HashMap(){{
            put("edsc","9.50");put("bdlx", ClassSegmentTypeEnum.ASK_FOR_LEAVE.getKey());put("jsdk","1");put("tqdkfzs","60");put("sfkt","1");;put("dtjssj","13:00");;put("zddxfz","30");put("bcxx","25");;put("dxhs","5");put("bcsdxx","09:00-13:00|13:00-18:30");;put("sfdx","1");;put("dtkssj","11:00");put("thdkfzs","60");;put("ksdk","1");put("rqlx","11");
        }});
        askForLeaveAndEvctionSchedule.add(new HashMap(){{
            put("edsc","9.50");put("bdlx", ClassSegmentTypeEnum.ASK_FOR_LEAVE.getKey());put("jsdk","1");put("tqdkfzs","60");put("sfkt","1");;put("dtjssj","15:00");;put("zddxfz","30");put("bcxx","25");;put("dxhs","5");put("bcsdxx","09:00-13:00|13:00-18:30");;put("sfdx","1");;put("dtkssj","14:00");put("thdkfzs","60");;put("ksdk","1");put("rqlx","11");
        }});
        askForLeaveAndEvctionSchedule.add(new HashMap(){{
            put("edsc","9.50");put("bdlx", ClassSegmentTypeEnum.ASK_FOR_LEAVE.getKey());put("jsdk","1");put("tqdkfzs","60");put("sfkt","1");;put("dtjssj","18:00");;put("zddxfz","30");put("bcxx","25");;put("dxhs","5");put("bcsdxx","09:00-13:00|13:00-18:30");;put("sfdx","1");;put("dtkssj","15:00");put("thdkfzs","60");;put("ksdk","1");put("rqlx","11");
        }});
        // The date only anchors the clock times for sorting; merging compares the time strings
        // themselves.
        System.out.println(mergeAskForLeaveAndEvctionSchedule(askForLeaveAndEvctionSchedule,"2023-12-01"));
    }
    // 按开始时间排序后，合并首尾相接的班段
    public static List<Map<String, Object>> mergeAskForLeaveAndEvctionSchedule(List<Map<String, Object>> askForLeaveAndEvctionSchedule,String analysisDate) {
        // Every time gets the same +8 offset, so ordering by epoch milliseconds equals ordering by
        // local clock time; sorting first lets a chain be found by scanning only later entries.
        askForLeaveAndEvctionSchedule = askForLeaveAndEvctionSchedule.stream().sorted(Comparator.comparing(e -> DateUtil.getTime(analysisDate + " " + e.get("dtkssj")).toInstant(ZoneOffset.of("+8")).toEpochMilli())).collect(Collectors.toList());
        // Stopping at size minus one means the last entry can only be a merge partner; an empty or
        // one-entry list comes back unchanged.
        for (int i = 0; i < askForLeaveAndEvctionSchedule.size() - 1; i++) {
            String beforeDtkssj = askForLeaveAndEvctionSchedule.get(i).get("dtkssj").toString();
            String beforeDtjssj = askForLeaveAndEvctionSchedule.get(i).get("dtjssj").toString();
            for (int j = i + 1; j < askForLeaveAndEvctionSchedule.size(); j++) {
                String dtkssj = askForLeaveAndEvctionSchedule.get(j).get("dtkssj").toString();
                String dtjssj = askForLeaveAndEvctionSchedule.get(j).get("dtjssj").toString();
                // Only an exact text match joins two segments, so overlapping ones such as
                // 10:00-12:00 and 11:00-13:00 stay apart.
                if (beforeDtjssj.equals(dtkssj)) {
                    // 把j的dtjssj jsdk thfghlfzs 给i 然后删掉j
                    askForLeaveAndEvctionSchedule.get(i).put("dtjssj",dtjssj);
                    // The merged segment takes its end-side values from the later piece, while
                    // start-side values such as ksdk stay from the earlier one.
                    askForLeaveAndEvctionSchedule.get(i).put("jsdk", askForLeaveAndEvctionSchedule.get(j).get("jsdk"));
                    askForLeaveAndEvctionSchedule.get(i).put("thfghlfzs", askForLeaveAndEvctionSchedule.get(j).get("thfghlfzs"));
                    askForLeaveAndEvctionSchedule.remove(askForLeaveAndEvctionSchedule.get(j));
                    // Decrementing i and leaving the inner loop makes i run again from its new end
                    // time, so chains merge into one segment: 10:00-11:00 and 11:00-13:00 become
                    // 10:00-13:00, while 14:00-15:00 and 15:00-18:00 become 14:00-18:00.
                    i--;
                    break;
                }
            }
        }
        return askForLeaveAndEvctionSchedule;
    }
}
