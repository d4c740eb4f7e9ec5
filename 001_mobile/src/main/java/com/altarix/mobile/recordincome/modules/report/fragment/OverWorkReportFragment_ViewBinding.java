/*
 * Butter Knife view binding for OverWorkReportFragment. The constructor looks up nine views by id
 * in the given root view and stores each in the fragment's matching field, cast to the declared
 * type. unbind() later nulls every one of those fields and drops the fragment reference. The two
 * calls must come in that order, and a second unbind() on the same instance throws.
 */
package com.altarix.mobile.recordincome.modules.report.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.mainpage.MonthSelectText;

/**
 * 加班记录
 */
public class OverWorkReportFragment_ViewBinding<T extends OverWorkReportFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled and later cleared; set in the constructor and set back to
   * null by unbind(), which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread, after the fragment's layout has been inflated into source, so that
   * every id below can be found.
   */
  @UiThread
  public OverWorkReportFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong class fails here, and the quoted
    // field name appears in the error.
    target.tvOverworkReportSumSalary = Utils.findRequiredViewAsType(source, R.id.tv_overwork_report_sum_money, "field 'tvOverworkReportSumSalary'", TextViewCustomTF.class);
    target.tvOverworkReportSumHour = Utils.findRequiredViewAsType(source, R.id.tv_overwork_report_sum_hour, "field 'tvOverworkReportSumHour'", TextViewCustomTF.class);
    target.tvOverworkReportSumDay = Utils.findRequiredViewAsType(source, R.id.tv_overwork_report_sum_day, "field 'tvOverworkReportSumDay'", TextViewCustomTF.class);
    target.tvOverworkRepostLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_overwork_repost_last_month, "field 'tvOverworkRepostLastMonth'", TextViewFontIcon.class);
    target.tvOverworkReportCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tv_overwork_report_current_month, "field 'tvOverworkReportCurrentMonth'", MonthSelectText.class);
    target.tvOverworkReportNextMonth = Utils.findRequiredViewAsType(source, R.id.tv_overwork_report_next_month, "field 'tvOverworkReportNextMonth'", TextViewFontIcon.class);
    target.tvOverworkReportEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_overwork_report_empty_text, "field 'tvOverworkReportEmptyText'", TextViewCustomTF.class);
    target.rlOverworkReportNoDataLayout = Utils.findRequiredViewAsType(source, R.id.rl_overwork_report_no_data_layout, "field 'rlOverworkReportNoDataLayout'", RelativeLayout.class);
    target.lvOverworkReport = Utils.findRequiredViewAsType(source, R.id.lv_overwork_report, "field 'lvOverworkReport'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran once for this binding, so a second call is rejected
    // rather than silently ignored.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tvOverworkReportSumSalary = null;
    target.tvOverworkReportSumHour = null;
    target.tvOverworkReportSumDay = null;
    target.tvOverworkRepostLastMonth = null;
    target.tvOverworkReportCurrentMonth = null;
    target.tvOverworkReportNextMonth = null;
    target.tvOverworkReportEmptyText = null;
    target.rlOverworkReportNoDataLayout = null;
    target.lvOverworkReport = null;

    // Clearing the reference last keeps the fragment from being held by this binding and marks the
    // bindings as released.
    this.target = null;
  }
}
