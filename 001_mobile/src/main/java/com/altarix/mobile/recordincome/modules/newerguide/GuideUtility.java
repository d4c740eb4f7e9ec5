package com.altarix.mobile.recordincome.modules.newerguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.events.OnScreenTouchEvent;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;
import com.altarix.mobile.recordincome.common.uicomponents.mainpage.HourValueTypeSelect_PopupView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Newcomer guide tips: a small bubble next to a view that explains it. A tip shows until the user
 * has done what it explains, which the caller records with saveTipUsed (or, if asked, only once);
 * a used tip is kept as true in the "GuideTip" cache under the tip's key (IDGuideTip.toString())
 * and is never shown again. One bubble shows at a time and the next touch on the screen closes it.
 */
public class GuideUtility {

    /** Delay in ms before a tip appears. */
    public static int tipTimeGap = 500;
    /** Longer delay, for tips that should wait until the page has settled. */
    public static int tipTimeGap_long = 1500;

    public static final String CACHE_NAME = "GuideTip";

    /** Vertical places of a bubble against its anchor (CENTER is shared). */
    public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal places of a bubble against its anchor. */
    public static final int LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;

    private static GuideUtility mInstance;
    private static String curPageName;
    private static PopupWindow curTipWindow;
    private static IDGuideTip curTip;

    /**
     * The instance only receives screen touches; everything else is static.
     */
    public static synchronized GuideUtility getInstance() {
        if (mInstance == null) {
            mInstance = new GuideUtility();
            EventCenter.register(mInstance);
        }
        return mInstance;
    }

    private static CacheUtility getCache() {
        return new CacheUtility(ContextGlobal.getInstance(), CACHE_NAME);
    }

    private static boolean isTipUsed(IDGuideTip aTip) {
        return getCache().readBooleanCache(aTip.toString());
    }

    /**
     * Records that the user has done what the tip explains, so it is not shown again; a bubble
     * showing this tip closes.
     */
    public static void saveTipUsed(IDGuideTip aTip) {
        getCache().saveCache(aTip.toString(), true);
        if (curTip != null && curTip.toString().equals(aTip.toString())) {
            dismissTip();
        }
    }

    /**
     * The page now in front; a tip whose pageName does not contain it is not shown.
     */
    public static void setCurPageName(String aPageName) {
        curPageName = aPageName;
    }

    /**
     * Shows the tip above (isUp) or below the anchor, centred on it, after aTimeGap ms, until it
     * is used.
     */
    public static void showGuideTip(View anchor, IDGuideTip aTip, String aText, int aTimeGap, boolean isUp) {
        showGuideTip(anchor, aTip, aText, isUp ? ABOVE : BELOW, CENTER, "relative", aTimeGap, 0);
    }

    /**
     * Shows the tip's bubble against the anchor after aTimeGap ms, unless by then the tip is used,
     * another bubble is showing, the anchor is off screen or a page the tip is not for is in
     * front.
     *
     * @param aVertPos  CENTER, ABOVE, BELOW, ALIGN_TOP or ALIGN_BOTTOM of the anchor
     * @param aHorizPos CENTER, LEFT, RIGHT, ALIGN_LEFT or ALIGN_RIGHT of the anchor
     * @param aMode     "relative": placed against the anchor (the only mode)
     * @param aOnce     1: the tip counts as used once it has been shown; 0: it shows until the
     *                  caller records it used
     */
    public static void showGuideTip(final View anchor, final IDGuideTip aTip, final String aText,
                                    final int aVertPos, final int aHorizPos, final String aMode,
                                    int aTimeGap, final int aOnce) {
        if (isTipUsed(aTip)) {
            return;
        }
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTipUsed(aTip) || (curTipWindow != null && curTipWindow.isShowing())
                        || anchor.getWindowToken() == null || !anchor.isShown()) {
                    return;
                }
                if (curPageName != null && aTip.pageName != null && !aTip.pageName.contains(curPageName)) {
                    return;
                }
                showTipWindow(anchor, aTip, aText, aVertPos, aHorizPos);
                if (aOnce == 1) {
                    getCache().saveCache(aTip.toString(), true);
                }
            }
        }, aTimeGap);
    }

    private static void showTipWindow(View anchor, IDGuideTip aTip, String aText, int aVertPos, int aHorizPos) {
        Context ctx = anchor.getContext();
        TextView tv = new TextView(ctx);
        tv.setText(aText);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(13);
        tv.setPadding(AsdUtility.dip2px(10), AsdUtility.dip2px(6), AsdUtility.dip2px(10), AsdUtility.dip2px(6));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(AsdUtility.dip2px(5));
        tv.setBackground(bg);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = tv.getMeasuredWidth();
        int h = tv.getMeasuredHeight();

        PopupWindow window = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches go through to the page, whose first touch closes the bubble.
        window.setTouchable(false);

        int[] pos = HourValueTypeSelect_PopupView.placeAgainst(anchor, w, h, aVertPos, aHorizPos);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0], pos[1]);
        curTipWindow = window;
        curTip = aTip;
    }

    private static void dismissTip() {
        if (curTipWindow != null) {
            curTipWindow.dismiss();
        }
        curTipWindow = null;
        curTip = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenTouch(OnScreenTouchEvent event) {
        dismissTip();
    }
}
