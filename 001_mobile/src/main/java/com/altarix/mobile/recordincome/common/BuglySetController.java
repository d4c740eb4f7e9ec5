package com.altarix.mobile.recordincome.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.altarix.mobile.recordincome.UpgradeActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

/**
 * Sets up the update SDK: asks it for an upgrade at UrlConfig.UPGRADE_URL and opens UpgradeActivity
 * when one is offered (extra "isForce" for a forced upgrade, upgradeType 2).
 */
public class BuglySetController {

    public BuglySetController(Activity aty) {
        final Context ctx = aty.getApplicationContext();
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    Intent intent = new Intent(ctx, UpgradeActivity.class);
                    intent.putExtra("isForce", strategy.upgradeType == 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
        };
        Beta.init(ctx, UrlConfig.UPGRADE_URL);
    }
}
