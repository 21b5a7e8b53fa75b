/*
 * Holds the key "1" that marks a checked row flag such as ksdk, jsdk or sfdx.
 */
package com.engine.attendance.enums;

public enum CheckBoxEnum {
    CHECKED("1");

    private final String key;

    CheckBoxEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
