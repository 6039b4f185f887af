/*
 * Shows four statistic values for one month, chosen by the fragment argument: index 0 means the
 * current month and 1 the last month. afterViews sets the title and starts one background request
 * per type code. Each request writes its result into a fixed text slot through refreshView on the
 * UI thread.
 */
package com.branoro.annto.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoBean;
import com.branoro.annto.rest.result.CarrierVateResult;
import com.branoro.annto.type.MonthType;
import com.branoro.common.log.FxLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_annto_carrier)
public class StatisticFragment extends MdBaseFragment {

    @ViewById(R.id.title) TextView titleTV;
    @ViewById(R.id.sta_one) TextView staOneTV;
    @ViewById(R.id.sta_two) TextView staTwoTV;
    @ViewById(R.id.sta_three) TextView staThreeTV;
    @ViewById(R.id.sta_four) TextView staFourTV;

    @Bean
    AnntoBean mAnntoBean;

    @FragmentArg("intent_extra_statistic_fragment_position")
    int index;

    @AfterViews
    void afterViews () {
        titleTV.setText(index == 0 ? getString(R.string.statistic_current_month) : getString(R.string.statistic_last_month));
        getCarrierVateResult();
    }

    /**
     * REUSE runs the update at once when already on the main thread and posts it otherwise.
     * Positions other than 0 to 3 change nothing.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView(int position, String value) {
        switch (position) {
            case 0:
                staOneTV.setText(value);
                break;
            case 1:
                staTwoTV.setText(value);
                break;
            case 2:
                staThreeTV.setText(value);
                break;
            case 3:
                staFourTV.setText(value);
                break;
        }
    }

    /**
     * The array order fixes the slots: slot 0 shows type 2, slot 1 type 1, slot 2 type 3 and slot
     * 3 type 4. With no user, or an index other than 0 or 1, no request starts and the slots keep
     * their layout text.
     */
    public void getCarrierVateResult() {
        Integer[] types = new Integer[] {
                2,1,3,4
        };

        AnntoBean.User user = mAnntoBean.getUser();
        if (null != user) {
            for (int i = 0; i < types.length; i++) {
                switch (index) {
                    case 0:
                        getCarrierVateResultItem(MonthType.CURR_MONTH, user.getCompanyId(), String.valueOf(types[i]), i);
                        break;
                    case 1:
                        getCarrierVateResultItem(MonthType.LAST_MONTH, user.getCompanyId(), String.valueOf(types[i]), i);
                        break;
                }
            }
        }
    }

    @Background
    void getCarrierVateResultItem(MonthType whichMonth, String companyId, String type, int position) {
        // value starts empty, so a failed call or a result without data blanks its slot. Data with
        // an empty rate shows "0%". The finally block makes every request end with exactly one
        // refreshView.
        String value = "";
        try {
            CarrierVateResult result = mAnntoBean.getCarrierVateResult(companyId,type, whichMonth.getValue());
            if (null != result && null != result.getData()) {
                if (TextUtils.isEmpty(result.getData().getThisVate())) {
                    value = "0%";
                } else {
                    value = result.getData().getThisVate();
                }
            }
        } catch (Exception e) {
            FxLog.e(e.getMessage());
        } finally {
            refreshView(position, value);
        }
    }

}
