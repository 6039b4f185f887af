/*
 * Binds the activity_main1 layout to MainActivity1. onCreate puts the activity's own notifier in
 * place while init_ registers the activity as its listener, then restores the previous notifier.
 * The later setContentView fires that notifier, and onViewChanged looks up the home tab layout and
 * the share view, hooks their clicks to clickTab and clickFoo, and last calls afterViews.
 */
package com.branoro.annto.activity;

import android.os.Bundle;
import android.view.View;

import com.branoro.annto.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity1_
    extends MainActivity1
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while this activity's notifier is the current one, or the
        // listener would attach to whatever notifier was in place before.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the views are bound and afterViews runs only once the
        // base onCreate has finished.
        setContentView(R.layout.activity_main1);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged after every content change, so each setContentView call rebinds the
        // views and reruns afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout_home_tab3 = hasViews.findViewById(R.id.layout_home_tab3);
        {
            View view = hasViews.findViewById(R.id.tv_common_share);
            // A layout without tv_common_share just gets no share click instead of failing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity1_.this.clickFoo();
                    }

                });
            }
        }
        if (layout_home_tab3 != null) {
            layout_home_tab3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity1_.this.clickTab();
                }

            });
        }
        afterViews();
    }

}
