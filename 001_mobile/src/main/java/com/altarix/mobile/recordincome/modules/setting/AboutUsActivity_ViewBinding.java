/*
 * Binds AboutUsActivity's views for ButterKnife. The constructor finds each view in source by id,
 * checks its type and stores it in the matching field of target. unbind sets every one of those
 * fields back to null. Create it once the layout is inflated and call unbind once when the views
 * are no longer needed, because a second call throws. The fields it writes must be visible in this
 * package, since it assigns them directly.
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

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.RedDotView;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.gallery.widget.FrescoImageView;

/**
 * The type parameter lets a subclass of AboutUsActivity reuse these bindings for the same fields.
 */
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards, which unbind uses to detect a second call.
   */
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is of
    // a different type; the quoted text names the field in that message.
    target.topbarTextBack = Utils.findRequiredViewAsType(source, R.id.topbar_text_back, "field 'topbarTextBack'", TextViewFontIcon.class);
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.guanyuwomenTxtVersion = Utils.findRequiredViewAsType(source, R.id.guanyuwomen_txt_version, "field 'guanyuwomenTxtVersion'", TextViewCustomTF.class);
    target.settingPageTopBar = Utils.findRequiredViewAsType(source, R.id.setting_page_top_bar, "field 'settingPageTopBar'", LinearLayout.class);
    target.textView62 = Utils.findRequiredViewAsType(source, R.id.textView62, "field 'textView62'", TextViewCustomTF.class);
    target.textView65 = Utils.findRequiredViewAsType(source, R.id.textView65, "field 'textView65'", TextViewCustomTF.class);
    target.textView6561 = Utils.findRequiredViewAsType(source, R.id.textView6561, "field 'textView6561'", TextViewFontIcon.class);
    target.textView6566 = Utils.findRequiredViewAsType(source, R.id.textView6566, "field 'textView6566'", TextViewCustomTF.class);
    target.textView66 = Utils.findRequiredViewAsType(source, R.id.textView66, "field 'textView66'", TextViewCustomTF.class);
    target.textView6sds7 = Utils.findRequiredViewAsType(source, R.id.textView6sds7, "field 'textView6sds7'", TextViewCustomTF.class);
    target.textView661 = Utils.findRequiredViewAsType(source, R.id.textView661, "field 'textView661'", TextViewFontIcon.class);
    target.rlSettingAboutUsWechat = Utils.findRequiredViewAsType(source, R.id.rl_setting_about_us_wechat, "field 'rlSettingAboutUsWechat'", RelativeLayout.class);
    target.rlSettingAboutUsEmail = Utils.findRequiredViewAsType(source, R.id.rl_setting_about_us_email, "field 'rlSettingAboutUsEmail'", RelativeLayout.class);
    target.copyrightText = Utils.findRequiredViewAsType(source, R.id.copyright_text, "field 'copyrightText'", TextViewCustomTF.class);
    target.rlSettingAboutUsTitle = Utils.findRequiredViewAsType(source, R.id.rl_setting_about_us_title, "field 'rlSettingAboutUsTitle'", RelativeLayout.class);
    target.setting_page_about_qqun = Utils.findRequiredViewAsType(source, R.id.setting_page_about_qqun, "field 'setting_page_about_qqun'", TextView.class);
    target.rlSettingAboutUsPhone = Utils.findRequiredViewAsType(source, R.id.rl_setting_about_us_phone, "field 'rlSettingAboutUsPhone'", RelativeLayout.class);
    target.btnSettingAboutUsShare = Utils.findRequiredViewAsType(source, R.id.btn_setting_about_us_share, "field 'btnSettingAboutUsShare'", TextViewCustomTF.class);
    target.ivSettingAboutUsQrcode = Utils.findRequiredViewAsType(source, R.id.iv_setting_about_us_qrcode, "field 'ivSettingAboutUsQrcode'", FrescoImageView.class);
    target.textView671 = Utils.findRequiredViewAsType(source, R.id.textView671, "field 'textView671'", TextViewFontIcon.class);
    target.rlSettingAboutUsQrcode = Utils.findRequiredViewAsType(source, R.id.rl_setting_about_us_qrcode, "field 'rlSettingAboutUsQrcode'", LinearLayout.class);
    // Custom view classes bind the same way; the type check is made against the class given last.
    target.setting_page_about_us_yijianfankui = Utils.findRequiredViewAsType(source, R.id.setting_page_about_us_yijianfankui, "field 'setting_page_about_us_yijianfankui'", RedDotView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to these views.
    target.topbarTextBack = null;
    target.topbarTitle = null;
    target.guanyuwomenTxtVersion = null;
    target.settingPageTopBar = null;
    target.textView62 = null;
    target.textView65 = null;
    target.textView6561 = null;
    target.textView6566 = null;
    target.textView66 = null;
    target.textView6sds7 = null;
    target.textView661 = null;
    target.rlSettingAboutUsWechat = null;
    target.rlSettingAboutUsEmail = null;
    target.copyrightText = null;
    target.rlSettingAboutUsTitle = null;
    target.setting_page_about_qqun = null;
    target.rlSettingAboutUsPhone = null;
    target.btnSettingAboutUsShare = null;
    target.ivSettingAboutUsQrcode = null;
    target.textView671 = null;
    target.rlSettingAboutUsQrcode = null;
    target.setting_page_about_us_yijianfankui = null;

    // Done last, so any later unbind is caught by the check above.
    this.target = null;
  }
}
