/*
 * Opens one web module in a full-screen ModuleWebFragment, passing on the from and identifier
 * extras.
 */
package com.branoro.annto.activity;

import android.os.Bundle;

import com.branoro.annto.fragment.ModuleWebFragment_;
import com.branoro.common.constans.IntentExtra;
import com.branoro.common.util.FragmentUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Shows one web module, the one IntentBuilder.buildModuleWeb names.
 */
@EActivity
public class ModuleWebActivity extends MdBaseActivity {
    @Extra(IntentExtra.EXTRA_FROM)
    String mFrom;
    @Extra(IntentExtra.EXTRA_IDENTIFIER)
    String mIdentifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager brings back the earlier fragment with its state, so a
        // new one is placed only on a first start.
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(getSupportFragmentManager(),
                    ModuleWebFragment_.builder().mFrom(mFrom).mIdentifier(mIdentifier).build(), android.R.id.content);
        }
    }
}
