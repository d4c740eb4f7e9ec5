/*
 * Stand-in for the Bugly upgrade SDK's com.tencent.bugly.beta.upgrade.UpgradeListener: told on the main
 * thread when Beta finds a newer version.
 */
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
