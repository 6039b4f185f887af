/*
 * Publishes itself as the static application instance, fills its collaborator fields from shared
 * singletons and new REST clients, and only then runs the parent's onCreate.
 */
package com.branoro.annto;

import com.branoro.annto.bean.AnntoAppBean_;
import com.branoro.annto.bean.AnntoLoginBean_;
import com.branoro.annto.rest.AnntoRestClient_;
import com.branoro.bean.RyConfigBean_;
import com.branoro.database.UserDao_;
import com.branoro.rest.MdRestClient_;
import com.branoro.rest.MdRestErrorHandler_;

public final class AnntoApplication_ extends AnntoApplication {
    /**
     * Null until onCreate runs or setForTesting assigns it; getInstance returns whatever is stored
     * here.
     */
    private static AnntoApplication INSTANCE_;

    public static AnntoApplication getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(AnntoApplication anntoApplication) {
        INSTANCE_ = anntoApplication;
    }

    @Override
    public void onCreate() {
        // Set before init_ so that beans built there which read getInstance, such as
        // CerDriverBean_, receive this object instead of null.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        mRyConfigBean = RyConfigBean_.getInstance_(this);
        userDao = UserDao_.getInstance_(this);
        restErrorHandler = MdRestErrorHandler_.getInstance_(this);
        mAnntoAppBean = AnntoAppBean_.getInstance_(this);
        mAnntoLoginBean = AnntoLoginBean_.getInstance_(this);
        mAnntoRestClient = new AnntoRestClient_(this);
        restClient = new MdRestClient_(this);
        afterInject();
    }
}
