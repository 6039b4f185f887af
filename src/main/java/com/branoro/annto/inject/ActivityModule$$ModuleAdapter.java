/*
 * Registers ActivityModule's two providers with Dagger 1's object graph: one under the key for a
 * Context tagged ForActivity, and one under ActionBarActivity. Each adapter delegates get() to the
 * module instance it was given. The key string in getBindings must be identical to the one each
 * adapter passes to its superclass, or lookups find nothing. Neither provider needs other
 * bindings, so no attach step is needed.
 */
package com.branoro.annto.inject;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ActivityModule.
 *
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * Keys of the classes whose members may be injected through this module, one for each entry in
   * the module's injects list, in the members/ form Dagger uses for member injection.
   */
  private static final String[] INJECTS = { "members/com.branoro.annto.activity.SplashActivity_", "members/com.branoro.annto.activity.MainActivity_", "members/com.branoro.annto.activity.LoginActivity_", "members/com.branoro.annto.activity.AboutActivity_", "members/com.branoro.annto.activity.MessageActivity_", "members/com.branoro.annto.activity.GuidePageActivity_", "members/com.branoro.annto.activity.ModuleWebActivity_", "members/com.branoro.annto.activity.MessageListActivity_", "members/com.branoro.annto.activity.MessageSearchActivity_" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public ActivityModule$$ModuleAdapter() {
    // complete=false lets the activities' dependencies come from other modules in the graph, and
    // library=true keeps bindings that nobody requests from being reported.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, ActivityModule module) {
    map.contributeProvidesBinding("@com.branoro.annto.inject.ActivityModule$ForActivity()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.support.v7.app.ActionBarActivity", new ProvideActivityProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} which was generated from
   * {@code @Provides @ForActivity Context provideActivityContext()}.
   */
  public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ActivityModule module;

    public ProvideActivityContextProvidesAdapter(ActivityModule module) {
      // The true flag marks this binding singleton, so within one graph the first activity
      // returned is reused.
      super("@com.branoro.annto.inject.ActivityModule$ForActivity()/android.content.Context", true, "com.branoro.annto.inject.ActivityModule", "provideActivityContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideActivityContext();
    }
  }

  /**
   * A {@code Binding<ActionBarActivity>} which was generated from
   * {@code @Provides ActionBarActivity provideActivity()}.
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<ActionBarActivity> implements Provider<ActionBarActivity> {
    private final ActivityModule module;

    public ProvideActivityProvidesAdapter(ActivityModule module) {
      super("android.support.v7.app.ActionBarActivity", true, "com.branoro.annto.inject.ActivityModule", "provideActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override public ActionBarActivity get() {
      return module.provideActivity();
    }
  }
}
