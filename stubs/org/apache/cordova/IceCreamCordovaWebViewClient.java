/*
 * Stand-in for the Cordova 3 web container (not served as a jar): the web view client for
 * Android 4 and later.
 */
package org.apache.cordova;

public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {

    public IceCreamCordovaWebViewClient(CordovaInterface cordova) {
        super(cordova);
    }

    public IceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
