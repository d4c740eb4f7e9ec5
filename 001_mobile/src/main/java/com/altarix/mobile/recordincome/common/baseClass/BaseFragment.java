package com.altarix.mobile.recordincome.common.baseClass;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; they all live in a BaseActivity.
 */
public class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
