/*
 * Renders the driver's order list as one inflated card per OrderInfoResult inside mMainLL, or
 * shows the no-order text when there is nothing to list. For each card, refreshUI fills the text
 * fields and lets refreshActionStatusUI pick button backgrounds and labels from the action status.
 * getCallPhone extracts phone numbers from the sender and receiver phone strings, and they are
 * placed in a top or right container chosen by the contact's length. Button clicks hand the
 * action, driver and order to AnntoH5Bean, and tapping a number opens a confirmation dialog that
 * starts the call. afterViews must run before refreshUI, because inflation and string lookups use
 * the context it stores.
 */
package com.branoro.annto.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoH5Bean;
import com.branoro.annto.bean.AnntoH5Bean.Action;
import com.branoro.annto.rest.result.DriverResult;
import com.branoro.annto.rest.result.OrderInfoResult;
import com.branoro.common.log.FxLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_annto_home_order)
public class DriverOrderFragment extends MdBaseFragment {

    /**
     * Set in afterViews. mContext is the activity's base context and is used for every inflation
     * and string lookup in this class.
     */
    private Activity     mActivity;
    private Context      mContext;

    @ViewById(R.id.order_main_ll)            LinearLayout              mMainLL;
    @ViewById(R.id.fragment_app_annto_no_order)       TextView                  mNoOrderTV;

    @Bean AnntoH5Bean mAnntoH5Bean;

    /**
     * Looks up every view of one order card once so refreshUI can fill it. With a null parent all
     * fields stay null.
     */
    class Holder {
        public TextView     mStatusTV;
        public TextView     mCarNoTV;
        public TextView     mRouteNameTV;
        public TextView     mAssignNoTV;
        public TextView     mPlaceLoadingTV;
        public TextView     mSendLinkManTV;
        public TextView     mReceiveAddrTV;
        public TextView     mReceiveLinkManTV;
        public TextView     mSealedBoxTV;
        public TextView     mUnpackTV;
        public TextView     mWriteBillTV;

        public LinearLayout mSendRightLL;
        public LinearLayout mSendTopLL;
        public LinearLayout mReceiveRightLL;
        public LinearLayout mReceiveTopLL;
        
        public Button       mDetailBtn;
        
