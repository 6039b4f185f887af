package com.branoro.annto;

import android.app.Application;
import android.text.TextUtils;

import com.branoro.annto.bean.AnntoAppBean;
import com.branoro.annto.bean.AnntoLoginBean;
import com.branoro.annto.inject.ApplicationModule;
import com.branoro.annto.rest.AnntoRestClient;
import com.branoro.bean.RyConfigBean;
import com.branoro.database.MdDatabaseHelper;
import com.branoro.database.UserDao;
import com.branoro.rest.MdRestClient;
import com.branoro.rest.MdRestErrorHandler;

import dagger.ObjectGraph;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.rest.RestService;

/**
 * The app: its REST clients, its Dagger graph and the logged-in user's session.
 */
@EApplication
public class AnntoApplication extends Application {

    /**
     * Which app of the framework this build is; it picks the login flow.
     */
    public enum PackType {
        ANNTO, DEFAULT
    }

    @Bean
    RyConfigBean mRyConfigBean;
    @Bean
    UserDao userDao;
    @Bean
    MdRestErrorHandler restErrorHandler;
    @Bean
    AnntoAppBean mAnntoAppBean;
    @Bean
    AnntoLoginBean mAnntoLoginBean;
    @RestService
    AnntoRestClient mAnntoRestClient;
    @RestService
    MdRestClient restClient;

    private ObjectGraph objectGraph;
    private MdDatabaseHelper databaseHelper;
    /**
     * The logged-in user's id; null when nobody is logged in.
     */
    private volatile String uid;

    @AfterInject
    void afterInject() {
        restClient.setRestErrorHandler(restErrorHandler);
        mAnntoRestClient.setRestErrorHandler(restErrorHandler);
        objectGraph = ObjectGraph.create(new ApplicationModule(this));
    }

    /**
     * Fills the object's @Inject fields from the application's graph.
     */
    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public PackType getPackType() {
        return PackType.ANNTO;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Starts the session of this user, or ends it with null.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(uid);
    }

    /**
     * The logged-in user's jid, or null.
     */
    public String getCurrentUser() {
        return isLogin() ? mRyConfigBean.getConfiguration().getUserJid() : null;
    }

    public MdRestClient getRestClient() {
        return restClient;
    }

    public AnntoRestClient getAnntoRestClient() {
        return mAnntoRestClient;
    }

    public synchronized MdDatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new MdDatabaseHelper(this);
        }
        return databaseHelper;
    }
}
