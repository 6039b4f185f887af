package com.branoro.database;

import com.branoro.model.MessageInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class MessageDao extends BaseDao<MessageInfo, Integer> {

    /**
     * Kinds of push message: from a web module, from a subscribed service, from the system, from
     * the wallet.
     */
    public enum MessageType {
        APP, SER_NO, SYS, WALLET
    }

    @Override
    public Dao<MessageInfo, Integer> getDao() throws SQLException {
        return getDao(MessageInfo.class);
    }
}
