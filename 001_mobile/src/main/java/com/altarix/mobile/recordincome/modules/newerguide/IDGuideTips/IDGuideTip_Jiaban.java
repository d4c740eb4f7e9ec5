/*
 * Guide tip subclass with three id constants, and a constructor that fixes pageName to a literal
 * and stores the given id.
 */
package com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips;

import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTip;

public class IDGuideTip_Jiaban extends IDGuideTip {
    public static String Jiaban_shijian = "Jiaban_shijian";
    public static String Jiaban_gongzi = "Jiaban_gongzi";
    public static String Jiaban_banbie = "Jiaban_banbie";

   public  IDGuideTip_Jiaban(String id){
       this.pageName = "记加班";
       this.id = id;
    }
}
