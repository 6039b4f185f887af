package com.branoro.annto.bean;

import com.branoro.bean.LoginBean;
import com.branoro.common.constans.MdEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The carrier app's login: the framework's, keeping the user for the carrier screens.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AnntoLoginBean extends LoginBean {
    @Bean
    AnntoBean anntoBean;

    @Override
    protected void onLogin(AnntoBean.User user) {
        anntoBean.setUser(user);
    }

    /**
     * Ends the session and posts a successful LogoutEvent.
     */
    public void logout() {
        application.setUid(null);
        anntoBean.setUser(null);
        EventBus.getDefault().post(new MdEvent.LogoutEvent(MdEvent.State.Success));
    }
}
