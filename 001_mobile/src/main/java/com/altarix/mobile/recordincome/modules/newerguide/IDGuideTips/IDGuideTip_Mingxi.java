/*
 * Guide tip subclass with four id constants for one page; the constructor pins pageName to a
 * literal and keeps whatever id it is passed.
 */
package com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips;

import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTip;

public class IDGuideTip_Mingxi extends IDGuideTip {
    public static String List_jiyibi = "List_jiyibi";
    public static String List_shijian = "List_shijian";
    public static String List_leibie = "List_leibie";
    public static String List_bianji = "List_bianji";

    public IDGuideTip_Mingxi(String id) {
        this.pageName = "明细";
        this.id = id;
    }
}
