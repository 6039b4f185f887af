/*
 * Exercises the driver-facing fragments, each shown in a new main screen. DriverOrderFragment
 * builds one card per order, from which numbers are dialled and the logistics center module is
 * opened; DriverPersonFragment fills a header from driver, profit and points results;
 * StatisticFragment loads monthly rates from the local backend after a login through the service;
 * AnntoH5Bean opens the logistics center only when that module is registered for the user. Each
 * module opening is checked through the next started activity plus the JSON extras that PluginBean
 * keeps.
 */
package com.branoro.annto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.annto.AppTestSupport;
import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoH5Bean_;
import com.branoro.annto.rest.result.DriverProfitResult;
import com.branoro.annto.rest.result.DriverResult;
import com.branoro.annto.rest.result.OrderInfoResult;
import com.branoro.annto.rest.result.UserPointsResult;
import com.branoro.bean.PluginBean_;
import com.branoro.common.config.URL;
import com.branoro.database.ModuleDao_;
import com.branoro.model.ModuleInfo;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The carrier screens have no host in this version; each is shown in the main screen's container.
 */
public class DriverScreensTest extends AppTestSupport {
    /**
     * Identifier of the module that every driver action opens; openedWithExtras checks each
     * started intent against it.
     */
    private static final String CENTER = "com.branoro.mip.logisticscenter";

    /**
     * Registers the module for uid driver01 and makes that uid current; without such a row the
     * actions are expected to open nothing.
     */
    private void addLogisticsCenter() throws Exception {
        app.setUid("driver01");
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier(CENTER);
        module.setUser("driver01");
        ModuleDao_.getInstance_(app).getDao().create(module);
    }

    /**
     * The fixed driver id D9 lets the extras show that driver_id is handed on; status 2 is
     * expected to read "Certified" and status 9 to leave the status text empty.
     */
    private static DriverResult driver(int identifyStatus) {
        DriverResult driver = new DriverResult();
        driver.setDriver_id("D9");
        driver.setDriver_name("Wang Lei");
        driver.setIdentify_status(identifyStatus);
        return driver;
    }

    /**
     * sp_assign_id is "SP" plus the status, e.g. status "2" gives SP2, so the extras show which
     * card an action came from.
     */
    private static OrderInfoResult order(String status, String sendLinkman, String sendPhone) {
        OrderInfoResult order = new OrderInfoResult();
        order.setAction_status(status);
        order.setCar_no("YUE-B 12345");
        order.setSp_assign_id("SP" + status);
        order.setSend_linkman(sendLinkman);
        order.setSend_phone(sendPhone);
        order.setReceive_linkman("Guangzhou warehouse desk");
        order.setReceive_phone("020-88886666");
        return order;
    }

