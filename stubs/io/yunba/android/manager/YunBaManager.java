/*
 * Stand-in for the YunBa push SDK (a push service, not rebuilt): it keeps the alias, the
 * subscribed topics and the stopped state in the app's SharedPreferences ("yunba") and answers
 * the listeners; no message arrives from a server. Received messages reach the app as the SDK's
 * broadcasts: MESSAGE_RECEIVED_ACTION with the JSON message in MQTT_MSG, in the app's category.
 */
package io.yunba.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class YunBaManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_CONNECTED_ACTION = "io.yunba.android.MESSAGE_CONNECTED_ACTION";
    public static final String MESSAGE_DISCONNECTED_ACTION = "io.yunba.android.MESSAGE_DISCONNECTED_ACTION";
    public static final String PRESENCE_RECEIVED_ACTION = "io.yunba.android.PRESENCE_RECEIVED_ACTION";
    public static final String MQTT_MSG = "message";

    public static final String PREFERENCES = "yunba";
    public static final String ALIAS = "alias";
    public static final String TOPICS = "topics";
    public static final String STOPPED = "stopped";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isStopped(Context context) {
        return preferences(context).getBoolean(STOPPED, false);
    }

    public static void stop(Context context) {
        preferences(context).edit().putBoolean(STOPPED, true).commit();
    }

    public static void resume(Context context) {
        preferences(context).edit().putBoolean(STOPPED, false).commit();
    }

    public static void setAlias(Context context, String alias, IMqttActionListener listener) {
        if (answer(context, listener)) {
            preferences(context).edit().putString(ALIAS, alias).commit();
        }
    }

    /**
     * Adds the topics to those already subscribed.
     */
    public static void subscribe(Context context, String[] topics, IMqttActionListener listener) {
        if (answer(context, listener)) {
            Set<String> all = new HashSet<>(preferences(context).getStringSet(TOPICS, new HashSet<String>()));
            all.addAll(Arrays.asList(topics));
            preferences(context).edit().putStringSet(TOPICS, all).commit();
        }
    }

    /**
     * A stopped client refuses calls.
     */
    private static boolean answer(Context context, IMqttActionListener listener) {
        if (isStopped(context)) {
            listener.onFailure(null, new IllegalStateException("push is stopped"));
            return false;
        }
        listener.onSuccess(null);
        return true;
    }
}
