/*
 * Singleton bean that downloads the user's module list and stores it in ModuleDao.
 */
package com.branoro.bean;

import com.branoro.annto.AnntoApplication;
import com.branoro.common.log.FxLog;
import com.branoro.database.ModuleDao;
import com.branoro.model.ModuleInfo;

import java.sql.SQLException;
import java.util.Arrays;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The logged-in user's web modules.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppBean extends BaseBean {
    @App
    AnntoApplication application;
    @Bean
    ModuleDao moduleDao;

    /**
     * Replaces the user's stored module list with the one the server lists for the user.
     */
    @Background
    public void loadApp() {
        String uid = application.getUid();
        // On a null result nothing is stored and the existing list stays.
        ModuleInfo[] modules = application.getRestClient().getModules(uid);
        if (modules != null) {
            for (ModuleInfo module : modules) {
                // Each module is stamped with the uid so that replaceForUser stores it under this
                // user.
                module.setUser(uid);
            }
            try {
                moduleDao.replaceForUser(Arrays.asList(modules));
            } catch (SQLException e) {
                // A database error is only logged, and the caller is not told.
                FxLog.e(e.getMessage());
            }
        }
    }
}
