/*
 * Hosts a Cordova web view in a fragment and, based on the "from" argument, loads an installed
 * module's local index.html, a plain URL, or a debug copy of a module. afterViews builds and wires
 * the web view, then picks the loader. When a module's files are missing it asks moduleBean to
 * install them and then reacts to EventBus progress, change and fail events for that identifier.
 * Links carrying special markers are caught by overrideUrlLoading in both web view client
 * subclasses, which can close the screen, open another module or start a DownloadManager download.
 * The completion receiver then opens the finished file.
 */
package com.branoro.annto.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.annto.AnntoApplication;
import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoLoginBean;
import com.branoro.annto.bean.SystemBarBean;
import com.branoro.bean.ApplicationBean;
import com.branoro.bean.LoginBean;
import com.branoro.bean.MailBean;
import com.branoro.bean.ModuleBean;
import com.branoro.bean.PluginBean;
import com.branoro.common.config.URL;
import com.branoro.common.constans.MdEvent;
import com.branoro.common.log.FxLog;
import com.branoro.common.util.FileCopeTool;
import com.branoro.common.util.FileIntent;
import com.branoro.common.util.ScreenUtil;
import com.branoro.database.ModuleDao;
import com.branoro.database.ModuleHistoryDao;
import com.branoro.helper.IntentBuilder;
import com.branoro.model.ModuleInfo;
import com.branoro.plugin.MideaCommonListener;
import com.branoro.rest.MdRestErrorHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;

/**
 * AndroidAnnotations generates a subclass that injects the fields below and calls afterViews once
 * the layout is inflated. The FragmentArg fields come from the arguments bundle, so url, title,
 * identifier, from and isShare must be put there by whoever creates the fragment.
 */
@EFragment(R.layout.activity_module_web)
public class ModuleWebFragment extends CordovaFragment implements MideaCommonListener {
    @SystemService
    LayoutInflater inflater;

    @ViewById(R.id.container)
    RelativeLayout container;

    @ViewById(R.id.loading_rl)
    RelativeLayout mLoadingRL;
    @ViewById(R.id.loading_tv)
    TextView mLoadingTV;
    @ViewById(R.id.goback_iv)
    ImageView goback_iv;
    @ViewById(R.id.drag_layout)
    FrameLayout drag_layout;
    @ViewById(R.id.loading_iv)
    ImageView mLoadingIV;

    @StringRes(R.string.annto_loading)
    String mLoadingStr;
    @StringRes(R.string.menu_share)
    String menu_share;

    @Bean
    ModuleDao moduleDao;
    @Bean
    ModuleHistoryDao mModuleHistoryDao;
    @Bean
    LoginBean mdLogin;
    @Bean
    SystemBarBean mSystemBarBean;
    @Bean
    AnntoLoginBean mAnntoLoginBean;
    @Bean
    ApplicationBean applicationBean;
    @Bean
    ModuleBean moduleBean;
    @Bean
    MdRestErrorHandler mdRestErrorHandler;
    @Bean
    MailBean mMailBean;

    @FragmentArg("url")
    String mUrl;
    @FragmentArg("title")
    String mTitle;
    @FragmentArg("identifier")
    String mIdentifier;
    @FragmentArg("from")
    String mFrom;
    @FragmentArg("isShare")
    boolean isShare;

    @App
    AnntoApplication application;
    @Bean
    PluginBean mPluginBean;
    /**
     * Set only by loadModuleWeb, so it stays null in "web" and "debug" modes; the event handlers
     * and umengEvent then do nothing.
     */
    private ModuleInfo mModuleInfo;

    @Bean
    PluginBean pluginBean;

    /**
     * Id of the latest enqueued download. A second mc_open_file link overwrites it, so only the
     * newest download opens a viewer when it completes. It is zero until the first enqueue.
     */
    private long downloadId;
    @SystemService
    DownloadManager downloadManager;

    @AfterViews
    void afterViews() {
        // Pairs with the unregister in onDestroy; the onEventMainThread handlers receive nothing
        // before this call.
        EventBus.getDefault().register(this);
        mLoadingRL.setVisibility(View.VISIBLE);
        FxLog.d(TAG, "afterViews");
        super.init();

        container.addView(appView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // View.setAlpha exists only from Honeycomb on, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            goback_iv.setAlpha(0.5f);
        }

        CordovaWebViewClient webViewClient = null;
        // Both subclasses add the same marker check in front of Cordova's own URL handling; only
        // the base client differs by API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            webViewClient = new SpecialCordovaWebViewClient(this, appView);
        } else {
            webViewClient = new SpecialIceCreamCordovaWebViewClient(this, appView);
        }

