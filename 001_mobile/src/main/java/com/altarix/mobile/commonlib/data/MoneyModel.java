package com.altarix.mobile.commonlib.data;

import org.xutils.db.annotation.Column;

/**
 * A model with an amount of money and a soft-delete flag. The money is stored as a scaled long,
 * amount times fakeLen, so 150.5 is stored as 1505.
 */
public class MoneyModel extends BaseModel {

    /**
     * The scale of the stored money. It is 10, the same divisor PriceModel.getMoneyStr and
     * getMultipleStr use.
     */
    public static final int fakeLen = 10;

    /**
     * Named apart from getMoney, which xUtils would otherwise use to read the column.
     */
    @Column(name = "money")
    private long fakeMoney = 0;

    /**
     * 1 marks the row as deleted while it stays in the table.
     */
    @Column(name = "is_deleted")
    private int is_deleted = 0;

    public long getFakeMon() {
        return fakeMoney;
    }

    public void setFakeMon(long aFakeMon) {
        this.fakeMoney = aFakeMon;
    }

    public double getMoney() {
        return (double) fakeMoney / fakeLen;
    }

    /**
     * Rounds to the nearest 1/fakeLen, so 59.99999 from a multiplication is stored as 600.
     */
    public void setMoney(double aMoney) {
        this.fakeMoney = Math.round(aMoney * fakeLen);
    }

    public int getIs_deteted() {
        return is_deleted;
    }

    public void setIs_deteted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
