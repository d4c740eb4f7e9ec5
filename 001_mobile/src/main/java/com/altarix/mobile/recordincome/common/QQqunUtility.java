package com.altarix.mobile.recordincome.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;

/**
 * Opens the user QQ group's card in the QQ app.
 */
public class QQqunUtility {

    public static final String QQ_GROUP = "100000002";

    /** False, with a toast, when QQ is not installed. */
    public static boolean joinQQGroup(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin=" + QQ_GROUP));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AsdUtility.showToast("未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}
