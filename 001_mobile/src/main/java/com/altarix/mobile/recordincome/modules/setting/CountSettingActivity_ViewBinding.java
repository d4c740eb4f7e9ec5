/*
 * Connects CountSettingActivity's annotated fields to its views. The constructor looks up each of
 * the twelve ids in the source view and assigns the result, cast to the field's type, to the
 * target's field; Utils.findRequiredViewAsType fails if an id is missing or has the wrong type.
 * unbind sets those fields and the stored target to null, so a second unbind throws
 * IllegalStateException.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarix.mobile.commonlib.uicomponents.NoScrollListView;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;

public class CountSettingActivity_ViewBinding<T extends CountSettingActivity> implements Unbinder {
  /**
   * Kept only so that unbind can reach the activity; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public CountSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the field name in its error message, which shows up when a required view is
    // missing.
    target.topbarTextBack = Utils.findRequiredViewAsType(source, R.id.topbar_text_back, "field 'topbarTextBack'", TextViewFontIcon.class);
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.settingSave = Utils.findRequiredViewAsType(source, R.id.setting_save, "field 'settingSave'", TextViewCustomTF.class);
    target.lvSettingType = Utils.findRequiredViewAsType(source, R.id.lv_setting_type, "field 'lvSettingType'", NoScrollListView.class);
    target.itemBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.item_bar_left_icon, "field 'itemBarLeftIcon'", TextViewFontIcon.class);
    target.itemBarLeftText = Utils.findRequiredViewAsType(source, R.id.item_bar_left_text, "field 'itemBarLeftText'", TextView.class);
    target.settingAddType = Utils.findRequiredViewAsType(source, R.id.setting_add_type, "field 'settingAddType'", RelativeLayout.class);
    target.settingSalaryCheckInPeriodIcon = Utils.findRequiredViewAsType(source, R.id.setting_salary_check_in_period_icon, "field 'settingSalaryCheckInPeriodIcon'", TextViewFontIcon.class);
    target.tvSettingSalaryCheckInPeriod = Utils.findRequiredViewAsType(source, R.id.tv_setting_salary_check_in_period, "field 'tvSettingSalaryCheckInPeriod'", TextView.class);
    target.settingSalaryCheckInPeriod = Utils.findRequiredViewAsType(source, R.id.setting_salary_check_in_period, "field 'settingSalaryCheckInPeriod'", RelativeLayout.class);
    target.tvAdjustTime = Utils.findRequiredViewAsType(source, R.id.tv_adjust_time, "field 'tvAdjustTime'", TextView.class);
    target.settingAdjustTime = Utils.findRequiredViewAsType(source, R.id.setting_adjust_time, "field 'settingAdjustTime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.topbarTextBack = null;
    target.topbarTitle = null;
    target.settingSave = null;
    target.lvSettingType = null;
    target.itemBarLeftIcon = null;
    target.itemBarLeftText = null;
    target.settingAddType = null;
    target.settingSalaryCheckInPeriodIcon = null;
    target.tvSettingSalaryCheckInPeriod = null;
    target.settingSalaryCheckInPeriod = null;
    target.tvAdjustTime = null;
    target.settingAdjustTime = null;

    // Dropped last so that a repeated call hits the check above.
    this.target = null;
  }
}
