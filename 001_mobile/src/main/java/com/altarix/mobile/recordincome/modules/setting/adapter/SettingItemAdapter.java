/*
 * Supplies list rows for priced entries. Each row is an ItemBar with the entry name on the left
 * and, when set, the price per unit on the right. The list handling matches NoteTypeItemAdapter:
 * an owned copy that changes only through mutators that each call notifyDataSetChanged, ids equal
 * to positions, and rows recycled through a ViewHolder in the view tag. Names are narrowed against
 * a 200 dip limit instead of 300.
 */
package com.altarix.mobile.recordincome.modules.setting.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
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

public class SettingItemAdapter extends BaseAdapter {
  private Activity activity;
  /**
   * Starts empty. Entries are copied in, so the caller's list can change afterwards without
   * affecting the rows.
   */
  private List<PriceModel> priceModelList = new ArrayList<>();
  private int type;

  public SettingItemAdapter(Activity activity) {
    this.activity = activity;
  }

  /**
   * Clears first, so a null argument empties the list before addAll throws.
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
    // Ids are positions, so removing a row changes the id of every row after it.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(R.layout.setting_page_leave_item, parent, false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    PriceModel priceModel = priceModelList.get(position);
    // Logs each row bind with its position, name and the current count.
    Log.d("SettingItemAdapter","position:"+position+",name:"+priceModel.getName()+",count:"+getCount());
    String itemName = priceModel.getName();
    String itemPrice = priceModel.getMoneyStr();


    // A null or empty name leaves the left text as a recycled row last had it.
    if (!TextUtils.isEmpty(itemName)) {
      float originWidth = viewHolder.itemBarLeave.getItemBarLeftText().getPaint().measureText(itemName);
      int maxWidth = AsdUtility.dip2px(200);
      // getResizedText is called only when the measured width exceeds AsdUtility.dip2px(200).
      if (originWidth > maxWidth) {
        itemName = TextUtility.getResizedText(itemName, viewHolder.itemBarLeave.getItemBarLeftText().getTextSize(), maxWidth);
      }

      viewHolder.itemBarLeave.setLeftTextName(itemName);
    }

    // The check is an exact string compare, so only "0" hides the price, while "0.0" would still
    // show. getMoneyStr must not return null here or equals throws.
    if (!itemPrice.equals("0")) {
      viewHolder.itemBarLeave.showRightText();
      // For example, money "25" and unit name "day" give "25元/day".
      viewHolder.itemBarLeave.setRightText(itemPrice+"元/"+priceModel.getUnit_name());
    } else {
      // Hiding in the else branch keeps a recycled row from showing the price of the entry it
      // displayed before.
      viewHolder.itemBarLeave.hideRightText();
    }


    return convertView;
  }

  /**
   * Holds the row's ItemBar so a recycled row skips the lookup.
   */
  static class ViewHolder {
    @ViewInject(R.id.item_bar_leave)
    ItemBar itemBarLeave;

    ViewHolder(View view) {
      ViewUtility.inject(this, view);
    }
  }
}
