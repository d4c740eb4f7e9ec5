/*
 * Fills a theme list item holder's three view fields from its item view and clears them again: the
 * constructor looks each one up by id through ButterKnife's Utils, which requires the view to
 * exist and be of the named type, and unbind sets the fields and the stored target back to null.
 */
package com.altarix.mobile.recordincome.modules.setting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarix.mobile.commonlib.uicomponents.SmoothRoundProgressBar;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.gallery.widget.FrescoImageView;

public class ThemeRecycleAdapter$ViewHolder_ViewBinding<T extends ThemeRecycleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ThemeRecycleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivThemeItem = Utils.findRequiredViewAsType(source, R.id.iv_theme_item, "field 'ivThemeItem'", FrescoImageView.class);
    target.tvThemeSelected = Utils.findRequiredViewAsType(source, R.id.tv_theme_selected, "field 'tvThemeSelected'", TextViewFontIcon.class);
    target.pbThemeLoading = Utils.findRequiredViewAsType(source, R.id.pb_theme_loading, "field 'pbThemeLoading'", SmoothRoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call lands here and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivThemeItem = null;
    target.tvThemeSelected = null;
    target.pbThemeLoading = null;

    this.target = null;
  }
}
