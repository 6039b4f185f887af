package com.branoro.annto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.branoro.annto.AppTestSupport;
import com.branoro.annto.R;
import com.branoro.annto.activity.MainActivity1_;
import com.branoro.annto.bean.AnntoBean_;
import com.branoro.annto.bean.AnntoLoginBean_;
import com.branoro.bean.LoginBean_;
import com.branoro.bean.RyConfigBean_;
import com.branoro.common.config.URL;
import com.branoro.common.constans.MdEvent;
import com.branoro.database.ModuleDao_;
import com.branoro.database.ServiceSubscribeDao_;
import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;
import com.rooyeetone.unicorn.tools.AlgorithmUtils;

import de.greenrobot.event.EventBus;

import io.yunba.android.manager.YunBaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class MapServiceTest extends AppTestSupport {

    /** Collects the login events the app posts, and counts the service-subscription loads. */
    public static class LoginEvents {
        public final List<MdEvent.State> states = new ArrayList<>();
        public volatile int servicesLoaded;

        public void onEvent(MdEvent.LoginEvent event) {
            states.add(event.getState());
        }

        public void onEvent(MdEvent.SerivceSubscribeLoadEvent event) {
            servicesLoaded++;
        }
    }

    private SharedPreferences yunba() {
        return app.getSharedPreferences(YunBaManager.PREFERENCES, Context.MODE_PRIVATE);
    }

    private void waitForTopic(final String topic) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return yunba().getStringSet(YunBaManager.TOPICS, new HashSet<String>()).contains(topic);
            }
        });
    }

    private LoginEvents waitForLoginEvent(LoginEvents events) throws Exception {
        final LoginEvents seen = events;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !seen.states.isEmpty();
            }
        });
        return seen;
    }

    /** a login stores the session, loads modules and services and subscribes the push topics. */
    @Test
    public void loginLoadsModulesServicesAndSubscribesTopics() throws Exception {
        loginThroughService("driver01", "annto2016");
        waitForTopic("SER_NO_7");
        assertEquals("driver01", app.getUid());
        assertEquals("C1001", AnntoBean_.getInstance_(app).getUser().getCompanyId());
        RyConfiguration configuration = RyConfigBean_.getInstance_(app).getConfiguration();
        assertEquals("driver01@annto.branoro.com", configuration.getString("sys_last_login_jid"));
        assertEquals("annto2016", AlgorithmUtils.decryptString(configuration.getString("user_password")));
        assertEquals("driver01", yunba().getString(YunBaManager.ALIAS, null));
        assertEquals(new HashSet<>(Arrays.asList("driver01", "android", URL.APPKEY, "driver", "fleet_a", "SER_NO_7")),
                yunba().getStringSet(YunBaManager.TOPICS, null));
        assertEquals("Dispatch desk", ServiceSubscribeDao_.getInstance_(app).queryForSid("7").getServiceName());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ModuleDao_.getInstance_(app).queryForIdentifier("com.branoro.mip.logisticscenter") != null;
            }
        });
        assertEquals("Logistics driver", ModuleDao_.getInstance_(app).queryForIdentifier("com.branoro.msd.logisticsDriver").getName());

        // The main screen's share entry now finds the driver module as the server listed it.
        MainActivity1_ activity = Robolectric.buildActivity(MainActivity1_.class).setup().get();
        activity.findViewById(R.id.tv_common_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final android.view.ViewGroup container = (android.view.ViewGroup) activity.findViewById(R.id.container);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return URL.getSDFile("com.branoro.msd.logisticsDriver").equals(shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
            }
        });
    }

    @Test
    public void wrongPasswordLogsNobodyInAndALoggedInUserStays() throws Exception {
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        startService(new Intent().putExtra("action", "login").putExtra("user", "driver01").putExtra("password", "nope"));
        assertEquals(Arrays.asList(MdEvent.State.Fail), waitForLoginEvent(events).states);
        assertFalse(app.isLogin());
        assertEquals("", RyConfigBean_.getInstance_(app).getConfiguration().getString("sys_last_login_jid"));

        events.states.clear();
        LoginBean_.getInstance_(app).doLogin("carrier02", "carrier2016");
        assertEquals(Arrays.asList(MdEvent.State.Success), waitForLoginEvent(events).states);
        startService(new Intent().putExtra("action", "login").putExtra("user", "driver01").putExtra("password", "annto2016"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("carrier02", app.getUid());
    }

    @Test
    public void roleTwoUsesTheCompanyAsAliasAndLogoutStopsPush() throws Exception {
        final LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        ServiceController<MapService_> service = loginThroughService("carrier02", "carrier2016");
        // The subscriptions load after the login; a load that ends after logout resubscribes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.servicesLoaded == 1;
            }
        });
        assertEquals("C2002", yunba().getString(YunBaManager.ALIAS, null));
        assertEquals(new HashSet<>(Arrays.asList("C2002", "android", URL.APPKEY, "carrier")),
                yunba().getStringSet(YunBaManager.TOPICS, null));

        AnntoLoginBean_.getInstance_(app).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isLogin());
        assertNull(AnntoBean_.getInstance_(app).getUser());
        assertTrue(YunBaManager.isStopped(app));

        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(new Intent().putExtra("action", "logout"), 0, 2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }

    @Test
    public void restartLogsTheSavedUserInAgain() throws Exception {
        startService(new Intent().putExtra("action", "restart"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isLogin());

        loginThroughService("driver01", "annto2016");
        AnntoLoginBean_.getInstance_(app).logout();
        startService(new Intent().putExtra("action", "restart"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.isLogin();
            }
        });
        assertEquals("driver01", app.getUid());
        assertFalse(YunBaManager.isStopped(app));
    }
}
