/*
 * Registers ApplicationModule's five providers with Dagger 1's object graph under their type keys:
 * Context, RyConfiguration, RyDirectory, EventBus and ImageLoader. Each adapter stores the module
 * and calls the matching provide method in get(). Adapters whose methods take parameters first ask
 * the Linker for those bindings in attach() and report them in getDependencies(), so the graph can
 * link and check them before use. The dependencies chain: ImageLoader needs Context and
 * RyDirectory, and RyDirectory needs Context, so everything ends at the application Context.
 */
package com.branoro.annto.inject;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;
import com.rooyeetone.unicorn.storage.interfaces.RyDirectory;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ApplicationModule.
 *
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Member-injection keys, in Dagger's members/ form, for the classes this module may inject; a
   * class absent from this list cannot be injected through it.
   */
  private static final String[] INJECTS = { 
      "members/com.branoro.bean.BaseBean_", 
      "members/com.branoro.bean.AppBean_", 
      "members/com.branoro.bean.AdapterBean_", 
      "members/com.branoro.bean.ApplicationBean_", 
      "members/com.branoro.bean.LanguageBean_", 
      "members/com.branoro.bean.LoginBean_", 
      "members/com.branoro.bean.ModuleBean_", 
      "members/com.branoro.bean.SettingBean_", 
      "members/com.branoro.bean.ModuleBean_", 
      "members/com.branoro.bean.PatternBean_", 
      "members/com.branoro.bean.PluginBean_", 
      "members/com.branoro.bean.SettingBean_", 
      "members/com.branoro.bean.MailBean_", 
      "members/com.branoro.bean.GaodeMapBean_", 
      "members/com.branoro.plugin.MideaUserPlugin", 
      "members/com.branoro.plugin.MideaCommonPlugin", 
      "members/com.branoro.rest.MdRestErrorHandler_", 
      "members/com.branoro.annto.adapter.MessageAdapter_", 
      "members/com.branoro.bean.ServiceBean_", 
      "members/com.branoro.annto.service.MapService_", 
      "members/com.branoro.annto.adapter.MessageListAdapter_", 
      "members/com.branoro.annto.bean.AnntoBean_", 
      "members/com.branoro.annto.bean.AnntoLoginBean_", 
      "members/com.branoro.annto.bean.AnntoH5Bean_", 
      "members/com.branoro.annto.service.AnntoService_", 
      "members/com.branoro.annto.receiver.AnntoReceiver_", 
      "members/com.branoro.annto.bean.AnntoProcessBean_", 
      "members/com.branoro.annto.AnntoApplication_", 
      "members/com.branoro.annto.bean.AnntoGaodeMapBean_" 
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public ApplicationModule$$ModuleAdapter() {
    // complete=true declares that every dependency of these bindings is met inside this module,
    // which holds because all of them chain back to the Context provided here. library=true keeps
    // bindings that nobody requests from being reported.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    // Unqualified Context key, so a plain injected Context resolves to the application. The
    // activity Context lives under a separate qualified key.
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.rooyeetone.unicorn.storage.interfaces.RyConfiguration", new ProvideConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.rooyeetone.unicorn.storage.interfaces.RyDirectory", new ProvideDirectoryProvidesAdapter(module));
    map.contributeProvidesBinding("de.greenrobot.event.EventBus", new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} which was generated from
   * {@code @Provides Context provideApplicationContext()}.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideApplicationContextProvidesAdapter(ApplicationModule module) {
      // The true flag marks the binding singleton, so the graph reuses the first value that get()
      // returns.
      super("android.content.Context", true, "com.branoro.annto.inject.ApplicationModule", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideApplicationContext();
    }
  }

  /**
   * A {@code Binding<RyConfiguration>} which was generated from
   * {@code @Provides @Singleton RyConfiguration provideConfiguration(Context context)}.
   */
  public static final class ProvideConfigurationProvidesAdapter extends ProvidesBinding<RyConfiguration> implements Provider<RyConfiguration> {
    private final ApplicationModule module;
    private Binding<Context> context;

    public ProvideConfigurationProvidesAdapter(ApplicationModule module) {
      super("com.rooyeetone.unicorn.storage.interfaces.RyConfiguration", true, "com.branoro.annto.inject.ApplicationModule", "provideConfiguration");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // attach must run before get(), because context stays null until then. The key must match
      // the one used for the Context binding in getBindings, and ApplicationModule.class names the
      // requester in link errors.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding lets the graph link and check it before this binding is
      // used.
      getBindings.add(context);
    }

    @Override public RyConfiguration get() {
      // Fetches the Context from its linked binding and passes it to the module; because of the
      // singleton flag, the graph keeps the first RyConfiguration made.
      return module.provideConfiguration(context.get());
    }
  }

  /**
   * A {@code Binding<RyDirectory>} which was generated from
   * {@code @Provides @Singleton RyDirectory provideDirectory(Context context)}.
   */
  public static final class ProvideDirectoryProvidesAdapter extends ProvidesBinding<RyDirectory> implements Provider<RyDirectory> {
    private final ApplicationModule module;
    private Binding<Context> context;

    public ProvideDirectoryProvidesAdapter(ApplicationModule module) {
      super("com.rooyeetone.unicorn.storage.interfaces.RyDirectory", true, "com.branoro.annto.inject.ApplicationModule", "provideDirectory");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public RyDirectory get() {
      // Follows the same pattern as the configuration binding: the Context comes from the linked
      // binding, then the module builds the directory.
      return module.provideDirectory(context.get());
    }
  }

  /**
   * A {@code Binding<EventBus>} which was generated from
   * {@code @Provides @Singleton EventBus provideEventBus()}.
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus> implements Provider<EventBus> {
    private final ApplicationModule module;

    public ProvideEventBusProvidesAdapter(ApplicationModule module) {
      super("de.greenrobot.event.EventBus", true, "com.branoro.annto.inject.ApplicationModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public EventBus get() {
      // There are no parameters, so no attach or getDependencies override is needed.
      return module.provideEventBus();
    }
  }

  /**
   * A {@code Binding<ImageLoader>} which was generated from
   * {@code @Provides @Singleton ImageLoader provideImageLoader(Context context, RyDirectory directory)}.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends ProvidesBinding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;
    private Binding<Context> context;
    private Binding<RyDirectory> directory;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoader", true, "com.branoro.annto.inject.ApplicationModule", "provideImageLoader");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
      // Each of the two dependencies is requested by its own key. The RyDirectory binding is
      // itself a singleton, so the ImageLoader shares the same directory that other classes get.
      directory = (Binding<RyDirectory>) linker.requestBinding("com.rooyeetone.unicorn.storage.interfaces.RyDirectory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(directory);
    }

    @Override public ImageLoader get() {
      // Example: the first call resolves context to the application and directory to
      // provideDirectory(application), then builds and initialises the loader. Later gets from the
      // same graph return that cached loader.
      return module.provideImageLoader(context.get(), directory.get());
    }
  }
}
