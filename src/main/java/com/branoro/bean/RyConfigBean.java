/*
 * Singleton bean holding the SharedPreferences-backed configuration that login and other beans
 * read and write.
 */
package com.branoro.bean;

import com.rooyeetone.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

/**
 * The app's stored settings: the logged-in user's jid, password and roles.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RyConfigBean extends BaseBean {
    private RyConfiguration configuration;

    @AfterInject
    @Override
    protected void afterInject() {
        // Built here because it needs the injected context; getConfiguration returns null if it is
        // called before injection finishes.
        configuration = new RySharePreferencesConfiguration(context);
    }

    public RyConfiguration getConfiguration() {
        return configuration;
    }
}
