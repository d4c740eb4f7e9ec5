/*
 * Base for a startup step: doTask starts the work, and postEndEvent marks the step finished and
 * posts a StrategyStepEndEvent so the strategy runs the next step.
 */
package com.altarix.mobile.recordincome.modules.startstrategy;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.common.events.StrategyStepEndEvent;

public abstract class BaseStep {

    public boolean taskFinished = false;
    public boolean isSingleStep = true; // 逐个的任务，结束后，postEndEvent相当于finish

    public void postEndEvent() {
        taskFinished = true;
        EventCenter.post(new StrategyStepEndEvent());
    }

    public abstract void doTask();
}
