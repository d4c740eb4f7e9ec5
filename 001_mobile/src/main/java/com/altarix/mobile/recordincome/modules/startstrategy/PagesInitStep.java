/*
 * Startup step that builds the main page controller, schedules removal of the loading page and
 * ends right away. removeLoadingFragment waits one second, fades out and removes the fragment
 * tagged "loading_page", then after another second hides the top container, about two seconds
 * after the call.
 */
package com.altarix.mobile.recordincome.modules.startstrategy;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.modules.mainpage.MainPageController_userwholecard;

public class PagesInitStep extends BaseStep {


    private final BaseActivity mAty;
    private MainPageController_userwholecard controller;

    public PagesInitStep(BaseActivity aAty) {
        mAty = aAty;
    }

    @Override
    public void doTask() {
        controller = new MainPageController_userwholecard(mAty);
        removeLoadingFragment(mAty);
        postEndEvent();
    }

    public static void removeLoadingFragment(final BaseActivity aAty) {
        final FragmentManager fragmentManager = aAty.getSupportFragmentManager();
        // The fragment is looked up now, before the delay; if it is absent at this moment nothing
        // is removed, but the container is still hidden.
        final Fragment loadingFragment = fragmentManager.findFragmentByTag("loading_page");
        // A no-argument Handler posts to the calling thread's looper, so this must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingFragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    transaction.remove(loadingFragment);
                    transaction.commitAllowingStateLoss();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aAty.findViewById(R.id.mainpage_top_container).setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }, 1000);

    }

}
