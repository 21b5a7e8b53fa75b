/*
 * Drives GetClockInPointCmd with a fixed schedule of four segment maps for one analysis date, with
 * an empty clock-in list and an empty leave list, and prints the "clcokInTimeData" list it
 * returns. Two static helpers sit beside the driver: one passes straight through to the command's
 * own getClockInPoint, and the other turns that command's ordered point list into a flat map of
 * numbered start and end times.
 */
import com.engine.attendance.attendanceanalysis.cmd.GetClockInPointCmd;
import com.engine.attendance.enums.ClockPointEnum;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestGetClockInPoint {

    public static void main(String[] args) {
        // The four segments have back-to-back dtkssj/dtjssj ranges of 09:00-12:00, 12:00-13:00,
        // 13:00-18:00 and 18:00-19:00, all share the same bcsdxx string, and alternate bdlx
        // between "0" and "1".
        List<Map<String, Object>> schedulingList = Lists.newArrayList();
        schedulingList.add(new HashMap<String, Object>() {
            {
                // Double-brace initialisation makes an anonymous HashMap subclass, and every value
                // is stored as a String, not a number.
                put("edsc", "9.50");
                put("bdlx", "0");
                put("jsdk", "1");
                put("tqdkfzs", "720");
                put("sfkt", "1");
                put("dtjssj", "12:00");
                put("zddxfz", "30");
                put("bcxx", "25");
                put("dxhs", "5");
                put("bcsdxx", "09:00-13:00|13:00-18:30");
                put("sfdx", "0");
                put("dtkssj", "09:00");
                put("thdkfzs", "720");
                put("ksdk", "0");
                put("rqlx", "11");
            }
        });
        schedulingList.add(new HashMap<String, Object>() {
            {
                put("edsc", "9.50");
                put("bdlx", "1");
                put("jsdk", "0");
                put("tqdkfzs", "120");
                put("sfkt", "1");
                put("dtjssj", "13:00");
                put("zddxfz", "30");
                put("bcxx", "25");
                put("dxhs", "5");
                put("bcsdxx", "09:00-13:00|13:00-18:30");
                put("sfdx", "1");
                put("dtkssj", "12:00");
                put("thdkfzs", "120");
                put("ksdk", "0");
                put("rqlx", "11");
            }
        });
        schedulingList.add(new HashMap<String, Object>() {
            {
                put("edsc", "9.50");
                put("bdlx", "0");
                put("jsdk", "0");
                put("tqdkfzs", "720");
                put("sfkt", "1");
                put("dtjssj", "18:00");
                put("zddxfz", "30");
                put("bcxx", "25");
                put("dxhs", "5");
                put("bcsdxx", "09:00-13:00|13:00-18:30");
                put("sfdx", "1");
                put("dtkssj", "13:00");
                put("thdkfzs", "720");
                put("ksdk", "1");
                put("rqlx", "11");
            }
        });
        schedulingList.add(new HashMap<String, Object>() {
            {
                put("edsc", "9.50");
                put("bdlx", "1");
                put("jsdk", "0");
                put("tqdkfzs", "120");
                put("sfkt", "1");
                put("dtjssj", "19:00");
                put("zddxfz", "30");
                put("bcxx", "25");
                put("dxhs", "5");
                put("bcsdxx", "09:00-13:00|13:00-18:30");
                put("sfdx", "1");
                put("dtkssj", "18:00");
                put("thdkfzs", "120");
                put("ksdk", "0");
                put("rqlx", "11");
            }
        });

        // With no clock-in records and no leave or trip entries, the output shows only the points
        // derived from the schedule itself.
        List<Map<String, Object>> dataList = Lists.newArrayList();
        Map<String, Object> param = Maps.newHashMap();
        List<Map<String, Object>> askForLeaveAndEvctionSchedule = Lists.newArrayList();
        param.put("analysisDate", "2023-11-12");
        param.put("scheduleResult", schedulingList);
        param.put("clockInTimeList", dataList);
        param.put("askForLeaveAndEvctionSchedule", askForLeaveAndEvctionSchedule);
        // The command is built from the param map and run with a null argument.
        Map<String, Object> execute = new GetClockInPointCmd(param).execute(null);
        // The unchecked cast and the key spelling must match what the command stores; if the key
        // differs, get returns null and null is printed.
        List<Map<String, Map<String, Object>>> collect = (List<Map<String, Map<String, Object>>>) execute.get("clcokInTimeData");
        System.out.println(collect);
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
        // Pure delegation with the same three arguments, so the command's static method can be
        // called without building a param map.
        return GetClockInPointCmd.getClockInPoint(analysisDate, needClockInSchedule, clockInTimeList);
    }

    /**
     * 计算需要使用的打卡时间
     *
     * @param clcokInTimeData clcokInTimeData
     * @return Map
     */
    public static Map<String, Object> getNeedRecordClockInTime(List<Map<String, Map<String, Object>>> clcokInTimeData) {
        // Keys are "j1", "j2", … for start points and "c1", "c2", … for end points, and each value
        // is "signdate signtime".
        Map<String, Object> resultMap = Maps.newHashMap();
        // 上班打卡顺序
        int inIndex = 1;
        // 下班打卡顺序
        int outIndex = 1;
        // clcokInTimeData 按时间顺序排序，计算序号时可直接根据start_time、end_time判断
        // 如果某个打卡时间是上班打卡时间，则inIndex+1，下班打卡时间同理
        for (Map<String, Map<String, Object>> clcokInTimeMap : clcokInTimeData) {
            String point = "";
            Map<String, Object> clcokInTime = null;
            // Each element is read as a one-entry map, and if there are more entries, the last one
            // iterated wins. An empty map leaves point as "", and the split below then has no
            // index 1 and throws ArrayIndexOutOfBoundsException.
            for (Map.Entry<String, Map<String, Object>> entry : clcokInTimeMap.entrySet()) {
                point = entry.getKey();
                clcokInTime = entry.getValue();
            }
            // Only the second and third "|" fields are read. Any flexible time in a fourth field
            // is ignored here.
            String pointType = point.split("\\|")[1];
            String timeType = point.split("\\|")[2];
            // 上班打卡
            if (ClockPointEnum.START.getKey().equals(pointType)) {
                String key = "j" + inIndex;
                if (!ClockPointEnum.EMPTY.getKey().equals(timeType) && clcokInTime != null) {
                    // String concatenation turns a missing signdate or signtime into the text
                    // "null" instead of failing.
                    String value = clcokInTime.get("signdate") + " " + clcokInTime.get("signtime");
                    resultMap.put(key, value);
                }
                // The counter advances even when nothing was stored, so numbering follows
                // position. With three start points where the second is EMPTY, the keys are j1 and
                // j3, and there is no j2.
                inIndex++;
            } else if (ClockPointEnum.END.getKey().equals(pointType)) {
                String key = "c" + outIndex;
                if (!ClockPointEnum.EMPTY.getKey().equals(timeType) && clcokInTime != null) {
                    String value = clcokInTime.get("signdate") + " " + clcokInTime.get("signtime");
                    resultMap.put(key, value);
                }
                outIndex++;
            }
        }
        return resultMap;
    }
}
