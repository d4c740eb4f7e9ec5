/*
 * Guide tip with one id constant; its constructor sets a fixed page name and stores the caller's
 * id.
 */
package com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips;

import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTip;

public class IDGuideTip_Jijian extends IDGuideTip {

    public static String Jijian_pinzhong = "Jijian_pinzhong";

    public IDGuideTip_Jijian(String id) {
        this.pageName = "记件";
        this.id = id;
    }
}
