/*
 * Reads and writes alarm rows through ORMLite, scoping most queries and deletes to the current
 * user by matching the username column against getApplication().getUid(). getDao lazily opens the
 * database helper, and every method goes through it. queryMaxRequestCode and clear are not scoped
 * to the user and act on all rows.
 */
package com.branoro.annto.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.branoro.annto.database.table.AlarmTable;
import com.branoro.annto.module.AlarmInfo;
import com.branoro.annto.tools.AnntoDatabaseHelper;
import com.branoro.database.BaseDao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.EBean;

/**
 * 闹钟DAO
 *
 */
@EBean(scope = EBean.Scope.Singleton)
public class AlarmDao extends BaseDao<AlarmInfo, Integer> {

    private AnntoDatabaseHelper mHelper;

    @Override
    public Dao<AlarmInfo, Integer> getDao() throws SQLException {
        // The helper is created on the first call and reused afterwards; context must already be
        // set, which AlarmDao_ does in init_.
        if (mHelper == null) {
            mHelper = new AnntoDatabaseHelper(context);
        }
        return mHelper.getDao(AlarmInfo.class);
    }

    public List<AlarmInfo> query() throws SQLException {
        QueryBuilder<AlarmInfo, Integer> query = getDao().queryBuilder();
        query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid());
        query.orderBy(AlarmTable.FILED_CREATE_TIME, true);
        return query.query();
    }


    /**
     * Returns the user's alarms whose assign_id differs from mainOrderNo, oldest first; under SQL
     * rules, rows with a NULL assign_id are excluded too.
     */
    public List<AlarmInfo> queryOrder(String mainOrderNo) throws SQLException {
        QueryBuilder<AlarmInfo, Integer> query = getDao().queryBuilder();
        query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid()).and().not().eq(AlarmTable.FILED_ASSIGN_ID, mainOrderNo);
        query.orderBy(AlarmTable.FILED_CREATE_TIME, true);
        return query.query();
    }

    public AlarmInfo query(String orderNo) throws SQLException {
        QueryBuilder<AlarmInfo, Integer> query = getDao().queryBuilder();
        query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid()).and().eq(AlarmTable.FILED_ASSIGN_ID, orderNo);
        query.orderBy(AlarmTable.FILED_CREATE_TIME, true);
        // Yields null when the user has no alarm for that order.
        return query.queryForFirst();
    }

    public Set<Integer> queryRequestCode() throws SQLException {
        QueryBuilder<AlarmInfo, Integer> query = getDao().queryBuilder();
        query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid());
        query.orderBy(AlarmTable.FILED_CREATE_TIME, true);
        query.selectColumns(AlarmTable.FILED_REQUEST_CODE);
        List<String[]> list = query.queryRaw().getResults();
        Set<Integer> set = new HashSet<>();
        for (String[] s : list) {
            // Rows whose value is not digits only are skipped, and repeated codes collapse, so the
            // values 3, 3 and 7 give {3, 7}.
            if (s != null && TextUtils.isDigitsOnly(s[0])) {
                set.add(Integer.valueOf(s[0]));
            }
        }
        return set;
    }

    /**
     * Takes the request code of the first row in descending order across every user's alarms, or 0
     * when the table is empty.
     */
    public Integer queryMaxRequestCode() throws SQLException {
        QueryBuilder<AlarmInfo, Integer> query = getDao().queryBuilder();
        query.orderBy(AlarmTable.FILED_REQUEST_CODE, false);
        query.selectColumns(AlarmTable.FILED_REQUEST_CODE);
        List<String[]> list = query.queryRaw().getResults();
        if (list != null && !list.isEmpty()) {
            return Integer.valueOf(list.get(0)[0]);
        }
        return 0;
    }

    public void save(AlarmInfo info) throws SQLException {
        if (info != null) {
            // The username is overwritten with the current uid before insert, so callers need not
            // set it; a null info is ignored.
            info.setUsername(getApplication().getUid());
            getDao().create(info);
        }
    }

    public void deleteAll() throws SQLException {
        DeleteBuilder<AlarmInfo, Integer> query = getDao().deleteBuilder();
        query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid());
        query.delete();
    }

    /**
     * 清空闹钟
     *
     * @throws SQLException
     */
    public void clear() throws SQLException {
        // Unlike deleteAll, this removes every user's alarms.
        DeleteBuilder<AlarmInfo, Integer> query = getDao().deleteBuilder();
        query.delete();
    }

    public void deleteAllOrder(String mainOrderNo) throws SQLException {
        DeleteBuilder<AlarmInfo, Integer> query = getDao().deleteBuilder();
        // An empty or null mainOrderNo deletes only the user's alarms without an assign_id;
        // otherwise alarms with a different assign_id go, while those with a NULL assign_id
        // remain.
        if (TextUtils.isEmpty(mainOrderNo)) {
            query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid()).and().isNull(AlarmTable.FILED_ASSIGN_ID);
        } else {
            query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid()).and().not().eq(AlarmTable.FILED_ASSIGN_ID, mainOrderNo);
        }
        query.delete();
    }

    public void delete(String mainOrderNo) throws SQLException {
        DeleteBuilder<AlarmInfo, Integer> query = getDao().deleteBuilder();
        // An empty or null mainOrderNo targets alarms with no assign_id; otherwise only those
        // whose assign_id equals it.
        if (TextUtils.isEmpty(mainOrderNo)) {
            query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid()).and().isNull(AlarmTable.FILED_ASSIGN_ID);
        } else {
            query.where().eq(AlarmTable.FILED_USERNAME, getApplication().getUid()).and().eq(AlarmTable.FILED_ASSIGN_ID, mainOrderNo);
        }
        query.delete();
    }

}
