/*
 * Maps the current and previous month to the string codes "0" and "1", which getValue returns.
 */
package com.branoro.annto.type;

public enum MonthType {

    /**
     * 本月
     */
    CURR_MONTH("0"),

    /**
     * 上一个月
     */
    LAST_MONTH("1");

    /**
     * 值
     */
    private String value;

    MonthType(String string) {
        value = string;
    }

    public String getValue() {
        return value;
    }
}
