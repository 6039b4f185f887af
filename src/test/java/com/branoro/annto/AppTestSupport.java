/*
 * Base for the app's Robolectric tests. Before each test it takes the running application and
 * starts a new local backend whose address goes into URL; after each test it stops that server and
 * clears static state by reflection, so the next test gets new beans bound to its new application.
 * Helpers let subclasses pump the main looper until a condition holds, show a fragment inside a
 * new main screen, and drive the background service, including a login that waits until the
 * application reports a logged-in user.
 */
package com.branoro.annto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.branoro.annto.activity.MainActivity1_;
import com.branoro.annto.service.MapService_;
import com.branoro.backend.BackendServer;
import com.branoro.common.config.URL;
import com.branoro.common.util.FragmentUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs each test on a fresh application pointed at a fresh backend stand-in. The app's
 * singletons (the beans' instance_ and the default EventBus) outlive a test in this JVM, so they
 * are dropped after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected AnntoApplication app;
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        app = (AnntoApplication) RuntimeEnvironment.getApplication();
        server = new BackendServer();
        URL.setServerRoot(server.start());
    }

    @After
    public void dropSingletons() throws Exception {
        server.stop();
        // Walks the compiled main classes; each class whose file name ends in _.class is checked
        // for a static instance_ field, which is nulled so its next getInstance_ call builds a new
        // object.
        dropInstances(new File("target/classes"), "");
        // EventBus keeps its default bus in this private static field; nulling it makes the next
        // getDefault() create a new bus with no subscribers left over from this test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private void dropInstances(File dir, String pkg) throws Exception {
        for (File file : dir.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                // The package name grows by one segment per directory, e.g.
                // target/classes/com/branoro/rest gives "com.branoro.rest." for the files inside
                // it.
                dropInstances(file, pkg + name + ".");
            } else if (name.endsWith("_.class")) {
                // Cutting the six characters of ".class" turns MdRestErrorHandler_.class into
                // MdRestErrorHandler_; passing false loads the class without running its static
                // initializers.
                Class<?> clazz = Class.forName(pkg + name.substring(0, name.length() - 6), false, getClass().getClassLoader());
                for (Field field : clazz.getDeclaredFields()) {
                    if (field.getName().equals("instance_") && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, as background work finishes.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with a 20 ms sleep each, about ten seconds plus the looper work, before
        // a final check that fails with "timed out".
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks posted to the main thread, so results that background threads
            // post back are applied before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Shows the fragment in the main screen's container, the way its share entry does.
     */
    protected static <F extends Fragment> F show(F fragment) {
        // A new main screen is built on every call, so two calls place their fragments in two
        // different activities.
        MainActivity1_ activity = Robolectric.buildActivity(MainActivity1_.class).setup().get();
        FragmentUtil.replaceFragment(activity.getSupportFragmentManager(), fragment, R.id.layout_fragment_container);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Starts the background service with a start action, as the app does.
     */
    protected ServiceController<MapService_> startService(Intent intent) {
        ServiceController<MapService_> controller = Robolectric.buildService(MapService_.class, intent).create();
        // Delivers the intent given to buildService with no flags and start id 1.
        controller.startCommand(0, 1);
        return controller;
    }

    /**
     * Logs in the way the app does, through the service's "login" action, and returns only once
     * app.isLogin() is true; the controller is handed back so the caller can keep driving the
     * service.
     */
    protected ServiceController<MapService_> loginThroughService(String user, String password) throws Exception {
        ServiceController<MapService_> controller = startService(new Intent()
                .putExtra("action", "login").putExtra("user", user).putExtra("password", password));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.isLogin();
            }
        });
        return controller;
    }
}
