/*
 * Binds the salary settings screen's view fields to views found under an inflated layout, and
 * later clears them. The constructor looks up each resource id under the source view, checks that
 * the view has the expected class, and assigns it to the matching field of the target activity.
 * unbind undoes this by nulling the same forty fields and then dropping the target reference. The
 * stored target is the only state, so unbind succeeds once per binding and a second call throws.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;

/**
 * The type parameter lets this binding serve any subclass of SalarySettingActivity, and target is
 * protected so subclasses of this binding can read it.
 */
public class SalarySettingActivity_ViewBinding<T extends SalarySettingActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; that null is what unbind checks to
   * detect an earlier call.
   */
  protected T target;

  /**
   * Must run on the UI thread because it reads views from the hierarchy.
   */
  @UiThread
  public SalarySettingActivity_ViewBinding(T target, View source) {
    // Stored before any lookup. If a later lookup throws, the fields assigned before it stay set
    // on the target.
    this.target = target;

    // Each lookup throws when the id is not found under source or the view is not of the given
    // class. The quoted field name is the text used in that error. The top bar views are bound
    // first: back icon, bar container, save button and title.
    target.topbarTextBack = Utils.findRequiredViewAsType(source, R.id.topbar_text_back, "field 'topbarTextBack'", TextViewFontIcon.class);
    target.settingPageTopBar = Utils.findRequiredViewAsType(source, R.id.setting_page_top_bar, "field 'settingPageTopBar'", LinearLayout.class);
    target.settingSave = Utils.findRequiredViewAsType(source, R.id.setting_save, "field 'settingSave'", TextViewCustomTF.class);
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextViewCustomTF.class);
    // The check-in period row binds an icon, the text showing the chosen period, and the
    // RelativeLayout that wraps the row.
    target.settingSalaryCheckInPeriodIcon = Utils.findRequiredViewAsType(source, R.id.setting_salary_check_in_period_icon, "field 'settingSalaryCheckInPeriodIcon'", TextViewFontIcon.class);
    target.tvSettingSalaryCheckInPeriod = Utils.findRequiredViewAsType(source, R.id.tv_setting_salary_check_in_period, "field 'tvSettingSalaryCheckInPeriod'", TextViewCustomTF.class);
    target.settingSalaryCheckInPeriod = Utils.findRequiredViewAsType(source, R.id.setting_salary_check_in_period, "field 'settingSalaryCheckInPeriod'", RelativeLayout.class);
    // The rows below follow one pattern: label or icon texts, value and unit texts, and a
    // RelativeLayout container per row. They cover adjust time, monthly and hourly salary, then
    // workday, Saturday, Sunday and holiday multiples.
    target.settingSalaryAdjustTimeIcon = Utils.findRequiredViewAsType(source, R.id.setting_salary_adjust_time_icon, "field 'settingSalaryAdjustTimeIcon'", TextViewFontIcon.class);
    target.textView26 = Utils.findRequiredViewAsType(source, R.id.textView26, "field 'textView26'", TextViewCustomTF.class);
    target.tvAdjustTime = Utils.findRequiredViewAsType(source, R.id.tv_adjust_time, "field 'tvAdjustTime'", TextViewCustomTF.class);
    target.textViewFontIcon = Utils.findRequiredViewAsType(source, R.id.textViewFontIcon, "field 'textViewFontIcon'", TextViewFontIcon.class);
    target.settingSalaryAdjustTime = Utils.findRequiredViewAsType(source, R.id.setting_salary_adjust_time, "field 'settingSalaryAdjustTime'", RelativeLayout.class);
    target.textView14 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'textView14'", TextViewCustomTF.class);
    target.settingSalaryTextMonth = Utils.findRequiredViewAsType(source, R.id.setting_salary_text_month, "field 'settingSalaryTextMonth'", TextViewCustomTF.class);
    target.settingSalaryMonth = Utils.findRequiredViewAsType(source, R.id.setting_salary_month, "field 'settingSalaryMonth'", RelativeLayout.class);
    target.settingSalaryHourTextUnit = Utils.findRequiredViewAsType(source, R.id.setting_salary_hour_text_unit, "field 'settingSalaryHourTextUnit'", TextViewCustomTF.class);
    target.settingSalaryTextHour = Utils.findRequiredViewAsType(source, R.id.setting_salary_text_hour, "field 'settingSalaryTextHour'", TextViewCustomTF.class);
    target.textViewFontIcon3 = Utils.findRequiredViewAsType(source, R.id.textViewFontIcon3, "field 'textViewFontIcon3'", TextViewFontIcon.class);
    target.settingSalaryHour = Utils.findRequiredViewAsType(source, R.id.setting_salary_hour, "field 'settingSalaryHour'", RelativeLayout.class);
    target.textView20 = Utils.findRequiredViewAsType(source, R.id.textView20, "field 'textView20'", TextViewCustomTF.class);
    target.tvSettingWorkMultiple = Utils.findRequiredViewAsType(source, R.id.tv_setting_work_multiple, "field 'tvSettingWorkMultiple'", TextViewCustomTF.class);
    target.tvSettingWorkUnit = Utils.findRequiredViewAsType(source, R.id.tv_setting_work_unit, "field 'tvSettingWorkUnit'", TextViewCustomTF.class);
    target.tvSettingWork = Utils.findRequiredViewAsType(source, R.id.tv_setting_work, "field 'tvSettingWork'", TextViewCustomTF.class);
    target.settingSalaryMultipleWork = Utils.findRequiredViewAsType(source, R.id.setting_salary_multiple_work, "field 'settingSalaryMultipleWork'", RelativeLayout.class);
    target.textView22 = Utils.findRequiredViewAsType(source, R.id.textView22, "field 'textView22'", TextViewCustomTF.class);
    target.tvSettingSaturdayMultiple = Utils.findRequiredViewAsType(source, R.id.tv_setting_saturday_multiple, "field 'tvSettingSaturdayMultiple'", TextViewCustomTF.class);
    target.tvSettingSaturdayUnit = Utils.findRequiredViewAsType(source, R.id.tv_setting_saturday_unit, "field 'tvSettingSaturdayUnit'", TextViewCustomTF.class);
    target.tvSettingSaturday = Utils.findRequiredViewAsType(source, R.id.tv_setting_saturday, "field 'tvSettingSaturday'", TextViewCustomTF.class);
    target.settingSalaryMultipleSaturday = Utils.findRequiredViewAsType(source, R.id.setting_salary_multiple_saturday, "field 'settingSalaryMultipleSaturday'", RelativeLayout.class);
    target.textView222 = Utils.findRequiredViewAsType(source, R.id.textView222, "field 'textView222'", TextViewCustomTF.class);
    target.tvSettingSundayMultiple = Utils.findRequiredViewAsType(source, R.id.tv_setting_sunday_multiple, "field 'tvSettingSundayMultiple'", TextViewCustomTF.class);
    target.tvSettingSundayUnit = Utils.findRequiredViewAsType(source, R.id.tv_setting_sunday_unit, "field 'tvSettingSundayUnit'", TextViewCustomTF.class);
    target.tvSettingSunday = Utils.findRequiredViewAsType(source, R.id.tv_setting_sunday, "field 'tvSettingSunday'", TextViewCustomTF.class);
    target.settingSalaryMultipleSunday = Utils.findRequiredViewAsType(source, R.id.setting_salary_multiple_sunday, "field 'settingSalaryMultipleSunday'", RelativeLayout.class);
    target.tvSettingHolidayUnit = Utils.findRequiredViewAsType(source, R.id.tv_setting_holiday_unit, "field 'tvSettingHolidayUnit'", TextViewCustomTF.class);
    target.textView24 = Utils.findRequiredViewAsType(source, R.id.textView24, "field 'textView24'", TextViewCustomTF.class);
    target.tvSettingHolidayMultiple = Utils.findRequiredViewAsType(source, R.id.tv_setting_holiday_multiple, "field 'tvSettingHolidayMultiple'", TextViewCustomTF.class);
    target.tvSettingHoliday = Utils.findRequiredViewAsType(source, R.id.tv_setting_holiday, "field 'tvSettingHoliday'", TextViewCustomTF.class);
    target.settingSalaryMultipleHoliday = Utils.findRequiredViewAsType(source, R.id.setting_salary_multiple_holiday, "field 'settingSalaryMultipleHoliday'", RelativeLayout.class);
    // The outer LinearLayout holding the salary rows is bound last.
    target.llSettingSalary = Utils.findRequiredViewAsType(source, R.id.ll_setting_salary, "field 'llSettingSalary'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or a call after a failed clear, stops here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the activity no longer holds references to views from the hierarchy
    // bound above.
    target.topbarTextBack = null;
    target.settingPageTopBar = null;
    target.settingSave = null;
    target.topbarTitle = null;
    target.settingSalaryCheckInPeriodIcon = null;
    target.tvSettingSalaryCheckInPeriod = null;
    target.settingSalaryCheckInPeriod = null;
    target.settingSalaryAdjustTimeIcon = null;
    target.textView26 = null;
    target.tvAdjustTime = null;
    target.textViewFontIcon = null;
    target.settingSalaryAdjustTime = null;
    target.textView14 = null;
    target.settingSalaryTextMonth = null;
    target.settingSalaryMonth = null;
    target.settingSalaryHourTextUnit = null;
    target.settingSalaryTextHour = null;
    target.textViewFontIcon3 = null;
    target.settingSalaryHour = null;
    target.textView20 = null;
    target.tvSettingWorkMultiple = null;
    target.tvSettingWorkUnit = null;
    target.tvSettingWork = null;
    target.settingSalaryMultipleWork = null;
    target.textView22 = null;
    target.tvSettingSaturdayMultiple = null;
    target.tvSettingSaturdayUnit = null;
    target.tvSettingSaturday = null;
    target.settingSalaryMultipleSaturday = null;
    target.textView222 = null;
    target.tvSettingSundayMultiple = null;
    target.tvSettingSundayUnit = null;
    target.tvSettingSunday = null;
    target.settingSalaryMultipleSunday = null;
    target.tvSettingHolidayUnit = null;
    target.textView24 = null;
    target.tvSettingHolidayMultiple = null;
    target.tvSettingHoliday = null;
    target.settingSalaryMultipleHoliday = null;
    target.llSettingSalary = null;

    // Clearing the reference marks this binding as spent, so any later unbind hits the check
    // above.
    this.target = null;
  }
}
