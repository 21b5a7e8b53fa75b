/*
 * Turns a list of clock points into numbered column values, in list order: start points fill j1,
 * j2 and so on, and end points fill c1, c2 and so on. Each list element is a map with one entry,
 * whose key holds pipe-separated fields and whose value holds the punch data. A column gets the
 * quoted signtime, or the text NULL when the time type is the empty kind or no punch exists.
 * Columns up to index 7 that are left unfilled are padded with NULL.
 */
import com.engine.attendance.enums.ClockPointEnum;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestRecordData {
    public static void main(String[] args) {
        List<Map<String, Map<String, Object>>> clcokInTimeData = Lists.newArrayList();

        Map<String, Map<String, Object>> map1 = new HashMap(){{
            put("2023-11-30 09:00|0|4",new HashMap() {{
                put("signtime","08:38:00");
                put("signdate","2023-11-30");
            }});
        }};

        Map<String, Map<String, Object>> map2 = new HashMap(){{
            put("2023-11-30 10:00|1|5|0",new HashMap() {{
                put("signtime","10:29:00");
                put("signdate","2023-11-30");
            }});
        }};

        Map<String, Map<String, Object>> map3 = new HashMap(){{
            // A null punch makes whichever column this point selects read NULL.
            put("2023-11-30 11:00|0|4|0", null);
        }};

        Map<String, Map<String, Object>> map4 = new HashMap(){{
            put("2023-11-30 11:00|1|5|0",new HashMap() {{
                put("signtime","11:38:00");
                put("signdate","2023-11-30");
            }});
        }};

        Map<String, Map<String, Object>> map5 = new HashMap(){{
            put("2023-11-30 18:00|0|5|0",new HashMap() {{
                put("signtime","18:29:00");
                put("signdate","2023-11-30");
            }});
        }};

        clcokInTimeData.add(map1);
        clcokInTimeData.add(map2);
        clcokInTimeData.add(map3);
        clcokInTimeData.add(map4);
        clcokInTimeData.add(map5);
        System.out.println(getNeedRecordClockInTime(clcokInTimeData));
    }

    public static Map<String, Object> getNeedRecordClockInTime(List<Map<String, Map<String, Object>>> clcokInTimeData) {
        Map<String,Object> resultMap = Maps.newHashMap();

        int inIndex = 1;
        int outIndex = 1;
        // Columns run from 1 to 7, since the padding loops stop below 8.
        int jcColumns = 8;
        for(Map<String, Map<String, Object>> clcokInTimeMap: clcokInTimeData){
            String point = "";
            Map<String, Object> clcokInTime = null;
            // If a map holds more than one entry, the last one iterated wins; an empty map leaves
            // point empty, and reading index 1 of its split then throws
            // ArrayIndexOutOfBoundsException.
            for (Map.Entry<String, Map<String, Object>> entry : clcokInTimeMap.entrySet()) {
                point = entry.getKey();
                clcokInTime = entry.getValue();
            }
            // Field 1 picks start or end and field 2 the time type; points of any other type are
            // skipped without using up an index.
            String pointType = point.split("\\|")[1];
            String timeType = point.split("\\|")[2];
            if(ClockPointEnum.START.getKey().equals(pointType)){
                String key  = "j" + inIndex;
                if(ClockPointEnum.EMPTY.getKey().equals(timeType) || clcokInTime == null){
                    resultMap.put(key, "NULL");
                }else{
                    String value = "'" + clcokInTime.get("signtime") + "'";
                    resultMap.put(key, value);
                }
                inIndex++;
            }else if(ClockPointEnum.END.getKey().equals(pointType)){
                String key  = "c" + outIndex;
                if(ClockPointEnum.EMPTY.getKey().equals(timeType) || clcokInTime == null){
                    resultMap.put(key, "NULL");
                }else{
                    String value = "'" + clcokInTime.get("signtime") + "'";
                    resultMap.put(key, value);
                }
                outIndex++;
            }
        }
        // After three start points inIndex is 4, so j4 through j7 become NULL; past seven points
        // no padding happens.
        for(int i = inIndex;i < jcColumns;i++) {
            String key  = "j" + i;
            resultMap.put(key, "NULL");
        }
        for(int i = outIndex;i < jcColumns;i++) {
            String key  = "c" + i;
            resultMap.put(key, "NULL");
        }
        return resultMap;
    }
}