        public Holder(View parent) {
            if (parent != null) {
                mCarNoTV = (TextView) parent.findViewById(R.id.fragment_app_annto_carno);
                mRouteNameTV = (TextView) parent.findViewById(R.id.fragment_app_annto_route_name);
                mStatusTV = (TextView) parent.findViewById(R.id.fragment_app_annto_status);
                
                mAssignNoTV = (TextView) parent.findViewById(R.id.fragment_app_annto_assign_no);
                mPlaceLoadingTV = (TextView) parent.findViewById(R.id.fragment_app_annto_place_ofloading);
                mSendLinkManTV = (TextView) parent.findViewById(R.id.fragment_app_annto_send_linkman);
                mReceiveAddrTV = (TextView) parent.findViewById(R.id.fragment_app_annto_receive_addr);
                mReceiveLinkManTV = (TextView) parent.findViewById(R.id.fragment_app_annto_receive_linkman);
                mSealedBoxTV = (TextView) parent.findViewById(R.id.fragment_app_annto_sealed_box);
                mUnpackTV = (TextView) parent.findViewById(R.id.fragment_app_annto_unpack);
                mWriteBillTV = (TextView) parent.findViewById(R.id.fragment_app_annto_write_bill);
                
                mSendRightLL = (LinearLayout) parent.findViewById(R.id.fragment_app_annto_send_phone_ll);
                mSendTopLL = (LinearLayout) parent.findViewById(R.id.fragment_app_annto_send_ll);
                mReceiveRightLL = (LinearLayout) parent.findViewById(R.id.fragment_app_annto_receive_phone_ll);
                mReceiveTopLL = (LinearLayout) parent.findViewById(R.id.fragment_app_annto_receive_ll);
                
                mDetailBtn = (Button) parent.findViewById(R.id.fragment_app_annto_detail);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        mActivity = getActivity();
        mContext = mActivity.getBaseContext();
    }

    @UiThread
    void refreshUI(List<OrderInfoResult> results, DriverResult driverResult) {
        // Old cards are removed first, so each call rebuilds the list from scratch instead of
        // appending to it.
        if (mMainLL != null) {
            mMainLL.removeAllViews();
        }
        // A null or empty list shows the no-order text and hides the container. Null entries
        // inside a non-empty list are skipped and get no card.
        if (null != results && !results.isEmpty()) {
            mNoOrderTV.setVisibility(View.GONE);
            mMainLL.setVisibility(View.VISIBLE);
            for (OrderInfoResult result : results) {
                if (result != null) {
                    // Inflated without a parent, so the card takes its layout params from mMainLL
                    // when it is added below.
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_common_annto_order_item, null);
                    Holder holder = new Holder(itemView);
                    
                    holder.mStatusTV.setText(result.getStatus());
                    holder.mCarNoTV.setText(result.getCar_no());
                    holder.mRouteNameTV.setText(result.getRoute_name());
                    
                    holder.mAssignNoTV.setText(result.getAssign_no());
                    holder.mPlaceLoadingTV.setText(result.getSend_addr());
                    holder.mSendLinkManTV.setText(result.getSend_linkman());
                    holder.mReceiveAddrTV.setText(result.getReceive_addr());
                    holder.mReceiveLinkManTV.setText(result.getReceive_linkman());
                    refreshActionStatusUI(holder, result.getAction_status());

                    // Contacts longer than six characters get their numbers in the row below, and
                    // shorter ones get them beside the contact. For example, a 7-character contact
                    // uses mSendTopLL and a 3-character one uses mSendRightLL.
                    boolean isShowSend = isLongContact(result.getSend_linkman());
                    boolean isShowReceive = isLongContact(result.getReceive_linkman());
                    
                    LinearLayout sendPhoneLL = handleCallPhoneLayout(isShowSend,
                            holder.mSendTopLL, holder.mSendRightLL);
                    // Null or empty phone text gives a null list, which leaves the chosen
                    // container empty.
                    createPhoneView(sendPhoneLL, getCallPhone(result.getSend_phone()));

                    LinearLayout receivePhoneLL = handleCallPhoneLayout(isShowReceive,
                            holder.mReceiveTopLL, holder.mReceiveRightLL);
                    createPhoneView(receivePhoneLL, getCallPhone(result.getReceive_phone()));

                    // 设置事件
                    setViewOnClick(holder.mSealedBoxTV, Action.CB, driverResult, result);
                    // Each of the four buttons on the card carries its own Action, and all of them
                    // pass the same driverResult and this order.
                    setViewOnClick(holder.mUnpackTV, Action.OB, driverResult, result);
                    setViewOnClick(holder.mWriteBillTV, Action.OU, driverResult, result);
                    setViewOnClick(holder.mDetailBtn, Action.DE, driverResult, result);

                    mMainLL.addView(itemView);
                }
            }
        } else {
            if (mNoOrderTV != null) {
                mNoOrderTV.setVisibility(View.VISIBLE);
            }
            if (mMainLL != null) {
                mMainLL.setVisibility(View.GONE);
            }
        }

        // Requested in both branches so the container re-measures after cards are added or
        // removed.
        if (mMainLL != null) {
            mMainLL.requestLayout();
        }
    }
    
