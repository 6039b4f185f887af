/*
 * Singleton login bean that can start a WatchDog subprocess for an activity and relaunch the app's
 * splash screen through a shell command.
 */
package com.branoro.annto.bean;

import android.app.Activity;

import com.droidwolf.nativesubprocess.Subprocess;
import com.branoro.annto.process.WatchDog;
import com.branoro.bean.LoginBean;

import java.io.IOException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class AnntoProcessBean extends LoginBean {

    /**
     * 创建启动进程
     */
    public void createProcess(Activity activity) {
        // Nothing is started when activity is null.
        if (activity != null) {
            Subprocess.create(activity, WatchDog.class);
        }
    }

    /**
     * 重启应用
     */
    public void restartAnntoApp() {
        if (context != null) {
            String packageName = context.getPackageName();
            try {
                // Runs the activity manager as user 0 to start SplashActivity_ in this package; an
                // IOException is only printed, and nothing runs when context is null.
                Runtime.getRuntime().exec(String.format("am start --user 0 -n %s/com.branoro.map.activity.SplashActivity_", packageName));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @AfterInject
    protected void afterInject() {
        super.afterInject();
    }

}
