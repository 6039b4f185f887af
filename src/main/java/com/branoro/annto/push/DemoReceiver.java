/*
 * Handles push broadcasts from the YunBa client, and only the message-received action does any
 * work. It parses the MQTT payload into a MessageInfo and folds any extras into the message
 * identifier. It then resolves a title from the module table, the service subscriptions, or string
 * resources, depending on the message type. The message is stored, a notification is shown for
 * every type except SER_NO, and a PushMessageChangeEvent is posted on the default EventBus.
 */
package com.branoro.annto.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branoro.annto.AnntoApplication;
import com.branoro.annto.AnntoApplication_;
import com.branoro.annto.R;
import com.branoro.bean.PluginBean;
import com.branoro.bean.PluginBean_;
import com.branoro.bean.ServiceBean;
import com.branoro.bean.ServiceBean_;
import com.branoro.common.constans.MdEvent;
import com.branoro.common.log.FxLog;
import com.branoro.database.MessageDao;
import com.branoro.database.MessageDao_;
import com.branoro.database.ModuleDao;
import com.branoro.database.ModuleDao_;
import com.branoro.database.ServiceSubscribeDao;
import com.branoro.database.ServiceSubscribeDao_;
import com.branoro.model.MessageInfo;
import com.branoro.model.ModuleInfo;
import com.branoro.model.ServiceSubscribeInfo;

import de.greenrobot.event.EventBus;

import io.yunba.android.manager.YunBaManager;

import java.util.Map;

import org.json.JSONObject;

public class DemoReceiver extends BroadcastReceiver {


    /**
     * Reassigned at the start of every onReceive call, along with the DAOs, beans and event bus
     * below, so no state carries over between broadcasts.
     */
    AnntoApplication application;

    MessageDao messageDao;
    ModuleDao moduleDao;

    ServiceSubscribeDao serviceSubscribeDao;
    ServiceBean serviceBean;
    PluginBean pluginBean;

    EventBus eventBus;


    @Override
    public void onReceive(final Context context, final Intent intent) {
        application = AnntoApplication_.getInstance();

        messageDao = MessageDao_.getInstance_(context);
        moduleDao = ModuleDao_.getInstance_(context);
        serviceSubscribeDao = ServiceSubscribeDao_.getInstance_(context);
        serviceBean = ServiceBean_.getInstance_(context);
        pluginBean = PluginBean_.getInstance_(context);

        eventBus = EventBus.getDefault();

        // Only this branch does any work; the presence, connected and disconnected branches are
        // empty, so those broadcasts are ignored.
        if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {


            // The parsing, database lookups and insert run on an AsyncTask rather than the
            // receiver's thread, so onReceive returns immediately; context and intent are final so
            // the task can capture them.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        String msg = intent.getStringExtra(YunBaManager.MQTT_MSG);
                        // A null or empty payload skips everything, so nothing is stored or
                        // posted.
                        if (!TextUtils.isEmpty(msg)) {
                            String title = "";
                            MessageInfo message = new Gson().fromJson(msg, MessageInfo.class);
                            if (message != null) {
                                // The payload is parsed a second time as a raw JSONObject so the
                                // "extras" member can be read as a string, alongside the typed
                                // fields Gson filled.
                                JSONObject json = new JSONObject(msg);
                                message.setUser(application.getCurrentUser());
                                String extras;
                                // When extras exist, the same string is copied onto both the
                                // message and pluginBean before the identifier is adjusted.
                                if (json.has("extras")) {
                                    extras = json.optString("extras");
                                    message.setExtrasString(json.optString("extras"));
                                    pluginBean.setExtrasStr(extras);
                                    if (!TextUtils.isEmpty(extras)) {
                                        Map<String, String> extrasMap = new Gson().fromJson(extras, Map.class);
                                        // A non-empty extra_identifier_id is appended after a dot,
                                        // so identifier "mod" with extra_identifier_id "42"
                                        // becomes "mod.42".
                                        if (extrasMap != null && !TextUtils.isEmpty(extrasMap.get("extra_identifier_id"))) {
                                            String identifier = message.getIdentifier() + "." + extrasMap.get("extra_identifier_id");
                                            message.setIdentifier(identifier);
                                        }
                                    }
                                }
                                // The type decides the title and whether the message is kept at
                                // all; a type matching none of the four branches keeps the empty
                                // title but is still stored and notified.
                                if (message.getType().equals(MessageDao.MessageType.APP.toString())) {
                                    // APP messages are dropped unless the identifier is non-empty
                                    // and matches a stored module, whose name becomes the title.
                                    if (TextUtils.isEmpty(message.getIdentifier()))
                                        return null;
                                    ModuleInfo moduleInfo = moduleDao.queryForIdentifier(message.getIdentifier());
                                    if (moduleInfo == null)
                                        return null;
                                    title = moduleInfo.getName();
                                } else if (message.getType().equals(MessageDao.MessageType.SER_NO.toString())) {
                                    // SER_NO messages are dropped when no subscription matches the
                                    // identifier; otherwise serviceBean.fetchMessage runs and the
                                    // service name becomes the title.
                                    ServiceSubscribeInfo info = serviceSubscribeDao.queryForSid(message.getIdentifier());
                                    if (info == null)
                                        return null;
                                    serviceBean.fetchMessage(info);
                                    title = info.getServiceName();
                                } else if (message.getType().equals(MessageDao.MessageType.SYS.toString())) {
                                    title = context.getString(R.string.messages_system_notice);
                                } else if (message.getType().equals(MessageDao.MessageType.WALLET.toString())) {
                                    title = context.getString(R.string.message);
                                }
                                // The DAO is attached before create() is called on the message.
                                message.setDao(messageDao.getDao());
                                message.create();
                                // SER_NO messages are stored but never raise a notification here.
                                if (!message.getType().equals(MessageDao.MessageType.SER_NO.toString()))
                                    DemoUtil.showNotifation(context, message, title);
                                // Posted only after the message is stored, so subscribers handling
                                // the event run after the insert.
                                eventBus.post(new MdEvent.PushMessageChangeEvent());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from parsing, lookups or the insert ends up here and is
                        // only logged, so that push is dropped.
                        FxLog.e(e.getMessage());
                    }

                    return null;
                }
            }.execute();

        } else if (YunBaManager.PRESENCE_RECEIVED_ACTION.equals(intent.getAction())) {  // onPresence

        } else if (YunBaManager.MESSAGE_CONNECTED_ACTION.equals(intent.getAction())) {  // onConnected

        } else if (YunBaManager.MESSAGE_DISCONNECTED_ACTION.equals(intent.getAction())) {

        }
    }
}
