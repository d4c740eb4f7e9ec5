/*
 * Binds the views of one list-item layout into the fields of an HVViewHolderNew target, and later
 * releases them. The constructor finds each view by resource id inside `source`, checks it against
 * the field's declared type and assigns it to the target. One date image also gets a click
 * listener that forwards to `target.onClick()`. `unbind()` reverses this: it nulls every target
 * field, detaches that listener and drops the target reference, so the instance can be unbound
 * only once. The constructor is marked `@UiThread`, because it touches views and registers
 * listeners.
 */
package com.altarix.mobile.recordincome.modules.detaillist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewNumberFont;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewScrollNumber;
import com.altarix.mobile.recordincome.common.uicomponents.gallery.widget.FrescoImageView;
import com.altarix.mobile.recordincome.common.uicomponents.mainpage.BaseRelativeLayout;

public class HVViewHolderNew_ViewBinding<T extends HVViewHolderNew> implements Unbinder {
  /**
   * The bound holder. It is non-null from construction until `unbind()` runs, and null afterwards;
   * `unbind()` relies on that null to detect a second call.
   */
  protected T target;

  /**
   * Keeps a separate reference to the clickable date image, because `unbind()` nulls the target's
   * field before it removes the listener, and still needs to reach the same view.
   */
  private View mainpageRvUnitDateImgBanView;

