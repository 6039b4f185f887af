/*
 * ORMLite entity for the "alarm" table: each field maps to a column named by an AlarmTable
 * constant, and ORMLite builds rows through the implicit no-argument constructor.
 */
package com.branoro.annto.module;

import com.branoro.annto.database.table.AlarmTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 闹钟: a reminder set for an order, kept per user.
 */
@DatabaseTable(tableName = "alarm")
public class AlarmInfo {
    /**
     * The database assigns the id on insert; a new object keeps 0 until it is stored.
     */
    @DatabaseField(columnName = AlarmTable.FILED_ID, generatedId = true)
    private int id;
    @DatabaseField(columnName = AlarmTable.FILED_USERNAME)
    private String username;
    @DatabaseField(columnName = AlarmTable.FILED_REQUEST_CODE)
    private int requestCode;
    @DatabaseField(columnName = AlarmTable.FILED_ASSIGN_NO)
    private String assignNo;
    @DatabaseField(columnName = AlarmTable.FILED_ASSIGN_ID)
    private String assignId;
    @DatabaseField(columnName = AlarmTable.FILED_CREATE_TIME)
    private long createTime;
    @DatabaseField(columnName = AlarmTable.FILED_ALARM_TYPE)
    private int alarmType;
    @DatabaseField(columnName = AlarmTable.FILED_PERIOD)
    private long period;
    /**
     * Stored as a boolean column; ORMLite reads and writes the field directly, so there need be no
     * accessor for it.
     */
    @DatabaseField(columnName = AlarmTable.FILED_IS_ENABLE)
    private boolean isEnable;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
