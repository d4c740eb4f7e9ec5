package com.altarix.mobile.recordincome.modules.startstrategy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.modules.newerguide.WelcomePage;

/**
 * On the very first start, shows the welcome pages over everything and ends when the user has
 * chosen the main record kind (WelcomePage calls removeWelcomeFragment). Later starts end at once.
 */
public class WelcomeStep extends BaseStep {

    private static final String TAG_WELCOME = "welcome_page";
    /** The step waiting for the choice, ended by removeWelcomeFragment. */
    private static WelcomeStep mWaitingStep;

    private final BaseActivity mAty;

    public WelcomeStep(BaseActivity aAty) {
        mAty = aAty;
    }

    @Override
    public void doTask() {
        if (!AsdUtility.getIsFirstTime()) {
            postEndEvent();
            return;
        }
        mWaitingStep = this;
        // The top layer stays up when the loading page's container is hidden, so the pages remain
        // even if the step times out and the main page is built underneath.
        View topLayer = mAty.findViewById(R.id.mainpage_third_container);
        topLayer.setVisibility(View.VISIBLE);
        mAty.getSupportFragmentManager().beginTransaction()
                .add(R.id.mainpage_third_container, new WelcomePage(), TAG_WELCOME)
                .commitAllowingStateLoss();
    }

    /**
     * Closes the welcome pages and lets the start go on.
     */
    public static void removeWelcomeFragment(BaseActivity aAty) {
        FragmentManager fm = aAty.getSupportFragmentManager();
        Fragment welcome = fm.findFragmentByTag(TAG_WELCOME);
        if (welcome != null) {
            fm.beginTransaction().remove(welcome).commitAllowingStateLoss();
        }
        WelcomeStep step = mWaitingStep;
        mWaitingStep = null;
        if (step != null && !step.taskFinished) {
            step.postEndEvent();
        } else {
            // The start went on without the choice: the screens built since show the old kind.
            EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_HV_TYPE_CHANGED"));
        }
    }
}
