/*
 * Database row of the hour_value table, unique on uuid, holding one recorded entry. It has a
 * timestamp, an hour count, links to a type, a price and a tag, text content and a photo. setRtime
 * also fills the year, month, day, theDate and theHour columns, so those match rtime only when it
 * is set that way. Hours are stored as a scaled long in fake_hour and converted by getHour and
 * setHour.
 */
package com.altarix.mobile.recordincome.common.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.altarix.mobile.commonlib.data.MoneyModel;

import java.util.Calendar;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "hour_value"
        , onCreated = "CREATE UNIQUE INDEX hv_index ON hour_value(uuid)")
public class HourValueModel extends MoneyModel {

    /**
     * Epoch milliseconds; getRtimeCalendar and dateInit read it in the device's default time zone.
     */
    @Expose
    @Column(name = "rtime")
    private long rtime = 0;

    @Expose
    @Column(name = "hv_type_uuid")
    private String hv_type_uuid = "";

    /**
     * Hours multiplied by fakeLen and held as a long.
     */
    @Expose
    @Column(name = "fake_hour")
    private long fake_hour = 0;

    @Expose
    @Column(name = "hour_constitution")
    private String hour_constitution  = "";

    @Expose
    @Column(name = "price_uuid")
    private String price_uuid = "";

    @Expose
    @Column(name = "tag_uuid")
    private String tag_uuid = "";

    @Expose
    @Column(name = "content")
    private String content = "";

    /**
     * Public, and also set directly by dateInit. month follows Calendar's zero-based numbering,
     * with 0 for January.
     */
    @Column(name = "year")
    public int year = 0;

    @Column(name = "month")
    public int month = 0;

    @Column(name = "day")
    public int day = 0;

    @Expose
    @Column(name = "photo")
    public String photo = "";

    @Column(name = "photo_synced")
    public int photo_synced = 0;

    /**
     * A date number whose month part is zero-based once dateInit runs; the default stands until
     * then.
     */
    @Expose
    @SerializedName("thedate")
    @Column(name = "the_date")
    public int theDate = 20150101;


    /**
     * Hour of day, 0 to 23, once dateInit runs; 1 until then.
     */
    @Expose
    @SerializedName("thehour")
    @Column(name = "the_hour")
    public int theHour = 1;

    public String getHour_constitution() {
        return hour_constitution;
    }

    public void setHour_constitution(String hour_constitution) {
        this.hour_constitution = hour_constitution;
    }

    public String getTag_uuid() {
        return tag_uuid;
    }

    public void setTag_uuid(String tag_uuid) {
        this.tag_uuid = tag_uuid;
    }

    public String getHv_type_uuid() {
        return hv_type_uuid;
    }

    public void setHv_type_uuid(String hv_type_uuid) {
        this.hv_type_uuid = hv_type_uuid;
    }

    public long getRtime() {
        return rtime;
    }

    public Calendar getRtimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getRtime());
        return calendar;
    }

    /**
     * Recomputes every date column, so any hand-set year, month or day is overwritten; set rtime
     * first.
     */
    public void setRtime(long rtime) {
        this.rtime = rtime;
        dateInit();
    }

    public double getHour() {
        // Casts before dividing, so fractional hours survive.
        return (double) fake_hour / fakeLen;
    }

    public void setHour(double hour) {
        // Multiplies before casting; the cast then truncates toward zero.
        setFake_hour((long) (fakeLen * hour));
    }

    /**
     * Returns the raw scaled value as a double, not hours.
     */
    public double getFake_hour() {
        return fake_hour;
    }

    public void setFake_hour(long fake_hour) {
        this.fake_hour = fake_hour;
    }

    public String getPrice_uuid() {
        return price_uuid;
    }

    public void setPrice_uuid(String price_uuid) {
        this.price_uuid = price_uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPhoto_synced() {
        return photo_synced;
    }

    public void setPhoto_synced(int photo_synced) {
        this.photo_synced = photo_synced;
    }

    public int getTheDate() {
        return theDate;
    }

    public void setTheDate(int theDate) {
        this.theDate = theDate;
    }

    public int getTheHour() {
        return theHour;
    }

    public void setTheHour(int theHour) {
        this.theHour = theHour;
    }

    /**
     * Passes the hour count, not an amount, into the inherited money setter.
     */
    public void moneyInit() {
        setMoney(getHour());
    }

    public void dateInit() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getRtime());

        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH));
        setDay(calendar.get(Calendar.DAY_OF_MONTH));

        // Month is zero-based here, so 15 March 2016 gives 2016*10000 + 2*100 + 15 = 20160215.
        // Because month stays below 12 and day below 100, a larger number always means a later
        // date.
        theDate = calendar.get(Calendar.YEAR) * 10000
                + calendar.get(Calendar.MONTH) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY, so a time of 14:30 gives 14.
        theHour = calendar.get(Calendar.HOUR_OF_DAY);
    }

}
