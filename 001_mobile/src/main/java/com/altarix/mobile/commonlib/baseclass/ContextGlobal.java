package com.altarix.mobile.commonlib.baseclass;

import android.app.Activity;
import android.app.Application;

/**
 * The application base: keeps the one instance, the main activity and the activity that is
 * currently running.
 */
public class ContextGlobal extends Application {

    private static ContextGlobal instance;

    private Activity mainActivity;
    private Activity currentRunningActivity;

    public static ContextGlobal getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity aActivity) {
        mainActivity = aActivity;
    }

    /**
     * Same as setMainActivity; MainActivity clears it with null when it is destroyed.
     */
    public void setActivity(Activity aActivity) {
        mainActivity = aActivity;
    }

    public Activity getCurrentRunningActivity() {
        return currentRunningActivity;
    }

    public void setCurrentRunningActivity(Activity aActivity) {
        currentRunningActivity = aActivity;
    }
}
