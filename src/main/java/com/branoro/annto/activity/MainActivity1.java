/*
 * A screen whose share control puts a web-module fragment into the fragment container and whose
 * third home tab shows a toast when it is clicked.
 */
package com.branoro.annto.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.branoro.annto.R;
import com.branoro.annto.fragment.ModuleWebFragment_;
import com.branoro.common.util.FragmentUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main1)
public class MainActivity1 extends MdBaseActivity {
	
	/**
	 * Bound by its matching view id; the click handler below is attached to that same id.
	 */
	@ViewById
	View layout_home_tab3;
	
	@AfterViews
	void afterViews() {
		
	}
	
	@Click(R.id.tv_common_share)
	void clickFoo() {
		// Builds the fragment with the caller tag "main" and a fixed module identifier; each tap
		// creates a new instance.
		Fragment fragment = ModuleWebFragment_.builder()
				.mFrom("main")
				.mIdentifier("com.branoro.msd.logisticsDriver")
				.build();
		FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layout_fragment_container);
	}
	
	@Click(R.id.layout_home_tab3)
	void clickTab() {
		Toast.makeText(this, "click me?", Toast.LENGTH_LONG).show();
	}
	

}
