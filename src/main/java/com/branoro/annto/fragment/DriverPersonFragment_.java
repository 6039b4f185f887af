/*
 * Binds DriverPersonFragment to the fragment_annto_home_person layout, its texts and the shared
 * AnntoH5Bean. onCreate loads the certified-status array and the ranking, income and points
 * strings, then registers the fragment on its own notifier. onViewCreated fires it, so
 * onViewChanged finds the profile, money, ranking and income views, hooks the person layout's
 * click to onClickPersonLayout and calls afterViews. Both refreshUI overloads are moved onto the
 * main thread.
 */
package com.branoro.annto.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoH5Bean_;
import com.branoro.annto.rest.result.DriverProfitResult;
import com.branoro.annto.rest.result.DriverResult;
import com.branoro.annto.rest.result.OrderInfoResult;
import com.branoro.annto.rest.result.UserPointsResult;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DriverPersonFragment_
    extends DriverPersonFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime never reach a stale layout.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view; the fixed layout is inflated only when it
        // returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_annto_home_person, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference frees the old view tree while the fragment instance itself lives
        // on.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which onCreate guarantees. The strings are read before
        // super.onCreate, so the base onCreate can already use them.
        Resources resources_ = getActivity().getResources();
        // The certified-status texts come as one array, which the base class can index by a
        // driver's state.
        mCertifiedStatus = resources_.getStringArray(R.array.annto_driver_certified_status);
        mStrRanking = resources_.getString(R.string.annto_driver_ranking);
        mStrYesIncome = resources_.getString(R.string.annto_driver_yes_income);
        mStrAllIncome = resources_.getString(R.string.annto_driver_all_income);
        mStrIntegralMsg = resources_.getString(R.string.annto_integral_msg);
        mAnntoH5Bean = AnntoH5Bean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DriverPersonFragment_.FragmentBuilder_ builder() {
        return new DriverPersonFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mHeadIV = ((ImageView) hasViews.findViewById(R.id.fragment_app_annto_head));
        mNameTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_name));
        mVIV = ((ImageView) hasViews.findViewById(R.id.fragment_app_annto_v));
        mCompanyTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_company));
        mDriverStateTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_state));
        mMoneyTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_money));
        mRankingTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_ranking));
        mYesIncomeTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_yes_income));
        mAllIncomeTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_all_income));
        {
            View view = hasViews.findViewById(R.id.fragment_app_annto_person_ly);
            // A layout without the person layout just gets no click instead of failing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DriverPersonFragment_.this.onClickPersonLayout();
                    }

                });
            }
        }
        // Runs last, after every view field is set, so afterViews can use them all.
        afterViews();
    }

    @Override
    void refreshUI(final DriverResult driverResult, final List<OrderInfoResult> orderInfoResults, final DriverProfitResult profitResult) {
        // Always posted, even from the main thread, so the driver, order and profit update runs on
        // a later pass of the main loop and not within the call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DriverPersonFragment_.super.refreshUI(driverResult, orderInfoResults, profitResult);
            }

        });
    }

    @Override
    void refreshUI(final UserPointsResult pointsResult) {
        // The points overload posts its own task; the two updates run on the main thread in the
        // order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DriverPersonFragment_.super.refreshUI(pointsResult);
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DriverPersonFragment_.FragmentBuilder_, DriverPersonFragment>
    {

        @Override
        public DriverPersonFragment build() {
            // The arguments gathered by the builder become the fragment's arguments; this builder
            // adds no keys of its own.
            DriverPersonFragment_ fragment_ = new DriverPersonFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
