/*
 * Database row of the price table, unique on uuid: a named price entry tied to an hv type. It has
 * an icon string, a colour int, a unit name, a deletable flag and a multiple. The multiple is
 * stored scaled by fakeLen in fakeMultiple, and the money sits in the inherited fake money value.
 * The two string getters format those scaled values for display.
 */
package com.altarix.mobile.recordincome.common.data.model;

import com.google.gson.annotations.Expose;
import com.altarix.mobile.commonlib.data.MoneyModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "price"
        , onCreated = "CREATE UNIQUE INDEX price_index ON price(uuid)"
)
public class PriceModel extends MoneyModel {


    @Expose
    @Column(name = "name")
    private String name = "";

    @Expose
    @Column(name = "hv_type_uuid")
    private String hv_type_uuid = "";

    @Column(name = "belonghv_type")
    private int belonghv_type = 0;

    @Column(name = "img")
    private String img = "";

    @Column(name = "color")
    private int color = 0;

    @Column(name = "unit_name")
    private String unit_name = "";

    /**
     * Defaults to 1; Version1ToVersion2 sets 0 on the row it inserts.
     */
    @Column(name = "can_delete")
    private int can_delete = 1;

    /**
     * Held as a double although scaled, so setMultiple keeps any fraction left after scaling.
     */
    @Expose
    @Column(name = "fake_multiple")
    private double fakeMultiple = 0;


    public int getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getImg() {
        return img;
    }

    public int getBelonghv_type() {
        return belonghv_type;
    }

    public void setBelonghv_type(int belonghv_type) {
        this.belonghv_type = belonghv_type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getHv_type_uuid() {
        return hv_type_uuid;
    }

    public void setHv_type_uuid(String hv_type_uuid) {
        this.hv_type_uuid = hv_type_uuid;
    }

    public double getMultiple() {
        // Reverses setMultiple by dividing fakeMultiple by fakeLen.
        return fakeMultiple / fakeLen;
    }

    public String getMultipleStr() {

        // Truncates the stored value, then divides by 10: 25 gives "2.5", and 20 gives "2" with no
        // decimal point.
        long multipleLong = (long) fakeMultiple;
        String result = multipleLong % 10 == 0 ? String.valueOf(multipleLong / 10) : String.valueOf((double) multipleLong / 10);
        return result;
    }

    public String getMoneyStr() {

        // Same formatting for the scaled money: 150 gives "15", and 155 gives "15.5".
        long moneyLong = getFakeMon();
        String result = moneyLong % 10 == 0 ? String.valueOf(moneyLong / 10) : String.valueOf((double) moneyLong / 10);
        return result;
    }

    public void setMultiple(double multiple) {
        setFakeMultiple(fakeLen * multiple);
    }

    public double getFakeMultiple() {
        return fakeMultiple;
    }

    public void setFakeMultiple(double fakeMultiple) {
        this.fakeMultiple = fakeMultiple;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PriceModel{" +
                "name='" + name + '\'' +
                ", hv_type_uuid='" + hv_type_uuid + '\'' +
                ", belonghv_type=" + belonghv_type +
                ", img='" + img + '\'' +
                ", color='" + color + '\'' +
                ", fakeMultiple=" + fakeMultiple +
                '}';
    }
}
