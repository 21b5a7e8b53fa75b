/*
 * Builds one grant record for a user from the tier rows in vocationList and returns an empty map
 * when no tier qualifies. Each row carries both its own threshold xxz and the value
 * ljcrglyfslwzValue it is compared with.
 */
package com.engine.attendance.vacation.job.holidaygeneration.tactics;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import weaver.general.Util;

/**
 * 一次性全额发放：取已达到的最高档位（xxz不大于ljcrglyfslwzValue），一次发放该档的全部额度
 */
public class SinglePaymentInFullWay {

    public Map<String, Object> compute(Map<String, Object> param) {
        Map<String, Object> resultMap = Maps.newHashMap();
        List<Map<String, Object>> vocationList = (List<Map<String, Object>>) param.get("vocationList");
        Map<String, Object> reachedVocation = null;
        double reachedXxz = 0;
        for (Map<String, Object> vocation : vocationList) {
            double xxz = Double.valueOf(Util.null2String(vocation.get("xxz")));
            double ljcrglyfslwzValue = Double.valueOf(Util.null2String(vocation.get("ljcrglyfslwzValue")));
            // The strict > keeps the first of equal thresholds; with thresholds 1, 5 and 10 and a
            // value of 7, the tier at 5 is chosen and its edktsc is the amount granted.
            if (xxz <= ljcrglyfslwzValue && (reachedVocation == null || xxz > reachedXxz)) {
                reachedVocation = vocation;
                reachedXxz = xxz;
            }
        }
        if (reachedVocation != null) {
            resultMap.put("userId", param.get("userId"));
            resultMap.put("jb", reachedVocation.get("jb"));
            resultMap.put("releaseDate", param.get("releaseDate"));
            resultMap.put("edktsc", Double.valueOf(Util.null2String(reachedVocation.get("edktsc"))));
        }
        return resultMap;
    }
}
