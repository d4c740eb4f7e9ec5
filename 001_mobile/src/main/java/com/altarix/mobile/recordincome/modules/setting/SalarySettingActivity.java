/*
 * Lets the user edit monthly and hourly salary, four overtime pay rates and a check-in period,
 * then writes them to the database and reprices stored records. initVariable copies the current
 * values out of DataCenter into fields and labels. Click listeners open input dialogs, whose
 * results come back through inputNum or, for overtime, through the SettingDialogCompleteEvent
 * handler onTypeAdded; both update the working copies, the labels and the isDataChanged flag. A
 * new month salary derives the hourly rate, and the hourly rate derives each overtime amount.
 * Saving runs as a SingleTask, posts change events and closes the screen; leaving with unsaved
 * edits first asks whether to save.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ConstUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.DataUtility;
import com.altarix.mobile.commonlib.support.utils.TimeUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.SingleTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataCenterDelete;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.SalaryModel;
import com.altarix.mobile.recordincome.common.dialogs.AlertBuilderQn;
import com.altarix.mobile.recordincome.common.dialogs.LoadingDialog;
import com.altarix.mobile.recordincome.common.dialogs.NumberFloatInputDialog;
import com.altarix.mobile.recordincome.common.dialogs.SettingDialog;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.SettingDialogCompleteEvent;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.pickview.TimePeriodPopupWindow;
import com.altarix.mobile.recordincome.common.uicomponents.pickview.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.db.Selector;

public class SalarySettingActivity extends BaseActivity {
    public static final String TAG = "SalarySettingActivity";
    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.topbar_text_back)
    TextViewFontIcon topbarTextBack;
    @BindView(R.id.topbar_title)
    TextViewCustomTF topbarTitle;
    @BindView(R.id.setting_save)
    TextViewCustomTF settingSave;
    @BindView(R.id.setting_page_top_bar)
    LinearLayout settingPageTopBar;
    @BindView(R.id.setting_salary_month)
    RelativeLayout settingSalaryMonth;
    @BindView(R.id.setting_salary_adjust_time)
    RelativeLayout settingSalaryAdjustTime;
    @BindView(R.id.setting_salary_hour)
    RelativeLayout settingSalaryHour;
    @BindView(R.id.setting_salary_multiple_work)
    RelativeLayout settingSalaryMultipleWork;
    @BindView(R.id.setting_salary_multiple_saturday)
    RelativeLayout settingSalaryMultipleSaturday;
    @BindView(R.id.setting_salary_multiple_sunday)
    RelativeLayout settingSalaryMultipleSunday;
    @BindView(R.id.setting_salary_multiple_holiday)
    RelativeLayout settingSalaryMultipleHoliday;
    @BindView(R.id.tv_adjust_time)
    TextViewCustomTF tvAdjustTime;
    @BindView(R.id.setting_salary_text_month)
    TextViewCustomTF settingSalaryTextMonth;
    @BindView(R.id.textView14)
    TextViewCustomTF textView14;
    @BindView(R.id.textViewFontIcon)
    TextViewFontIcon textViewFontIcon;
    @BindView(R.id.setting_salary_hour_text_unit)
    TextViewCustomTF settingSalaryHourTextUnit;
    @BindView(R.id.setting_salary_text_hour)
    TextViewCustomTF settingSalaryTextHour;
    @BindView(R.id.textView20)
    TextViewCustomTF textView20;
    @BindView(R.id.tv_setting_work)
    TextViewCustomTF tvSettingWork;
    @BindView(R.id.tv_setting_work_multiple)
    TextViewCustomTF tvSettingWorkMultiple;
    @BindView(R.id.textView22)
    TextViewCustomTF textView22;
    @BindView(R.id.textViewFontIcon3)
    TextViewFontIcon textViewFontIcon3;
    @BindView(R.id.tv_setting_saturday)
    TextViewCustomTF tvSettingSaturday;
    @BindView(R.id.tv_setting_saturday_multiple)
    TextViewCustomTF tvSettingSaturdayMultiple;
    @BindView(R.id.textView24)
    TextViewCustomTF textView24;
    @BindView(R.id.tv_setting_sunday)
    TextViewCustomTF tvSettingSunday;
    @BindView(R.id.tv_setting_sunday_multiple)
    TextViewCustomTF tvSettingSundayMultiple;
    @BindView(R.id.textView26)
    TextViewCustomTF textView26;
    @BindView(R.id.tv_setting_holiday)
    TextViewCustomTF tvSettingHoliday;
    @BindView(R.id.tv_setting_holiday_multiple)
    TextViewCustomTF tvSettingHolidayMultiple;
    @BindView(R.id.textView222)
    TextViewCustomTF textView222;
    @BindView(R.id.tv_setting_work_unit)
    TextViewCustomTF tvSettingWorkUnit;
    @BindView(R.id.tv_setting_saturday_unit)
    TextViewCustomTF tvSettingSaturdayUnit;
    @BindView(R.id.tv_setting_sunday_unit)
    TextViewCustomTF tvSettingSundayUnit;
    @BindView(R.id.tv_setting_holiday_unit)
    TextViewCustomTF tvSettingHolidayUnit;
    @BindView(R.id.setting_salary_adjust_time_icon)
    TextViewFontIcon settingSalaryAdjustTimeIcon;
    @BindView(R.id.ll_setting_salary)
    LinearLayout llSettingSalary;
    /**
     * Type codes: SALARY_MONTH and SALART_HOUR pick the branch in inputNum, while the four
     * OVERWORK codes travel through SettingDialog.setTypeForSpecialAty and come back in
     * SettingDialogCompleteEvent for onTypeAdded to route, so each value must stay distinct.
     */
    private static final int SALARY_MONTH = 1;
    private static final int SALART_HOUR = 2;
    private static final int OVERWORK_WORK = 3;
    private static final int OVERWORK_SATURDAY = 4;
    private static final int OVERWORK_HOLIDAY = 5;
    private static final int OVERWORK_SUNDAY = 6;
    @BindView(R.id.setting_salary_check_in_period)
    RelativeLayout settingSalaryCheckInPeriod;
    @BindView(R.id.tv_setting_salary_check_in_period)
    TextViewCustomTF tvSettingSalaryCheckInPeriod;
    @BindView(R.id.setting_salary_check_in_period_icon)
    TextViewFontIcon settingSalaryCheckInPeriodIcon;
    /**
     * Working copies taken in initVariable; edits land here and reach storage only when
     * saveDataToDb runs.
     */
    private SalaryModel salaryModel;
    private PriceModel workPriceModel;
    private PriceModel saturdayPriceModel;
    private PriceModel sundayPriceModel;
    private PriceModel holidayPriceModel;
    /**
     * Formats the adjustment date for tvAdjustTime, both at start-up and after picking a date.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Chosen adjustment date; saveDataToDb uses its millis both as the exact key for an existing
     * SalaryModel and as the lower bound of the records it reprices.
     */
    Calendar adjustDate = TimeUtility.getToday();
    /**
     * Set by each accepted edit, cleared when a save starts and set again if the save fails;
     * onBackPressed checks it to decide whether to prompt.
     */
    private boolean isDataChanged = false;
    /**
     * Check-in period in days, shown as the number followed by 日; the picker index is this value
     * minus one.
     */
    private int checkInDay = 1;
    /**
     * Only when true does saveDataToDb write checkInDay into the two HVtypeModels.
     */
    private boolean isCheckInDayChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_salary);
        // Binding must come before initVariable, which writes into the bound views.
        ButterKnife.bind(this);
        // Registration lets onTypeAdded receive the SettingDialogCompleteEvent posted for the
        // overtime dialogs.
        EventCenter.register(this);
        initVariable();
        initEvent();
    }


    private void initVariable() {
        try {
            // Edits go to the objects returned by clone(), not the ones DataCenter hands out, and
            // are written back only in saveDataToDb.
            salaryModel = (SalaryModel) (DataCenter.getInstance().getMonthSalaryData().clone());
            workPriceModel = (PriceModel) (DataCenter.getInstance().getPriceModel("1000").clone());
            saturdayPriceModel = (PriceModel) (DataCenter.getInstance().getPriceModel("1001").clone());
            sundayPriceModel = (PriceModel) (DataCenter.getInstance().getPriceModel("1003").clone());
            holidayPriceModel = (PriceModel) (DataCenter.getInstance().getPriceModel("1002").clone());
            // The period is read from the type model fetched with "1"; saving writes it to both
            // "1" and "5".
            checkInDay = DataCenter.getInstance().getHvTypeModel("1").getCheck_in_period();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        settingSalaryTextMonth.setText(AsdUtility.getFormatNumber(salaryModel.getMonth_salary()));
        settingSalaryTextHour.setText(AsdUtility.getFormatNumber(salaryModel.getHour_salary()));

        // An id of 0 is treated as no stored salary record, so the date falls back to today;
        // otherwise the stored adjust_time is shown.
        if (salaryModel.getId() != 0) {
            adjustDate.setTimeInMillis(salaryModel.getAdjust_time());
        } else {
            adjustDate.setTimeInMillis(TimeUtility.getToday().getTimeInMillis());
        }
        tvAdjustTime.setText(format.format(adjustDate.getTime()));
        tvSettingWork.setText(workPriceModel.getMoneyStr());
        tvSettingSaturday.setText(saturdayPriceModel.getMoneyStr());
        tvSettingSunday.setText(sundayPriceModel.getMoneyStr());
        tvSettingHoliday.setText(holidayPriceModel.getMoneyStr());

        tvSettingWorkMultiple.setText(workPriceModel.getMultipleStr());
        tvSettingSaturdayMultiple.setText(saturdayPriceModel.getMultipleStr());
        tvSettingSundayMultiple.setText(sundayPriceModel.getMultipleStr());
        tvSettingHolidayMultiple.setText(holidayPriceModel.getMultipleStr());

        tvSettingSalaryCheckInPeriod.setText(checkInDay + "日");
    }


    private void initEvent() {
        // The adjustment date row stays hidden until a month salary is entered in inputNum.
        settingSalaryAdjustTime.setVisibility(View.GONE);
        settingSalaryMonth.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // The dialog is prefilled with the current value; its result comes back through
                // inputNum with this type code.
                showInputDialog(settingSalaryTextMonth, SALARY_MONTH, AsdUtility.getFormatNumber(salaryModel.getMonth_salary()), "月工资");
            }
        });
        settingSalaryHour.setOnClickListener(new OnAClickListener() {

            @Override
            public void onClickQ(View v) {
                showInputDialog(settingSalaryTextHour, SALART_HOUR, AsdUtility.getFormatNumber(salaryModel.getHour_salary()), "每小时工资");
            }
        });
        settingSalaryMultipleWork.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // Overtime amounts are derived from the hourly rate, so with a rate of 0 the user
                // is offered the hourly-salary dialog instead.
                if (salaryModel.getHour_salary() == 0) {
                    AlertBuilderQn.showAlertDialog(SalarySettingActivity.this, "亲,你需要先设置时薪呢", "提示", "取消", "设置", new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onConfirmClick() {
                            showInputDialog(settingSalaryTextHour, SALART_HOUR, AsdUtility.getFormatNumber(salaryModel.getHour_salary()), "每小时工资");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                } else {
                    // Item1 holds the multiple and item2 the hourly amount, shown as an absolute
                    // value; the result returns as a SettingDialogCompleteEvent tagged
                    // OVERWORK_WORK.
                    final SettingDialog settingDialog = new SettingDialog(SalarySettingActivity.this, "工作日加班工资");
                    settingDialog.setItem1("工资倍数", workPriceModel.getMultipleStr(), "倍", 2);
                    settingDialog.setItem2("每小时工资", AsdUtility.getFormatNumber(Math.abs(workPriceModel.getMoney())), "元/" + workPriceModel.getUnit_name(), 2);
                    settingDialog.setTypeForSpecialAty(OVERWORK_WORK);
                    settingDialog.setLinkageItem(0, 1, salaryModel.getHour_salary());
                    settingDialog.show();
                }
            }
        });
        settingSalaryMultipleSaturday.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                if (salaryModel.getHour_salary() == 0) {
                    AlertBuilderQn.showAlertDialog(SalarySettingActivity.this, "亲,你需要先设置时薪呢", "提示", "取消", "设置", new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onConfirmClick() {
                            showInputDialog(settingSalaryTextHour, SALART_HOUR, AsdUtility.getFormatNumber(salaryModel.getHour_salary()), "每小时工资");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                } else {
                    // Same flow as the workday dialog, tagged OVERWORK_SATURDAY; the unit label is
                    // read from workPriceModel.
                    final SettingDialog settingDialog = new SettingDialog(SalarySettingActivity.this, "星期六加班工资");
                    settingDialog.setItem1("工资倍数", saturdayPriceModel.getMultipleStr(), "倍", 2);
                    settingDialog.setItem2("每小时工资", AsdUtility.getFormatNumber(Math.abs(saturdayPriceModel.getMoney())), "元/" + workPriceModel.getUnit_name(), 2);
                    settingDialog.setTypeForSpecialAty(OVERWORK_SATURDAY);
                    settingDialog.setLinkageItem(0, 1, salaryModel.getHour_salary());
                    settingDialog.show();
                }
            }
        });
        settingSalaryMultipleSunday.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                if (salaryModel.getHour_salary() == 0) {
                    AlertBuilderQn.showAlertDialog(SalarySettingActivity.this, "亲,你需要先设置时薪呢", "提示", "取消", "设置", new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onConfirmClick() {
                            showInputDialog(settingSalaryTextHour, SALART_HOUR, AsdUtility.getFormatNumber(salaryModel.getHour_salary()), "每小时工资");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                } else {
                    // Same flow, tagged OVERWORK_SUNDAY, with the unit label again taken from
                    // workPriceModel.
                    final SettingDialog settingDialog = new SettingDialog(SalarySettingActivity.this, "星期天加班工资");
                    settingDialog.setItem1("工资倍数", sundayPriceModel.getMultipleStr(), "倍", 2);
                    settingDialog.setItem2("每小时工资", AsdUtility.getFormatNumber(Math.abs(sundayPriceModel.getMoney())), "元/" + workPriceModel.getUnit_name(), 2);
                    settingDialog.setTypeForSpecialAty(OVERWORK_SUNDAY);
                    settingDialog.setLinkageItem(0, 1, salaryModel.getHour_salary());
                    settingDialog.show();
                }
            }
        });
        settingSalaryMultipleHoliday.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                if (salaryModel.getHour_salary() == 0) {
                    AlertBuilderQn.showAlertDialog(SalarySettingActivity.this, "亲,你需要先设置时薪呢", "提示", "取消", "设置", new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onConfirmClick() {
                            showInputDialog(settingSalaryTextHour, SALART_HOUR, AsdUtility.getFormatNumber(salaryModel.getHour_salary()), "每小时工资");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                } else {
                    // Same flow, tagged OVERWORK_HOLIDAY, with the unit label again taken from
                    // workPriceModel.
                    final SettingDialog settingDialog = new SettingDialog(SalarySettingActivity.this, "节假日加班工资");
                    settingDialog.setItem1("工资倍数", holidayPriceModel.getMultipleStr(), "倍", 2);
                    settingDialog.setItem2("每小时工资", AsdUtility.getFormatNumber(Math.abs(holidayPriceModel.getMoney())), "元/" + workPriceModel.getUnit_name(), 2);
                    settingDialog.setTypeForSpecialAty(OVERWORK_HOLIDAY);
                    settingDialog.setLinkageItem(0, 1, salaryModel.getHour_salary());
                    settingDialog.show();
                }
            }
        });
        topbarTextBack.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                onBackPressed();
            }
        });
        settingSalaryAdjustTime.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                setAdjustTime();
            }
        });
        settingSalaryCheckInPeriod.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                setCheckInPeriod();
            }
        });
        settingSave.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // The loading dialog stays up until onOperatedEnd closes it, either on failure or
                // just before finishing the screen.
                showLoadingDialog("正在保存");
                saveDataToDb();
            }
        });
    }

    /**
     * Example: 8700 per month gives 8700 / 174 = 50 per hour, and that rate then drives every
     * overtime amount.
     */
    public void updateHourSalaryByMonth(double monthSalary) {
        salaryModel.setMonth_salary(monthSalary);
        double hourSalary;
        // 174 working hours per month
        hourSalary = monthSalary / 174.0;
        salaryModel.setHour_salary(hourSalary);
        settingSalaryTextHour.setText(AsdUtility.getFormatNumber(hourSalary));
        // Month salary was just set to a positive value, so the back-fill inside
        // updateOverWorkSalaryByHour does not fire on this path.
        updateOverWorkSalaryByHour(hourSalary);
    }


    /**
     * Sets the hourly rate and recomputes all four overtime amounts as multiple × rate through
     * setOverWorkSalary, which also stores each amount in its PriceModel.
     */
    public void updateOverWorkSalaryByHour(double hourSalary) {
        salaryModel.setHour_salary(hourSalary);
        // Back-fills the month salary only when none is set, e.g. a rate of 50 gives 174 × 50 =
        // 8700; a nonzero month salary is kept as is, even when it no longer matches the rate.
        if (salaryModel.getMonth_salary() == 0) {
            salaryModel.setMonth_salary(174.0 * hourSalary);
            settingSalaryTextMonth.setText(AsdUtility.getFormatNumber(salaryModel.getMonth_salary()));
        }
        tvSettingWork.setText(setOverWorkSalary(workPriceModel, hourSalary));
        tvSettingSaturday.setText(setOverWorkSalary(saturdayPriceModel, hourSalary));
        tvSettingSunday.setText(setOverWorkSalary(sundayPriceModel, hourSalary));
        tvSettingHoliday.setText(setOverWorkSalary(holidayPriceModel, hourSalary));
    }

    /**
     * Stores the dialog's multiple and money exactly as entered, without recomputing from the
     * hourly rate, and mirrors both into the two labels.
     */
    private void updateOverWorkSalary(TextView tvMultiple, TextView tvMoney, PriceModel priceModel, double multiple, double money) {
        priceModel.setMultiple(multiple);
        priceModel.setMoney(money);
        tvMultiple.setText(AsdUtility.getFormatNumber(multiple));
        tvMoney.setText(AsdUtility.getFormatNumber(money));
    }


    /**
     * Opens the numeric keypad dialog prefilled with content; on OK, the entered text goes to
     * inputNum with the type code that opened this dialog.
     */
    private void showInputDialog(final TextView textView, final int type, String content, String title) {
        final NumberFloatInputDialog dialog = new NumberFloatInputDialog(SalarySettingActivity.this, content);
        dialog.setTitleTxt(title);
        dialog.setjianpanBg(-2236963);
        dialog.setjianpanTextColor(-10133665);
        dialog.setOnOkClickHandler(new NumberFloatInputDialog.OnOkClickHandler() {
            @Override
            public void onClick() {
                inputNum(textView, dialog.getContent(), type);
            }
        });
        dialog.show();
    }


    /**
     * Rejects zero and negative values with a toast and leaves all state unchanged; otherwise
     * marks the screen dirty and applies the value according to type.
     */
    public void inputNum(final TextView textView, String aNumber, int type) {
        // The exact text 0.0 is rejected before parsing; anything else that parses to 0 or less is
        // caught by the next check.
        if (aNumber.equals("0.0")) {
            AsdUtility.showToast("请输入大于0的值哦!");
        } else if (Float.parseFloat(aNumber) <= 0) {
            AsdUtility.showToast("请输入大于0的值哦!");
        } else {
            isDataChanged = true;
            showSaveButton();
            Double money = 0d;
            // Falls back to 0 if the text does not parse as a Double.
            try {
                money = Double.valueOf(aNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A month salary re-derives the hourly rate, then opens the date picker at once and
            // reveals the date row that initEvent hid.
            if (type == SALARY_MONTH) {
                updateHourSalaryByMonth(money);
                setAdjustTime();
                settingSalaryAdjustTime.setVisibility(View.VISIBLE);
            } else if (type == SALART_HOUR) {
                updateOverWorkSalaryByHour(money);
            }
            // Writes the formatted value into the label that opened the dialog; for a month salary
            // this is the month label, and the derived hour label was already set above.
            textView.setText(AsdUtility.getFormatNumber(money));
        }
    }

    /**
     * runOperate writes the salary, the overtime rates and the repriced records; onOperatedEnd
     * posts change events, then either finishes the activity or restores the dirty flag on
     * failure.
     */
    private void saveDataToDb() {
        ThreadUtility.startSingleTask(new SingleTask() {
            private Date startSavingTime;

            @Override
            public void runOperate() throws Exception {
                // Cleared at the start so that a successful save leaves nothing pending;
                // onOperatedEnd sets it back on failure.
                isDataChanged = false;
                startSavingTime = new Date();
                // Looks for a stored salary row whose adjust_time equals the chosen date's millis
                // exactly.
                Selector<SalaryModel> salaryModelSelector = DataCenter.getInstance()
                        .selector(SalaryModel.class)
                        .where("adjust_time", "=", adjustDate.getTimeInMillis());
                if (salaryModelSelector != null) {
                    SalaryModel salaryModel = salaryModelSelector.findFirst();
                    // When such a row exists, the edited amounts are copied onto it and it
                    // replaces the working copy, so the check below sees a matching adjust_time
                    // and updates that row instead of inserting one.
                    if (salaryModel != null) {
                        salaryModel.setMonth_salary(SalarySettingActivity.this.salaryModel.getMonth_salary());
                        salaryModel.setHour_salary(SalarySettingActivity.this.salaryModel.getHour_salary());
                        SalarySettingActivity.this.salaryModel = salaryModel;
                    }
                }
                // Exceptions inside this try are printed and swallowed, so only a throw before it
                // can leave runOperate with an error.
                try {
                    Log.d(TAG, "salaryModel.getAdjustTime()=" + salaryModel.getAdjust_time() + ",adjustDate.getTimeInMillis()=" + adjustDate.getTimeInMillis());
                    // A differing adjust_time, such as a stored record dated before the newly
                    // picked day, starts a new salary period: the model gets a fresh uuid and the
                    // new date and is inserted as another row, and the older row stays.
                    if (salaryModel.getAdjust_time() != adjustDate.getTimeInMillis()) {
                        salaryModel.setUuid(AsdUtility.getUuidNew());
                        salaryModel.setHv_type_uuid("1");
                        salaryModel.setAdjust_time(adjustDate.getTimeInMillis());
                        DataCenter.getInstance().insert_im(salaryModel);
                    } else {
                        DataCenter.getInstance().update_im(salaryModel);
                    }

                    // The four overtime rates are written before the cache refresh below and
                    // before the loops that read price models.
                    DataCenter.getInstance().update_im(workPriceModel);
                    DataCenter.getInstance().update_im(saturdayPriceModel);
                    DataCenter.getInstance().update_im(sundayPriceModel);
                    DataCenter.getInstance().update_im(holidayPriceModel);
                    DataCenter.getInstance().getmCache().updatePriceModelData();

                    // Every salary row dated after the chosen date is deleted, so the row just
                    // saved becomes the latest one.
                    List<SalaryModel> salaryModels = DataCenter.getInstance().selector(SalaryModel.class).where("adjust_time", ">", adjustDate.getTimeInMillis()).findAll();
                    if (salaryModels != null) {
                        // This loop variable shadows the field only inside the loop; later uses of
                        // salaryModel refer to the field again.
                        for (SalaryModel salaryModel : salaryModels) {
                            DataCenterDelete.delete_db_real_im(salaryModel);
                        }
                    }

                    ArrayList<PriceModel> leaveTypeList = DataCenter.getInstance().getPriceModels("5", 0);
                    for (PriceModel priceModel : leaveTypeList) {
                        // For price models fetched with "5", money becomes negative multiple ×
                        // hourly rate × 8, e.g. multiple 1 at rate 50 gives -400.
                        double price = -priceModel.getMultiple() * salaryModel.getHour_salary() * 8;
                        priceModel.setMoney(price);
                        DataCenter.getInstance().update_im(priceModel);

                        // Only records at or after the chosen date are repriced; earlier ones keep
                        // their amounts.
                        List<HourValueModel> hourValueModelList = DataCenter.getInstance()
                                .selector(HourValueModel.class)
                                .where("price_uuid", "=", priceModel.getUuid())
                                .and("rtime", ">=", adjustDate.getTimeInMillis())
                                .findAll();

                        if (hourValueModelList != null) {
                            for (HourValueModel hourValueModel : hourValueModelList) {
                                // Each record scales with its hours: 4 hours at multiple 1 and
                                // rate 50 gives -(4 × 1 × 50 × 8) = -1600.
                                double money = -hourValueModel.getHour() * priceModel.getMultiple() * salaryModel.getHour_salary() * 8;
                                hourValueModel.setMoney(money);
                                DataCenter.getInstance().update_im(hourValueModel);
                            }
                        }
                    }

                    // For price models fetched with "1", each record at or after the chosen date
                    // is repriced as hours × multiple × hourly rate, e.g. 2 × 1.5 × 50 = 150, with
                    // both products done by DataUtility.multiply.
                    ArrayList<PriceModel> workOverTimeList = DataCenter.getInstance().getPriceModels("1", 0);
                    for (PriceModel priceModel : workOverTimeList) {
                        List<HourValueModel> hourValueModelList = DataCenter.getInstance()
                                .selector(HourValueModel.class)
                                .where("price_uuid", "=", priceModel.getUuid())
                                .and("rtime", ">=", adjustDate.getTimeInMillis())
                                .findAll();

                        if (hourValueModelList != null) {
                            for (HourValueModel hourValueModel : hourValueModelList) {
                                double money = DataUtility.multiply(DataUtility.multiply(hourValueModel.getHour(),
                                        priceModel.getMultiple()), salaryModel.getHour_salary());
                                hourValueModel.setMoney(money);
                                DataCenter.getInstance().update_im(hourValueModel);
                            }
                        }
                    }


                    // The period goes to both type models, fetched with "1" and "5", through
                    // clones passed to update_mem.
                    if (isCheckInDayChanged) {
                        HVtypeModel overWorkTypeModel = (HVtypeModel) DataCenter.getInstance().getHvTypeModel("1").clone();
                        overWorkTypeModel.setCheck_in_period(checkInDay);
                        DataCenter.getInstance().update_mem(overWorkTypeModel);

                        HVtypeModel leaveTypeModel = (HVtypeModel) DataCenter.getInstance().getHvTypeModel("5").clone();
                        leaveTypeModel.setCheck_in_period(checkInDay);
                        DataCenter.getInstance().update_mem(leaveTypeModel);
                    }

                    // Both caches are refreshed after all the writes above.
                    DataCenter.getInstance().getmCache().updateMonthSalaryData();
                    DataCenter.getInstance().getmCache().updatePriceModelData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOperatedEnd(Exception e) {
                // Both events are posted before the error check, so listeners are notified on a
                // failed save too.
                EventCenter.post(new MonthSalaryChangedEvent());
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                if (e != null) {
                    // The save failed: the screen stays open with its edits, still unsaved.
                    closeLoadingDialog();
                    isDataChanged = true;
                    AsdUtility.showToast("保存失败");
                    return;
                }
                // Keeps the loading dialog up for at least about one second: a save that took 300
                // ms waits another 700 ms before closing.
                long intervalByNow = TimeUtils.getIntervalByNow(startSavingTime, ConstUtils.TimeUnit.MSEC);
                if (intervalByNow < 1000L) {
                    // The timer has a 1000 ms period, but its task cancels itself and the timer on
                    // the first run, so it fires once.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.d(TAG, "intervalByNow:" + intervalByNow);
                            closeLoadingDialog();
                            SalarySettingActivity.this.finish();
                            cancel();
                            timer.cancel();
                        }
                    }, 1000L - intervalByNow, 1000);
                } else {
                    // A save that took a second or more closes the dialog and the screen at once.
                    closeLoadingDialog();
                    SalarySettingActivity.this.finish();
                }

            }
        }, false);
    }

    private void setAdjustTime() {

        // Opens a year-month-day picker; only a selection changes anything, and dismissing it
        // leaves adjustDate as it was.
        TimePopupWindow pwATime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwATime.setCancelText("跳过");
        pwATime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                isDataChanged = true;
                showSaveButton();
                // saveDataToDb compares these millis with stored adjust_time by equality, so
                // whatever resetCalendarHour leaves here decides which record matches.
                adjustDate.setTimeInMillis(date.getTime());
                TimeUtility.resetCalendarHour(adjustDate);
                tvAdjustTime.setText(format.format(date));
            }
        });
        pwATime.setTitle("选择调整日期");
        // The picker opens at the currently chosen date.
        pwATime.showAtLocation(tvAdjustTime, Gravity.BOTTOM, 0, 0, adjustDate.getTime());
    }


    private void setCheckInPeriod() {
        TimePeriodPopupWindow periodPopupWindow = new TimePeriodPopupWindow(this, TimePeriodPopupWindow.Type.DAY_PERIOD);
        periodPopupWindow.setCancelText("跳过");
        periodPopupWindow.setOnTimeSelectListener(new TimePeriodPopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int periodTime) {
                // Picking the current value changes nothing and does not mark the screen dirty.
                if (periodTime != checkInDay) {
                    isDataChanged = true;
                    isCheckInDayChanged = true;
                    showSaveButton();
                    checkInDay = periodTime;
                    tvSettingSalaryCheckInPeriod.setText(checkInDay + "日");
                }
            }
        });
        periodPopupWindow.setTitle("选择考勤周期");
        // The item index is zero-based: a period of 1 selects item 0.
        periodPopupWindow.setCurrentItem(checkInDay - 1);
        periodPopupWindow.showAtLocation(tvSettingSalaryCheckInPeriod, Gravity.BOTTOM, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeAdded(SettingDialogCompleteEvent event) {
        isDataChanged = true;
        showSaveButton();
        String multipleStr = event.getItem1Content();
        String moneyStr = event.getItem2Content();
        int type = event.getType();
        double money = 0;
        double multiple = 0;
        // Both parses share one try: if money fails, multiple stays 0 as well, while if only
        // multiple fails, money keeps its parsed value.
        try {
            money = Double.parseDouble(moneyStr);
            multiple = Double.parseDouble(multipleStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (type) {
            case OVERWORK_WORK:
                updateOverWorkSalary(tvSettingWorkMultiple, tvSettingWork, workPriceModel, multiple, money);
                break;
            case OVERWORK_HOLIDAY:
                updateOverWorkSalary(tvSettingHolidayMultiple, tvSettingHoliday, holidayPriceModel, multiple, money);
                break;
            case OVERWORK_SATURDAY:
                updateOverWorkSalary(tvSettingSaturdayMultiple, tvSettingSaturday, saturdayPriceModel, multiple, money);
                break;
            case OVERWORK_SUNDAY:
                updateOverWorkSalary(tvSettingSundayMultiple, tvSettingSunday, sundayPriceModel, multiple, money);
                break;
            default:
                break;
        }
    }

    /**
     * Derives an overtime amount as multiple × hourly rate and stores it in the model as a side
     * effect; e.g. multiple 2 at rate 50 stores 100 and returns its formatted text.
     */
    private String setOverWorkSalary(PriceModel model, double hourSalary) {
        double salary = model.getMultiple() * hourSalary;
        model.setMoney(salary);
        return AsdUtility.getFormatNumber(salary);
    }


    /**
     * One dialog is reused for the screen's lifetime; msg is applied only when it is first
     * created, so later calls show the first text.
     */
    protected Dialog loadingDialog;

    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        clearField();
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Resets the working state and hides the save button before the activity is torn down.
     */
    private void clearField() {
        salaryModel = null;
        // adjustDate is an instance field reset to today here; nothing else reads it after
        // destruction.
        adjustDate.setTimeInMillis(TimeUtility.getToday().getTimeInMillis());
        TimeUtility.setToToday(adjustDate);
        workPriceModel = null;
        saturdayPriceModel = null;
        sundayPriceModel = null;
        holidayPriceModel = null;
        isDataChanged = false;
        settingSave.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (isDataChanged) {
            AlertBuilderQn.showAlertDialog(this, "数据已变更,是否保存？", "提示", "取消", "保存", new AlertBuilderQn.AlertBuilderOperateHandler() {
                @Override
                public void onConfirmClick() {
                    showLoadingDialog("正在保存");
                    saveDataToDb();
                }

                @Override
                public void onCancelClick() {
                    SalarySettingActivity.this.finish();
                }
            });
        } else {
            this.finish();
        }
    }

    /**
     * The save button appears on the first accepted edit and is hidden again only in clearField.
     */
    private void showSaveButton() {
        settingSave.setVisibility(View.VISIBLE);
    }
}
