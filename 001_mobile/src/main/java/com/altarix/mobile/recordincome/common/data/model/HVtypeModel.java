/*
 * Database row of the hv_type table, unique on uuid. It holds a named type with open and income
 * flags stored as ints, plus a check-in period. Its monthly salary is kept in the inherited fake
 * money value as a scaled long and converted by MonthSalary and setMonthSalary.
 */
package com.altarix.mobile.recordincome.common.data.model;

import com.google.gson.annotations.Expose;
import com.altarix.mobile.commonlib.data.MoneyModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "hv_type",
        onCreated = "CREATE UNIQUE INDEX hv_type_index ON hv_type(uuid)")
public class HVtypeModel extends MoneyModel {
    /**
     * Defaults to an empty string, not null.
     */
    @Expose
    @Column(name = "name")
    private String name = "";

    @Expose
    @Column(name = "is_opened")
    private int is_opened = 0; //是否被开启

    @Expose
    @Column(name = "is_income")
    private int is_income = 0;



    /**
     * Defaults to 1, while both int flags default to 0.
     */
    @Expose
    @Column(name = "check_in_period")
    private int check_in_period = 1;


    public int getIs_income(){
        return is_income;
    }

    public void setIs_income(int is_income){
        this.is_income = is_income;
    }

    public int getCheck_in_period() {
        return check_in_period;
    }

    public void setCheck_in_period(int check_in_period) {
        this.check_in_period = check_in_period;
    }

    /**
     * getFakeMon() / fakeLen, keeping the fraction.
     */
    public double MonthSalary() {
        return (double) getFakeMon() / fakeLen;
    }

    /**
     * Stored times fakeLen, so 1234.5 is kept as 12345.
     */
    public void setMonthSalary(float aMon) {
        // The cast truncates toward zero, so digits finer than the fakeLen scale are dropped
        // rather than rounded.
        setFakeMon((long) (aMon * fakeLen));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_opened() {
        return is_opened;
    }

    public void setIs_opened(int is_opened) {
        this.is_opened = is_opened;
    }

    /**
     * Lists only the fields declared here, not the inherited money or uuid.
     */
    @Override
    public String toString() {
        return "HVtypeModel{" +
                "name='" + name + '\'' +
                ", is_opened=" + is_opened +
                ", is_income=" + is_income +
                ", check_in_period=" + check_in_period +
                '}';
    }
}
