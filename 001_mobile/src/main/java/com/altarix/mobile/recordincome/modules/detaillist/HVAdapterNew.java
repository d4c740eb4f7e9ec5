/*
 * Backs a RecyclerView detail list that shows hour-value records grouped under dates, with an
 * empty row for each date that has none. filterData turns the records into a flat list of
 * ListItemData: updateCalendar first fetches a start and end date for the current date and type
 * model, updateItemNum then picks the dates to show, and each date gets one row per record in its
 * group, or one empty row. When listType is 1 the dates are every day of the range, newest first;
 * otherwise they are the distinct dates of the records. onBindViewHolder reads each row's first
 * and last flags to choose the date label, margins and background, so a day's rows render as one
 * block. The list is rebuilt only in the constructor and updateData, so a new type model or
 * current date changes the range only at the next rebuild.
 */
package com.altarix.mobile.recordincome.modules.detaillist;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altarix.mobile.commonlib.data.BaseModel;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.TimeUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.DCCommonMethod;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.modules.calendar.data.DateController;
import com.altarix.mobile.recordincome.modules.calendar.data.DayInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 明细列表
 */

public class HVAdapterNew extends RecyclerView.Adapter {
    public final static int ITEM_TYPE_HEADER = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    public final static int ITEM_TYPE_BOTTOM = 2;
    public final static int ITEM_TYPE_DATE_TOP = 1; //主页明细的日期的第一行
    public final static int ITEM_TYPE_DATE_MID = 2;
    public final static int ITEM_TYPE_DATE_BOT = 3; //主页明细的日期的最后一行
    public final static int ITEM_TYPE_DATE_NO_DATA = 4; //未设置的日期
    /**
     * Read by updateItemNum at each rebuild and passed to each new view holder; any value other
     * than 1 lists the records' own dates.
     */
    public int listType = 0;    //列表的状态,1为按月显示

    public static boolean isAddRecord = false;

    /**
     * Dates to show, in display order, rebuilt by each filterData; in listType 1 they are new
     * Calendar objects, otherwise the records' own calendars, and each row's calendar field points
     * at one of them.
     */
    public ArrayList<Calendar> itemDates;

    public Calendar calendarStart;
    public Calendar calendarEnd;

    /**
     * Flat row list that adapter positions index into; filterData replaces it as a whole.
     */
    private List<ListItemData> mItemDatas;

    private final BaseActivity mAty;

    public HVAdapterNew(BaseActivity context,
                        ArrayList<HourValueModel> data, final int listType) {
        this.listType = listType;
        this.mAty = context;
        // Runs before any type model or current date is set, so the first range uses the "0" key
        // and the present moment.
        mItemDatas = filterData(data);
    }


    public List<ListItemData> filterData(List<HourValueModel> data) {
        // Must run before updateItemNum, which reads calendarStart and calendarEnd when listType
        // is 1.
        updateCalendar();
        List<ListItemData> tmpData = new ArrayList<>();
        // Grouping keys on the whole date, so each record shows under its own date only.
        HashMap<Integer, ArrayList<HourValueModel>> arrDataByDate = getDataAryByDate(data);
        updateItemNum(data);
        for (int i = 0; i < itemDates.size(); i++) {
            // A date with no group gets a single row flagged as both first and last, so it binds
            // like a one-row day, with modelData left null.
            if (arrDataByDate.get(dateKey(itemDates.get(i))) == null) {
                //空数据
                ListItemData itemData = new ListItemData();
                itemData.isDayFirstItem = true;
                itemData.isDayEndItem = true;
                itemData.date = itemDates.get(i).get(Calendar.DAY_OF_MONTH);
                itemData.calendar = itemDates.get(i);
                tmpData.add(itemData);
            } else {
                //有数据
                ArrayList<HourValueModel> modelsInDay =
                        arrDataByDate.get(dateKey(itemDates.get(i)));
                for (int j = 0; j < modelsInDay.size(); j++) {
                    HourValueModel model = modelsInDay.get(j);
                    ListItemData itemData = new ListItemData();
                    itemData.date = itemDates.get(i).get(Calendar.DAY_OF_MONTH);
                    itemData.calendar = itemDates.get(i);
                    // A day with one record sets both flags on the same row; with three records,
                    // rows 0, 1 and 2 bind as first, middle and last.
                    if (j == 0) {
                        itemData.isDayFirstItem = true;
                    }
                    if (j == modelsInDay.size() - 1) {
                        itemData.isDayEndItem = true;
                    }

                    itemData.modelData = model;
                    tmpData.add(itemData);
                }
            }
        }
        return tmpData;
    }

