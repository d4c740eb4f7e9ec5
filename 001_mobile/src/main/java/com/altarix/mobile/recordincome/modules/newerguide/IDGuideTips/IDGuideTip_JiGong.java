/*
 * Guide tip whose page name comes from RecordHourFragment.PAGE_NAME instead of a literal, with the
 * caller-supplied id stored alongside it.
 */
package com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips;

import com.altarix.mobile.recordincome.modules.addrecord.RecordHourFragment;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTip;

public class IDGuideTip_JiGong extends IDGuideTip {
    public static String JiGong_GONGZI = "Jiaban_GONGZI";

    public  IDGuideTip_JiGong(String id){
        this.pageName = RecordHourFragment.PAGE_NAME;
        this.id = id;


    }
}
