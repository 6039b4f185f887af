/*
 * Opens the SQLite file md.db through ORMLite. When the file is first created, it makes one table
 * for each model class in TABLES.
 */
package com.branoro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.common.log.FxLog;
import com.branoro.model.MessageInfo;
import com.branoro.model.ModuleInfo;
import com.branoro.model.ServiceSubscribeInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The framework's database: modules, messages and service subscriptions.
 */
public class MdDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "md.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * A class added here gets its table only on a new database, since onCreate runs only when the
     * file is created.
     */
    private static final Class<?>[] TABLES = {ModuleInfo.class, MessageInfo.class, ServiceSubscribeInfo.class};

    public MdDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // IfNotExists leaves a table that already exists untouched.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            FxLog.e("Can't create database:" + e.getMessage());
            // Rethrown so that opening the database fails instead of going on without its tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
