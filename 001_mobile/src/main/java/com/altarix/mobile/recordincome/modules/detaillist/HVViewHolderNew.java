/*
 * Binds one row of a detail list of hour and income records and handles the row's touch actions.
 * updateItemtContent fills the row's views from a HourValueModel and its price category, then
 * stores the record in dataModel and puts the holder itself as the content view's tag. The click
 * and long-click listeners read that tag back to find the bound record, so a row must be bound
 * before those listeners can act on it. A touch listener records the finger's X position, which
 * the long-press uses to place an edit/delete popup. Deleting can be undone from a bottom tip, and
 * both deleting and undoing post a record-changed event.
 */
package com.altarix.mobile.recordincome.modules.detaillist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.SingleTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.dialogs.AlertBuilderQn;
import com.altarix.mobile.recordincome.common.dialogs.BottomTipDialog;
import com.altarix.mobile.recordincome.common.dialogs.CalendarItemDetailDialog;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewNumberFont;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewScrollNumber;
import com.altarix.mobile.recordincome.common.uicomponents.gallery.widget.FrescoImageView;
import com.altarix.mobile.recordincome.common.uicomponents.mainpage.BaseRelativeLayout;
import com.altarix.mobile.recordincome.modules.addrecord.AddRecordActivity;
import com.altarix.mobile.recordincome.modules.addrecord.PhotoCheckActivity;
import com.altarix.mobile.recordincome.modules.mainpage.EditButtonsPopupView;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips.IDGuideTip_Mingxi;

import java.util.Calendar;

/**
 * Holds the views of one list row, bound once by ButterKnife, and is reused across records, so
 * each bind resets any view state that a previous record may have changed.
 */
