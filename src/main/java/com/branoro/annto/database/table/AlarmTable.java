/*
 * Column names of the alarm table, shared by AlarmDao when it builds its where, order and select
 * clauses.
 */
package com.branoro.annto.database.table;

public class AlarmTable {

    public static final String FILED_ID = "id";
    public static final String FILED_USERNAME = "username";
    /**
     * Read back as text by AlarmDao, which parses it to an integer.
     */
    public static final String FILED_REQUEST_CODE = "request_code";
    public static final String FILED_ASSIGN_NO = "assign_no";
    public static final String FILED_ASSIGN_ID = "assign_id";
    public static final String FILED_CREATE_TIME = "create_time";//创建闹钟时间
    public static final String FILED_ALARM_TYPE = "alarm_type";//闹钟时间0是目的，1是时间
    public static final String FILED_PERIOD = "period";//间隔时间（秒）
    public static final String FILED_IS_ENABLE = "is_enable";

}
