/*
 * Stand-in for the Cordova 3 web container (not served as a jar): what a screen hosting a
 * CordovaWebView is to the container. The plugin bridge is not rebuilt.
 */
package org.apache.cordova;

public interface CordovaInterface {
}
