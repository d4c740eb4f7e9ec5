/*
 * Draws one dot per page of an attached ViewPager, spaced evenly and centred in the view, with the
 * current page's dot drawn in the solid paint. The view registers itself as the pager's page
 * change listener. It redraws when a page is selected and passes each page callback on to an
 * optional second listener. If no pager or adapter is set, nothing is drawn.
 */
package com.altarix.mobile.recordincome.modules.newerguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled. Page changes reach
 * the listener given to setOnPageChangeListener as well.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Changed only by setViewPager and onPageSelected.
     */
    private int mCurrentPage;
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintEmpty = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3dp in pixels; the dot spacing is derived from it.
     */
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = AsdUtility.dip2px(3);
        mPaintFill.setColor(0xFF666666);
        // The same grey as the filled dot, at a lower alpha of 0x55.
        mPaintEmpty.setColor(0x55666666);
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // Detaching from the previous pager stops its callbacks from moving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // The indicator starts on the pager's current page rather than on page 0.
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float step = mRadius * 4;
        // The centres are four radii apart and centred horizontally. With a 6px radius (step 24),
        // 3 pages and a width of 200, left is 100 - 24 = 76, so the centres are at 76, 100 and
        // 124.
        float left = getWidth() / 2f - step * (count - 1) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintEmpty);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selected page changes the filled dot; scrolling between pages does not move it.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
