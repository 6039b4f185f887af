/*
 * Fills the driver profile card in two independent passes. One refreshUI overload writes the name,
 * certification status and profit figures, and the other writes the points message and the level
 * icon. The first overload also stores the driver, which the person-layout click needs, so that
 * click does nothing until a non-null driver has arrived. Both overloads run on the UI thread and
 * log exceptions instead of letting them escape.
 */
package com.branoro.annto.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoH5Bean;
import com.branoro.annto.bean.AnntoH5Bean.Action;
import com.branoro.annto.rest.result.DriverProfitResult;
import com.branoro.annto.rest.result.DriverResult;
import com.branoro.annto.rest.result.OrderInfoResult;
import com.branoro.annto.rest.result.UserPointsResult;
import com.branoro.annto.tools.IntegralUtils;
import com.branoro.common.log.FxLog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_annto_home_person)
public class DriverPersonFragment extends MdBaseFragment {
    
    private Activity mActivity;
    private Context mContext;
    
    @ViewById(R.id.fragment_app_annto_head)               ImageView   mHeadIV;
    @ViewById(R.id.fragment_app_annto_name)               TextView    mNameTV;
    @ViewById(R.id.fragment_app_annto_v)                  ImageView   mVIV;
    @ViewById(R.id.fragment_app_annto_company)            TextView    mCompanyTV;
    @ViewById(R.id.fragment_app_annto_state)              TextView    mDriverStateTV;

    @ViewById(R.id.fragment_app_annto_money)              TextView    mMoneyTV;
    @ViewById(R.id.fragment_app_annto_ranking)            TextView    mRankingTV;
    @ViewById(R.id.fragment_app_annto_yes_income)         TextView    mYesIncomeTV;
    @ViewById(R.id.fragment_app_annto_all_income)         TextView    mAllIncomeTV;
    
    @StringArrayRes(R.array.annto_driver_certified_status)           String[] mCertifiedStatus;
    
    @StringRes(R.string.annto_driver_ranking)             String      mStrRanking;
    @StringRes(R.string.annto_driver_yes_income)          String      mStrYesIncome;
    @StringRes(R.string.annto_driver_all_income)          String      mStrAllIncome;
    @StringRes(R.string.annto_integral_msg)               String      mStrIntegralMsg;
    
    /**
     * Last driver passed to refreshUI, possibly null. It is read only by onClickPersonLayout.
     */
    private DriverResult mDriverResult;
    
    @Bean
    AnntoH5Bean mAnntoH5Bean;

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @AfterViews
    void afterViews() {
        mActivity = getActivity();
        mContext = mActivity.getBaseContext();
    }

    @UiThread
    void refreshUI(DriverResult driverResult, List<OrderInfoResult> orderInfoResults,
            DriverProfitResult profitResult) {
        // Any exception here is logged and ends the update, so fields after the failing line keep
        // their previous text.
        try {
            mDriverResult = driverResult;
            if (driverResult != null) {
                mNameTV.setText(driverResult.getDriver_name());
                // identify_status indexes mCertifiedStatus. A status outside the array shows no
                // text, so the profit fields below are still updated.
                int status = driverResult.getIdentify_status();
                mDriverStateTV.setText(status >= 0 && status < mCertifiedStatus.length ? mCertifiedStatus[status] : "");
                mDriverStateTV.setVisibility(View.VISIBLE);
            } else {
                mDriverStateTV.setVisibility(View.GONE);
            }
            
            // Each figure goes into its own string template. Without profit data the templates get
            // zero placeholders and today's amount shows "0.00". The ranking is formatted with "0"
            // in both branches.
            if (profitResult != null) {
                mMoneyTV.setText(profitResult.getTodayProfit());
                mRankingTV.setText(String.format(mStrRanking, "0"));
                mYesIncomeTV.setText(String.format(mStrYesIncome, profitResult.getYestodayProfit()));
                mAllIncomeTV.setText(String.format(mStrAllIncome, profitResult.getAllProfit()));
            } else {
                mMoneyTV.setText("0.00");
                mRankingTV.setText(String.format(mStrRanking, "0"));
                mYesIncomeTV.setText(String.format(mStrYesIncome, "0.00"));
                mAllIncomeTV.setText(String.format(mStrAllIncome, "0.00"));
            }
            mRankingTV.setVisibility(View.GONE); // 不显示排行
        } catch (Exception e) {
            FxLog.e(e.getLocalizedMessage());
        }
    }
    
    @UiThread
    void refreshUI(UserPointsResult pointsResult) {
        // total defaults to "0", so a missing result or missing extra still shows the message with
        // 0. level stays null in that case, so the icon is left as it is.
        String total = "0";
        Integer level = null;
        try {
            if (null != pointsResult && null != pointsResult.getExtra()) {
                total = pointsResult.getExtra().getTotalPoints();
                // total is taken before parsing, so text that fails to parse is still shown while
                // the icon falls back to the default. A null total throws here and gets the
                // default icon, and the message is skipped because TextUtils.isEmpty treats null
                // as empty.
                level = IntegralUtils.getIntegralIcon(Double.parseDouble(total));
            }
        } catch (Exception e) {
            FxLog.e(e.getLocalizedMessage());
            level = IntegralUtils.getIntegralIconDefault();
        } finally {
            if (null != mCompanyTV && !TextUtils.isEmpty(total)) {
                // Html.fromHtml renders any markup in the template around the formatted total.
                mCompanyTV.setText(Html.fromHtml(String.format(mStrIntegralMsg, total)));
            }

            if (null != mVIV && null != level) {
                mVIV.setImageResource(level);
            }
        }
    }
    
    @Click(R.id.fragment_app_annto_person_ly)
    void onClickPersonLayout() {
        // Without a stored driver the tap is ignored. The action is sent with a null order.
        if (mDriverResult != null) {
            mAnntoH5Bean.actionToH5(Action.UI, mDriverResult, null);
        }
    }
}
