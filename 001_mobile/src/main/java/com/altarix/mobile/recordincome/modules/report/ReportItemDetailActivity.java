/*
 * Shows the records of one hv type and one price type in one month. A report row opens this screen
 * with the hv type, the price uuid, a title and an instant in the month as extras. onCreate wires
 * the list in REPORT mode, registers for events and starts the first load. update queries the
 * month on a worker thread, keeps the records of the price uuid and gives them to the list in its
 * completion callback. Either data event reloads the same way until onDestroy unregisters.
 */
package com.altarix.mobile.recordincome.modules.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.DCCommonMethod;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.UpdateDetailListEvent;
import com.altarix.mobile.recordincome.modules.detaillist.RecordDetailList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The records of one type of one kind in one month, grouped by date (RecordDetailList REPORT).
 * Extras: "hvTypeUuid" the kind, "typeUuid" the price uuid, "title", "time" a millis in the month.
 */
public class ReportItemDetailActivity extends BaseActivity {

    /**
     * Found in onCreate; each finished load passes its filtered records to it through updateData.
     */
    RecordDetailList recordDetailList;
    private String hvTypeUuid;
    private String typeUuid;
    /**
     * Any instant inside the wanted month, from the "time" extra; the same instance is given to
     * the list and to the query.
     */
    private Calendar calendarCur;
    /**
     * Last filtered result: written on the worker thread and read in the completion callback.
     */
    private List<HourValueModel> listDataCur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_item_detail);
        hvTypeUuid = getIntent().getStringExtra("hvTypeUuid");
        typeUuid = getIntent().getStringExtra("typeUuid");
        // Without a "time" extra the default is the current instant, so the current month is
        // shown.
        calendarCur = Calendar.getInstance();
        calendarCur.setTimeInMillis(getIntent().getLongExtra("time", calendarCur.getTimeInMillis()));

        ((TextView) findViewById(R.id.report_detail_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.report_detail_back).setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                finish();
            }
        });

        recordDetailList = (RecordDetailList) findViewById(R.id.report_detail_list);
        // The list is put in REPORT mode before it gets its month or any data.
        recordDetailList.init(this, RecordDetailList.DetailListType.REPORT);
        recordDetailList.setCalendarCur(calendarCur);
        // Registered before the first load, so a data event posted from here on also reloads;
        // onDestroy unregisters.
        EventCenter.register(this);
        update();
    }

    /**
     * Reads the month's records of the kind off the main thread and keeps those of the type.
     */
    public void update() {
        ThreadUtility.startMultiTask(new MultiTask() {
            @Override
            public void doInThread() throws Exception {
                // The month's records of the hv type; a null result leaves the list empty.
                List<HourValueModel> all = DCCommonMethod.getMonthHvmByType(calendarCur, hvTypeUuid);
                List<HourValueModel> list = new ArrayList<>();
                if (all != null) {
                    for (HourValueModel model : all) {
                        // Keeps only the records of the price uuid from the extras; e.g. with
                        // typeUuid "a", records of price types "a", "b" and "a" keep two.
                        if (model.getPrice_uuid().equals(typeUuid)) {
                            list.add(model);
                        }
                    }
                }
                // Assigned once, after the loop, so the callback only ever sees a finished list.
                listDataCur = list;
            }

            @Override
            public void onThreadEndCall(Exception e) {
                // Null only when the first load threw before assigning; a later load that throws
                // keeps the previous list.
                if (listDataCur == null) {
                    listDataCur = new ArrayList<>();
                }
                recordDetailList.updateData(listDataCur);
            }
        });
    }

    /**
     * Both handlers reload the same way; they differ only in the event type they accept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpdate(UpdateDetailListEvent evt) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpdate(GlobalDataChangedEvent evt) {
        update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so no reload runs for a destroyed screen.
        EventCenter.unRegister(this);
    }
}
