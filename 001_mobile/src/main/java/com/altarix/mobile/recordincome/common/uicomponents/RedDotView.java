/*
 * Draws a small red filled circle over this RelativeLayout's children while its flag is on, and
 * setVisible redraws the row whenever the flag changes.
 */
package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;

/**
 * A row that draws a small red dot at its right edge, centred vertically, while marked visible
 * (unread feedback replies).
 */
public class RedDotView extends RelativeLayout {

    /**
     * Starts off, so a new row shows no dot until setVisible(true) is called.
     */
    private boolean isDotVisible = false;
    private Paint paint;

    public RedDotView(Context context) {
        super(context);
        init();
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    /**
     * The invalidate call makes the next frame add or drop the dot.
     */
    public void setVisible(boolean aVisible) {
        isDotVisible = aVisible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dot sits on top of them.
        super.dispatchDraw(canvas);
        if (isDotVisible) {
            float radius = AsdUtility.dip2px(4);
            // The centre is 30dp left of the inner right edge. For example, a 1080-pixel-wide row
            // with no right padding, where dip2px(30) gives 90, puts the centre at x = 990.
            canvas.drawCircle(getWidth() - getPaddingRight() - AsdUtility.dip2px(30), getHeight() / 2f, radius, paint);
        }
    }
}
