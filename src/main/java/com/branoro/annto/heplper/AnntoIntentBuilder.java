/*
 * Builds the Intents and the one broadcast PendingIntent that open this app's screens and its
 * service, each aimed by an action string rather than a class. Most action strings join a prefix
 * inherited from IntentBuilder to a screen name. Optional extras are added only when their
 * argument is non-null, so a screen reading a missing extra gets null.
 */
package com.branoro.annto.heplper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.branoro.helper.IntentBuilder;
import com.branoro.model.MessageInfo;
import com.branoro.tool.AppUtils;

public class AnntoIntentBuilder extends IntentBuilder {

	/**
	 * Key for the serial number that buildWifiap adds; the receiving screen must look it up under
	 * this same constant.
	 */
	public static final String EXTRA_SALE_SN = "sale_sn";
	public static final String EXTRA_SALE_SSID = "sale_ssid";
	public static final String EXTRA_SALE_TYPE = "sale_type";
	/** Receiver Action */
	public static final String INTENT_ACTION_AnntoReceiver ="com.branoro.annto.receiver.AnntoReceiver";
	/** 目标Activity Class*/
	protected static final String INTENT_ACTION_AnntoLoginActivity = INTENT_ACTION_MIDEA+"AnntoLoginActivity";
	protected static final String INTENT_ACTION_AboutActivity = INTENT_ACTION_MIDEA+"AboutActivity";
	protected static final String INTENT_ACTION_MessageActivity = INTENT_ACTION_MIDEA+"annto.MessageActivity";
	protected static final String INTENT_ACTION_GuidePageActivity = INTENT_ACTION_MIDEA+"GuidePageActivity";
	protected static final String INTENT_ACTION_AnntoService = INTENT_ACTION_MIDEA+"AnntoService";
	
	protected static final String INTENT_ACTION_MessageListActivity = INTENT_ACTION_MIDEA+"annto.MessageListActivity";
	protected static final String INTENT_ACTION_MessageSearchActivity = INTENT_ACTION_MIDEA+"MessageSearchActivity";
	protected static final String INTENT_ACTION_WifiapActivity = INTENT_ACTION_MIDEA+"WifiapActivity";
	protected static final String INTENT_ACTION_SocketActivity = INTENT_ACTION_MIDEA+"SocketActivity";
	
	/**
	 * 移动服务伺服登录
	 */
	public static Intent buildLoginAnnto(String user,String password){
		final Intent intent = new Intent(INTENT_ACTION_AnntoLoginActivity);
		if(user!=null){
			intent.putExtra("user", user);
		}
		if(password!=null){
			intent.putExtra("password", password);
		}
		// NEW_TASK with CLEAR_TASK empties the task before the login screen starts, so it becomes
		// the task's root and Back cannot return to screens opened earlier.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}
	
	public static Intent buildAboutActivity(){
		final Intent intent = new Intent(INTENT_ACTION_AboutActivity);
		return intent;
	}

	public static Intent buildMessageActivity(){
		final Intent intent = new Intent(INTENT_ACTION_MessageActivity);
		return intent;
	}
	
	public static Intent buildGuidePage(){
		final Intent intent = new Intent(INTENT_ACTION_GuidePageActivity);
		return intent;
	}
	
	/**
	 * 移动服务后台运行服务
	 */
	public static Intent buildAnntoService(Context context){
		final Intent intent = new Intent(INTENT_ACTION_AnntoService);
		// Android 5.0 and later refuse implicit intents for starting or binding a service, so the
		// bare action intent is passed with the context to
		// AppUtils.createExplicitFromImplicitIntent, and that result is returned as is.
		return AppUtils.createExplicitFromImplicitIntent(context, intent);
	}
	
	public static PendingIntent buildPendingIntent(Context ctx,int requestCode,String assignId){
		final Intent intent = new Intent(INTENT_ACTION_AnntoReceiver);
		intent.putExtra("intent_extra_annto_alarm_assign_id", assignId);
		intent.putExtra("intent_extra_annto_alarm_requestcode", requestCode);
		// FLAG_CANCEL_CURRENT cancels any live PendingIntent with the same request code and
		// action, because extras are ignored in that match, so the new assign id replaces the old
		// one. Calls with codes 5 and 6 give two alarms, while two calls with code 5 leave only
		// the second. The request code is also put in the extras so the receiver can read it back.
		PendingIntent sender = PendingIntent.getBroadcast(ctx.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		return sender;
	}
	
	public static Intent buildMessageList(MessageInfo messageInfo){
		final Intent intent = new Intent(INTENT_ACTION_MessageListActivity);
		if(messageInfo!=null){
			intent.putExtra("message_info", messageInfo);
		}
		return intent;
	}
	
	public static Intent buildMessageSearch(){
		final Intent intent = new Intent(INTENT_ACTION_MessageSearchActivity);
		return intent;
	}
	
	public static Intent buildWifiap(String sn){
		final Intent intent = new Intent(INTENT_ACTION_WifiapActivity);
		if(sn!=null){
			intent.putExtra(EXTRA_SALE_SN, sn);
		}
		return intent;
	}
	
	public static Intent buildSocket(){
		final Intent intent = new Intent(INTENT_ACTION_SocketActivity);
		return intent;
	}
	
}
