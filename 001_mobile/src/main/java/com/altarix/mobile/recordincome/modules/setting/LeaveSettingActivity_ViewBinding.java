/*
 * Binds the seven view fields of a LeaveSettingActivity from a root view and later clears them.
 * The constructor looks up each id with Utils.findRequiredViewAsType, which fails when a view is
 * missing or has another type. unbind sets every field and the stored target to null, so a second
 * call throws.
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

public class LeaveSettingActivity_ViewBinding<T extends LeaveSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LeaveSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topbarTextBack = Utils.findRequiredViewAsType(source, R.id.topbar_text_back, "field 'topbarTextBack'", TextViewFontIcon.class);
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.settingSave = Utils.findRequiredViewAsType(source, R.id.setting_save, "field 'settingSave'", TextViewCustomTF.class);
    target.lvSettingType = Utils.findRequiredViewAsType(source, R.id.lv_setting_type, "field 'lvSettingType'", NoScrollListView.class);
    target.itemBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.item_bar_left_icon, "field 'itemBarLeftIcon'", TextViewFontIcon.class);
    target.itemBarLeftText = Utils.findRequiredViewAsType(source, R.id.item_bar_left_text, "field 'itemBarLeftText'", TextView.class);
    target.settingAddType = Utils.findRequiredViewAsType(source, R.id.setting_add_type, "field 'settingAddType'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a double release is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarTextBack = null;
    target.topbarTitle = null;
    target.settingSave = null;
    target.lvSettingType = null;
    target.itemBarLeftIcon = null;
    target.itemBarLeftText = null;
    target.settingAddType = null;

    // Clearing target is what marks the binding as released for the check above.
    this.target = null;
  }
}
