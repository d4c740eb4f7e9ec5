/*
 * Database row of the adjust_time table, kept unique on uuid by an index, linking a time value to
 * an hv type and an owner uuid. Instances sort by adjust_time in ascending order.
 */
package com.altarix.mobile.recordincome.common.data.model;

import com.google.gson.annotations.Expose;
import com.altarix.mobile.commonlib.data.BaseModel;
import com.altarix.mobile.commonlib.data.MoneyModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "adjust_time"
        , onCreated = "CREATE UNIQUE INDEX adjust_time_index ON adjust_time(uuid)"
)
public class AdjustTimeModel extends MoneyModel {

    @Expose
    @Column(name = "hv_type_uuid")
    private String hv_type_uuid = "";

    @Column(name = "adjust_time")
    private long adjust_time = 0;

    @Expose
    @Column(name = "belong_uuid")
    private String belong_uuid = "";


    public String getBelong_uuid() {
        return belong_uuid;
    }

    public void setBelong_uuid(String belong_uuid) {
        this.belong_uuid = belong_uuid;
    }

    public long getAdjust_time() {
        return adjust_time;
    }

    public void setAdjust_time(long adjust_time) {
        this.adjust_time = adjust_time;
    }

    public String getHv_type_uuid() {
        return hv_type_uuid;
    }

    public void setHv_type_uuid(String hv_type_uuid) {
        this.hv_type_uuid = hv_type_uuid;
    }

    /**
     * Orders by adjust_time alone: 5 against 9 gives -1, and equal times give 0. The argument is
     * cast, so passing any other BaseModel subclass throws ClassCastException.
     */
    @Override
    public int compareTo(BaseModel another) {
        AdjustTimeModel another1 = (AdjustTimeModel) another;
        if (this.adjust_time > another1.adjust_time) {
            return 1;
        } else if (this.adjust_time < another1.adjust_time) {
            return -1;
        }
        return 0;
    }
}
