/*
 * Names the minute unit that the rounding helpers receive, both as a key and as a constant.
 */
package com.engine.attendance.enums;

public enum AccountingUnitEnum {
    MINUTES("MINUTES");

    private final String key;

    AccountingUnitEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
