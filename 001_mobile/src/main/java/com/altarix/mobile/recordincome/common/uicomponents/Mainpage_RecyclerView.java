/*
 * A RecyclerView subclass that adds no behaviour of its own. Its constructors only pass their
 * arguments to RecyclerView.
 */
package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The detail list's RecyclerView (id mainpage_rv).
 */
public class Mainpage_RecyclerView extends RecyclerView {

    public Mainpage_RecyclerView(Context context) {
        super(context);
    }

    /**
     * Inflation from an XML layout uses this two-argument constructor.
     */
    public Mainpage_RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mainpage_RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
