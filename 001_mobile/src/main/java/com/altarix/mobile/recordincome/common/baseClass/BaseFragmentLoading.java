package com.altarix.mobile.recordincome.common.baseClass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A main-page fragment whose content is built late: the fragment starts as an empty container,
 * and the subclass fills mContainer the first time its tab is selected (onFragmentSelect), after
 * calling init().
 */
public abstract class BaseFragmentLoading extends BaseFragment {

    /** The fragment's view; the subclass adds its content here. */
    protected FrameLayout mContainer;
    /** True once init() has run, i.e. the content has been built. */
    protected boolean isInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new FrameLayout(getContext());
        return mContainer;
    }

    /**
     * Marks the content as built; the subclass then adds its views to mContainer.
     */
    public void init() {
        isInit = true;
    }

    /** Called by the main page when this fragment's tab becomes the selected one. */
    public abstract void onFragmentSelect();

    /** Called by the main page when another tab is selected instead of this one. */
    public abstract void onFragmentSelectCancel();
}
