/*
 * Supplies list rows for a list of price entries, drawing each row as an ItemBar whose left text
 * is the entry's name. The adapter owns its own list. Every mutator changes that list and then
 * calls notifyDataSetChanged so the attached list redraws. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag, and narrows long names before showing them.
 */
package com.altarix.mobile.recordincome.modules.setting.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.TextUtility;
import com.altarix.mobile.commonlib.support.utils.ViewUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.uicomponents.ItemBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class NoteTypeItemAdapter extends BaseAdapter {
  private Activity activity;
  /**
   * Starts empty, so getCount is zero until data is set. setPriceModelList copies entries into
   * this list, so later changes to the caller's list are not seen.
   */
  private List<PriceModel> priceModelList = new ArrayList<>();

  public NoteTypeItemAdapter(Activity activity) {
    this.activity = activity;
  }

  /**
   * Clears the list before adding, so a null argument leaves the list empty and then throws in
   * addAll.
   */
  public void setPriceModelList(List<PriceModel> priceModelList) {
    this.priceModelList.clear();
    this.priceModelList.addAll(priceModelList);
    notifyDataSetChanged();
  }

  public void addLeaveType(PriceModel leaveType) {
    priceModelList.add(leaveType);
    notifyDataSetChanged();
  }

  /**
   * The position must be in the range from 0 to getCount() - 1, or the list throws.
   */
  public void updateLeaveType(int position, PriceModel leaveType) {
    priceModelList.set(position, leaveType);
    notifyDataSetChanged();
  }

  /**
   * Uses the index overload of remove, so later rows shift up by one.
   */
  public void remove(int position) {
    priceModelList.remove(position);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return priceModelList.size();
  }

  @Override
  public Object getItem(int position) {
    return priceModelList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so after a remove every row that follows gets a new id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    NoteTypeItemAdapter.ViewHolder viewHolder;
    if (convertView == null) {
      // Inflated with attachToRoot false, because the list view attaches the row itself.
      convertView = LayoutInflater.from(activity).inflate(R.layout.setting_page_note_item, parent, false);
      viewHolder = new NoteTypeItemAdapter.ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (NoteTypeItemAdapter.ViewHolder) convertView.getTag();
    }

    PriceModel priceModel = priceModelList.get(position);
    String noteName = priceModel.getName();

    // With a null or empty name the left text is not set, so a recycled row keeps the name it
    // showed before.
    if (!TextUtils.isEmpty(noteName)) {
      // Measured with the row's own paint so the width matches the font actually drawn. The limit
      // is AsdUtility.dip2px(300), and TextUtility.getResizedText is called only when the name is
      // wider than that.
      float originWidth = viewHolder.itemBarRecord.getItemBarLeftText().getPaint().measureText(noteName);
      int maxWidth = AsdUtility.dip2px(300);
      if (originWidth > maxWidth) {
        noteName = TextUtility.getResizedText(noteName, viewHolder.itemBarRecord.getItemBarLeftText().getTextSize(), maxWidth);
      }

      viewHolder.itemBarRecord.setLeftTextName(noteName);
    }


    return convertView;
  }

  /**
   * Caches the row's ItemBar so getView does not look it up again for each recycled row.
   */
  static class ViewHolder {
    @ViewInject(R.id.item_bar_record)
    ItemBar itemBarRecord;

    ViewHolder(View view) {
      ViewUtility.inject(this, view);
    }
  }
}
