/*
 * Counts module openings in the visit_count column of the module table.
 */
package com.branoro.database;

import com.branoro.model.ModuleInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;

/**
 * How often each module was opened.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ModuleHistoryDao extends BaseDao<ModuleInfo, Integer> {

    @Override
    public Dao<ModuleInfo, Integer> getDao() throws SQLException {
        return getDao(ModuleInfo.class);
    }

    public void increaseCount(ModuleInfo module) throws SQLException {
        UpdateBuilder<ModuleInfo, Integer> update = getDao().updateBuilder();
        // The increment runs in SQL as visit_count = visit_count + 1, so nothing is read first.
        // The visitCount of the passed object stays as it was.
        update.updateColumnExpression(ModuleInfo.VISIT_COUNT, update.escapeColumnName(ModuleInfo.VISIT_COUNT) + " + 1");
        // Matches by generated id only, so a module that was never stored updates no row.
        update.where().idEq(module.getId());
        update.update();
    }
}