    /** The module screen the last action opened, with the extras PluginBean handed on. */
    private JSONObject openedWithExtras() throws Exception {
        // Idles first so the work posted by the click has started the activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CENTER, intent.getStringExtra("identifier"));
        assertEquals("com.branoro.intent.action.ModuleWebActivity", intent.getAction());
        // The extras are read back from the PluginBean singleton rather than from the started
        // intent.
        return new JSONObject(PluginBean_.getInstance_(app).getExtrasStr());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** one card per order, status buttons, numbers that dial after confirming, actions to the logistics center. */
    @Test
    public void orderCardsShowOrdersAndDialNumbers() throws Exception {
        addLogisticsCenter();
        DriverOrderFragment fragment = show(DriverOrderFragment_.builder().build());
        // The null entry is expected to be skipped, so three entries give two cards.
        fragment.refreshUI(Arrays.asList(order("2", "Zhang", "13800000000 / 021-5555666"), null, order("6", "Li", "9")), driver(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.mNoOrderTV.getVisibility());
        assertEquals(2, fragment.mMainLL.getChildCount());

        View card = fragment.mMainLL.getChildAt(0);
        assertEquals("YUE-B 12345", text(card, R.id.fragment_app_annto_carno));
        // Status "2" is expected to show the box as sealed with unpacking still open; status "6"
        // shows both steps done.
        assertEquals("Box sealed", text(card, R.id.fragment_app_annto_sealed_box));
        assertEquals("Unpack", text(card, R.id.fragment_app_annto_unpack));
        assertEquals("Unpacked", text(fragment.mMainLL.getChildAt(1), R.id.fragment_app_annto_unpack));
        // The second order's one-digit phone "9" is expected to produce no number views at all.
        assertEquals(0, ((LinearLayout) fragment.mMainLL.getChildAt(1).findViewById(R.id.fragment_app_annto_send_phone_ll)).getChildCount());

        LinearLayout send = (LinearLayout) card.findViewById(R.id.fragment_app_annto_send_phone_ll);
        // The sender number "13800000000 / 021-5555666" is split at " / " into one view per number
        // while the sender row itself stays hidden; the single receiver number has a visible row.
        assertEquals(View.GONE, card.findViewById(R.id.fragment_app_annto_send_ll).getVisibility());
        assertEquals("021-5555666", ((TextView) send.getChildAt(1)).getText().toString());
        LinearLayout receive = (LinearLayout) card.findViewById(R.id.fragment_app_annto_receive_ll);
        assertEquals(View.VISIBLE, receive.getVisibility());
        assertEquals("020-88886666", ((TextView) receive.getChildAt(0)).getText().toString());

        // A click on a number first asks for confirmation; only the positive button starts
        // ACTION_CALL with a tel: URI for that number.
        send.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Call 13800000000?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // Card buttons open the logistics center; the extras carry the action name, the driver id
        // and the card's assignment id.
        card.findViewById(R.id.fragment_app_annto_sealed_box).performClick();
        JSONObject extras = openedWithExtras();
        assertEquals("closeBox", extras.getString("action"));
        assertEquals("D9", extras.getString("driver_id"));
        assertEquals("SP2", extras.getString("sp_assign_id"));
        card.findViewById(R.id.fragment_app_annto_detail).performClick();
        assertEquals("detail", openedWithExtras().getString("action"));

        // An empty list with no driver swaps the card list for the no-order text.
        fragment.refreshUI(Collections.<OrderInfoResult>emptyList(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.mNoOrderTV.getVisibility());
        assertEquals(View.GONE, fragment.mMainLL.getVisibility());
    }

    @Test
    public void statusButtonsFollowTheActionStatus() {
        DriverOrderFragment fragment = show(DriverOrderFragment_.builder().build());
        // Expected in order for statuses "1", "", "5" and "3": neither step done for the first
        // two, box sealed for 5, both done for 3; a null driver still yields the cards.
        fragment.refreshUI(Arrays.asList(order("1", null, null), order("", null, null), order("5", null, null), order("3", null, null)), null);
        shadowOf(Looper.getMainLooper()).idle();
        String[][] expected = {{"Seal box", "Unpack"}, {"Seal box", "Unpack"}, {"Box sealed", "Unpack"}, {"Box sealed", "Unpacked"}};
        for (int i = 0; i < expected.length; i++) {
            View card = fragment.mMainLL.getChildAt(i);
            assertEquals(expected[i][0], text(card, R.id.fragment_app_annto_sealed_box));
            assertEquals(expected[i][1], text(card, R.id.fragment_app_annto_unpack));
            assertEquals("Update order", text(card, R.id.fragment_app_annto_write_bill));
        }
    }

    /** the header shows driver, certification, earnings and points; a click opens the user's info. */
    @Test
    public void driverHeaderShowsTheDriverAndOpensItsInfo() throws Exception {
        addLogisticsCenter();
        DriverPersonFragment fragment = show(DriverPersonFragment_.builder().build());
        // Before any driver result has arrived, a header click is expected to open nothing.
        fragment.getView().findViewById(R.id.fragment_app_annto_person_ly).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        DriverProfitResult profit = new DriverProfitResult();
        profit.setTodayProfit("12.50");
        profit.setYestodayProfit("30.00");
        profit.setAllProfit("999.00");
        // Driver and profit arrive in one refreshUI call and the points in its overload; with
        // points present the ranking text is expected hidden and the company line shows the
        // points.
        fragment.refreshUI(driver(2), null, profit);
        fragment.refreshUI(new Gson().fromJson("{\"extra\":{\"totalPoints\":\"250\"}}", UserPointsResult.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wang Lei", fragment.mNameTV.getText().toString());
        assertEquals("Certified", fragment.mDriverStateTV.getText().toString());
        assertEquals("12.50", fragment.mMoneyTV.getText().toString());
        assertEquals("Yesterday: 30.00", fragment.mYesIncomeTV.getText().toString());
        assertEquals(View.GONE, fragment.mRankingTV.getVisibility());
        assertEquals("Points: 250", fragment.mCompanyTV.getText().toString());
        assertEquals(R.drawable.annto_ic_v3, shadowOf(fragment.mVIV.getDrawable()).getCreatedFromResId());

        fragment.getView().findViewById(R.id.fragment_app_annto_person_ly).performClick();
        JSONObject extras = openedWithExtras();
        assertEquals("userInfo", extras.getString("action"));
        // The userInfo action is expected to carry no other extra, not even the driver id.
        assertEquals(1, extras.length());
    }

    @Test
    public void headerShowsNoUnknownStatusAndFallsBackForPoints() {
        DriverPersonFragment fragment = show(DriverPersonFragment_.builder().build());
        // The later call with status 9 replaces this driver; no yesterday profit is set on the
        // profit that follows.
        fragment.refreshUI(driver(1), null, null);
        DriverProfitResult profit = new DriverProfitResult();
        profit.setTodayProfit("5.00");
        profit.setAllProfit("80.00");
        fragment.refreshUI(driver(9), null, profit);
        // Points that are not a number are shown as received; a null points result is expected to
        // fall back to "Points: 0".
        fragment.refreshUI(new Gson().fromJson("{\"extra\":{\"totalPoints\":\"many\"}}", UserPointsResult.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", fragment.mDriverStateTV.getText().toString());
        assertEquals("5.00", fragment.mMoneyTV.getText().toString());
        assertEquals("Total: 80.00", fragment.mAllIncomeTV.getText().toString());
        assertEquals("Points: many", fragment.mCompanyTV.getText().toString());
        assertEquals(R.drawable.annto_ic_v1, shadowOf(fragment.mVIV.getDrawable()).getCreatedFromResId());

        fragment.refreshUI((UserPointsResult) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Points: 0", fragment.mCompanyTV.getText().toString());
    }

    /** the logged-in user's company's four rates of the month, "0%" for an empty one. */
    @Test
    public void statisticShowsTheCompanysRates() throws Exception {
        // StatisticFragment asks for the logged-in user's data, so the login through the service
        // has to finish first.
        loginThroughService("driver01", "annto2016");
        // index 0 selects this month and index 1 last month.
        final StatisticFragment thisMonth = show(StatisticFragment_.builder().index(0).build());
        final StatisticFragment lastMonth = show(StatisticFragment_.builder().index(1).build());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A filled fourth rate is taken as the sign that a fragment's call has returned
                // and its views are set.
                return thisMonth.staFourTV.length() > 0 && lastMonth.staFourTV.length() > 0;
            }
        });
        assertEquals("This month", thisMonth.titleTV.getText().toString());
        // The third rate comes back empty and is shown as "0%".
        assertEquals("96%|88%|0%|72%", rates(thisMonth));
        assertEquals("Last month", lastMonth.titleTV.getText().toString());
        assertEquals("91%|85%|99%|70%", rates(lastMonth));
    }

    @Test
    public void statisticShowsNothingWhenTheCallFailsOrNobodyIsLoggedIn() throws Exception {
        // Shown before any login, so there is no user to ask for.
        StatisticFragment nobody = show(StatisticFragment_.builder().index(0).build());
        loginThroughService("driver01", "annto2016");
        // Port 1 on the loopback address normally has no listener, so the next fragment's call
        // fails to connect.
        URL.setServerRoot("http://127.0.0.1:1");
        StatisticFragment failed = show(StatisticFragment_.builder().index(0).build());
        // Nothing marks a failed call, so the test sleeps a fixed half second, idles, and expects
        // all four rates to stay empty.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("|||", rates(failed));
        assertEquals("|||", rates(nobody));
    }

    private static String rates(StatisticFragment fragment) {
        return fragment.staOneTV.getText() + "|" + fragment.staTwoTV.getText() + "|"
                + fragment.staThreeTV.getText() + "|" + fragment.staFourTV.getText();
    }

    /** without the logistics center module a toast; with it the module opens. */
    @Test
    public void logisticsCenterNeedsItsModule() throws Exception {
        // Without the module row PW is expected to toast and open nothing; after adding it OU
        // opens the center with action "orderUpdate" and an empty driver_id, since no driver was
        // passed.
        AnntoH5Bean_ bean = AnntoH5Bean_.getInstance_(app);
        app.setUid("driver01");
        bean.actionToH5(com.branoro.annto.bean.AnntoH5Bean.Action.PW, null, null);
        assertEquals("The module is not in your module list", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        addLogisticsCenter();
        bean.actionToH5(com.branoro.annto.bean.AnntoH5Bean.Action.OU, null, null);
        JSONObject extras = openedWithExtras();
        assertEquals("orderUpdate", extras.getString("action"));
        assertEquals("", extras.getString("driver_id"));
        // goLogisticsCenter is checked only for the identifier of the screen it opens.
        bean.goLogisticsCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CENTER, shadowOf(app).getNextStartedActivity().getStringExtra("identifier"));
    }
}
