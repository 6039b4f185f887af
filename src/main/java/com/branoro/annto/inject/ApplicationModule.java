/*
 * Dagger module for app-wide singletons built from the Application it is given: the application as
 * Context, a RySharePreferencesConfiguration, a RyDirectoryImpl, the process's default EventBus,
 * and a Universal Image Loader with a disk cache. provideImageLoader depends on the Context and
 * RyDirectory bindings, so the graph supplies those first.
 */
package com.branoro.annto.inject;

import android.app.Application;
import android.content.Context;

import com.branoro.annto.AnntoApplication_;
import com.branoro.annto.bean.AnntoBean_;
import com.branoro.annto.bean.AnntoH5Bean_;
import com.branoro.annto.bean.AnntoLoginBean_;
import com.branoro.annto.service.MapService_;
import com.branoro.bean.AppBean_;
import com.branoro.bean.ApplicationBean_;
import com.branoro.bean.LoginBean_;
import com.branoro.bean.MailBean_;
import com.branoro.bean.ModuleBean_;
import com.branoro.bean.PluginBean_;
import com.branoro.bean.ServiceBean_;
import com.branoro.common.log.FxLog;
import com.branoro.rest.MdRestErrorHandler_;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.rooyeetone.unicorn.storage.impl.RyDirectoryImpl;
import com.rooyeetone.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;
import com.rooyeetone.unicorn.storage.interfaces.RyDirectory;

import dagger.Provides;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;
import javax.inject.Singleton;

@dagger.Module(
        includes = {},
        injects = {
                AppBean_.class,
                ApplicationBean_.class,
                LoginBean_.class,
                ModuleBean_.class,
                ModuleBean_.class,
                PluginBean_.class,
                MailBean_.class,
                MdRestErrorHandler_.class,
                ServiceBean_.class,
                MapService_.class,
                AnntoBean_.class,
                AnntoLoginBean_.class,
                AnntoH5Bean_.class,
                AnntoApplication_.class,
        },
        library = true
)
public class ApplicationModule {

    // Set once in the constructor; provideApplicationContext returns this same object.
    private Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Qualifier
    public @interface ForApplication {
    }

    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    public RyConfiguration provideConfiguration(Context context) {
        return new RySharePreferencesConfiguration(context);
    }

    @Singleton
    @Provides
    RyDirectory provideDirectory(Context context) {
        return new RyDirectoryImpl(context);
    }

    @Provides
    @Singleton
    public EventBus provideEventBus() {
        // getDefault() is the library's process-wide bus, so code that calls EventBus.getDefault()
        // directly shares subscribers and events with every class that has the bus injected.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    public ImageLoader provideImageLoader(Context context, RyDirectory directory) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Three loader threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal so image
        // work yields to the UI thread. LIFO starts the most recently requested images first.
        builder.threadPoolSize(3);
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        // If RyDirectory has no cache directory, the app's own cache directory is used instead.
        // The cache keeps to 100 MB and 1000 files; a cache given here ignores the limits below.
        try {
            if (directory.getCacheDir() != null) {
                builder.diskCache(new LruDiscCache(directory.getCacheDir(), null, new HashCodeFileNameGenerator(), 100 * 1024 * 1024, 1000));
            } else {
                builder.diskCache(new LruDiscCache(context.getCacheDir(), null, new HashCodeFileNameGenerator(), 100 * 1024 * 1024, 1000));
            }
        } catch (IOException e) {
            // Without it, the builder makes its own cache with the limits below.
            FxLog.e(e.getMessage());
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes, which matches the LruDiscCache limits above.
        builder.diskCacheSize(100 * 1024 * 1024);
        builder.diskCacheFileCount(1000);
        builder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        // The false argument turns off the decoder's logging.
        builder.imageDecoder(new BaseImageDecoder(false));
        // createSimple gives the library's default options, under which images are cached neither
        // in memory nor on disk unless a caller passes its own options.
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader.getInstance() is process-wide, and the library ignores init once a
        // configuration is set, so the first configuration passed here stays in force even if
        // another graph calls this method.
        imageLoader.init(builder.build());
        return imageLoader;
    }

}
