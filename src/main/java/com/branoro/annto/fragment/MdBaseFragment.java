package com.branoro.annto.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class MdBaseFragment extends Fragment {
}
