/*
 * Startup step that, on a background single task, seeds default data on the app's first run and
 * then initializes DataCenter, ending the step once that work returns.
 */
package com.altarix.mobile.recordincome.modules.startstrategy;

import android.util.Log;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.SingleTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataMocker;

public class DataInitStep extends BaseStep {

    @Override
    public void doTask() {
        ThreadUtility.startSingleTask(new SingleTask() {
            @Override
            public void runOperate() throws Exception {
                Log.d("DataInitStep", "");
                // Only on the first run; later starts go straight to DataCenter.init.
                if (AsdUtility.getIsFirstTime()) {
                    Log.d("DataInitStep", "initDefaultData");
                    DataMocker.getInstance().initDefaultData();
                }
                DataCenter.getInstance().init();
            }

            @Override
            public void onOperatedEnd(Exception anEx) {
                // Ends the step without checking anEx, so a failed initialization still lets the
                // startup sequence move on.
                postEndEvent();
                ThreadUtility.startMultiTask(new MultiTask() {
                    @Override
                    public void doInThread() throws Exception {
                    }

                    @Override
                    public void onThreadEndCall(Exception anEx) {
                    }
                });
            }
        });
    }
}
