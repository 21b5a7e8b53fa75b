/*
 * Keys for a segment row's bdlx value; the shown code matches the work and rest keys.
 */
package com.engine.attendance.enums;

public enum ClassSegmentTypeEnum {
    WORK_TIME("0"),
    REST_TIME("1"),
    ASK_FOR_LEAVE("8");

    private final String key;

    ClassSegmentTypeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
