/*
 * Looks up each view by id in source and assigns it to the matching field of the activity, then on
 * unbind sets every field back to null. The fields can be read only after the constructor has run,
 * and unbind can succeed only once.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarix.mobile.commonlib.uicomponents.NoScrollListView;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;

/**
 * Binds the views of HourSettingActivity and clears the bound fields on unbind.
 * 自动解除绑定类
 */
public class HourSettingActivity_ViewBinding<T extends HourSettingActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks this binding as
   * cleared.
   */
  protected T target;

  /**
   * Each required lookup fails with an error naming the field if the id is missing or the view has
   * another type, so a layout mismatch surfaces here.
   */
  @UiThread
  public HourSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description strings give the field names that appear in those error messages.
    target.topbarTextBack = Utils.findRequiredViewAsType(source, R.id.topbar_text_back, "field 'topbarTextBack'", TextViewFontIcon.class);
    target.settingPageTopBar = Utils.findRequiredViewAsType(source, R.id.setting_page_top_bar, "field 'settingPageTopBar'", LinearLayout.class);
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.settingSave = Utils.findRequiredViewAsType(source, R.id.setting_save, "field 'settingSave'", TextViewCustomTF.class);
    target.lvSettingType = Utils.findRequiredViewAsType(source, R.id.lv_setting_type, "field 'lvSettingType'", NoScrollListView.class);
    target.itemBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.item_bar_left_icon, "field 'itemBarLeftIcon'", TextViewFontIcon.class);
    target.itemBarLeftText = Utils.findRequiredViewAsType(source, R.id.item_bar_left_text, "field 'itemBarLeftText'", TextView.class);
    target.settingAddType = Utils.findRequiredViewAsType(source, R.id.setting_add_type, "field 'settingAddType'", RelativeLayout.class);
    target.settingSalaryAdjustTimeIcon = Utils.findRequiredViewAsType(source, R.id.setting_salary_adjust_time_icon, "field 'settingSalaryAdjustTimeIcon'", TextViewFontIcon.class);
    target.textView26 = Utils.findRequiredViewAsType(source, R.id.textView26, "field 'textView26'", TextView.class);
    target.tvAdjustTime = Utils.findRequiredViewAsType(source, R.id.tv_adjust_time, "field 'tvAdjustTime'", TextView.class);
    target.textViewFontIcon = Utils.findRequiredViewAsType(source, R.id.textViewFontIcon, "field 'textViewFontIcon'", TextViewFontIcon.class);
    target.settingAdjustTime = Utils.findRequiredViewAsType(source, R.id.setting_adjust_time, "field 'settingAdjustTime'", RelativeLayout.class);
  }

  /**
   * Clears the same thirteen fields that the constructor set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarTextBack = null;
    target.settingPageTopBar = null;
    target.topbarTitle = null;
    target.settingSave = null;
    target.lvSettingType = null;
    target.itemBarLeftIcon = null;
    target.itemBarLeftText = null;
    target.settingAddType = null;
    target.settingSalaryAdjustTimeIcon = null;
    target.textView26 = null;
    target.tvAdjustTime = null;
    target.textViewFontIcon = null;
    target.settingAdjustTime = null;

    // Dropping the reference releases the activity and marks this binding as used.
    this.target = null;
  }
}
