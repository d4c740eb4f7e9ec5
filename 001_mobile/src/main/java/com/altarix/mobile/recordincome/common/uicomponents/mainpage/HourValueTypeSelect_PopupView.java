/*
 * Builds a fixed-size popup list of record-type filters and reports the row that is tapped. The
 * constructor fills a vertical column of text rows from a model list, measures it once and sizes
 * the window to that measurement, so getWidth and getHeight are ready before showOnAnchor
 * positions it through placeAgainst. Each row's click passes its model to the listener set by
 * setOnItemClickListener, if there is one, and then dismisses the popup. The 全部 row passes null.
 */
package com.altarix.mobile.recordincome.common.uicomponents.mainpage;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import java.util.ArrayList;

/**
 * Filter popup of the detail list: "全部" (reported as null) and the record types, the opened
 * common type (加班 / 记工 / 记件) first, then 记钱, 请假, 记事 and 包工. The chosen one is in the
 * skin colour.
 */
public class HourValueTypeSelect_PopupView extends PopupWindow {

    /**
     * Receives the tapped row's model; the 全部 row passes null, so implementations must handle a
     * null model.
     */
    public interface onItemClick {
        void onSelected(HVtypeModel aModel);
    }

    /** Vertical positions for showOnAnchor. */
    public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal positions for showOnAnchor (CENTER is shared). */
    public static final int LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;

    /**
     * Null until setOnItemClickListener is called; without it, tapping a row still dismisses the
     * popup.
     */
    private onItemClick mListener;

    public HourValueTypeSelect_PopupView(Activity aty, String aSelectedHvTypeUuid) {
        super(aty);
        LinearLayout content = new LinearLayout(aty);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);

        ArrayList<HVtypeModel> models = new ArrayList<HVtypeModel>();
        // The null entry stands for the 全部 row and is always the first row.
        models.add(null);
        models.add(DataCenter.getCommonHvTypeModelOpened());
        for (String uuid : new String[]{"4", "5", "6", "7"}) {
            models.add(DataCenter.getInstance().getHvTypeModel(uuid));
        }
        for (final HVtypeModel model : models) {
            TextView row = new TextView(aty);
            row.setText(model == null ? "全部" : model.getName());
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            row.setGravity(Gravity.CENTER);
            row.setMinWidth(AsdUtility.dip2px(100));
            row.setPadding(AsdUtility.dip2px(15), AsdUtility.dip2px(10), AsdUtility.dip2px(15), AsdUtility.dip2px(10));
            String uuid = model == null ? "" : model.getUuid();
            // The 全部 row's uuid is the empty string, so an empty aSelectedHvTypeUuid highlights
            // it; a uuid that matches no row highlights nothing.
            row.setTextColor(uuid.equals(aSelectedHvTypeUuid) ? SkinResourcesUtils.getColor(R.color.color_1) : 0xff333333);
            row.setOnClickListener(new OnAClickListener() {
                @Override
                public void onClickQ(View v) {
                    if (mListener != null)
                        mListener.onSelected(model);
                    dismiss();
                }
            });
            content.addView(row);
        }
        // UNSPECIFIED specs let the column take its natural size; the window gets exactly that
        // width and height, which placeAgainst needs before the popup is shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(content);
        setWidth(content.getMeasuredWidth());
        setHeight(content.getMeasuredHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent background; together with focusable and outside-touchable, it lets a touch
        // outside the column dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows the popup placed against the anchor (vertPos / horizPos, see the constants above),
     * then moved by (x, y) pixels.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        // x and y are added after placement; for example, BELOW with y = 5 leaves a 5 px gap under
        // the anchor.
        int[] pos = placeAgainst(anchor, getWidth(), getHeight(), vertPos, horizPos);
        showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0] + x, pos[1] + y);
    }

    /** The window position of a w x h box placed against the anchor (vertPos / horizPos). */
    public static int[] placeAgainst(View anchor, int w, int h, int vertPos, int horizPos) {
        // These are window coordinates of the anchor's top-left corner, and the returned position
        // uses the same coordinates.
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int left;
        switch (horizPos) {
            case LEFT:
                left = loc[0] - w;
                break;
            case RIGHT:
                left = loc[0] + anchor.getWidth();
                break;
            case ALIGN_LEFT:
                left = loc[0];
                break;
            case ALIGN_RIGHT:
                // ALIGN_RIGHT lines up the right edges: an anchor at x 100 and 80 wide with a
                // 120-wide box gives 100 + 80 - 120 = 60.
                left = loc[0] + anchor.getWidth() - w;
                break;
            // CENTER and any unknown value centre horizontally: for the same anchor and box, left
            // is 100 + (80 - 120) / 2 = 80.
            default:
                left = loc[0] + (anchor.getWidth() - w) / 2;
        }
        int top;
        switch (vertPos) {
            case ABOVE:
                top = loc[1] - h;
                break;
            case BELOW:
                // BELOW starts right under the anchor: an anchor at y 200 with height 40 gives top
                // 240.
                top = loc[1] + anchor.getHeight();
                break;
            case ALIGN_TOP:
                top = loc[1];
                break;
            case ALIGN_BOTTOM:
                top = loc[1] + anchor.getHeight() - h;
                break;
            // CENTER and unknown values centre vertically; a box taller than the anchor gets a top
            // above the anchor's top.
            default:
                top = loc[1] + (anchor.getHeight() - h) / 2;
        }
        return new int[]{left, top};
    }

    public void setOnItemClickListener(onItemClick aListener) {
        mListener = aListener;
    }
}
