package com.branoro.database;

import android.content.Context;

import com.branoro.annto.AnntoApplication;
import com.branoro.annto.AnntoApplication_;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.RootContext;

/**
 * Base of the DAOs. Rows that belong to a user keep its uid in the column USER.
 */
public abstract class BaseDao<T, ID> {
    public static final String USER = "user";

    @RootContext
    protected Context context;

    public abstract Dao<T, ID> getDao() throws SQLException;

    protected AnntoApplication getApplication() {
        return AnntoApplication_.getInstance();
    }

    /**
     * The DAO of a table in the framework's database.
     */
    protected Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        return getApplication().getDatabaseHelper().getDao(clazz);
    }

    /**
     * Replaces the current user's rows with these, which the caller has stamped with the user.
     */
    public void replaceForUser(List<T> rows) throws SQLException {
        DeleteBuilder<T, ID> delete = getDao().deleteBuilder();
        delete.where().eq(USER, getApplication().getUid());
        delete.delete();
        for (T row : rows) {
            getDao().create(row);
        }
    }
}
