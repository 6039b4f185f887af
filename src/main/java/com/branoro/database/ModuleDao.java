package com.branoro.database;

import com.branoro.model.ModuleInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ModuleDao extends BaseDao<ModuleInfo, Integer> {

    @Override
    public Dao<ModuleInfo, Integer> getDao() throws SQLException {
        return getDao(ModuleInfo.class);
    }

    /**
     * The current user's module with this identifier, or null.
     */
    public ModuleInfo queryForIdentifier(String identifier) throws SQLException {
        return getDao().queryBuilder().where().eq(ModuleInfo.IDENTIFIER, identifier)
                .and().eq(USER, getApplication().getUid()).queryForFirst();
    }

    /**
     * A module with this identifier, whoever it was listed for, or null.
     */
    public ModuleInfo queryForIdentifierNoUser(String identifier) throws SQLException {
        return getDao().queryBuilder().where().eq(ModuleInfo.IDENTIFIER, identifier).queryForFirst();
    }

    /**
     * Modules the server marks to be downloaded without being opened.
     */
    public List<ModuleInfo> queryForAutoDownload() throws SQLException {
        return getDao().queryForEq(ModuleInfo.AUTO_DOWNLOAD, true);
    }

    /**
     * Modules the server marks to be updated without being opened.
     */
    public List<ModuleInfo> queryForAutoUpdate() throws SQLException {
        return getDao().queryForEq(ModuleInfo.AUTO_UPDATE, true);
    }
}
