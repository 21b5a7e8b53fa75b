/*
 * Keys placed into clock-point strings: START and END give the point kind, while EMPTY, EQUAL,
 * BEFORE and AFTER give how a punch matched.
 */
package com.engine.attendance.enums;

public enum ClockPointEnum {
    START("0"),
    END("1"),
    EMPTY("2"),
    EQUAL("3"),
    BEFORE("4"),
    AFTER("5");

    private final String key;

    ClockPointEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
