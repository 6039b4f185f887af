/*
 * Stand-in for the Cordova 3 web container (not served as a jar): a fragment that owns a
 * CordovaWebView and loads pages in it. The plugin bridge is not rebuilt.
 */
package org.apache.cordova;

import android.support.v4.app.Fragment;

public class CordovaFragment extends Fragment implements CordovaInterface {
    public static final String TAG = "CordovaFragment";

    protected CordovaWebView appView;

    /**
     * Creates the web view; call it once the fragment has its activity.
     */
    public void init() {
        appView = new CordovaWebView(getActivity());
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }

    public void clearCache() {
        appView.clearCache(true);
    }

    public void clearHistory() {
        appView.clearHistory();
    }

    /**
     * Closes the screen that shows the web view.
     */
    public void endActivity() {
        getActivity().finish();
    }
}
