/*
 * Stand-in for MPermissions' com.zhy.m.permission.MPermissions (not served by Maven Central). Asks the
 * system through Activity.requestPermissions and hands the outcome to the activity's generated
 * <Activity class name>$$PermissionProxy. The activity forwards its onRequestPermissionsResult here.
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {

    private static final String SUFFIX = "$$PermissionProxy";

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findProxy(activity).grant(activity, requestCode);
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            findProxy(activity).grant(activity, requestCode);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /** True (after calling the proxy's rationale method) when the system says a rationale is due. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        PermissionProxy<Activity> proxy = findProxy(activity);
        if (!proxy.needShowRationale(requestCode)) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission)) {
            proxy.rationale(activity, requestCode);
            return true;
        }
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was cancelled, which counts as denied.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            findProxy(activity).grant(activity, requestCode);
        } else {
            findProxy(activity).denied(activity, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Activity> findProxy(Activity activity) {
        try {
            return (PermissionProxy<Activity>) Class.forName(activity.getClass().getName() + SUFFIX).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no " + SUFFIX + " for " + activity.getClass().getName(), e);
        }
    }
}
