/*
 * An ORMLite SQLite helper for the "annto.db" database, which holds only the AlarmInfo table.
 * Creating the database creates that table if it is missing. Any rise in version drops the table
 * and creates it again, so stored alarm rows are lost on upgrade.
 */
package com.branoro.annto.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.branoro.annto.module.AlarmInfo;
import com.branoro.common.log.FxLog;

/**
 * 数据库帮助类
 *
 */
public class AnntoDatabaseHelper extends OrmLiteSqliteOpenHelper {
    protected static final String DATABASE_NAME = "annto.db";//数据库名
    /**
     * Raising this number sends existing installs through onUpgrade, which drops and recreates the
     * AlarmInfo table.
     */
    protected static final int DATABASE_VERSION = 5;

    public AnntoDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            FxLog.d(getClass(), "onCreate");
            TableUtils.createTableIfNotExists(connectionSource, AlarmInfo.class);
        } catch (Exception e) {
            FxLog.e("Can't create database:" + e.getMessage());
            // Rethrown so that opening the database fails rather than carrying on without the
            // table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            FxLog.i(getClass(), "onUpgrade");

            // Only an increase rebuilds the table; any other version change leaves it untouched.
            if (newVersion > oldVersion) {
                // The true flag tells ORMLite to ignore errors, so a missing table does not stop
                // the recreate step.
                TableUtils.dropTable(connectionSource, AlarmInfo.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            }

        } catch (Exception e) {
            FxLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }
}
