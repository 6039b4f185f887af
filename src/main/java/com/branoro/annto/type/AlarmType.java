/*
 * Three fixed alarm kinds, told apart only by their constant names.
 */
package com.branoro.annto.type;

public enum  AlarmType {

    MAIN,

    /**
     * 跟单提醒
     */
    TRACK_ORDER,

    /**
     * 更新token
     */
    UPDATE_TOKEN
}
