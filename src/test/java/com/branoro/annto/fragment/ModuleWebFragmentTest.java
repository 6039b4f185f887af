/*
 * Covers ModuleWebFragment in its modes: "main" loads an installed module's index from local
 * storage or installs a missing module from the local backend, "web" loads a given URL, and
 * "debug" first copies a shared script into the module folder. Modules are registered as ModuleDao
 * rows with their files written under URL.getModulePath, and the WebView is reached as the first
 * child of the fragment's container. The remaining tests drive the WebViewClient's URL rules, the
 * download handling and the listener methods the page calls.
 */
package com.branoro.annto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.branoro.annto.AppTestSupport;
import com.branoro.annto.R;
import com.branoro.annto.activity.MainActivity1_;
import com.branoro.annto.activity.ModuleWebActivity_;
import com.branoro.common.config.URL;
import com.branoro.database.ModuleDao_;
import com.branoro.helper.IntentBuilder;
import com.branoro.model.ModuleInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ModuleWebFragmentTest extends AppTestSupport {
    private static final String DRIVER = "com.branoro.msd.logisticsDriver";

    /**
     * The name repeats the identifier; the returned object carries the generated id used later to
     * read the visit count back.
     */
    private ModuleInfo addModule(String identifier) throws Exception {
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier(identifier);
        module.setName(identifier);
        ModuleDao_.getInstance_(app).getDao().create(module);
        return module;
    }

    /**
     * Deletes the files one level deep and recreates the folder, so each test starts without
     * index.html; a caller that then deletes the folder leaves the module missing on disk.
     */
    private static File moduleDir(String identifier) {
        File dir = new File(URL.getModulePath(identifier));
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
        dir.mkdirs();
        return dir;
    }

    private static void writeIndex(String identifier) throws Exception {
        FileWriter writer = new FileWriter(new File(moduleDir(identifier), "index.html"));
        writer.write("<html></html>");
        writer.close();
    }

    /** The screen IntentBuilder.buildModuleWeb opens, resolved through the manifest. */
    private ModuleWebFragment openModuleWeb(String from, String identifier) throws Exception {
        Intent intent = IntentBuilder.buildModuleWeb(from, identifier);
        // Resolving through the manifest shows that buildModuleWeb reaches ModuleWebActivity_
        // before that activity is built directly.
        String screen = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ModuleWebActivity_.class.getName(), screen);
        FragmentActivity activity = Robolectric.buildActivity(ModuleWebActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity places the fragment in android.R.id.content rather than in a layout
        // container.
        return (ModuleWebFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static WebView webView(ModuleWebFragment fragment) {
        return (WebView) fragment.container.getChildAt(0);
    }

    private static String loadedUrl(ModuleWebFragment fragment) {
        return shadowOf(webView(fragment)).getLastLoadedUrl();
    }

    /** the share entry installs the missing driver module from the server, then loads it. */
    @Test
    public void shareInstallsAMissingModuleThenLoadsIt() throws Exception {
        addModule(DRIVER);
        // moduleDir empties the folder and delete removes it, so the module is registered but has
        // no files.
        moduleDir(DRIVER).delete();
        MainActivity1_ activity = Robolectric.buildActivity(MainActivity1_.class).setup().get();
        activity.findViewById(R.id.tv_common_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ModuleWebFragment fragment = (ModuleWebFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container);
        // The install runs in the background; the looper is idled until the WebView has loaded
        // something.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loadedUrl(fragment) != null;
            }
        });
        // After the install the loaded address is URL.getSDFile, the loading text reads 100% and
        // the loading overlay is hidden.
        assertEquals(URL.getSDFile(DRIVER), loadedUrl(fragment));
        assertEquals("Loading 100%", fragment.mLoadingTV.getText().toString());
        assertEquals(View.GONE, fragment.mLoadingRL.getVisibility());
        assertTrue(new File(URL.getModulePath(DRIVER), "index.html").exists());
    }

    @Test
    public void mainLoadsAnInstalledModuleAndCountsTheVisit() throws Exception {
        ModuleInfo module = addModule(DRIVER);
        writeIndex(DRIVER);
        ModuleWebFragment fragment = openModuleWeb("main", DRIVER);
        assertEquals(URL.getSDFile(DRIVER), loadedUrl(fragment));
        // One opening from main is expected to leave the row's visit count at 1.
        assertEquals(1, ModuleDao_.getInstance_(app).getDao().queryForId(module.getId()).getVisitCount());
    }

    @Test
    public void mainEndsTheScreenWhenTheInstallFailsAndToastsWithoutIdentifier() throws Exception {
        // The local backend is expected to have nothing for this identifier, so the install fails
        // and the screen finishes without loading anything.
        addModule("com.branoro.unknown");
        moduleDir("com.branoro.unknown").delete();
        final ModuleWebFragment fragment = openModuleWeb("main", "com.branoro.unknown");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getActivity().isFinishing();
            }
        });
        assertNull(loadedUrl(fragment));

        // An empty identifier is expected to show the toast below instead of loading.
        openModuleWeb("main", "");
        assertEquals("\u6a21\u5757\u53c2\u6570\u4e0d\u5bf9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLoadsItsUrlOrExitsAndDebugCopiesTheSharedScript() throws Exception {
        // In web mode the URL is loaded as given; without one the activity is finished.
        ModuleWebFragment web = show(ModuleWebFragment_.builder().mFrom("web").mUrl("http://example.test/page").build());
        assertEquals("http://example.test/page", loadedUrl(web));
        ModuleWebFragment noUrl = show(ModuleWebFragment_.builder().mFrom("web").build());
        assertTrue(noUrl.getActivity().isFinishing());

        writeIndex(DRIVER);
        // Debug mode with an installed index is expected to put cordova.js beside it and then load
        // the module file.
        ModuleWebFragment debug = show(ModuleWebFragment_.builder().mFrom("debug").mIdentifier(DRIVER).build());
        assertTrue(new File(URL.getModulePath(DRIVER), "cordova.js").exists());
        assertEquals(URL.getSDFile(DRIVER), loadedUrl(debug));
    }

    @Test
    public void urlRulesExitOpenAFileOrAWidget() throws Exception {
        ModuleWebFragment fragment = show(ModuleWebFragment_.builder().mFrom("web").mUrl("http://example.test/").build());
        WebView view = webView(fragment);
        Activity activity = fragment.getActivity();

        // Ordinary addresses return false and load in the WebView; the special hosts return true
        // and are handled by the fragment.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.test/next"));
        // The mc_widget_identifier query parameter names the module to open, started with "main"
        // as its origin.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://mc_widget_identifier?mc_widget_identifier=com.branoro.mip.todo"));
        Intent widget = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.branoro.mip.todo", widget.getStringExtra("identifier"));
        assertEquals("main", widget.getStringExtra("from"));

        // A download the page opens is its own: once complete, its file is shown. Another app's
        // download (id 0 here) is not.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // This download, enqueued outside the page, takes id 0, so the page's file request becomes
        // id 1.
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://other.test/x.zip")));
        // mc_open_file carries the file's address after the host; its last path segment, plan.pdf,
        // becomes the download's title.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://mc_open_file/http://files.test/doc/plan.pdf"));
        DownloadManager.Request request = shadowOf(manager).getRequest(1);
        assertEquals("plan.pdf", shadowOf(request).getTitle().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Both downloads are marked complete so that only the id in the broadcast decides what is
        // opened.
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(1));
        cursor.moveToFirst();
        // The local file name comes from the download record; the file is created so the view
        // intent has something to point at, and it is removed afterwards.
        File file = new File(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
        cursor.close();
        assertTrue(file.createNewFile());
        try {
            // The completion broadcast for id 0 must start nothing; the one for id 1 starts
            // ACTION_VIEW on the downloaded file's path.
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
            shadowOf(Looper.getMainLooper()).idle();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(file.getAbsolutePath(), open.getData().getPath());
        } finally {
            file.delete();
        }

        // mc_exit finishes the hosting activity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://mc_exit//"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mailModuleHandsDownloadsToTheAttachmentBean() throws Exception {
        writeIndex("com.branoro.mideaemail");
        addModule("com.branoro.mideaemail");
        ModuleWebFragment fragment = openModuleWeb("main", "com.branoro.mideaemail");
        // For the mail module a download is expected to be queued with the file name taken from
        // the Content-Disposition header, report.xls.
        shadowOf(webView(fragment)).getDownloadListener().onDownloadStart("http://mail.test/att?id=3", "agent",
                "attachment; filename=\"report.xls\"", "application/vnd.ms-excel", 10);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("report.xls", shadowOf(shadowOf(manager).getRequest(0)).getTitle().toString());
    }

    @Test
    public void listenerCallsDoWhatTheirBodiesSay() throws Exception {
        addModule(DRIVER);
        writeIndex(DRIVER);
        ModuleWebFragment fragment = openModuleWeb("main", DRIVER);
        // hideFloat and showFloat toggle the floating back button.
        fragment.hideFloat();
        assertEquals(View.GONE, fragment.goback_iv.getVisibility());
        fragment.showFloat();
        assertEquals(View.VISIBLE, fragment.goback_iv.getVisibility());

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "orders");
        // The event id is the module identifier with dots turned into underscores,
        // com.branoro.msd.logisticsDriver becoming com_branoro_msd_logisticsDriver; the logged
        // line also carries the map and the count 3.
        fragment.umengEvent(map, 3);
        assertEquals("com_branoro_msd_logisticsDriver {page=orders} 3",
                ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);

        app.setUid("driver01");
        // logout clears the login state and closes the screen.
        fragment.logout();
        assertFalse(app.isLogin());
        assertTrue(fragment.getActivity().isFinishing());

        ModuleWebFragment withHistory = openModuleWeb("main", DRIVER);
        shadowOf(webView(withHistory)).setCanGoBack(true);
        // goBack steps back in the WebView's history while it can, and finishes the activity once
        // there is nothing left to go back to.
        withHistory.goBack();
        assertEquals(1, shadowOf(webView(withHistory)).getGoBackInvocations());
        assertFalse(withHistory.getActivity().isFinishing());
        shadowOf(webView(withHistory)).setCanGoBack(false);
        withHistory.goBack();
        assertTrue(withHistory.getActivity().isFinishing());
    }
}
