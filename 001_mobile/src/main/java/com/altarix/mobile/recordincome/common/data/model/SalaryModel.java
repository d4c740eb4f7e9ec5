/*
 * Database row of the month_salary table, unique on uuid. It holds a monthly and an hourly salary
 * as plain doubles, the hv type it belongs to and an adjust time. Unlike the inherited fake money,
 * the two salaries are stored and returned exactly as set.
 */
package com.altarix.mobile.recordincome.common.data.model;

import com.google.gson.annotations.Expose;
import com.altarix.mobile.commonlib.data.MoneyModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "month_salary"
        , onCreated = "CREATE UNIQUE INDEX month_salary_index ON month_salary(uuid)")
public class SalaryModel extends MoneyModel {

    @Column(name = "month_salary")
    private double month_salary = 0;

    @Column(name = "hour_salary")
    private double hour_salary = 0;

    @Expose
    @Column(name = "hv_type_uuid")
    private String hv_type_uuid = "";

    @Column(name = "adjust_time")
    private long adjust_time = 0;

    public double getMonth_salary() {

        return  month_salary;
    }

    public void setMonth_salary(double month_salary) {
        this.month_salary = month_salary;
    }

    public void setHour_salary(double hour_salary) {
        this.hour_salary = hour_salary;
    }

    public double getHour_salary() {
        return hour_salary;
    }



    public String getHv_type_uuid() {
        return hv_type_uuid;
    }

    /**
     * The parameter name differs, but this sets hv_type_uuid; toString labels it hv_type_id.
     */
    public void setHv_type_uuid(String hv_type_id) {
        this.hv_type_uuid = hv_type_id;
    }

    public long getAdjust_time() {
        return adjust_time;
    }

    public void setAdjust_time(long adjust_time) {
        this.adjust_time = adjust_time;
    }


    @Override
    public String toString() {
        return "SalaryModel{" +
                "month_salary=" + month_salary +
                ", hour_salary=" + hour_salary +
                ", hv_type_id=" + hv_type_uuid +
                ", adjust_time=" + adjust_time +
                '}';
    }
}
