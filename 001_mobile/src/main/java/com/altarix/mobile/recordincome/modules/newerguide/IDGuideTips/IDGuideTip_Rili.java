/*
 * Guide tip with one id constant; the constructor fixes a literal page name and stores the given
 * id.
 */
package com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips;

import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTip;

public class IDGuideTip_Rili extends IDGuideTip {
    public static String RILI_DUOXUAN = "RILI_DUOXUAN";

    public IDGuideTip_Rili(String id){
        this.pageName = "日历";
        this.id = id;
    }
}
