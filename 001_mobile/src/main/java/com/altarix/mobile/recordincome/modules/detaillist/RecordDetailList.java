/*
 * Hosts a recycler list of hour-value records and forwards list settings to an HVAdapterNew.
 * `init()` must run first, because it inflates the layout and creates the adapter.
 * `sethVtypeModel`, `setCalendarCur`, `updateData` and both scroll methods all dereference that
 * adapter. Dates passed to the scroll methods are turned into row positions by the adapter's
 * `getDateIndex`.
 */
package com.altarix.mobile.recordincome.modules.detaillist;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.uicomponents.CustomLinearLayoutManager;
import com.altarix.mobile.recordincome.common.uicomponents.Mainpage_RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordDetailList  extends RelativeLayout{
    Mainpage_RecyclerView recyclerView;

    public int type = DetailListType.MAINPAGE;


    private CustomLinearLayoutManager layoutManager;
    private HVAdapterNew adapter;

    /**
     * Writes a static field on HVAdapterNew, so the flag is shared by every list and adapter, not
     * just this one.
     */
    public void setAddRecord(boolean addRecord) {
        HVAdapterNew.isAddRecord = addRecord;
    }

    public Calendar getCalendarCur() {
        return calendarCur;
    }

    public HVtypeModel gethVtypeModel() {
        return hVtypeModel;
    }

    /**
     * Stores the model locally and also pushes it to the adapter.
     */
    public void sethVtypeModel(HVtypeModel hVtypeModel) {
        this.hVtypeModel = hVtypeModel;
        adapter.sethVtypeModel(hVtypeModel);
    }

    private HVtypeModel hVtypeModel;

    @IntDef({DetailListType.MAINPAGE, DetailListType.REPORT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DetailListType {
        int MAINPAGE = 1;
        int REPORT = 2;
    }


    public RecordDetailList(Context context) {
        super(context);
    }

    public RecordDetailList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordDetailList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the calendar for `getCalendarCur()` and passes it to the adapter.
     */
    public void setCalendarCur(Calendar calendarCur) {
        this.calendarCur=calendarCur;
        adapter.setCalendarCur(this.calendarCur);
    }

    private Calendar calendarCur;

    /**
     * Inflates `record_detail_list` into this layout. Calling it again inflates another copy of
     * the layout and replaces the adapter.
     */
    public void init(BaseActivity activity, @DetailListType int type) {
        this.type = type;

        View.inflate(getContext(), R.layout.record_detail_list, this);


        recyclerView=(Mainpage_RecyclerView) findViewById(R.id.mainpage_rv);
        layoutManager =new CustomLinearLayoutManager(ContextGlobal.getInstance());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list; rows arrive later through `updateData`.
        adapter =new HVAdapterNew(activity, new ArrayList<>(),this.type);
        adapter.setCalendarCur(calendarCur);
        recyclerView.setAdapter(adapter);
    }

    public void listScrollTo(final Calendar aCalendar) {
        // Looks up the index 100 ms later, on the view's message queue, so it uses whatever data
        // the adapter holds at that moment, not at call time.
        recyclerView.postDelayed(new Runnable() {
            @Override public void run() {
                int index=adapter.getDateIndex(aCalendar);
                recyclerView.scrollToPosition(index);
            }
        }, 100);

    }

    public void listSmoothScrollTo(final Calendar aCalendar) {
        // Scrolls only while the shared add-record flag is true; otherwise the call does nothing.
        if(HVAdapterNew.isAddRecord ){
            int index=adapter.getDateIndex(aCalendar);
            recyclerView.smoothScrollToPosition(index);
        }
    }
    /**
     * Hands the new records to the adapter.
     */
    public void updateData(List<HourValueModel> aData) {
        adapter.updateData(aData);
    }

}
