package com.branoro.bean;

import com.branoro.annto.AnntoApplication;
import com.branoro.annto.bean.AnntoBean;
import com.branoro.common.constans.MdEvent;
import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;
import com.rooyeetone.unicorn.tools.AlgorithmUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Logs a user in on the server and starts the session.
 */
@EBean(scope = EBean.Scope.Singleton)
public class LoginBean extends BaseBean {
    @App
    protected AnntoApplication application;
    @Bean
    protected RyConfigBean mRyConfigBean;

    /**
     * On success the jid, the encrypted password and the roles tag are stored for the next start,
     * the session begins and a successful LoginEvent is posted; otherwise a failed one, and
     * nothing else changes.
     */
    @Background
    public void doLogin(String userid, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("uid", userid);
        body.put("password", password);
        AnntoBean.User user = application.getRestClient().login(body);
        if (user == null) {
            EventBus.getDefault().post(new MdEvent.LoginEvent(MdEvent.State.Fail));
            return;
        }
        RyConfiguration configuration = mRyConfigBean.getConfiguration();
        configuration.setUserJid(user.getJid());
        configuration.setString("sys_last_login_jid", user.getJid());
        configuration.setString("user_password", AlgorithmUtils.encryptString(password));
        configuration.setString("user_rolestag", user.getRolesTag());
        onLogin(user);
        application.setUid(user.getUid());
        EventBus.getDefault().post(new MdEvent.LoginEvent(MdEvent.State.Success));
    }

    /**
     * Keeps what a pack type needs of the user before the session begins.
     */
    protected void onLogin(AnntoBean.User user) {
    }
}
