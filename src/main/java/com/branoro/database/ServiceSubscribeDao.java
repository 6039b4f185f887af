/*
 * Reads the current user's stored service subscriptions. Every query filters the USER column by
 * the application's uid.
 */
package com.branoro.database;

import com.branoro.model.ServiceSubscribeInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The current user's service subscriptions.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ServiceSubscribeDao extends BaseDao<ServiceSubscribeInfo, Integer> {

    @Override
    public Dao<ServiceSubscribeInfo, Integer> getDao() throws SQLException {
        return getDao(ServiceSubscribeInfo.class);
    }

    /**
     * The subscription to this service, or null.
     */
    public ServiceSubscribeInfo queryForSid(String sid) throws SQLException {
        // Both conditions must hold. With several matches the first row is returned.
        return getDao().queryBuilder().where().eq(ServiceSubscribeInfo.SERVICE_ID, sid)
                .and().eq(USER, getApplication().getUid()).queryForFirst();
    }

    public List<ServiceSubscribeInfo> queryForAll() throws SQLException {
        // Despite the name, rows of other users are not included.
        return getDao().queryForEq(USER, getApplication().getUid());
    }
}
