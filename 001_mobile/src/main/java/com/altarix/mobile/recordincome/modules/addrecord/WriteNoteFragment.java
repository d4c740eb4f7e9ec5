/*
 * Adds a note record. initPage swaps the number keyboard for the note edit box, prefilled from
 * note, and getNoteContent reads the box back. countMoney always returns 0 and updatePriceInfo
 * does nothing. It subscribes only to photo results and NoteDataChangedEvent, so it has no date or
 * note-button handlers.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.view.View;

import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.NoteDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记事：类别是记事的种类，内容写在本页的输入框里，没有数量也没有钱。
 */
public class WriteNoteFragment extends AddRecordBaseFragment {

    @Override
    public String getHvTypeUuid() {
        return "6";
    }

    @Override
    public String getTitle() {
        return "记事";
    }

    @Override
    protected void initPage() {
        keyboard.setVisibility(View.GONE);
        noteEdit.setVisibility(View.VISIBLE);
        noteEdit.setText(note);
    }

    @Override
    protected void updatePriceInfo() {
    }

    @Override
    protected double countMoney(HourValueModel model) {
        return 0;
    }

    @Override
    protected String getNoteContent() {
        // Read from the edit box at call time, so edits made after initPage are included.
        return noteEdit.getText().toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCameraEvent(ViewCameraButtonResultEvent evt) {
        onCameraResult(evt.hvTypeUuid, evt.path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewDataEvent(NoteDataChangedEvent evt) {
        loadPriceModels();
    }
}
