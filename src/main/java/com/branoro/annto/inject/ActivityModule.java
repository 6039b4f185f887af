/*
 * Dagger module that hands the one activity it is built with to the listed activity classes, both
 * as a Context tagged ForActivity and as an ActionBarActivity. complete=false lets their other
 * dependencies come from other modules in the same graph.
 */
package com.branoro.annto.inject;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;

import com.branoro.annto.activity.AboutActivity_;
import com.branoro.annto.activity.GuidePageActivity_;
import com.branoro.annto.activity.LoginActivity_;
import com.branoro.annto.activity.MainActivity_;
import com.branoro.annto.activity.MessageActivity_;
import com.branoro.annto.activity.MessageListActivity_;
import com.branoro.annto.activity.MessageSearchActivity_;
import com.branoro.annto.activity.ModuleWebActivity_;
import com.branoro.annto.activity.SplashActivity_;

import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;
import javax.inject.Singleton;

@dagger.Module(
        includes = {},
        injects = {
                SplashActivity_.class,
                MainActivity_.class,
                LoginActivity_.class,
                AboutActivity_.class,
                MessageActivity_.class,
                GuidePageActivity_.class,
                ModuleWebActivity_.class,
                MessageListActivity_.class,
                MessageSearchActivity_.class
        },
        library = true,
        complete = false)
public class ActivityModule {

    // Both providers return this same object, so the two bindings always refer to one activity.
    private final ActionBarActivity activity;

    public ActivityModule(ActionBarActivity activity) {
        this.activity = activity;
    }

    // Qualifier that separates the activity Context from the unqualified Context binding. Runtime
    // retention keeps it visible to reflection while the program runs.
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ForActivity {
    }

    @Provides
    @ForActivity
    @Singleton
    Context provideActivityContext() {
        return activity;
    }

    @Singleton
    @Provides
    ActionBarActivity provideActivity() {
        return activity;
    }

}
