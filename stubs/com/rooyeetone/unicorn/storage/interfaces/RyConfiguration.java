/*
 * Stand-in for the Rooyee storage library (not served by any registry): the app's key-value
 * settings, as the app calls them.
 */
package com.rooyeetone.unicorn.storage.interfaces;

public interface RyConfiguration {
    /**
     * The stored value, or "" when there is none.
     */
    String getString(String key);

    void setString(String key, String value);

    String getUserJid();

    void setUserJid(String jid);
}
