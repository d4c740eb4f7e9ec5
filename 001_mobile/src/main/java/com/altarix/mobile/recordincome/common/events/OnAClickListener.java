package com.altarix.mobile.recordincome.common.events;

import android.text.TextUtils;
import android.view.View;

import com.altarix.mobile.commonlib.support.uot.UserOperationTrack;

/**
 * Click listener of the app. Subclasses put their work in onClickQ; a listener made with an
 * event key also reports the click to UserOperationTrack under that key.
 */
public abstract class OnAClickListener implements View.OnClickListener {

    /** Where the click comes from, e.g. the list type of a detail-list row. */
    protected String from = "";
    /** The tracking event key; empty means the click is not tracked. */
    protected String eventKey = "";

    public OnAClickListener() {
    }

    public OnAClickListener(String from) {
        this.from = from;
    }

    public OnAClickListener(String from, String eventKey) {
        this.from = from;
        this.eventKey = eventKey;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(eventKey)) {
            UserOperationTrack.onEvent(eventKey);
        }
        onClickQ(v);
    }

    public abstract void onClickQ(View v);
}