public class HVViewHolderNew extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
    private final BaseActivity mAty;
    /**
     * Set from outside the class; the plus and date-area click uses its year, month and day as the
     * new record's date, or today when it is null.
     */
    public Calendar calendarCur;

    /**
     * ButterKnife.bind must run before any bound field is touched, which is why it comes before
     * the image and listener setup that follows.
     */
    public HVViewHolderNew(BaseActivity aAty, View itemView,int type) {
        super(itemView);
        listType = type;
        mAty = aAty;
        ButterKnife.bind(this, itemView);
        // 为Frescoimageview设置圆角半径
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(AsdUtility.dip2px(5));
        // Round-as-circle makes the photo thumbnail circular.
        roundingParams.setRoundAsCircle(true);
        mainpageRvUnitHvUnitImg.getHierarchy().setRoundingParams(roundingParams);

        mainpageRvUnitHvUnitImg.setAlpha(0.5f);




        // 视图单元click事件
        mainpage_rv_unit_date_container_click_area.setOnClickListener(clickListener);


        mainpageRvUnitTxtPlus.setOnClickListener(clickListener);


    }

    private boolean isDialogVisible = false;
    /**
     * Field initializers run before the constructor body, so String.valueOf(this.listType) here
     * reads listType's default of 0, not the type passed to the constructor.
     */
    OnAClickListener clickListener = new OnAClickListener(String.valueOf(this.listType)) {
        @Override
        public void onClickQ(View v) {
            GuideUtility.saveTipUsed(new IDGuideTip_Mingxi(IDGuideTip_Mingxi.List_jiyibi));
            Intent i = new Intent(mAty,AddRecordActivity.class);

            // Starts from the current moment and overwrites only year, month and day, so the time
            // of day is kept; for example, tapping at 14:30 on a row whose calendarCur is another
            // day gives that day at 14:30.
            Calendar calendarForm = Calendar.getInstance();// 获取当前日期

            if (calendarCur != null){
                calendarForm.set(Calendar.DAY_OF_MONTH, calendarCur.get(Calendar.DAY_OF_MONTH));
                calendarForm.set(Calendar.YEAR, calendarCur.get(Calendar.YEAR));
                calendarForm.set(Calendar.MONTH, calendarCur.get(Calendar.MONTH));
            }
            // The timestamp is sent as a one-element long array under the "time" key.
            i.putExtra("time",new long[]{calendarForm.getTimeInMillis()});
            mAty.startActivity(i);
            mAty.overridePendingTransition(R.anim.slide_from_bottom_alpha,R.anim.slide_from_bottom_out_alpha);
        }
    };

    /**
     * Long-press handler for the content view; it opens a popup with edit and delete buttons for
     * the record whose holder is stored in the view's tag.
     */
    View.OnLongClickListener longLnser = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            GuideUtility.saveTipUsed(new IDGuideTip_Mingxi(IDGuideTip_Mingxi.List_bianji));
            // The tag is set to this holder at the end of updateItemtContent, so the cast finds
            // the record bound most recently to this view.
            final HVViewHolderNew hvUnitHolder = (HVViewHolderNew)v.getTag();
            final EditButtonsPopupView popupView = new EditButtonsPopupView(mAty);
            popupView.setOnBtnClickListener(new EditButtonsPopupView.onBtnClick() {
                @Override
                public void onBianji() {
                    // The lookup includes deleted categories, so a record whose category was
                    // removed can still be found and reported rather than edited.
                    PriceModel priceModel = DataCenter.getInstance().getPriceModelIncludeDeleted(hvUnitHolder.dataModel.getPrice_uuid());
                    if(priceModel.getIs_deteted() == 1){
                        // In this branch the popup is left open and only an information alert is
                        // shown.
                        AlertBuilderQn.showAlertDialog(ContextGlobal.getInstance().getCurrentRunningActivity(), "'" + priceModel.getName() + "'这个类别已经删除\n不能编辑哟\n\n恢复方法:新建同名的类别", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onConfirmClick() {


                            }
                        });
                    }else{
                        Intent i = new Intent(mAty,AddRecordActivity.class);
                        // Passing the record's uuid with type 1 sends AddRecordActivity the
                        // existing record instead of a date.
                        i.putExtra("uuid",hvUnitHolder.dataModel.getUuid());
                        i.putExtra("type",1);
                        mAty.startActivity(i);
                        mAty.overridePendingTransition(R.anim.slide_from_bottom_alpha,R.anim.slide_from_bottom_out_alpha);
                        popupView.dismiss();
                    }
                }

                @Override
                public void onShanchu() {

                    // Marks the record deleted on a background task by setting the flag and
                    // writing only the is_deleted column.
                    ThreadUtility.startSingleTask(new SingleTask() {
                        @Override
                        public void runOperate() throws Exception {
                            hvUnitHolder.dataModel.setIs_deteted(1);
                            DataCenter.update_im(hvUnitHolder.dataModel,new String[]{"is_deleted"});
                        }

                        @Override
                        public void onOperatedEnd(Exception e) {
                            // This runs whether or not the background update threw, since e is not
                            // checked before posting the event and showing the undo tip.
                            EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_RECORD_CHANGED"));

                            // The record is handed to the tip as its parameter; undo receives it
                            // back, clears the deleted flag and writes the column again
                            // asynchronously, posting the change event only on success.
                            BottomTipDialog.show("已经删除", "撤销", new BottomTipDialog.onOkButtonClick() {
                                @Override
                                public void onClick(Object params) {
                                    if(params != null){
                                        HourValueModel dataTmp = (HourValueModel)params;
                                        dataTmp.setIs_deteted(0);

                                        DataCenter.update(dataTmp, new DataCenter.OnSqlExecutedHandler() {
                                            @Override
                                            public void onSuccess() {
                                                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_RECORD_CHANGED"));

                                            }

                                            @Override
                                            public void onFailure(Exception e) {

                                                e.printStackTrace();

                                            }
                                        },new String[]{"is_deleted"});
                                    }
                                }
                            },hvUnitHolder.dataModel);
                        }
                    });


                    popupView.dismiss();

                }
            });
            // getLocationInWindow fills loc with the view's left and top in window coordinates.
            int[] loc = new int[2];
            v.getLocationInWindow(loc);

            // mouseX stays 0 until a touch-down is seen, and in that case the popup is centred
            // over the view; for example a view at x=100 with width 300 and a popup width of 200
            // gives 100 - 100 + 150 = 150.
            if(mouseX == 0){
                // The y position puts the popup above the view, lowered by 5dp so it overlaps the
                // view's top edge slightly.
                popupView.show(v, loc[0]-popupView.getWidth()/2 + v.getWidth()/2, loc[1]-popupView.getHeight()+AsdUtility.dip2px(5));
            }else{
                // Otherwise the popup is centred horizontally on the raw x of the last touch-down.
                popupView.show(v, (int)mouseX-popupView.getWidth()/2, loc[1]-popupView.getHeight()+AsdUtility.dip2px(5));
            }

            // Returning true consumes the long-press, so the content view's click listener does
            // not also fire for it.
            return true;
        }
    };


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {

        return false;
    }

    @OnClick(R.id.mainpage_rv_unit_date_img_ban)
    public void onClick() {

    }

    @BindView(R.id.mainpage_rv_container)
    RelativeLayout mainpage_rv_container;


    @BindView(R.id.mainpage_rv_unit_marginbottom)
    View mainpage_rv_unit_marginbottom;



    @BindView(R.id.mainpage_rv_unit_date_img_ban)
    ImageView mainpageRvUnitDateImgBan;
    @BindView(R.id.mainpage_rv_unit_date_img_xiu)
    ImageView mainpageRvUnitDateImgXiu;
    @BindView(R.id.mainpage_rv_unit_txt_date)
    TextViewCustomTF mainpageRvUnitTxtDate;
    @BindView(R.id.mainpage_rv_unit_txt_day)
    TextViewCustomTF mainpageRvUnitTxtDay;
    @BindView(R.id.mainpage_rv_unit_txt_sum)
    TextViewCustomTF mainpageRvUnitTxtSum;
    @BindView(R.id.mainpage_rv_unit_txt_plus)
    TextViewFontIcon mainpageRvUnitTxtPlus;
    @BindView(R.id.mainpage_rv_unit_date_container_click_area)
    View mainpage_rv_unit_date_container_click_area;

    @BindView(R.id.mainpage_rv_unit_margintop)
    View mainpage_rv_unit_margintop;

    @BindView(R.id.mainpage_rv_unit_line_middle)
    FrameLayout mainpage_rv_unit_line_middle;
    @BindView(R.id.mainpage_rv_unit_line_middle_down)
    View mainpage_rv_unit_line_middle_down;

    @BindView(R.id.mainpage_rv_unit_content)
    BaseRelativeLayout mainpageRvUnitContent;
    @BindView(R.id.mainpage_rv_unit_content_container)
    RelativeLayout mainpageRvUnitContentContainer;
    @BindView(R.id.mainpage_rv_unit_hv_unit_left_container)
    LinearLayout mainpageRvUnitHvUnitLeftContainer;
    @BindView(R.id.mainpage_rv_unit_hv_unit_icon)
    TextViewFontIcon mainpageRvUnitHvUnitIcon;
    @BindView(R.id.mainpage_rv_unit_hv_unit_img)
    FrescoImageView mainpageRvUnitHvUnitImg;
    @BindView(R.id.mainpage_rv_unit_hv_unit_type_container)
    LinearLayout mainpageRvUnitHvUnitTypeContainer;
    @BindView(R.id.mainpage_rv_unit_hv_unit_txt_hour_container)
    RelativeLayout mainpageRvUnitHvUnitTxtHourContainer;
    @BindView(R.id.mainpage_rv_unit_hv_unit_txt_hour)
    TextViewScrollNumber mainpageRvUnitHvUnitTxtHour;
    @BindView(R.id.mainpage_rv_unit_hv_unit_txt_unit)
    TextViewCustomTF mainpageRvUnitHvUnitTxtUnit;
    @BindView(R.id.mainpage_rv_unit_hv_unit_money_container)
    View mainpage_rv_unit_hv_unit_money_container;
    @BindView(R.id.mainpage_rv_unit_hv_unit_txt_money)
    TextViewNumberFont mainpageRvUnitHvUnitTxtMoney;
    @BindView(R.id.mainpage_rv_unit_hv_unit_txt_note)
    TextView mainpageRvUnitHvUnitTxtNote;
    @BindView(R.id.mainpage_rv_unit_hv_unit_money_unit)
    LinearLayout mainpageRvUnitHvUnitMoneyUnit;
    @BindView(R.id.mainpage_rv_unit_hv_unit_txt_typename)
    TextViewCustomTF mainpageRvUnitHvUnitTxtTypename;
    @BindView(R.id.mainpage_rv_unit_date_container)
    LinearLayout mainpageRvUnitDateContainer;
    /**
     * The record currently shown; it is assigned at the end of each bind and read by the
     * long-press actions through the view tag.
     */
    public HourValueModel dataModel;
    /**
     * Raw screen coordinates of the last touch-down on the content view, written by the touch
     * listener set in updateItemtContent.
     */
    public float mouseX;
    public float mouseY;

    /**
     * Fills the row from elementData. isFirst, isToday and the adapter's isAddRecord flag decide
     * whether the hours animate, and isLast hides the connecting line below the row.
     */
    public void updateItemtContent(final HourValueModel elementData, int viewDate,boolean isToday,boolean isFirst,boolean isLast) {

        // 绑定长按事件
        mainpageRvUnitContent.setOnLongClickListener(longLnser);

        // 绑定单击事件
        mainpageRvUnitContent.setOnClickListener(new OnAClickListener(String.valueOf(listType)) {
            @Override
            public void onClickQ(View v) {

                // While the flag is set, a second tap does not construct another dialog; it is
                // cleared again as soon as show returns.
                if(!isDialogVisible){
                    HVViewHolderNew hourValueModel = (HVViewHolderNew)v.getTag();
                    isDialogVisible = true;
                    CalendarItemDetailDialog detailDialog = new CalendarItemDetailDialog(mAty,hourValueModel.dataModel);
                    detailDialog.show();
                    isDialogVisible = false;
                }
            }
        });


        mainpageRvUnitContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press position is recorded, and returning false leaves the event to the
                // click and long-click handling.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mouseX = event.getRawX();
                    mouseY = event.getRawY();
                }
                return false;
            }
        });

        // An empty or null note hides the note view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(elementData.getContent())) {
            mainpageRvUnitHvUnitTxtNote.setVisibility(View.GONE);
        }else{
            mainpageRvUnitHvUnitTxtNote.setText(elementData.getContent());
            mainpageRvUnitHvUnitTxtNote.setVisibility(View.VISIBLE);

        }

        // Forced visible on every bind because category type "4" hides it in unitTypeHandler, and
        // this view may have been used for such a record before.
        mainpageRvUnitHvUnitTxtHourContainer.setVisibility(View.VISIBLE);

        // 时数 / 时间数字动画效果
        if (isFirst && HVAdapterNew.isAddRecord && isToday) {
            mainpageRvUnitHvUnitTxtHour.setText("0");
            mainpageRvUnitHvUnitTxtHour.setNumber(0f, (float) elementData.getHour(), 500, 500);
            HVAdapterNew.isAddRecord = false;

            // 提示操作小技巧
            GuideUtility.showGuideTip(mainpageRvUnitContent, new IDGuideTip_Mingxi(IDGuideTip_Mingxi.List_bianji), "长按可以编辑和删除" , 1, 0,"relative", GuideUtility.tipTimeGap,1);

        }else{
            mainpageRvUnitHvUnitTxtHour.setText(AsdUtility.getFormatNumber(elementData.getHour()));
        }

        //图片相关操作（显示，隐藏，绑定资源，绑定事件）
        if (TextUtils.isEmpty(elementData.getPhoto())) {
            mainpageRvUnitHvUnitImg.setVisibility(View.GONE);
        } else {
            mainpageRvUnitHvUnitImg.setVisibility(View.VISIBLE);

            // The image is decoded at the sizes from the view's layout params.
            mainpageRvUnitHvUnitImg.setLocalFile(elementData.getPhoto(), mainpageRvUnitHvUnitImg.getLayoutParams().width, mainpageRvUnitHvUnitImg.getLayoutParams().height);

            // The path is kept as the view's tag so the click listener can read it without
            // capturing elementData.
            mainpageRvUnitHvUnitImg.setTag(elementData.getPhoto());
            mainpageRvUnitHvUnitImg.setOnClickListener(new OnAClickListener(String.valueOf(listType)) {

                @Override
                public void onClickQ(View v) {

                    Intent i = new Intent(mAty, PhotoCheckActivity.class);
                    try {
                        i.putExtra("path", String.valueOf(v.getTag()));
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // The photo screen is opened for viewing only, with isDelete false.
                    i.putExtra("isDelete",false);
                    mAty.startActivity(i);

                }
            });
        }

        // A money value of exactly 0 hides both the amount text and its unit container, and any
        // other value shows the formatted amount followed by the yuan sign.
        if(elementData.getMoney()!= 0){
            mainpageRvUnitHvUnitTxtMoney.setText(AsdUtility.getFormatNumber(elementData.getMoney()) + "元");
            mainpageRvUnitHvUnitTxtMoney.setVisibility(View.VISIBLE);
        }else{
            mainpageRvUnitHvUnitTxtMoney.setVisibility(View.GONE);
        }


        // Reset to 12dp on each bind because type "4" enlarges it to 14dp and the view may be
        // reused.
        mainpageRvUnitHvUnitTxtMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);


        if (elementData.getMoney() == 0) {
            mainpageRvUnitHvUnitMoneyUnit.setVisibility(View.GONE);
        } else {
            mainpageRvUnitHvUnitMoneyUnit.setVisibility(View.VISIBLE);
        }


        // The category lookup and type handling sit in a try block, so a failed lookup or a null
        // type is only printed; the icon, type name and unit are then left as they were from any
        // earlier binding.
        try{
            PriceModel model = DataCenter.getInstance().getPriceModelIncludeDeleted(elementData.getPrice_uuid());

            mainpageRvUnitHvUnitIcon.setText(model.getImg());



            unitTypeHandler(model,elementData);

        }catch(Exception e){
            e.printStackTrace();
        }

        // The last row hides the line segment below it, and every other row shows it.
        if(isLast){
            mainpage_rv_unit_line_middle_down.setVisibility(View.GONE);
        }else{
            mainpage_rv_unit_line_middle_down.setVisibility(View.VISIBLE);
        }



        // These two assignments come last, so the tag and dataModel point at this record once
        // binding is complete.
        dataModel = elementData;
        mainpageRvUnitContent.setTag(this);

    }

    /**
     * Applies the category's type-specific layout: it first shows the money container, which type
     * "6" hides, then sets the type name and, for some types, changes the icon, text size or
     * visibility, and finally sets the unit label for every type.
     */
    public void unitTypeHandler(PriceModel model,HourValueModel elementData){

        mainpage_rv_unit_hv_unit_money_container.setVisibility(View.VISIBLE);

        // The switch is on a String, so a null type throws a NullPointerException, and a type
        // outside "1" to "7" leaves the type name unchanged.
        switch(model.getHv_type_uuid()){
            case "1":

                // 加班
                PriceModel modelJiaban = DataCenter.getInstance().getPriceModelIncludeDeleted(elementData.getTag_uuid());
                mainpageRvUnitHvUnitIcon.setText(modelJiaban.getImg());
                mainpageRvUnitHvUnitTxtTypename.setText(modelJiaban.getName());

                break;
            case "2":

                mainpageRvUnitHvUnitTxtTypename.setText(model.getName());

                break;
            case "3":
                mainpageRvUnitHvUnitTxtTypename.setText(model.getName());

                break;
            case "4":

                // Type "4" shows a larger money text and hides the hours.
                mainpageRvUnitHvUnitTxtMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                mainpageRvUnitHvUnitTxtHourContainer.setVisibility(View.GONE);
                mainpageRvUnitHvUnitTxtTypename.setText(model.getName());


                break;
            case "5":
                mainpageRvUnitHvUnitTxtTypename.setText(model.getName());
                break;

            case "6":
                mainpageRvUnitHvUnitTxtTypename.setText(model.getName());
                // The scrolling number's animating flag is cleared before the text is blanked, so
                // the hours are emptied for type "6", together with the money text and its
                // container.
                mainpageRvUnitHvUnitTxtHour.isAnimating = false;
                mainpageRvUnitHvUnitTxtHour.setText("");
                mainpageRvUnitHvUnitTxtMoney.setText("");
                mainpage_rv_unit_hv_unit_money_container.setVisibility(View.GONE);
                break;
            case "7":
                mainpageRvUnitHvUnitTxtTypename.setText(model.getName());
                break;
        }

        mainpageRvUnitHvUnitTxtUnit.setText(model.getUnit_name());
    }


    /**
     * Set in the constructor; it becomes the label string of the OnAClickListener instances
     * created during binding.
     */
    private int listType;

}
