/*
 * Stand-in for the Rooyee storage library (not served by any registry): settings kept in the
 * app's SharedPreferences.
 */
package com.rooyeetone.unicorn.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;

public class RySharePreferencesConfiguration implements RyConfiguration {
    private static final String USER_JID = "user_jid";
    private final SharedPreferences preferences;

    public RySharePreferencesConfiguration(Context context) {
        preferences = context.getSharedPreferences("ry_configuration", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    @Override
    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public String getUserJid() {
        return getString(USER_JID);
    }

    @Override
    public void setUserJid(String jid) {
        setString(USER_JID, jid);
    }
}
