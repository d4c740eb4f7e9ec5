/*
 * Dialog-style screen that shows the pending upgrade from Bugly's Beta module and drives its
 * download. The labels and the start button are filled from Beta's current task and upgrade info.
 * A download listener registered in onCreate and removed in onDestroy then keeps them current.
 * updateBtn records each task status in taskStatus, which the start click reads to decide whether
 * to warn about a non-wifi connection. The isForce intent extra hides cancel, ignores back and
 * keeps the screen open once downloading.
 */
package com.altarix.mobile.recordincome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.TimeUtility;
import com.altarix.mobile.recordincome.common.dialogs.AlertBuilderQn;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeActivity extends Activity {

    private TextView title;
    private TextView version;
    private TextView size;
    private TextView time;
    private TextView content;
    private TextViewCustomTF cancel, start;
    private TextView tv;
    private ImageView imgIc;

    /**
     * Last status passed through updateBtn; the start click reads it to decide whether a new
     * download is beginning.
     */
    private int taskStatus;
    private boolean isForce;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_upgrade);
        // Dialog width is the display width minus 100 dp, and the height wraps its content.
        getWindow().setLayout(AsdUtility.getDisplayWidth() - AsdUtility.dip2px(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        isForce = getIntent().getBooleanExtra("isForce", false);

        imgIc = getView(R.id.page_upgrade_icon_img);
        tv = getView(R.id.tv);
        title = getView(R.id.title);
        version = getView(R.id.version);
        size = getView(R.id.size);
        time = getView(R.id.time);
        content = getView(R.id.content);
        cancel = getView(R.id.cancel);
        start = getView(R.id.start);

        updateBtn(Beta.getStrategyTask());
        setTvText(Beta.getStrategyTask().getSavedLength(), Beta.getUpgradeInfo().fileSize);

        // Each label keeps its text from the layout as a prefix and gets the value appended.
        title.setText(title.getText().toString() + Beta.getUpgradeInfo().title);
        version.setText(version.getText().toString() + Beta.getUpgradeInfo().versionName);
        // Bytes to megabytes: a fileSize of 15728640 divided by 1048576 gives 15.0 before
        // formatting.
        size.setText(size.getText().toString() + AsdUtility.formatNumberByLen(Beta.getUpgradeInfo().fileSize / 1048576d, 2) + "MB");
        time.setText(time.getText().toString() + TimeUtility.formatDateToMDHM(Beta.getUpgradeInfo().publishTime));
        content.setText(Beta.getUpgradeInfo().newFeature);

        start.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                // ask before starting a fresh download when not on wifi
                if (!NetworkUtils.isWifiConnected(ContextGlobal.getInstance()) && (taskStatus == DownloadTask.INIT || taskStatus == DownloadTask.DELETED || taskStatus == DownloadTask.FAILED)) {
                    // A paused or running task skips this prompt because taskStatus only matches
                    // statuses where a download would start over; choosing cancel here leaves
                    // everything unchanged.
                    AlertBuilderQn.showAlertDialog(UpgradeActivity.this, "建议在wifi环境下更新", "提示", "取消", "仍然更新", new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onConfirmClick() {
                            startload();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });

                } else {
                    startload();
                }
            }
        });

        if ("com.altarix.mobile.recordincome".equals("com.altarix.mobile.recordincomej")) {
            imgIc.setImageResource(R.mipmap.ic_launcher_j_500);
        } else {
            imgIc.setImageResource(R.mipmap.ic_launcher_500);
        }

        // A forced upgrade offers no way out: cancel is hidden here and onBackPressed ignores
        // back.
        if (isForce) {
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                Beta.cancelDownload();
                finish();
            }
        });

        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {

                updateBtn(downloadTask);

                setTvText(downloadTask.getSavedLength(), Beta.getUpgradeInfo().fileSize);


            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {

                updateBtn(downloadTask);

                setTvText(downloadTask.getSavedLength(), Beta.getUpgradeInfo().fileSize);


            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {

                updateBtn(downloadTask);

                // Replaces the progress text; a later onReceive call would overwrite it again.
                tv.setText("failed");
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (!isForce) {
            super.onBackPressed();
        }
    }

    public void startload() {

        DownloadTask downloadTask = Beta.startDownload();
        updateBtn(downloadTask);
        // An optional upgrade closes once downloading; a forced one stays open so the listener can
        // keep showing progress.
        if (downloadTask.getStatus() == DownloadTask.DOWNLOADING && !isForce) {
            finish();
        }
    }

    public void setTvText(long num_1, long num_2) {
        // The cast to double avoids long division truncating to zero; for example 5242880 of
        // 20971520 bytes gives 25.0, shown as 已下载 25%, while zero saved bytes clears the text.
        double result = num_1 / (double) num_2 * 100.0;
        if (result == 0) {
            tv.setText("");
        } else {
            tv.setText("已下载 " + AsdUtility.formatNumberByLen(result, 0) + "%");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so callbacks stop reaching this activity's
        // views.
        Beta.unregisterDownloadListener();
    }


    @Override
    public void finish() {
        super.finish();
        // Zero means no enter animation for the screen behind; this one leaves with the
        // fade-and-shrink animation.
        overridePendingTransition(0, R.anim.fade_scale_small_out_center);
    }

    public void updateBtn(DownloadTask downloadTask) {
        // taskStatus is assigned even for statuses not listed, which leave the button text
        // unchanged.
        switch ((taskStatus = downloadTask.getStatus())) {
            case DownloadTask.INIT:
            case DownloadTask.FAILED:
            case DownloadTask.DELETED:
                start.setText("开始下载");
                break;
            case DownloadTask.COMPLETE:
                start.setText("安装");
                break;
            case DownloadTask.DOWNLOADING:
                start.setText("暂停");
                break;
            case DownloadTask.PAUSED:
                start.setText("继续下载");
                break;
            default:
                break;
        }
    }

    public <T extends View> T getView(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned.
        return (T) findViewById(id);
    }
}
