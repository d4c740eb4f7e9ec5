/*
 * Permission-result router for AboutUsActivity under the MPermissions library. Only request code 9
 * is handled: a grant calls requestSdcardSuccess, a denial calls requestSdcardFailed, and a
 * rationale calls requestDenied. Any other code does nothing.
 */
package com.altarix.mobile.recordincome.modules.setting;

import com.zhy.m.permission.PermissionProxy;

public class AboutUsActivity$$PermissionProxy implements PermissionProxy<AboutUsActivity> {
    @Override
    public void grant(AboutUsActivity source, int requestCode) {
        switch (requestCode) {
            case 9:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(AboutUsActivity source, int requestCode) {
        switch (requestCode) {
            case 9:
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(AboutUsActivity source, int requestCode) {
        switch (requestCode) {
            case 9:
                source.requestDenied();
                break;
        }
    }

    /**
     * A rationale is reported as needed only for code 9; every other code returns false.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 9:
                return true;
        }
        return false;
    }
}
