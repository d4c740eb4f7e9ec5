/*
 * Shows the theme list screen: a back control that closes it and a vertical RecyclerView whose
 * ThemeRecycleAdapter receives the ThemeModel rows read through DataCenter, ordered by their rtime
 * column.
 */
package com.altarix.mobile.recordincome.modules.theme;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.ThemeModel;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.modules.setting.adapter.ThemeRecycleAdapter;

import org.xutils.ex.DbException;

import java.util.List;

/**
 * 主题换肤: the theme rows in list order (row i is skin index i); ThemeRecycleAdapter marks the
 * saved one and switches skins on a tap.
 */
public class ThemeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_list_page);
        // The back control only finishes this activity; nothing is saved on the way out.
        findViewById(R.id.theme_list_back).setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.theme_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the query runs, so the list is in place even when the
        // read fails.
        ThemeRecycleAdapter adapter = new ThemeRecycleAdapter(this);
        recyclerView.setAdapter(adapter);
        try {
            // Ordering by rtime sets each row's position, and the class comment ties that position
            // to the skin index, so this order has to agree with the indexes SkinConfig saves.
            List<ThemeModel> themes = DataCenter.getInstance().selector(ThemeModel.class).orderBy("rtime").findAll();
            adapter.setData(themes);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
