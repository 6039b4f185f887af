/*
 * Copies the from and identifier extras of the starting intent into the activity's fields before
 * its onCreate runs.
 */
package com.branoro.annto.activity;

import android.os.Bundle;

import com.branoro.common.constans.IntentExtra;

public final class ModuleWebActivity_
    extends ModuleWebActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first: ModuleWebActivity.onCreate hands mFrom and mIdentifier to the fragment
        // builder. A key missing from the extras leaves its field null.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(IntentExtra.EXTRA_FROM)) {
                mFrom = extras_.getString(IntentExtra.EXTRA_FROM);
            }
            if (extras_.containsKey(IntentExtra.EXTRA_IDENTIFIER)) {
                mIdentifier = extras_.getString(IntentExtra.EXTRA_IDENTIFIER);
            }
        }
    }

}
