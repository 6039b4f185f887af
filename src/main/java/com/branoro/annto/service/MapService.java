/*
 * An Android service that starts a login when asked and, once login or the service-subscription
 * load succeeds, sets a push alias and subscribes to a list of push topics. afterInject must run
 * first: it fills the injected fields, registers with the event bus and registers a receiver for
 * push message, connect, disconnect and presence broadcasts. onDestroy undoes both registrations.
 * onStartCommand reads an "action" extra, where "login" and "restart" lead to startLogin and
 * "logout" stops the service. The main-thread event handlers rebuild the topic subscription on
 * login and load success, and stop push on logout.
 */
package com.branoro.annto.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.branoro.annto.AnntoApplication;
import com.branoro.annto.bean.AnntoBean;
import com.branoro.annto.bean.AnntoLoginBean;
import com.branoro.annto.push.DemoReceiver;
import com.branoro.bean.AppBean;
import com.branoro.bean.LoginBean;
import com.branoro.bean.ServiceBean;
import com.branoro.common.config.URL;
import com.branoro.common.constans.MdEvent;
import com.branoro.common.log.FxLog;
import com.branoro.common.util.StringUtil;
import com.branoro.database.ServiceSubscribeDao;
import com.branoro.model.ServiceSubscribeInfo;
import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;
import com.rooyeetone.unicorn.tools.AlgorithmUtils;
import com.rooyeetone.unicorn.tools.XMPPUtils;

import de.greenrobot.event.EventBus;

import io.yunba.android.manager.YunBaManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

@EService
public class MapService extends Service {
    private static final String TAG = MapService.class.getSimpleName();

    @Inject
    EventBus eventBus;

    @Inject
    RyConfiguration configuration;

    @App
    AnntoApplication application;

    @Bean
    AnntoBean anntoBean;

    @Bean
    AppBean appBean;

    @Bean
    ServiceSubscribeDao serviceSubscribeDao;

    @Bean
    ServiceBean serviceBean;

    @Bean
    LoginBean loginBean;

    @Bean
    AnntoLoginBean anntoLoginBean;
    /**
     * Shared by every handleYunba call and cleared at the start of each one, so the subscribe call
     * sends only the topics built in that pass.
     */
    List<String> topic;

    DemoReceiver receiver;

    @AfterInject
    void afterInject() {
        // This fills the @Inject fields (eventBus, configuration), so it must come before
        // eventBus.register, which would otherwise be called on a null bus.
        application.inject(this);
        eventBus.register(this);

        topic = new ArrayList<>();

        receiver = new DemoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(YunBaManager.MESSAGE_RECEIVED_ACTION);
        filter.addAction(YunBaManager.MESSAGE_CONNECTED_ACTION);
        filter.addAction(YunBaManager.MESSAGE_DISCONNECTED_ACTION);
        filter.addAction(YunBaManager.PRESENCE_RECEIVED_ACTION);
        // Adding this package's name as a category means a broadcast with one of the four actions
        // must also carry that category to match.
        filter.addCategory(getPackageName());
        this.registerReceiver(receiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and the bus registration are only made in afterInject, so this check
        // covers a service destroyed before injection.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            eventBus.unregister(this);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The action defaults to empty, so a missing extra does nothing and falls through to
            // START_STICKY.
            String action = "";
            if (intent.hasExtra("action")) {
                action = intent.getStringExtra("action");
            }
            String userid;
            String password;
            if (!TextUtils.isEmpty(action)) {
                if ("login".equals(action)) {
                    userid = intent.getStringExtra("user");
                    password = intent.getStringExtra("password");
                    startLogin(userid, password);
                } else if ("restart".equals(action)) {
                    // A restart reuses the last stored login: the saved JID becomes the user JID,
                    // the stored password is decrypted, and the JID is reduced with parseName
                    // before the login. If no JID is stored, nothing happens.
                    userid = configuration.getString("sys_last_login_jid");
                    if (!TextUtils.isEmpty(userid)) {
                        configuration.setUserJid(userid);
                        password = AlgorithmUtils.decryptString(configuration.getString("user_password"));
                        userid = XMPPUtils.parseName(userid);
                        startLogin(userid, password);
                    }
                } else if ("logout".equals(action)) {
                    stopSelf();
                    // Logout is the only path that returns START_NOT_STICKY, so the system will
                    // not recreate the service it just stopped. Every other path, including a null
                    // intent, asks to be restarted.
                    return START_NOT_STICKY;
                }
            }
        }
        return START_STICKY;
    }

