/*
 * Drives the push receiver end to end. Each test logs in through the shared test support and waits
 * until subscriptions and modules are in the database. It then sends YunBa message broadcasts and
 * checks what reaches the message table, the EventBus and the notification manager. The first test
 * covers accepted APP, SYS and SER_NO pushes, and the second covers the pushes that are dropped.
 * Results are not ready when a broadcast returns, so they are polled with waitFor.
 */
package com.branoro.annto.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.branoro.annto.AppTestSupport;
import com.branoro.bean.PluginBean_;
import com.branoro.common.constans.MdEvent;
import com.branoro.database.MessageDao_;
import com.branoro.database.ModuleDao_;
import com.branoro.database.ServiceSubscribeDao_;
import com.branoro.model.MessageInfo;

import de.greenrobot.event.EventBus;

import io.yunba.android.manager.YunBaManager;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

public class DemoReceiverTest extends AppTestSupport {

    /** Counts the message-change events the receiver posts. */
    public static class ChangeEvents {
        public int count;

        /**
         * EventBus calls this on the posting thread, so the test polls count instead of reading it
         * once.
         */
        public void onEvent(MdEvent.PushMessageChangeEvent event) {
            count++;
        }
    }

    @Before
    public void loginAndLoad() throws Exception {
        // APP pushes are matched to a module of the current user and SER_NO pushes to a subscribed
        // service, so login and both lists must be in place before any push is sent.
        loginThroughService("driver01", "annto2016");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ServiceSubscribeDao_.getInstance_(app).queryForSid("7") != null
                        && ModuleDao_.getInstance_(app).queryForIdentifier("com.branoro.mip.logisticscenter") != null;
            }
        });
    }

    private void push(String json) {
        // The category limits delivery to this package, and idling the main looper runs the
        // receiver before push returns.
        app.sendBroadcast(new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION).addCategory(app.getPackageName())
                .putExtra(YunBaManager.MQTT_MSG, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for at least count rows and then reads all of them; the tests index into the result in
     * the order the table returns it.
     */
    private List<MessageInfo> storedWhenThereAre(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MessageDao_.getInstance_(app).getDao().countOf() >= count;
            }
        });
        return MessageDao_.getInstance_(app).getDao().queryForAll();
    }

    /** APP, SYS and SER_NO pushes are stored with their titles; the first two notify, SER_NO fetches its service's messages. */
    @Test
    public void pushesAreStoredNotifiedAndFetched() throws Exception {
        ChangeEvents events = new ChangeEvents();
        EventBus.getDefault().register(events);
        push("{\"type\":\"APP\",\"identifier\":\"com.branoro.mip\",\"title\":\"New order\",\"extras\":{\"extra_identifier_id\":\"logisticscenter\"}}");
        push("{\"type\":\"SYS\",\"identifier\":\"sys\",\"title\":\"Maintenance tonight\"}");
        push("{\"type\":\"SER_NO\",\"identifier\":\"7\",\"title\":\"New dispatch\"}");
        // Three pushes give five rows: the SER_NO push also fetches its service's messages (rows 2
        // and 3), and they are stored before its own row (row 4).
        List<MessageInfo> stored = storedWhenThereAre(5);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One change event comes per push, not per row, so the count is three even though
                // five rows are written.
                return events.count == 3;
            }
        });

        MessageInfo app = stored.get(0);
        // The identifier is the push's identifier joined with extra_identifier_id:
        // "com.branoro.mip" plus "logisticscenter" gives the module loaded in the before-step.
        assertEquals("com.branoro.mip.logisticscenter", app.getIdentifier());
        assertEquals("{\"extra_identifier_id\":\"logisticscenter\"}", app.getExtrasString());
        assertEquals("driver01@annto.branoro.com", app.getUser());
        assertEquals("Load at dock 3 before 14:00", stored.get(2).getTitle());
        assertEquals("New dispatch", stored.get(4).getTitle());
        assertEquals("7", stored.get(4).getIdentifier());
        // The APP push also hands its extras to PluginBean for the page it opens.
        assertEquals("{\"extra_identifier_id\":\"logisticscenter\"}", PluginBean_.getInstance_(this.app).getExtrasStr());

        NotificationManager manager = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Only APP and SYS notify, so SER_NO adds no notification.
        assertEquals(2, notifications.size());
        // The notification id is the stored row's id, and the title comes from the module, not
        // from the push.
        assertEquals("Logistics center", shadowOf(manager).getNotification(app.getId()).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New order", shadowOf(manager).getNotification(app.getId()).extras.getString(Notification.EXTRA_TEXT));
        // A SYS push gets a fixed title instead of its identifier.
        assertEquals("System notice", shadowOf(manager).getNotification(stored.get(1).getId()).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void unknownModulesUnsubscribedServicesAndBrokenJsonAreDropped() throws Exception {
        push("{\"type\":\"APP\",\"identifier\":\"com.branoro.nothing\",\"title\":\"x\"}");
        push("{\"type\":\"APP\",\"title\":\"no identifier\"}");
        push("{\"type\":\"SER_NO\",\"identifier\":\"99\",\"title\":\"x\"}");
        push("{\"type\":");
        push("");
        push("{\"type\":\"WALLET\",\"identifier\":\"wallet\",\"title\":\"Paid\"}");
        // Only the WALLET push is kept. An unknown module, a missing identifier, an unsubscribed
        // service, truncated JSON and an empty body each leave no row.
        List<MessageInfo> stored = storedWhenThereAre(1);
        // Reaching one row does not prove that no other row follows, so a short pause lets late
        // writes land before the exact count.
        Thread.sleep(200);
        assertEquals(1, MessageDao_.getInstance_(app).getDao().countOf());
        assertEquals("Paid", stored.get(0).getTitle());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A WALLET push still notifies, with a generic title.
        assertEquals("Message", shadowOf(manager).getNotification(stored.get(0).getId()).extras.getString(Notification.EXTRA_TITLE));
    }
}