    /**
     * Groups records by dateKey; a missing key means no records for that day, which filterData
     * reads as an empty date.
     */
    private HashMap<Integer, ArrayList<HourValueModel>> getDataAryByDate(List<HourValueModel> arrayList) {
        HashMap<Integer, ArrayList<HourValueModel>> sumArr = new HashMap<>();
        for (int i = 0; i < arrayList.size(); i++) {
            HourValueModel model = arrayList.get(i);
            // Records keep their input order within each date's list.
            int key = dateKey(model.getRtimeCalendar());
            if (sumArr.get(key) == null) {
                sumArr.put(key, new ArrayList<HourValueModel>());
            }
            sumArr.get(key).add(model);
        }
        return sumArr;
    }

    /** The date as one number, e.g. 20261118 for 18 December 2026 (months count from 0). */
    private static int dateKey(Calendar aCal) {
        // Month is at most 11 and day at most 31, so each stays below 100 and different dates
        // never share a key.
        return aCal.get(Calendar.YEAR) * 10000 + aCal.get(Calendar.MONTH) * 100 + aCal.get(Calendar.DAY_OF_MONTH);
    }


    public void updateItemNum(List<HourValueModel> hvDatas) {
        itemDates = new ArrayList<>();

        if (listType == 1) {  //按月显示,则要找到开始时间到结束时间跨多少天
            // Integer division drops any partial day: a range of 30 days and 12 hours gives num
            // 30. The long difference is divided before the cast to int.
            int num = (int) ((calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis()) / getDayMilSeconds());
            //recyclerView倒叙显示
            for (int i = num - 1; i >= 0; i--) {
                // A new Calendar per day, since each row keeps a reference to its own date object.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(calendarStart.getTimeInMillis());
                calendar.add(Calendar.DAY_OF_MONTH, i);
                itemDates.add(calendar);
            }
        } else {
            //按数据日期来:
            for (int i = 0; i < hvDatas.size(); i++) {
                // A record adds its calendar only when compareCalendarSameDate is false for every
                // date already collected, so dates keep the order in which they first appear in
                // the data.
                boolean hasSameDay = false;
                for (int j = 0; j < itemDates.size(); j++) {
                    if (TimeUtility.compareCalendarSameDate(itemDates.get(j), hvDatas.get(i).getRtimeCalendar())) {
                        hasSameDay = true;
                    }
                }
                if (!hasSameDay) {
                    itemDates.add(hvDatas.get(i).getRtimeCalendar());
                }
            }
        }

    }

    public Calendar[] getCheckingDate() {//获得显示的开始和结束日期
        final Calendar[] cal;
        // The range depends on both the current date and the type model's uuid; updateCalendar
        // reads index 0 as start and 1 as end.
        if (hVtypeModel != null) {
            cal = DCCommonMethod.getCheckingDate(getCalendarCur(),
                    hVtypeModel.getUuid());
        } else {
            // 显示全部的时候
            cal = DCCommonMethod.getCheckingDate(getCalendarCur(), "0");
        }
        return cal;
    }


    /**
     * 根据日期获取第一次出现的索引，找不到时返回0
     *
     * @param calendar
     * @return
     */
    public int getDateIndex(Calendar calendar) {
        // Matches day of month only, so for 5 March it returns the first row dated the 5th of any
        // month in the list.
        for (int i = 0; i < mItemDatas.size(); i++) {
            if (mItemDatas.get(i).date == calendar.get(Calendar.DAY_OF_MONTH)) {
                return i;
            }
        }
        return 0;
    }

    //一天的毫秒数
    public int getDayMilSeconds() {
        // 86,400,000 milliseconds, which fits in an int.
        return 1000 * 60 * 60 * 24;
    }


    /**
     * Read only through getCheckingDate, so a new value changes the date range at the next
     * filterData, not the rows already shown.
     */
    private BaseModel hVtypeModel;   //存的是其他多种类型,若为null,则显示全部;

    public BaseModel gethVtypeModel() {
        return hVtypeModel;
    }

    public void sethVtypeModel(BaseModel hVtypeModel) {
        this.hVtypeModel = hVtypeModel;
    }

    private Calendar calendarCur;

    public void setCalendarCur(Calendar calendarCur) {
        this.calendarCur = calendarCur;
    }

