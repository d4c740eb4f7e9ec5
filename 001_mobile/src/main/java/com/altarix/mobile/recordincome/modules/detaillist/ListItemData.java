/*
 * Holds one row of the detail list: the record it shows, its display date, and flags that mark
 * whether it opens or closes its day's group.
 */
package com.altarix.mobile.recordincome.modules.detaillist;

import com.altarix.mobile.recordincome.common.data.model.HourValueModel;

import java.util.Calendar;

public class ListItemData {
    public HourValueModel modelData;

    //列表项显示日期
    public Calendar calendar;

    //列表项显示日期
    public int date;

    //是否是当天第一条，判断是否要重复显示日期
    public boolean isDayFirstItem =false;
    public boolean isDayEndItem =false;


    public ListItemData(){

    }

    public ListItemData(HourValueModel modelData) {
        this.modelData = modelData;
    }
}
