/*
 * Checks, under Robolectric with the shared app test support, that AnntoIntentBuilder's factories
 * give the actions, extras, flags and pending-intent settings the app expects. The first test
 * resolves the background service's action to a concrete component. The second calls each factory
 * once and inspects the intent it returns, including that a null argument leaves its extra out.
 */
package com.branoro.annto.heplper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.branoro.annto.AppTestSupport;
import com.branoro.annto.service.MapService_;
import com.branoro.model.MessageInfo;
import com.branoro.tool.AppUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowPendingIntent;

public class AnntoIntentBuilderTest extends AppTestSupport {

    /** the background service's action resolves, through the manifest, to the one service. */
    @Test
    public void serviceIntentNamesTheBackgroundService() {
        // A non-null component naming MapService_ shows the action resolved to that service; a
        // purely implicit intent would have no component.
        Intent service = AnntoIntentBuilder.buildAnntoService(app);
        assertEquals(MapService_.class.getName(), service.getComponent().getClassName());
        assertEquals("com.branoro.intent.action.AnntoService", service.getAction());
        // An action that no manifest entry answers resolves to zero services, so the helper
        // returns null rather than an intent with no component.
        assertNull(AppUtils.createExplicitFromImplicitIntent(app, new Intent("com.branoro.intent.action.Nothing")));
    }

    @Test
    public void factoriesSetTheirActionsAndOnlyTheExtrasGiven() {
        // A null password must leave the extra out entirely, not store a null value; hasExtra
        // tells the two apart.
        Intent login = AnntoIntentBuilder.buildLoginAnnto("driver01", null);
        assertEquals("com.branoro.intent.action.AnntoLoginActivity", login.getAction());
        assertEquals("driver01", login.getStringExtra("user"));
        assertFalse(login.hasExtra("password"));
        // The flags are compared as the exact OR of all three, so any further flag set by the
        // builder fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("com.branoro.intent.action.AboutActivity", AnntoIntentBuilder.buildAboutActivity().getAction());
        assertEquals("com.branoro.intent.action.annto.MessageActivity", AnntoIntentBuilder.buildMessageActivity().getAction());
        assertEquals("com.branoro.intent.action.GuidePageActivity", AnntoIntentBuilder.buildGuidePage().getAction());
        assertEquals("com.branoro.intent.action.MessageSearchActivity", AnntoIntentBuilder.buildMessageSearch().getAction());
        assertEquals("com.branoro.intent.action.SocketActivity", AnntoIntentBuilder.buildSocket().getAction());
        assertEquals("SN1", AnntoIntentBuilder.buildWifiap("SN1").getStringExtra(AnntoIntentBuilder.EXTRA_SALE_SN));
        assertFalse(AnntoIntentBuilder.buildWifiap(null).hasExtra(AnntoIntentBuilder.EXTRA_SALE_SN));

        // Gson fills only type and title, and every other field keeps its default.
        MessageInfo message = new Gson().fromJson("{\"type\":\"SYS\",\"title\":\"Notice\"}", MessageInfo.class);
        Intent list = AnntoIntentBuilder.buildMessageList(message);
        assertEquals("com.branoro.intent.action.annto.MessageListActivity", list.getAction());
        // The message is read back as a Serializable extra under "message_info", so the cast needs
        // MessageInfo to be Serializable.
        assertEquals("Notice", ((MessageInfo) list.getSerializableExtra("message_info")).getTitle());
        assertFalse(AnntoIntentBuilder.buildMessageList(null).hasExtra("message_info"));

        ShadowPendingIntent alarm = shadowOf(AnntoIntentBuilder.buildPendingIntent(app, 42, "A1"));
        assertTrue(alarm.isBroadcast());
        assertEquals(42, alarm.getRequestCode());
        // FLAG_CANCEL_CURRENT alone is expected, so an earlier pending intent with the same
        // request code is cancelled and replaced, not updated.
        assertEquals(PendingIntent.FLAG_CANCEL_CURRENT, alarm.getFlags());
        assertEquals(AnntoIntentBuilder.INTENT_ACTION_AnntoReceiver, alarm.getSavedIntent().getAction());
        // The request code also travels as an int extra; 0 is only the default when it is absent,
        // so 42 proves it was put.
        assertEquals("A1", alarm.getSavedIntent().getStringExtra("intent_extra_annto_alarm_assign_id"));
        assertEquals(42, alarm.getSavedIntent().getIntExtra("intent_extra_annto_alarm_requestcode", 0));
    }
}