    /**
     * The listener keeps the action, driver and order given at bind time and passes them unchanged
     * to actionToH5 on each click.
     */
    private void setViewOnClick(View view, final Action action, final DriverResult driverResult,
            final OrderInfoResult result) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnntoH5Bean.actionToH5(action, driverResult, result);
            }
        });
    }

    /**
     * Shows exactly one of the two phone containers and returns the visible one, which then
     * receives the phone views. The other is hidden, so numbers never appear twice.
     */
    private LinearLayout handleCallPhoneLayout(boolean isShowTop, LinearLayout topLL,
            LinearLayout rightLL) {
        LinearLayout resultLL = null;
        if(isShowTop) {
            resultLL = topLL;
            topLL.setVisibility(View.VISIBLE);
            rightLL.setVisibility(View.GONE);
        } else {
            resultLL = rightLL;
            topLL.setVisibility(View.GONE);
            rightLL.setVisibility(View.VISIBLE);
        }
        return resultLL;
    }

    /**
     * Index 0 of both arrays controls the sealed-box button, index 1 the unpack button and index 2
     * the write-bill button. Status "2" or "5" makes only the first button blue with its alternate
     * label. Status "3" or "6" makes the first two blue with alternate labels. "1" or any other
     * text keeps all three orange with their base labels. An empty or null status changes nothing,
     * so the card keeps the look from its layout.
     */
    @UiThread
    void refreshActionStatusUI(Holder holder, String actionStatus) {
        if(!TextUtils.isEmpty(actionStatus)) {
            switch (actionStatus) {
                case "2":
                case "5":
                    int[] res2 = new int[]{
                            R.drawable.annto_selector_blue,
                            R.drawable.annto_selector_orange,
                            R.drawable.annto_selector_orange
                    };
                    boolean[] str2 = new boolean[]{
                        false, true, true        
                    };
                    setActionStatusTextRes(holder, res2, str2);
                    break;
                case "3":
                case "6":
                    int[] res3 = new int[]{
                            R.drawable.annto_selector_blue,
                            R.drawable.annto_selector_blue,
                            R.drawable.annto_selector_orange
                    };
                    boolean[] str3 = new boolean[]{
                            false, false, true        
                    };
                    setActionStatusTextRes(holder, res3, str3);
                    break;
                case "1":
                default:
                    int[] res1 = new int[]{
                            R.drawable.annto_selector_orange,
                            R.drawable.annto_selector_orange,
                            R.drawable.annto_selector_orange
                    };
                    boolean[] str1 = new boolean[]{
                            true, true, true        
                    };
                    setActionStatusTextRes(holder, res1, str1);
                    break;
            }
        }
    }
    
    /**
     * Needs at least three drawables and two flags. A false flag selects the alternate string for
     * that button. The write-bill button always gets the same text, and only its background
     * follows resAllPic[2].
     */
    private void setActionStatusTextRes(Holder holder, int[] resAllPic, boolean[] resAllStr) {
        holder.mSealedBoxTV.setBackgroundResource(resAllPic[0]);
        holder.mUnpackTV.setBackgroundResource(resAllPic[1]);
        holder.mWriteBillTV.setBackgroundResource(resAllPic[2]);
        
        if(resAllStr[0]) {
            holder.mSealedBoxTV.setText(mContext.getString(R.string.annto_carno_route_sealed));
        } else {
            holder.mSealedBoxTV.setText(mContext.getString(R.string.annto_carno_route_has_sealed));
        }
        
        if(resAllStr[1]) {
            holder.mUnpackTV.setText(mContext.getString(R.string.annto_carno_route_unpack));
        } else {
            holder.mUnpackTV.setText(mContext.getString(R.string.annto_carno_route_has_unpack));
        }
        
        holder.mWriteBillTV.setText(mContext.getString(R.string.annto_carno_route_write_bill));
    }
    
    /**
     * 显示 发货人/收货人 的电话号码
     * 
     * @param linearLayout 电话号码容器
     * @param mobileNums 电话号码
     */
    private void createPhoneView(LinearLayout linearLayout, List<String> mobileNums) {
        // Cleared first so a repeated call replaces the numbers instead of adding to them. Empty
        // entries in the list are skipped.
        linearLayout.removeAllViews();
        if (!(null == mobileNums || mobileNums.isEmpty())) {
            for (String mobile : mobileNums) {
                if (!TextUtils.isEmpty(mobile)) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                            R.layout.view_common_annto_home_phone, null);
                    tv.setText(mobile);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The number is read back from the tapped view's text, which is
                                // the matched string set above. Any exception from building the
                                // dialog is logged instead of propagated.
                                callPhone(((TextView) v).getText().toString());
                            } catch (Exception e) {
                                FxLog.e(e.getMessage());
                            }
                        }
                    });
                    linearLayout.addView(tv);
                }
            }
        }

        linearLayout.requestLayout();
    }

    /**
     * Pulls every phone-like substring out of free text: either a run of 10 to 12 digits, or 1 to
     * 5 digits, a hyphen, then 1 to 8 digits. For "0123-4567 / 12345678901" the matcher finds
     * "0123-4567" and then "12345678901". A 13-digit run yields only its first 12 digits, and a
     * 9-digit run with no hyphen yields nothing. Empty or null input returns null rather than an
     * empty list.
     */
    private List<String> getCallPhone(String mobile) {
        List<String> tempList = null;
        
        if (!TextUtils.isEmpty(mobile)) {
            String pattern = "\\d{10,12}|\\d{1,5}-\\d{1,8}";

            Pattern pat = Pattern.compile(pattern);
            Matcher mat = pat.matcher(mobile);
            tempList = new ArrayList<String>();
            while (mat.find()) {
                tempList.add(mat.group());
            }
        }
        return tempList;
    }

    private boolean isLongContact(String contact) {
        return (!TextUtils.isEmpty(contact) && contact.length() > 6);
    }

    /**
     * 拨打电话号码
     * 
     * @param number 电话号码
     */
    private void callPhone(final String number) {
        // The dialog cannot be dismissed with back or an outside touch, so the driver must pick OK
        // or Cancel. Cancel only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_tips);
        builder.setMessage(String.format(mContext.getString(R.string.annto_call_phone_msg), number));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission. The dialog above is the only
                // confirmation.
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(i);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }
}
