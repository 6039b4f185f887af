/*
 * Stand-in for the Cordova 3 web container (not served as a jar): the web view that shows a
 * module's pages.
 */
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

    public CordovaWebView(Context context) {
        super(context);
    }

    /**
     * Goes back one page; false when there is no page to go back to.
     */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