        if (webViewClient != null) {
            appView.setWebViewClient(webViewClient);
            webViewClient.setWebView(appView);
        }

        WebSettings settings = appView.getSettings();
        // A per-module database path is set only when an identifier is given; otherwise the web
        // view's default path stays.
        if(!TextUtils.isEmpty(mIdentifier)) {
            settings.setDatabasePath(URL.getModulePath(mIdentifier));
        }
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);

        // Any other value, including null, loads nothing.
        if ("main".equals(mFrom)) {
            loadModuleWeb(mIdentifier);
        } else if ("web".equals(mFrom)) {
            loadUrlWeb();
        } else if ("debug".equals(mFrom)) {
            loadDebugWeb(mIdentifier);
        }

        // For these identifiers, web downloads go to mMailBean with the URL, user agent and
        // content disposition, instead of the web view's default handling.
        if (isSpecialWeb(mIdentifier)) {
            setSpecialDownloadListener();
        }

        // The receiver gets completion broadcasts for every download; onReceive filters them by
        // downloadId.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * True for exactly the three listed identifiers; empty or null is false.
     */
    private boolean isSpecialWeb(String identifier) {
        return !TextUtils.isEmpty(identifier) && ("com.branoro.mideaemail".equals(identifier)
                || "com.branoro.mip.todo".equals(identifier)
                || "com.branoro.mip.schedule".equals(identifier));
    }

    private void setSpecialDownloadListener() {
        appView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                mMailBean.downloadAttachment(url, userAgent, contentDisposition);
            }
        });
    }

    class SpecialCordovaWebViewClient extends CordovaWebViewClient {
        public SpecialCordovaWebViewClient(CordovaInterface cordova) {
            super(cordova);
        }

        public SpecialCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from navigating; unmatched URLs fall through to
            // Cordova's decision.
            return overrideUrlLoading(url) ? true : super.shouldOverrideUrlLoading(view, url);
        }
    }

    class SpecialIceCreamCordovaWebViewClient extends IceCreamCordovaWebViewClient {
        public SpecialIceCreamCordovaWebViewClient(CordovaInterface cordova) {
            super(cordova);
        }

        public SpecialIceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoading(url) ? true : super.shouldOverrideUrlLoading(view, url);
        }
    }

    private boolean overrideUrlLoading(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.equalsIgnoreCase("http://mc_exit//")) {//Note:退出当前webview
                exit();
                return true;
            } else if (url.toLowerCase().contains("mc_open_file")) {
                String tagOpenFile = "mc_open_file";
                String fileUrl = url.substring(url.indexOf(tagOpenFile) + tagOpenFile.length() + 1);
                downloadFile(fileUrl);
                return true;
            } else if (url.toLowerCase().contains("mc_widget_identifier")) {
                // The target module is read from the URL extras and opened in a new screen in
                // "main" mode; this screen stays open.
                String identifier = mPluginBean.getUrlExtras(url).optString("mc_widget_identifier");
                startActivity(IntentBuilder.buildModuleWeb("main", identifier));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        FxLog.d(TAG, "onDestroy");
        super.onDestroy();
        // Teardown order: stop shake detection, clear cache and history, detach and destroy the
        // web view, then drop the download receiver and the EventBus registration.
        pluginBean.shakeStop();
        clearCache();
        clearHistory();
        container.removeAllViews();
        appView.removeAllViews();
        appView.destroy();

        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Four outcomes. An empty identifier shows a toast. An unknown module does nothing. Missing
     * files start an install and leave the loading overlay up. Present files hide the overlay,
     * load the page and count the visit.
     */
    private void loadModuleWeb(String identifier) {
        //判断是否非法传值
        if (TextUtils.isEmpty(identifier)) {
            applicationBean.showToast("\u6a21\u5757\u53c2\u6570\u4e0d\u5bf9");
        } else {
            try {
                // A SQLException leaves mModuleInfo null, so the module is treated as unknown.
                mModuleInfo = moduleDao.queryForIdentifierNoUser(identifier);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (mModuleInfo != null) {//判断数据库中是否存在某个模块
                if (!FileCopeTool.isfileExist(URL.getModulePath(identifier), "index.html")) {//判断模块文件是否存在
                    try {
                        List<ModuleInfo> autoDownLoadList = moduleDao.queryForAutoDownload();
                        List<ModuleInfo> autoUpdateList = moduleDao.queryForAutoUpdate();
                        // The contains check relies on ModuleInfo equality. A module already
                        // queued for auto download or update is not installed again here, and the
                        // page is then loaded by the change event.
                        if (!autoDownLoadList.contains(mModuleInfo) &&
                                !autoUpdateList.contains(mModuleInfo)) {
                            //执行安装
                            moduleBean.install(mModuleInfo);
                        }
                    } catch (SQLException e) {
                        FxLog.e(e.getMessage());
                    }
                } else {
                    mLoadingRL.setVisibility(View.GONE);
                    loadModuleWebInit(identifier);

                    // 增加模块访问次数
                    try {
                        // A failure to record the visit is only logged and does not affect the
                        // loaded page.
                        mModuleHistoryDao.increaseCount(mModuleInfo);
                    } catch (Exception e) {
                        FxLog.e(e.getMessage());
                    }

                    FxLog.d(TAG, "\u6a21\u5757\u53c2\u6570\u6b63\u786e\u4e14\u52a0\u8f7d\u5b8c\u6210");
                }
            }
        }
    }

    /**
     * Rechecks the file because the change event also calls this method; if index.html is still
     * missing, the screen closes instead of loading.
     */
    private void loadModuleWebInit(String identifier) {
        if (FileCopeTool.isfileExist(URL.getModulePath(identifier), "index.html")) {//判断模块文件是否存在
            String url = URL.getSDFile(identifier);
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                FxLog.e(e.getMessage());
            }
        } else {
            //文件不存在直接退出
            exit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item to other handlers.
        return false;
    }

    private void loadUrlWeb() {
        if (isShare) {
        }

        // Without a URL there is nothing to show, so the screen closes.
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                super.loadUrl(mUrl);
            } catch (Exception e) {
                FxLog.e(e.getMessage());
            }
        } else {
            exit();
        }

    }

    /**
     * When index.html exists, FileCopeTool.copyFile is called for the identifier before loading
     * the same address that "main" mode uses; otherwise the screen closes.
     */
    private void loadDebugWeb(String identifier) {
        //判断模块文件是否存在
        if (FileCopeTool.isfileExist(URL.getModulePath(identifier), "index.html")) {
            FileCopeTool.copyFile(identifier);
            String url = URL.getSDFile(identifier);
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                FxLog.e(e.getMessage());
            }
        } else {
            //文件不存在直接退出
            exit();
        }
    }

    /**
     * With REUSE propagation, the method runs directly when already on the UI thread and is posted
     * there otherwise; the same holds for the other UI-thread methods below.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showMenu() {
        FxLog.d(TAG, "showMenu");
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showTitle() {
        FxLog.d(TAG, "showTitle");
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void hideTitle() {
        FxLog.d(TAG, "hideTitle");
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void goBack() {
        FxLog.d(TAG, "goBack");
        // backHistory returns false when there is no earlier page, so going back from the first
        // page closes the screen.
        if (!appView.backHistory()) {
            exit();
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void logout() {
        FxLog.d(TAG, "logout");
        // The session is cleared before the screen closes.
        mAnntoLoginBean.logout();
        exit();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showFloat() {
        // Shows the floating back button that afterViews made half transparent.
        goback_iv.setVisibility(View.VISIBLE);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void hideFloat() {
        goback_iv.setVisibility(View.GONE);
    }

    @Override
    public void umengEvent(HashMap<String, String> map, int value) {
        // The event id is the module identifier with dots replaced by underscores, so "a.b.c" is
        // sent as "a_b_c". Nothing is sent without a module or with a null or empty map.
        if (mModuleInfo != null && map != null && map.size() > 0) {
            MobclickAgent.onEventValue(getActivity(), mModuleInfo.getIdentifier().replace(".", "_"), map, value);
        }
    }

    @Override
    public void h5LoginCallBack(String name) {
    }

    @Click(R.id.goback_iv)
    void clickFloat() {
        // Closes the screen directly, without stepping back through the page history.
        endActivity();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void exit() {
        FxLog.d(TAG, "exit");
        endActivity();
    }

    /**
     * Fires when an install or update finishes. Only the matching module hides the overlay and
     * loads its page.
     */
    public void onEventMainThread(MdEvent.RefreshModuleChangeEvent event) {
        if (mModuleInfo != null) {
            if (event.getModule() != null &&
                    mModuleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
                mLoadingRL.setVisibility(View.GONE);
                loadModuleWebInit(mModuleInfo.getIdentifier());
            }
        }
    }

    public void onEventMainThread(MdEvent.RefreshModuleProgressEvent event) {
        if (mModuleInfo != null) {
            if (event.getModule() != null &&
                    mModuleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
                if (mLoadingRL.getVisibility() != View.VISIBLE) {
                    mLoadingRL.setVisibility(View.VISIBLE);
                }
                // Shows the loading text followed by the percentage, so progress 40 appends "40%".
                mLoadingTV.setText(getString(R.string.loading) + event.getProgress() + "%");
            }
        }
    }

    /**
     * A failed install or update of this screen's module closes the screen.
     */
    public void onEventMainThread(MdEvent.RefreshModuleFailEvent event) {
        if (mModuleInfo != null &&
                mModuleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
            endActivity();
        }
    }

    /**
     * A popup half the display wide with share and open-in-browser actions, both acting on mUrl
     * and closing the popup first.
     */
    public class AddPopWindow extends PopupWindow {
        public AddPopWindow(Activity context) {
            View contentView = inflater.inflate(R.layout.view_module_web_popup, null);
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            setContentView(contentView);
            // The width is half the display width, so a 1080-pixel display gives 540.
            setWidth(w / 2);
            setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            // PopupWindow only honours outside touches when a background drawable is set, so a
            // transparent one is supplied.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.AnimationPreview);

            contentView.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddPopWindow.this.dismiss();
                    startActivity(Intent.createChooser(IntentBuilder.buildShare(mTitle, mUrl), menu_share));
                }
            });

            contentView.findViewById(R.id.browser_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddPopWindow.this.dismiss();
                    startActivity(IntentBuilder.buildBrowser(mUrl));
                }
            });
        }

        public void showPopupWindow(View parent) {
            if (!this.isShowing()) {
                // Toggles the popup: the first call shows it below the parent, shifted right by
                // half the parent's layout width and up by 18dp; the next call dismisses it.
                showAsDropDown(parent, parent.getLayoutParams().width / 2, -ScreenUtil.dip2px(getActivity(), 18));
            } else {
                this.dismiss();
            }
        }
    }

    private void downloadFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri apkUri = Uri.parse(path);
            // The last path segment serves as both the title and the saved name, so
            // ".../docs/a.pdf" is saved as "a.pdf" in the public Downloads folder.
            final String filename = apkUri.getLastPathSegment();
            DownloadManager.Request request = new DownloadManager.Request(apkUri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            request.setTitle(filename);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            }
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            // The web view's cookies for the host are forwarded, so the download carries the same
            // session as the page.
            String cookie = CookieManager.getInstance().getCookie(apkUri.getHost());
            if (!TextUtils.isEmpty(cookie)) {
                request.addRequestHeader("Cookie", cookie);
            }
            // The id is kept so the completion broadcast can be matched to this request.
            downloadId = downloadManager.enqueue(request);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra reads as 0, and the downloadId > 0 check ignores
            // it, as it does any broadcast before the first enqueue.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downloadId == id && downloadId > 0) {
                queryDownloadStatus(downloadId);
            }
        }
    };

    /**
     * Reads the status and local file name of the given download. On success an existing file is
     * opened with ACTION_VIEW and the MIME type from FileIntent. On failure the entry is removed
     * from DownloadManager. Other statuses are ignored.
     */
    private void queryDownloadStatus(long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                String filePath = cursor.getString(columnIndex);
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        File file = new File(filePath);
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), FileIntent.getMIMEType(file));
                            startActivity(intent);
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        downloadManager.remove(id);
                        break;
                }
            }
        } catch (Exception e) {
            FxLog.e(e.getMessage());
        } finally {
            // The cursor is closed even when the query or the viewer launch throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
