/*
 * Binds DriverOrderFragment to the fragment_annto_home_order layout and to the shared AnntoH5Bean.
 * onCreate registers the fragment on its own notifier, and onViewCreated fires it, so
 * onViewChanged finds the order list and empty-state views and then calls afterViews. Both refresh
 * methods are moved onto the main thread, so background work can call them.
 */
package com.branoro.annto.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoH5Bean_;
import com.branoro.annto.rest.result.DriverResult;
import com.branoro.annto.rest.result.OrderInfoResult;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DriverOrderFragment_
    extends DriverOrderFragment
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
            contentView_ = inflater.inflate(R.layout.fragment_annto_home_order, container, false);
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
        // Set before super.onCreate, so the base onCreate already sees the bean.
        mAnntoH5Bean = AnntoH5Bean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DriverOrderFragment_.FragmentBuilder_ builder() {
        return new DriverOrderFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMainLL = ((LinearLayout) hasViews.findViewById(R.id.order_main_ll));
        mNoOrderTV = ((TextView) hasViews.findViewById(R.id.fragment_app_annto_no_order));
        afterViews();
    }

    @Override
    void refreshUI(final List<OrderInfoResult> results, final DriverResult driverResult) {
        // Always posted, even from the main thread, so the update runs on a later pass of the main
        // loop and not within the call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DriverOrderFragment_.super.refreshUI(results, driverResult);
            }

        });
    }

    @Override
    void refreshActionStatusUI(final Holder holder, final String actionStatus) {
        // Posted the same way; tasks posted to the main looper run in the order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DriverOrderFragment_.super.refreshActionStatusUI(holder, actionStatus);
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DriverOrderFragment_.FragmentBuilder_, DriverOrderFragment>
    {

        @Override
        public DriverOrderFragment build() {
            // The arguments gathered by the builder become the fragment's arguments; this builder
            // adds no keys of its own.
            DriverOrderFragment_ fragment_ = new DriverOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
