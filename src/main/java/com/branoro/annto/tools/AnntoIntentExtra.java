/*
 * Adds two intent-extra keys for an alarm's assign id and request code to the shared key set.
 */
package com.branoro.annto.tools;

import com.branoro.common.constans.IntentExtra;

/**
 * 项目的跳转时需要参数的定义
 *
 */
public class AnntoIntentExtra extends IntentExtra {
    public static final String INTENT_EXTRA_ANNTO_ALARM_ASSIGN_ID = "intent_extra_annto_alarm_assign_id";
    public static final String INTENT_EXTRA_ANNTO_ALARM_REQUESTCODE = "intent_extra_annto_alarm_requestcode";
}