  @UiThread
  public HVViewHolderNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from `source`. The description text names both the field and the
    // `onClick` method, so the error message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.mainpage_rv_unit_date_img_ban, "field 'mainpageRvUnitDateImgBan' and method 'onClick'");
    // Checks that the view found above really is an ImageView. If it is not, construction fails
    // with an error naming the field.
    target.mainpageRvUnitDateImgBan = Utils.castView(view, R.id.mainpage_rv_unit_date_img_ban, "field 'mainpageRvUnitDateImgBan'", ImageView.class);
    mainpageRvUnitDateImgBanView = view;
    // The debouncing listener drops repeat clicks that arrive while an earlier click is still
    // being handled, so rapid taps call `target.onClick()` once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view `p0` is not passed on, because `onClick()` takes no arguments.
        target.onClick();
      }
    });
    // Each remaining binding finds and casts in one step. If any view is missing or has the wrong
    // type, an exception is thrown at that point, and the fields assigned before it stay set on
    // the target.
    target.mainpageRvUnitDateImgXiu = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_date_img_xiu, "field 'mainpageRvUnitDateImgXiu'", ImageView.class);
    target.mainpageRvUnitTxtSum = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_txt_sum, "field 'mainpageRvUnitTxtSum'", TextViewCustomTF.class);
    target.mainpageRvUnitHvUnitIcon = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_icon, "field 'mainpageRvUnitHvUnitIcon'", TextViewFontIcon.class);
    target.mainpageRvUnitHvUnitTxtTypename = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_txt_typename, "field 'mainpageRvUnitHvUnitTxtTypename'", TextViewCustomTF.class);
    target.mainpageRvUnitHvUnitTypeContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_type_container, "field 'mainpageRvUnitHvUnitTypeContainer'", LinearLayout.class);
    target.mainpageRvUnitHvUnitTxtNote = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_txt_note, "field 'mainpageRvUnitHvUnitTxtNote'", TextView.class);
    target.mainpageRvUnitHvUnitLeftContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_left_container, "field 'mainpageRvUnitHvUnitLeftContainer'", LinearLayout.class);
    target.mainpageRvUnitHvUnitImg = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_img, "field 'mainpageRvUnitHvUnitImg'", FrescoImageView.class);
    target.mainpageRvUnitHvUnitTxtUnit = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_txt_unit, "field 'mainpageRvUnitHvUnitTxtUnit'", TextViewCustomTF.class);
    target.mainpageRvUnitHvUnitTxtHour = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_txt_hour, "field 'mainpageRvUnitHvUnitTxtHour'", TextViewScrollNumber.class);
    target.mainpageRvUnitHvUnitTxtHourContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_txt_hour_container, "field 'mainpageRvUnitHvUnitTxtHourContainer'", RelativeLayout.class);
    target.mainpageRvUnitHvUnitTxtMoney = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_txt_money, "field 'mainpageRvUnitHvUnitTxtMoney'", TextViewNumberFont.class);
    target.mainpageRvUnitHvUnitMoneyUnit = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_hv_unit_money_unit, "field 'mainpageRvUnitHvUnitMoneyUnit'", LinearLayout.class);
    target.mainpageRvUnitContent = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_content, "field 'mainpageRvUnitContent'", BaseRelativeLayout.class);
    target.mainpageRvUnitTxtPlus = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_txt_plus, "field 'mainpageRvUnitTxtPlus'", TextViewFontIcon.class);
    target.mainpageRvUnitContentContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_content_container, "field 'mainpageRvUnitContentContainer'", RelativeLayout.class);
    target.mainpageRvUnitTxtDate = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_txt_date, "field 'mainpageRvUnitTxtDate'", TextViewCustomTF.class);
    target.mainpageRvUnitTxtDay = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_txt_day, "field 'mainpageRvUnitTxtDay'", TextViewCustomTF.class);
    target.mainpageRvUnitDateContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_date_container, "field 'mainpageRvUnitDateContainer'", LinearLayout.class);
    target.mainpage_rv_unit_line_middle_down = Utils.findRequiredView(source, R.id.mainpage_rv_unit_line_middle_down, "field 'mainpage_rv_unit_line_middle_down'");
    target.mainpage_rv_unit_marginbottom = Utils.findRequiredView(source, R.id.mainpage_rv_unit_marginbottom, "field 'mainpage_rv_unit_marginbottom'");
    target.mainpage_rv_container = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_container, "field 'mainpage_rv_container'", RelativeLayout.class);
    target.mainpage_rv_unit_line_middle = Utils.findRequiredViewAsType(source, R.id.mainpage_rv_unit_line_middle, "field 'mainpage_rv_unit_line_middle'", FrameLayout.class);
    target.mainpage_rv_unit_date_container_click_area = Utils.findRequiredView(source, R.id.mainpage_rv_unit_date_container_click_area, "field 'mainpage_rv_unit_date_container_click_area'");
    target.mainpage_rv_unit_hv_unit_money_container = Utils.findRequiredView(source, R.id.mainpage_rv_unit_hv_unit_money_container, "field 'mainpage_rv_unit_hv_unit_money_container'");
    target.mainpage_rv_unit_margintop = Utils.findRequiredView(source, R.id.mainpage_rv_unit_margintop, "field 'mainpage_rv_unit_margintop'");
  }

  /**
   * Must be called at most once per binding, and subclasses overriding it must call `super`. After
   * it returns, every view field of the holder is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind()` gets here with a null target and fails fast, instead of dereferencing a
    // null field later on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainpageRvUnitDateImgBan = null;
    target.mainpageRvUnitDateImgXiu = null;
    target.mainpageRvUnitTxtSum = null;
    target.mainpageRvUnitHvUnitIcon = null;
    target.mainpageRvUnitHvUnitTxtTypename = null;
    target.mainpageRvUnitHvUnitTypeContainer = null;
    target.mainpageRvUnitHvUnitTxtNote = null;
    target.mainpageRvUnitHvUnitLeftContainer = null;
    target.mainpageRvUnitHvUnitImg = null;
    target.mainpageRvUnitHvUnitTxtUnit = null;
    target.mainpageRvUnitHvUnitTxtHour = null;
    target.mainpageRvUnitHvUnitTxtHourContainer = null;
    target.mainpageRvUnitHvUnitTxtMoney = null;
    target.mainpageRvUnitHvUnitMoneyUnit = null;
    target.mainpageRvUnitContent = null;
    target.mainpageRvUnitTxtPlus = null;
    target.mainpageRvUnitContentContainer = null;
    target.mainpageRvUnitTxtDate = null;
    target.mainpageRvUnitTxtDay = null;
    target.mainpageRvUnitDateContainer = null;
    target.mainpage_rv_unit_line_middle_down = null;
    target.mainpage_rv_unit_marginbottom = null;
    target.mainpage_rv_container = null;
    target.mainpage_rv_unit_line_middle = null;
    target.mainpage_rv_unit_date_container_click_area = null;
    target.mainpage_rv_unit_hv_unit_money_container = null;
    target.mainpage_rv_unit_margintop = null;

    // Removes the click listener so the view no longer calls into the holder after unbinding.
    mainpageRvUnitDateImgBanView.setOnClickListener(null);
    mainpageRvUnitDateImgBanView = null;

    // Clearing the target last arms the guard above for any later call.
    this.target = null;
  }
}
