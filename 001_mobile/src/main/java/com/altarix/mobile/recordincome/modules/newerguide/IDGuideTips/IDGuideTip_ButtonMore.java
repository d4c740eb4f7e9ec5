/*
 * Defines string ids for guide tips on one page and a tip subclass whose constructor fixes
 * pageName to a literal and stores the caller's id.
 */
package com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips;

import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTip;

public class IDGuideTip_ButtonMore extends IDGuideTip {
    public static String More_ZHAOPIAN = "More_ZHAOPIAN";
    public static String More_BEIZHU = "More_BEIZHU";
    public static String More_XUANRIQI = "More_XUANRIQI";

    public static String More_switch="More_switch";


    /**
     * Groups three of the ids in the order listed; More_switch is not included.
     */
    public static String[] more_tips = {
        More_BEIZHU, More_ZHAOPIAN, More_XUANRIQI
    };


    public  IDGuideTip_ButtonMore(String id){
        pageName = "记加班 记工 记件";
        this.id = id;
    }

}