    private void startLogin(String userid, String password) {
        // Skipped when already logged in, so a repeated "login" or "restart" command does not
        // start a second login.
        if (!application.isLogin()) {
            switch (application.getPackType()) {
                case ANNTO:
                    anntoLoginBean.doLogin(userid, password);
                    break;
                default:
                    loginBean.doLogin(userid, password);
                    break;
            }
        }
    }

    private void handleYunba(boolean serviceonly) {
        topic.clear();
        // Push may have been stopped by the logout handler, so it is resumed before the alias and
        // topics are set.
        if (YunBaManager.isStopped(MapService.this)) {
            YunBaManager.resume(MapService.this);
        }
        IMqttActionListener setAliasCallback = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                FxLog.d(TAG, "setAlias onSuccess");
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                FxLog.d(TAG, "setAlias onFailure:" + throwable.getMessage());
            }
        };

        String uid = "";
        switch (application.getPackType()) {
            case ANNTO:
                // In the ANNTO pack, a user whose role is "2" gets the company id as alias and
                // topic. Every other case uses the application uid.
                if (anntoBean.getUser() != null && anntoBean.getUser().getRole().equals("2")) {
                    uid = anntoBean.getUser().getCompanyId();
                } else {
                    uid = application.getUid();
                }
                break;
            default:
                uid = application.getUid();
                break;
        }
        // An empty uid, or one that StringUtil.isChinese reports as true, is left out of both the
        // alias and the topic list.
        if (!TextUtils.isEmpty(uid)) {
            if (!StringUtil.isChinese(uid)) {
                YunBaManager.setAlias(MapService.this, uid, setAliasCallback);
            }
        }
        if (!TextUtils.isEmpty(uid)) {
            if (!StringUtil.isChinese(uid)) {
                topic.add(uid);
            }
        }
        // These two topics are added on every pass, whatever the user.
        topic.add("android");
        topic.add(URL.APPKEY);

        // Roles are stored comma-separated: "a,b" adds topics "a" and "b", and a value with no
        // comma is added whole. Either way, parts that isChinese reports as true are skipped.
        String roles = configuration.getString("user_rolestag");
        if (roles.contains(",")) {
            for (String s : roles.split(",")) {
                if (!StringUtil.isChinese(s)) {
                    topic.add(s);
                }
            }
        } else {
            if (!StringUtil.isChinese(roles)) {
                topic.add(roles);
            }
        }
        // Only the subscription-load path adds one topic per stored service, e.g. service id 12
        // gives "SER_NO_12". A database failure is logged, and the other topics are still
        // subscribed.
        if (serviceonly) {
            try {
                List<ServiceSubscribeInfo> infos = serviceSubscribeDao.queryForAll();
                if (infos != null && !infos.isEmpty()) {
                    for (ServiceSubscribeInfo info : infos) {
                        topic.add("SER_NO_" + info.getServiceId());
                    }
                }
            } catch (SQLException e) {
                FxLog.e(e.getMessage());
            }
        }
        IMqttActionListener subscribeCallback = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                FxLog.d(TAG, "subscribe onSuccess");
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                FxLog.d(TAG, "subscribe onFailure:" + throwable.getMessage());
            }
        };

        // All collected topics go in one subscribe call. Both callbacks only log the result.
        YunBaManager.subscribe(MapService.this, topic.toArray(new String[0]), subscribeCallback);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final MdEvent.LoginEvent event) {
        // Only a Success state acts. Here the login path subscribes without service topics; those
        // are added when the subscription-load event runs handleYunba(true).
        switch (event.getState()) {
            case Success:
                // 登入后进行初始化工作

                appBean.loadApp();

                serviceBean.loadService();

                handleYunba(false);
                break;
            default:
                break;
        }
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(final MdEvent.SerivceSubscribeLoadEvent event) {
        switch (event.getState()) {
            case Success:
                handleYunba(true);
                break;
            default:
                break;
        }
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(final MdEvent.LogoutEvent event) {
        switch (event.getState()) {
            case Success:
                // 登录出后进行一些配置清理
                YunBaManager.stop(this);
                break;
            default:
                break;
        }
    }
}