    /**
     * Created lazily as the present moment and then kept, so later calls return the same instance
     * rather than following the clock.
     */
    public Calendar getCalendarCur() {
        if (calendarCur == null) {
            calendarCur = Calendar.getInstance();
        }
        return calendarCur;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout and holder; getItemViewType is not overridden, so
        // viewType is always 0 here.
        return new HVViewHolderNew(mAty, LayoutInflater.from(mAty).inflate(R.layout.mainpage_rv_unit_only, null), listType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HVViewHolderNew holderNew = (HVViewHolderNew) holder;
        int viewDate = mItemDatas.get(position).date;
        // Starts from the present moment and overwrites year, month and day, so the time of day is
        // the current one and the day comes from the row's date field.
        Calendar calendarThisHolder = Calendar.getInstance();
        calendarThisHolder.set(Calendar.YEAR, mItemDatas.get(position).calendar.get(Calendar.YEAR));
        calendarThisHolder.set(Calendar.MONTH, mItemDatas.get(position).calendar.get(Calendar.MONTH));
        calendarThisHolder.set(Calendar.DAY_OF_MONTH, viewDate);

        holderNew.dataModel = mItemDatas.get(position).modelData;
        holderNew.calendarCur = calendarThisHolder;
        final ListItemData listItemData = mItemDatas.get(position);
        // These params are edited in place and set back below; because holders are recycled, each
        // branch sets every view property it touches so nothing from a previously bound row
        // remains.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderNew.mainpage_rv_unit_line_middle.getLayoutParams();
        // A lone row, one record or an empty date, shows date and weekday with 10dp above and
        // below and the full background.
        if (listItemData.isDayFirstItem && listItemData.isDayEndItem) {
            holderNew.mainpageRvUnitTxtDate.setVisibility(View.VISIBLE);
            holderNew.mainpageRvUnitTxtDay.setVisibility(View.VISIBLE);
            holderNew.mainpage_rv_unit_marginbottom.setVisibility(View.VISIBLE);
            params.setMargins(0, AsdUtility.dip2px(10), 0, AsdUtility.dip2px(10));
            AsdUtility.setBackground(holderNew.mainpage_rv_container, ContextCompat.getDrawable(mAty, R.drawable.mainpage_rv_unit_bg));
        } else if (!listItemData.isDayFirstItem && listItemData.isDayEndItem) {
            // Later rows of a day hide date and weekday with INVISIBLE, not GONE, so the space
            // stays and content lines up under the first row.
            holderNew.mainpageRvUnitTxtDate.setVisibility(View.INVISIBLE);
            holderNew.mainpageRvUnitTxtDay.setVisibility(View.INVISIBLE);
            holderNew.mainpage_rv_unit_marginbottom.setVisibility(View.VISIBLE);
            params.setMargins(0, AsdUtility.dip2px(0), 0, AsdUtility.dip2px(10));
            AsdUtility.setBackground(holderNew.mainpage_rv_container, ContextCompat.getDrawable(mAty, R.drawable.mainpage_rv_unit_bg_bottom));
        } else if (listItemData.isDayFirstItem && !listItemData.isDayEndItem) {
            holderNew.mainpageRvUnitTxtDate.setVisibility(View.VISIBLE);
            holderNew.mainpageRvUnitTxtDay.setVisibility(View.VISIBLE);
            holderNew.mainpage_rv_unit_marginbottom.setVisibility(View.GONE);
            params.setMargins(0, AsdUtility.dip2px(10), 0, AsdUtility.dip2px(0));
            AsdUtility.setBackground(holderNew.mainpage_rv_container, ContextCompat.getDrawable(mAty, R.drawable.mainpage_rv_unit_bg_top));
        } else {
            holderNew.mainpageRvUnitTxtDate.setVisibility(View.INVISIBLE);
            holderNew.mainpageRvUnitTxtDay.setVisibility(View.INVISIBLE);
            holderNew.mainpage_rv_unit_marginbottom.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
            AsdUtility.setBackground(holderNew.mainpage_rv_container, ContextCompat.getDrawable(mAty, R.drawable.mainpage_rv_unit_bg_middle));
        }
        holderNew.mainpage_rv_unit_line_middle.setLayoutParams(params);
        // Empty dates hide the content area and show the plus view instead.
        if (listItemData.modelData == null) {
            holderNew.mainpageRvUnitContent.setVisibility(View.GONE);
            holderNew.mainpageRvUnitTxtPlus.setVisibility(View.VISIBLE);
        } else {
            // The today flag marks the rows of the list's current date (the date of a record just
            // added), matched on the whole date.
            holderNew.updateItemtContent(listItemData.modelData, viewDate, TimeUtility.compareCalendarSameDate(calendarThisHolder, getCalendarCur()), listItemData.isDayFirstItem, listItemData.isDayEndItem);
            holderNew.mainpageRvUnitTxtPlus.setVisibility(View.GONE);
            holderNew.mainpageRvUnitContent.setVisibility(View.VISIBLE);
        }
        // Sets the date label's text and layout; its return value is not needed here.
        getDateStr(holderNew, calendarThisHolder);
        // Calendar.SATURDAY is 7 and Calendar.SUNDAY is 1, so weekends get the fixed color
        // 0xFFF2BCBC and other days the resource color.
        if ((calendarThisHolder.get(Calendar.DAY_OF_WEEK) == 7) || (calendarThisHolder.get(Calendar.DAY_OF_WEEK) == 1)) {
            holderNew.mainpageRvUnitTxtDay.setTextColor(0xFFF2BCBC);
        } else {
            holderNew.mainpageRvUnitTxtDay.setTextColor(mAty.getResources().getColor(R.color.normal_light_color));
        }
        holderNew.mainpageRvUnitTxtDay.setText("星期" + AsdUtility.getChineseDate(calendarThisHolder.get(Calendar.DAY_OF_WEEK)));

        final DayInfo dayInfo = DateController.getInstance().getDayInfo(calendarThisHolder);


        //判断该日是否是节假日或调休上班日
        if (dayInfo.isHoliday()) {
            holderNew.mainpageRvUnitDateImgBan.setVisibility(View.GONE);
            holderNew.mainpageRvUnitDateImgXiu.setVisibility(View.VISIBLE);
        } else if (dayInfo.isDeferred()) {
            holderNew.mainpageRvUnitDateImgBan.setVisibility(View.VISIBLE);
            holderNew.mainpageRvUnitDateImgXiu.setVisibility(View.GONE);
        } else {
            holderNew.mainpageRvUnitDateImgBan.setVisibility(View.GONE);
            holderNew.mainpageRvUnitDateImgXiu.setVisibility(View.GONE);
        }

    }

    public String getDateStr(HVViewHolderNew hvViewHolder, Calendar calendar) {
        // MONTH counts from 0, hence the + 1: month 11, day 18 gives 12月18日.
        String dateStr = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        // Size, padding and margins are reset on every call because the holder may last have shown
        // a today or yesterday label.
        hvViewHolder.mainpageRvUnitTxtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hvViewHolder.mainpageRvUnitDateContainer.getLayoutParams();
        Calendar calendarTmp = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        // Calendar.add rolls month and year, so on 1 January yesterday is 31 December of the year
        // before.
        calendarYesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (calendarTmp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && calendarTmp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && calendarTmp.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            // Today and yesterday are labelled 今天 and 昨天 in 16dp text with a 7dp top margin; other
            // dates keep 14dp text and a 9dp top margin.
            dateStr = "今天";
            hvViewHolder.mainpageRvUnitTxtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            hvViewHolder.mainpageRvUnitTxtDate.setPadding(AsdUtility.dip2px(2), 0, 0, 0);
            params.setMargins(AsdUtility.dip2px(15), AsdUtility.dip2px(7), AsdUtility.dip2px(11), 0);
        } else if (calendarYesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && calendarYesterday.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && calendarYesterday.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            dateStr = "昨天";
            hvViewHolder.mainpageRvUnitTxtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            hvViewHolder.mainpageRvUnitTxtDate.setPadding(AsdUtility.dip2px(2), 0, 0, 0);
            params.setMargins(AsdUtility.dip2px(15), AsdUtility.dip2px(7), AsdUtility.dip2px(11), 0);
        } else {
            params.setMargins(AsdUtility.dip2px(15), AsdUtility.dip2px(9), AsdUtility.dip2px(11), 0);
            hvViewHolder.mainpageRvUnitTxtDate.setPadding(0, 0, 0, 0);
        }
        hvViewHolder.mainpageRvUnitDateContainer.setLayoutParams(params);
        hvViewHolder.mainpageRvUnitTxtDate.setText(dateStr);
        return dateStr;
    }

    @Override
    public int getItemCount() {
        return mItemDatas.size();
    }

    public void updateCalendar() {
        final Calendar[] cal = getCheckingDate();
        calendarStart = cal[0];
        calendarEnd = cal[1];
    }

    public void updateData(List<HourValueModel> data) {
        // Rebuilds the rows from the new records with the current type model and date, then
        // redraws every row, since no finer change notification is sent.
        mItemDatas = filterData(data);
        notifyDataSetChanged();
    }
}
