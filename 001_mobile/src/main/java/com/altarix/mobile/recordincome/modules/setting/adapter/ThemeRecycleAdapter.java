/*
 * Shows the theme covers in a RecyclerView, marks the item whose position equals the skin index
 * saved in SkinConfig, and switches skin when an item is tapped. A tap shows that item's progress
 * bar and a shared loading dialog, then after one second asks SkinManager to load the item's zip;
 * the listener hides the bar, moves the selected mark and closes the dialog. The switching flag,
 * the last shown mark and the last progress bar are adapter fields shared by all bound holders.
 */
package com.altarix.mobile.recordincome.modules.setting.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.uicomponents.SmoothRoundProgressBar;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.model.ThemeModel;
import com.altarix.mobile.recordincome.common.dialogs.LoadingDialog;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.gallery.widget.FrescoImageView;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;
import com.altarix.mobile.recordincome.modules.theme.listener.ILoaderListener;
import com.altarix.mobile.recordincome.modules.theme.loader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeRecycleAdapter extends RecyclerView.Adapter<ThemeRecycleAdapter.ViewHolder> {
    private static final String TAG = "ThemeRecycleAdapter";
    /**
     * Created on the first showLoadingDialog call and reused afterwards; closeLoadingDialog only
     * dismisses it.
     */
    protected Dialog loadingDialog;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private List<ThemeModel> themeList = new ArrayList<>();
    /**
     * Mark of the item currently shown as selected, kept so a later tap or a successful load can
     * hide it.
     */
    private TextViewFontIcon mLastSeletedThemeIcon;
    private boolean isSwitchingSkin = false; //当前正在切换皮肤，不能进行其他的点击
    /**
     * Progress bar of the most recently tapped item; a tap on another item hides this one first.
     */
    private SmoothRoundProgressBar mProgressBar;

    /**
     * Keeps the passed list object itself, so setData later clears and refills that same list.
     */
    public ThemeRecycleAdapter(Activity context, List<ThemeModel> list) {
        mActivity = context;
        mInflater = LayoutInflater.from(context);
        this.themeList = list;
    }

    public ThemeRecycleAdapter(Activity context) {
        mActivity = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty input just empties the list; otherwise the contents are replaced. Either way
     * the whole list is redrawn.
     */
    public void setData(List<ThemeModel> list) {
        if (list != null && list.size() > 0) {
            themeList.clear();
            themeList.addAll(list);
        } else {
            themeList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ThemeRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        return new ViewHolder(mInflater.inflate(R.layout.setting_page_theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThemeRecycleAdapter.ViewHolder holder, final int position) {
        ThemeModel themeModel;
        themeModel = themeList.get(position);
        // A null entry leaves the recycled holder as it was, with the cover, mark and click
        // listener from its previous position.
        if (themeModel == null) {
            return;
        }
        // The saved skin index is matched against the adapter position, so the list order has to
        // follow the skin indexes; with a saved index of 10 only the eleventh item shows the mark.
        int index = SkinConfig.getCustomSkinIndex(mActivity);
        Log.d(TAG, "name:" + themeModel.getName() + ",index:" + index);
        if (position == index) {
            holder.tvThemeSelected.setVisibility(View.VISIBLE);
            mLastSeletedThemeIcon = holder.tvThemeSelected;
        } else {
            holder.tvThemeSelected.setVisibility(View.GONE);
        }
        holder.ivThemeItem.setLocalAsset(themeModel.getCover_url(), AsdUtility.dip2px(50), AsdUtility.dip2px(50));
        holder.itemView.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // While a switch runs every tap is ignored; the flag is cleared only in onSuccess
                // or onFailed.
                if (!isSwitchingSkin) {
                    // Progress bars are shown and hidden through alpha, not visibility, here and
                    // in both listener callbacks.
                    holder.pbThemeLoading.setAlpha(1f);
                    if (mProgressBar != null) {
                        if (holder.pbThemeLoading != mProgressBar) {
                            //有其它进度条，隐藏掉
                            mProgressBar.setAlpha(0);
                        }
                    }
                    mProgressBar = holder.pbThemeLoading;

                    if (mLastSeletedThemeIcon != null) {//隐藏遮盖层
                        mLastSeletedThemeIcon.setVisibility(View.GONE);
                    }

                    Log.i("ILoaderListener", "正在切换中");
                    isSwitchingSkin = true;
                    String dialogName = "换肤中";
                    showLoadingDialog(dialogName);

                    // Loading starts 1000 ms after the dialog is shown, on the thread that handled
                    // the click, since a no-argument Handler posts to the current thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The position is also passed as the skin index, the same number
                            // onBindViewHolder compares with the saved index.
                            SkinManager.getInstance().loadSkin(themeModel.getZip_name(), position, new ILoaderListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    isSwitchingSkin = false;
                                    holder.pbThemeLoading.setAlpha(0);
                                    // The loaded theme shows the mark, also when it was the
                                    // current one, whose mark the tap hid.
                                    holder.tvThemeSelected.setVisibility(View.VISIBLE);
                                    if (mLastSeletedThemeIcon != null) {
                                        // Only a mark belonging to another item is hidden, so
                                        // re-selecting the current theme keeps its mark shown.
                                        if (holder.tvThemeSelected != mLastSeletedThemeIcon) {//更换新字体显示
                                            mLastSeletedThemeIcon.setVisibility(View.GONE);
                                        }
                                    }
                                    mLastSeletedThemeIcon = holder.tvThemeSelected;
                                    Log.i("ILoaderListener", "切换成功");
                                    closeLoadingDialog();
                                }

                                @Override
                                public void onFailed(String strErrMsg) {
                                    // Failure resets the bar, the switching flag and the dialog,
                                    // so another tap is accepted.
                                    holder.pbThemeLoading.setAlpha(0);
                                    isSwitchingSkin = false;
                                    Log.i("ILoaderListener", "切换失败:" + strErrMsg);
                                    closeLoadingDialog();
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Log.i("ILoaderListener", "皮肤文件下载中:" + progress);
                                }
                            });
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    /**
     * The message is used only when the dialog is first built; later calls show the existing
     * dialog with its original text.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity, msg);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and stay non-private because
     * the binding class assigns them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_theme_item)
        FrescoImageView ivThemeItem;
        @BindView(R.id.tv_theme_selected)
        TextViewFontIcon tvThemeSelected;
        @BindView(R.id.pb_theme_loading)
        SmoothRoundProgressBar pbThemeLoading;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
