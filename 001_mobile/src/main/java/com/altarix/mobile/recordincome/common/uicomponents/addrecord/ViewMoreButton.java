/*
 * Builds a horizontal row holding at most one inline action button, followed by a "more" button
 * whose popup holds the rest. The calendar, camera and note buttons are rebuilt on every
 * updateButton from static fields on SpinnerPopupView_More, so all instances share that state. The
 * first of them that already has data is shown inline. EventCenter events matching hvTypeUuid
 * update those fields and trigger a rebuild, and the view unregisters when detached.
 */
package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips.IDGuideTip_ButtonMore;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多按钮
 */
public class ViewMoreButton extends LinearLayout {
    public SpinnerPopupView_More toolTip;
    /**
     * Buttons that go into the popup; the one placed inline is removed from this list.
     */
    public ArrayList<BaseViewButton> buttons = new ArrayList<>();
    private View buttonMore;
    private TextViewFontIcon icon;
    private TextView text;
    /**
     * Filters incoming events and drops the note button when it is "6". The field initialiser runs
     * before the constructors, so the first build in init uses "1".
     */
    public String hvTypeUuid = "1";

    public ViewMoreButton(Context context) {
        super(context);
        init();
    }

    public ViewMoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewMoreButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

        // Registration is skipped in the layout editor, like the other isInEditMode checks.
        if (!isInEditMode())
            EventCenter.register(this);
        this.setOrientation(HORIZONTAL);
        updateButton();
    }

    public void updateButton() {
        // Clears the old children and list, so repeated rebuilds never stack buttons.
        removeAllViews();
        buttons = new ArrayList<>();
        // Seeds the shared calendar with the current time only when no instance has set it yet.
        if (SpinnerPopupView_More.mCalendar == null){
            SpinnerPopupView_More.mCalendar = Calendar.getInstance();
        }

        buttonMore = inflate(getContext(), R.layout.common_button_layout, null);
        icon = (TextViewFontIcon) buttonMore.findViewById(R.id.common_button_icon);
        text = (TextView) buttonMore.findViewById(R.id.common_button_text);

        icon.setText(Html.fromHtml("&#xe618;"));
        text.setText("更多");

        if (!isInEditMode()) {
            ViewCalendarButton btnCal = new ViewCalendarButton(getContext());
            btnCal.setDate(SpinnerPopupView_More.mCalendar,SpinnerPopupView_More.rtimes);
            ViewCameraButton btnCamera = new ViewCameraButton(getContext());
            btnCamera.setPath(SpinnerPopupView_More.mPath);
            ViewWriteNoteButton btnNote = new ViewWriteNoteButton(getContext());
            btnNote.setContent(SpinnerPopupView_More.mNote);


            buttons.add(btnCal);
            buttons.add(btnCamera);
            if (!hvTypeUuid.equals("6"))
            buttons.add(btnNote);

            // The list order calendar, camera, note sets priority. Because remove is followed at
            // once by break, the index shift from remove can't skip an element. Example: if only
            // the camera has data, it goes inline and the popup gets the calendar and the note.
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).hasData) {
                    addView(buttons.get(i));
                    buttons.remove(i);//添加过了就要移除了。
                    break;//开始优先级最高的是calendar
                }
            }
        }
        addView(buttonMore);

        if (!isInEditMode()) {
            buttonMore.setOnClickListener(new OnAClickListener("", "anp_button_more") {
                @Override
                public void onClickQ(final View v) {
                    //每次点击都用下是否有先新手。


                    CacheUtility cacheUtility = new CacheUtility(getContext(),"GuideTip");
                    // Marks the first more-tip not yet recorded in the GuideTip cache as used, at
                    // most one per click.
                    for(int i = 0; i < IDGuideTip_ButtonMore.more_tips.length; ++i)
                    {
                        IDGuideTip_ButtonMore no_guide_used_tip = new IDGuideTip_ButtonMore(IDGuideTip_ButtonMore.more_tips[i]);
                        if (!cacheUtility.readBooleanCache(no_guide_used_tip.toString())) {
                            GuideUtility.saveTipUsed(no_guide_used_tip);
                            break;
                        }
                    }

                    toolTip = new SpinnerPopupView_More(getContext(),buttons);
                    int loc[] = new int[2];
                    buttonMore.getLocationInWindow(loc);

                    // Example: with loc x 100, popup width 200 and button width 60, x is 100 - 100
                    // + 30 = 30, the button's centre (130) less half the popup width. y is loc y
                    // minus popup height plus button height.
                    toolTip.show(buttonMore,loc[0]-toolTip.getWidth()/2+buttonMore.getWidth()/2,loc[1]-toolTip.getHeight()+buttonMore.getHeight());
                }
            });
        }
    }

    public void setShowGuideTip()
    {
        // Queues three guide tips on this view, the first with the short gap and the other two
        // with the long one.
        GuideUtility.showGuideTip(this,new IDGuideTip_ButtonMore(IDGuideTip_ButtonMore.More_BEIZHU),"点击写备注",GuideUtility.tipTimeGap,true);
        GuideUtility.showGuideTip(this,new IDGuideTip_ButtonMore(IDGuideTip_ButtonMore.More_ZHAOPIAN),"想选照片？",GuideUtility.tipTimeGap_long,true);
        GuideUtility.showGuideTip(this,new IDGuideTip_ButtonMore(IDGuideTip_ButtonMore.More_XUANRIQI),"想选前几天？",GuideUtility.tipTimeGap_long,true);
    }

    /**
     * True only when an inline button sits before the more button, since updateButton always adds
     * the more button last.
     */
    public boolean isfull() {
        if (getChildCount() > 1)
            return true;
        return false;
    }

    public String getHvTypeUuid() {
        return hvTypeUuid;
    }

    /**
     * Rebuilds at once, so the note button appears or disappears for the new type.
     */
    public void setHvTypeUuid(String hvTypeUuid) {
        this.hvTypeUuid = hvTypeUuid;
        updateButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCameraEvent(ViewCameraButtonResultEvent evt) {
        // Events for other types are ignored, so each row reacts only to its own hvTypeUuid.
        if (evt.hvTypeUuid.equals(hvTypeUuid)) {
            SpinnerPopupView_More.mPath = evt.path;
            updateButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewNoteEvent(ViewWriteNoteResultEvent evt) {
        if (evt.hvTypeUuid.equals(hvTypeUuid)) {
            SpinnerPopupView_More.mNote = evt.noteContent;
            updateButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCalendarEvent(ViewCalendarButtonResultEvent evt) {
        if (evt.hvTypeUuid.equals(hvTypeUuid)) {//同类型才用改。
            SpinnerPopupView_More.mCalendar = evt.calendar;
            updateButton();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in init, ending event delivery to a detached view.
        EventCenter.unRegister(this);
    }
}
