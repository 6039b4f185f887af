/*
 * Wires up StatisticFragment and its views. onCreate reads the index argument and the shared
 * AnntoBean before the parent's onCreate runs. onCreateView keeps the root view so findViewById
 * can search it, and onViewCreated fires the notifier that fills the five TextView fields and then
 * calls afterViews. refreshView is always run on the main thread, and getCarrierVateResultItem on
 * the BackgroundExecutor. Instances come from builder(), which stores the index in the arguments
 * under INDEX_ARG.
 */
package com.branoro.annto.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoBean_;
import com.branoro.annto.type.MonthType;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticFragment_
    extends StatisticFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is current (during init_) are called when
     * notifyViewChanged runs in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView; findViewById then returns null.
     */
    private View contentView_;
    /**
     * The one key shared by the builder's index() and injectFragmentArguments_, so the two must
     * stay the same.
     */
    public static final String INDEX_ARG = "intent_extra_statistic_fragment_position";
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current lets init_ register with it; the previous one is
        // restored afterwards so objects built later attach to their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so index and mAnntoBean are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; otherwise fragment_annto_carrier is
        // inflated without being attached, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_annto_carrier, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view so it is not held after destruction; lookups return null until the next
        // onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mAnntoBean = AnntoBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and leads to onViewChanged, which binds the
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StatisticFragment_.FragmentBuilder_ builder() {
        return new StatisticFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through this fragment's findViewById on contentView_; an id missing
        // from the layout leaves its field null.
        titleTV = ((TextView) hasViews.findViewById(R.id.title));
        staOneTV = ((TextView) hasViews.findViewById(R.id.sta_one));
        staTwoTV = ((TextView) hasViews.findViewById(R.id.sta_two));
        staThreeTV = ((TextView) hasViews.findViewById(R.id.sta_three));
        staFourTV = ((TextView) hasViews.findViewById(R.id.sta_four));
        // Called only after all five fields are set.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, index keeps its default value.
            if (args_.containsKey(INDEX_ARG)) {
                index = args_.getInt(INDEX_ARG);
            }
        }
    }

    @Override
    void refreshView(final int position, final String value) {
        // On the main thread the update runs at once; from any other thread it is posted, so the
        // call returns before the view changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshView(position, value);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    StatisticFragment_.super.refreshView(position, value);
                }

            });
        }
    }

    @Override
    void getCarrierVateResultItem(final MonthType whichMonth, final String companyId, final String type, final int position) {
        // Returns at once; the parent's method runs later on an executor thread, with no delay and
        // an empty id and serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    StatisticFragment_.super.getCarrierVateResultItem(whichMonth, companyId, type, position);
                } catch (Throwable e) {
                    // The error goes to the default uncaught-exception handler instead of being
                    // lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<StatisticFragment_.FragmentBuilder_, StatisticFragment>
    {

        @Override
        public StatisticFragment build() {
            // Always builds the subclass, so the wiring above runs even though the declared type
            // is StatisticFragment.
            StatisticFragment_ fragment_ = new StatisticFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public StatisticFragment_.FragmentBuilder_ index(int index) {
            // For example, builder().index(2).build() gives a fragment whose index field is 2 once
            // onCreate has run.
            args.putInt(INDEX_ARG, index);
            return this;
        }

    }

}
