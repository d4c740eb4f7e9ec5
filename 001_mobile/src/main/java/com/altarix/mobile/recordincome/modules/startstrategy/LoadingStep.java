/*
 * Startup step that makes the main page's top container visible and adds a LoadingFragment to it,
 * then ends at once without waiting for the transaction to run.
 */
package com.altarix.mobile.recordincome.modules.startstrategy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.altarix.mobile.recordincome.LoadingFragment;
import com.altarix.mobile.recordincome.R;

public class LoadingStep extends BaseStep {

    private final FragmentActivity mAty;

    public LoadingStep(FragmentActivity aAty) {
        mAty = aAty;
    }

    @Override
    public void doTask() {
        FragmentManager fragmentManager = mAty.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mAty.findViewById(R.id.mainpage_top_container).setVisibility(View.VISIBLE);
        Fragment fgmt = new LoadingFragment();
        // The tag "loading_page" is how PagesInitStep.removeLoadingFragment finds this fragment
        // later.
        transaction.add(R.id.mainpage_top_container, fgmt, "loading_page");
        transaction.setCustomAnimations(0, 0);
        transaction.show(fgmt);
        // Committing is allowed even after state has been saved, so the step does not throw after
        // onSaveInstanceState.
        transaction.commitAllowingStateLoss();
        postEndEvent();
    }

}
