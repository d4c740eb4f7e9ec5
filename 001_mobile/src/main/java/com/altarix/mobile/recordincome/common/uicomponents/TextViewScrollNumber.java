package com.altarix.mobile.recordincome.common.uicomponents;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;

/**
 * 时数 / 时间数字动画效果: counts the shown number from one value to another.
 */
public class TextViewScrollNumber extends TextView {

    /**
     * True while a count runs; clearing it stops the running count from writing the text again.
     */
    public boolean isAnimating = false;

    public TextViewScrollNumber(Context context) {
        super(context);
    }

    public TextViewScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewScrollNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts from aFrom to aTo over aDuration ms, starting after aDelay ms; the last frame shows aTo.
     */
    public void setNumber(float aFrom, float aTo, int aDuration, int aDelay) {
        ValueAnimator animator = ValueAnimator.ofFloat(aFrom, aTo);
        animator.setDuration(aDuration);
        animator.setStartDelay(aDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isAnimating)
                    return;
                setText(AsdUtility.getFormatNumber((Float) animation.getAnimatedValue()));
                if (animation.getAnimatedFraction() >= 1f)
                    isAnimating = false;
            }
        });
        isAnimating = true;
        animator.start();
    }
}
