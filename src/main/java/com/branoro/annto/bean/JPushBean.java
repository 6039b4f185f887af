/*
 * A singleton bean that turns incoming push payloads into stored messages, system notifications
 * and bus events, and links the push service to login and logout. handleMessage parses the JSON,
 * picks a title, saves the message, raises a per-identifier count and shows a notification. Each
 * identifier keeps one notification id, so a later message for the same identifier replaces the
 * earlier notification. The count and id maps are shared state that clearAllNotification resets.
 * Once injected, the bean registers on the default EventBus: a successful login sets the alias and
 * tags, and a successful logout stops push.
 */
package com.branoro.annto.bean;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.branoro.annto.AnntoApplication;
import com.branoro.annto.R;
import com.branoro.annto.activity.MessageActivity_;
import com.branoro.annto.type.RoleType;
import com.branoro.bean.BaseBean;
import com.branoro.bean.PluginBean;
import com.branoro.bean.RyConfigBean;
import com.branoro.common.constans.MdEvent;
import com.branoro.common.log.FxLog;
import com.branoro.database.MessageDao;
import com.branoro.database.ModuleDao;
import com.branoro.model.MessageInfo;
import com.branoro.model.ModuleInfo;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class JPushBean extends BaseBean implements TagAliasCallback {
	@App
	AnntoApplication mApplication;
	@Bean
	PluginBean pluginBean;
	@StringRes
	String base_appkey;
	@Bean
	RyConfigBean configBean;
	@Bean
	RyConfigBean mRyConfigBean;
	@RootContext
	Context context;
	@Bean
	MessageDao messageDao;
	@Bean
	ModuleDao moduleDao;

	/**
	 * Runs after the fields are injected. Registering here is what lets the onEventMainThread
	 * handlers receive login and logout events.
	 */
	@AfterInject
	@Override
	protected void afterInject() {
		EventBus.getDefault().register(this);
		mMessageCountMap.clear();
		mNotifyIdMap.clear();
	}

	/**
	 * Starts the push library with the injected context.
	 */
	public void init() {
		JPushInterface.init(context);
	}

	/**
	 * Maps an identifier to its notification id. An identifier keeps its id until
	 * clearAllNotification, so repeat notices overwrite each other.
	 */
	private HashMap<String, Integer> mNotifyIdMap = new HashMap<String, Integer>();
	/**
	 * The next candidate id. getNotifyId moves it past ids already in use, and
	 * clearAllNotification resets it to 0.
	 */
	private Integer mTempNotifyId = 0;
	/**
	 * Maps an identifier to the number of messages notified since the last clear; this count
	 * drives the unread-count text.
	 */
	private HashMap<String, Integer> mMessageCountMap = new HashMap<String, Integer>();
	private EventBus eventBus = EventBus.getDefault();

	protected Intent createIntent(MessageInfo info) {
		return null;
	}

	/**
	 * Null or empty input does nothing. Any exception is logged and ends processing at the point
	 * where it was thrown.
	 */
	public void handleMessage(Context context, String string) {
		try {
			if (!TextUtils.isEmpty(string)) {
				MessageInfo entity = new Gson().fromJson(string, MessageInfo.class);
				String content = "";
				if (entity != null) {
					JSONObject notification = new JSONObject(string);
					entity.setUser(mApplication.getCurrentLoginUser());
					// When the extras contain extra_identifier_id, the identifier becomes the
					// original plus a dot plus that id, so "app" with "7" gives "app.7". Counts
					// and notification ids are then kept per sub-identifier.
					if (notification.has("extras")) {
						String extras = notification.optString("extras");
						entity.setExtrasString(notification.optString("extras"));
						pluginBean.setExtrasStr(extras);
						if (!TextUtils.isEmpty(extras)) {
							Map<String, String> extrasMap = new Gson().fromJson(extras, Map.class);
							if (extrasMap != null && !TextUtils.isEmpty(extrasMap.get("extra_identifier_id"))) {
								String identifier_id = extrasMap.get("extra_identifier_id");
								String extraIdentifier = entity.getIdentifier() + "." + identifier_id;
								entity.setIdentifier(extraIdentifier);
							}
						}
					}

					// An APP message needs an identifier and a known module, and the module's name
					// becomes the title; otherwise the method returns before anything is saved or
					// posted. The other listed types take their title from string resources, and
					// an unlisted type keeps an empty title.
					if (entity.getType().equals(MessageDao.MessageType.APP.toString())) {
						if (TextUtils.isEmpty(entity.getIdentifier())) {
							return;
						}
						// APP类型消息 显示模块的名字
						ModuleInfo moduleInfo = moduleDao.queryForIdentifier(entity.getIdentifier());
						if (moduleInfo == null) {
							return;
						}
						content = moduleInfo.getName();
					} else if (entity.getType().equals(MessageDao.MessageType.SER_NO.toString())) {
						content = context.getString(R.string.message);
					} else if (entity.getType().equals(MessageDao.MessageType.SYS.toString())) {
						content = context.getString(R.string.messages_system_notice);
					} else if (entity.getType().equals(MessageDao.MessageType.WALLET.toString())) {
						content = context.getString(R.string.message);
					}
					// 1、将通知保存到数据库
					entity.setDao(messageDao.getDao());
					// The message is saved before any notification, and showNotifation catches its
					// own errors, so the row stays even if showing the notification fails.
					entity.create();
					// 2、自传播
					if (!entity.getType().equals(MessageDao.MessageType.SER_NO.toString())) {
						selfPropagation(entity.getIdentifier());
						// 3、显示在通知中心
						showNotifation(context, entity, content);
					}
					// Posted for every saved message, whatever its type.
					eventBus.post(new MdEvent.PushMessageChangeEvent(entity));
				}
			}
		} catch (Exception e) {
			FxLog.e(e.getMessage());
		}
	}

	/**
	 * 自传播
	 * 
	 * @param identifier
	 */
	private void selfPropagation(String identifier) {
		// The first message for an identifier starts the count at 1, and each later one adds 1.
		if (mMessageCountMap.containsKey(identifier)) {
			mMessageCountMap.put(identifier, mMessageCountMap.get(identifier) + 1);
		} else {
			mMessageCountMap.put(identifier, 1);
		}
	}

	/**
	 * Returns the stored id for a known identifier; otherwise it moves mTempNotifyId past every id
	 * in use and stores the result. With {a:0, b:1} and mTempNotifyId at 1, a new identifier c
	 * gets 2. When the map is empty the counter is used unchanged, so after a clear the first
	 * identifier gets 0.
	 */
	private int getNotifyId(String identifier) {
		if (!mNotifyIdMap.containsKey(identifier)) {
			Collection<Integer> ids = mNotifyIdMap.values();
			if (!ids.isEmpty()) {
				while (ids.contains(mTempNotifyId)) {
					mTempNotifyId++;
					FxLog.d("mTempNotifyId = " + mTempNotifyId);
				}
			}
			mNotifyIdMap.put(identifier, mTempNotifyId);
		}
		return mNotifyIdMap.get(identifier);
	}

	private void showNotifation(Context context, MessageInfo info, String content) {
		try {
			// Uses the default notification sound and a 500 ms delay, vibrate, pause pattern.
			// Auto-cancel removes the notification when it is tapped.
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			long[] pattern = new long[] { 500, 500, 500 };

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			mBuilder.setContentTitle(content);
			Integer messageCount = getMessageCount(info.getIdentifier());
			// The count has already been raised for this message by selfPropagation. The first
			// message for an identifier shows its own title, while the third one shows the unread
			// text formatted with 3.
			if (messageCount != null && messageCount > 1) {
				mBuilder.setContentText(String.format(context.getString(R.string.unread_notify_msg), messageCount));
			} else {
				mBuilder.setContentText(info.getTitle());
			}
			mBuilder.setSound(soundUri);
			mBuilder.setVibrate(pattern);
			mBuilder.setAutoCancel(true);

			// A tap opens the message screen with a flag marking the notification as its source,
			// and the parent stack is added so Back leads to the declared parent. Request code 0
			// with FLAG_UPDATE_CURRENT gives all these notifications one shared pending intent
			// whose extras are refreshed.
			Intent resultIntent = new Intent(context, MessageActivity_.class);
			resultIntent.putExtra("annto_message_from_notification", true);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(MessageActivity_.class);
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id comes from getNotifyId, so a repeat identifier replaces its earlier
			// notification.
			mNotificationManager.notify(getNotifyId(info.getIdentifier()), mBuilder.build());
		} catch (Exception e) {
			FxLog.e(e.getMessage());
		}
	}

	/**
	 * Returns 0 for an identifier that has not been counted since the last clear.
	 */
	private Integer getMessageCount(String identifier) {
		Integer messageCount = 0;
		if (mMessageCountMap.containsKey(identifier)) {
			messageCount = mMessageCountMap.get(identifier);
		}
		return messageCount;
	}

	/**
	 * Cancels only the notifications whose ids are tracked here. It then resets the counts, the id
	 * map and the counter to 0, so numbering starts over.
	 */
	public void clearAllNotification() {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Collection<Integer> ids = mNotifyIdMap.values();
		if (!ids.isEmpty()) {
			Iterator<Integer> it = ids.iterator();
			while (it.hasNext()) {
				Integer nowid = it.next();
				if (nowid != null) {
					mNotificationManager.cancel(nowid);
				}
			}
		}
		mMessageCountMap.clear();
		mNotifyIdMap.clear();
		mTempNotifyId = 0;
	}

	/**
	 * EventBus delivers this on the main thread; only a successful login sets up the alias and
	 * tags.
	 */
	public void onEventMainThread(MdEvent.LoginEvent event) {
		switch (event.getState()) {
		case Success:
			handleJpush();
			break;
		default:
			break;
		}
	}

	/**
	 * A successful logout stops push delivery, and handleJpush resumes it on the next successful
	 * login.
	 */
	public void onEventMainThread(MdEvent.LogoutEvent event) {
		switch (event.getState()) {
		case Success:
			JPushInterface.stopPush(context);
			break;
		default:
			break;
		}
	}

	/**
	 * The callback for setAliasAndTags. Code 0 means success; any other code is only logged, and
	 * nothing retries.
	 */
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		FxLog.e("gotResult errorCode= " + code);
		switch (code) {
		case 0:
			FxLog.d("Set tag and alias success");
			break;
		default:
			FxLog.e("Failed with errorCode = " + code);
			break;
		}
	}

	private void handleJpush() {
		// Push must be resumed first, because logout stops it.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
		// The tags are the user's jid when it is present plus a platform tag, in insertion order.
		// The alias is the same jid, which may be empty.
		Set<String> tagSet = new LinkedHashSet<String>();
		String username = mRyConfigBean.getConfiguration().getUserJid();
		if (!TextUtils.isEmpty(username)) {
			tagSet.add(username);
		}
		// 添加平台标签
		tagSet.add("android");
		// 过滤无效的tag
		tagSet = JPushInterface.filterValidTags(tagSet);
		JPushInterface.setAliasAndTags(context, username, tagSet, this);
	}

	/**
	 * Returns the shipper role when the package name contains a fixed package string, and the
	 * driver role for any other package.
	 */
	public String getRoleId() {
		return isShipperApp() ? RoleType.SHIPPER.value() : RoleType.DRIVER.value();
	}

	private boolean isShipperApp() {
		return context.getPackageName().contains("com.branoro.annto.ztbh");
	}
}
