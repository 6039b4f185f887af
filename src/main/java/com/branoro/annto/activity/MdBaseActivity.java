package com.branoro.annto.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens.
 */
public class MdBaseActivity extends FragmentActivity {
}
