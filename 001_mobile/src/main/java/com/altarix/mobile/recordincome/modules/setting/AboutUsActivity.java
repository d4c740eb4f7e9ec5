/*
 * "About us" settings screen. It shows the app version and a QR code image loaded from an online
 * config URL, and it links to the Alibaba feedback page, a QQ group and a phone dialer. The share
 * button asks for storage read permission under request code 9, and the generated proxy routes the
 * result back to the annotated methods. On a grant, a share image is taken from the app image
 * folder or first downloaded there, then offered through a system share chooser. The feedback red
 * dot is refreshed on create and on every resume from the unread feedback count.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.FileOperateUtil;
import com.altarix.mobile.commonlib.support.utils.ManifestValueUtility;
import com.altarix.mobile.commonlib.support.utils.NetworkUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.QQqunUtility;
import com.altarix.mobile.recordincome.common.api.OnlineConfigUtility;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.dialogs.AlertBuilderQn;
import com.altarix.mobile.recordincome.common.dialogs.LoadingDialog;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.UpdateRedDotEvent;
import com.altarix.mobile.recordincome.common.uicomponents.RedDotView;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.gallery.widget.FrescoImageView;
import com.altarix.mobile.recordincome.modules.mainpage.MainPageFragmentsController;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Used as the log tag and also passed as the title of the share chooser.
     */
    private static final String TAG = "AboutUsActivity";
    @BindView(R.id.topbar_text_back)
    TextViewFontIcon topbarTextBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.guanyuwomen_txt_version)
    TextViewCustomTF guanyuwomenTxtVersion;
    @BindView(R.id.setting_page_top_bar)
    LinearLayout settingPageTopBar;
    @BindView(R.id.textView62)
    TextViewCustomTF textView62;
    @BindView(R.id.textView65)
    TextViewCustomTF textView65;
    @BindView(R.id.textView6561)
    TextViewFontIcon textView6561;
    @BindView(R.id.textView6566)
    TextViewCustomTF textView6566;
    @BindView(R.id.textView66)
    TextViewCustomTF textView66;
    @BindView(R.id.textView6sds7)
    TextViewCustomTF textView6sds7;
    @BindView(R.id.textView661)
    TextViewFontIcon textView661;
    @BindView(R.id.rl_setting_about_us_wechat)
    RelativeLayout rlSettingAboutUsWechat;
    @BindView(R.id.rl_setting_about_us_email)
    RelativeLayout rlSettingAboutUsEmail;
    @BindView(R.id.copyright_text)
    TextViewCustomTF copyrightText;
    @BindView(R.id.rl_setting_about_us_title)
    RelativeLayout rlSettingAboutUsTitle;
    @BindView(R.id.setting_page_about_qqun)
    TextView setting_page_about_qqun;
    @BindView(R.id.rl_setting_about_us_phone)
    RelativeLayout rlSettingAboutUsPhone;
    @BindView(R.id.btn_setting_about_us_share)
    TextViewCustomTF btnSettingAboutUsShare;
    @BindView(R.id.iv_setting_about_us_qrcode)
    FrescoImageView ivSettingAboutUsQrcode;
    @BindView(R.id.textView671)
    TextViewFontIcon textView671;
    @BindView(R.id.rl_setting_about_us_qrcode)
    LinearLayout rlSettingAboutUsQrcode;
    @BindView(R.id.setting_page_about_us_yijianfankui)
    RedDotView setting_page_about_us_yijianfankui;
    protected Dialog loadingDialog;

    /**
     * Keeps repeated share taps from starting a second permission request while one is pending.
     * Each of the three code-9 callbacks sets it back to false so that a later tap can try again.
     */
    private boolean checkingPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_about_us);
        ButterKnife.bind(this);
        if ("com.altarix.mobile.recordincome".equals("com.altarix.mobile.recordincomej")) {
            setting_page_about_qqun.setText("点击加群100000001");
        } else {
            setting_page_about_qqun.setText("点击加群100000002");
        }
        initView();
        initEvent();
        updateRedDot();
    }

    private void initView() {
        // The QR image URL comes from online config and is trimmed first. Only values starting
        // with "http" are loaded, so an empty or non-web value leaves the image view without a
        // controller.
        String imgUrl = OnlineConfigUtility.getInstance().mGetData("record_income_qrcode_url_new").trim();
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            ControllerListener<ImageInfo> controllerListener = new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                // The QR block and the share button are made visible only after the final image is
                // set. If the load fails, or no URL is configured, they keep the visibility the
                // layout gives them.
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    rlSettingAboutUsQrcode.setVisibility(View.VISIBLE);
                    btnSettingAboutUsShare.setVisibility(View.VISIBLE);
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onRelease(String id) {

                }
            };
            // Passing the view's current controller as the old one lets Fresco reuse it instead of
            // building a fresh one for the same view.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(imgUrl)).setOldController(ivSettingAboutUsQrcode.getController()).setControllerListener
                    (controllerListener).build();
            ivSettingAboutUsQrcode.setController(controller);
        }
    }

    private void initEvent() {
        rlSettingAboutUsWechat.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                //自定义应用扩展信息（JSONObject）
                JSONObject obj = new JSONObject();
                try {
                    obj.put("deviceKey", AsdUtility.getDeviceId());
                    obj.put("channel", AsdUtility.getChannel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(obj);
                FeedbackAPI.openFeedbackActivity();
                // Opening feedback is treated as reading it, so the dot is hidden right away; the
                // next updateRedDot on resume sets it again from the actual unread count.
                setting_page_about_us_yijianfankui.setVisible(false);
            }
        });
        rlSettingAboutUsEmail.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                QQqunUtility.joinQQGroup(AboutUsActivity.this);
            }
        });
        rlSettingAboutUsPhone.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // A confirm dialog comes first, and only the confirm button builds the intent.
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                AlertBuilderQn.showAlertDialog(AboutUsActivity.this, "4001234567", "提示", "取消", "呼叫", new AlertBuilderQn.AlertBuilderOperateHandler() {

                    @Override
                    public void onConfirmClick() {
                        Intent phone_intent = new Intent("android.intent.action.DIAL");
                        phone_intent.setData(Uri.parse("tel:" + "4001234567"));
                        AboutUsActivity.this.startActivity(phone_intent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        btnSettingAboutUsShare.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // Whether a rationale should be shown is checked first. When it should, no request
                // is made here and the proxy's rationale path ends in requestDenied. Otherwise the
                // storage request under code 9 ends in requestSdcardSuccess or
                // requestSdcardFailed.
                if (!checkingPermission) {
                    checkingPermission = true;
                    if (!MPermissions.shouldShowRequestPermissionRationale(AboutUsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 9)) {
                        MPermissions.requestPermissions(AboutUsActivity.this, 9, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        topbarTextBack.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                finish();
            }
        });
        // Test-channel builds add the manifest's APP_BUILD_CODE after the version, separated by a
        // space. Other builds show only "v" plus the version, so version 2.1 would read v2.1.
        if (ManifestValueUtility.isTestChannel(ContextGlobal.getInstance())){
            guanyuwomenTxtVersion.setText("v" + AsdUtility.getVersion() +" "+ ManifestValueUtility.getManifestValue(ContextGlobal.getInstance(), "APP_BUILD_CODE"));
        }else{
            guanyuwomenTxtVersion.setText("v" + AsdUtility.getVersion());
        }

    }

    /**
     * Reached through the proxy's rationale path for code 9. It shows the same hint as a denial
     * and releases the share-tap guard.
     */
    @ShowRequestPermissionRationale(9)
    public void requestDenied() {
        System.out.println("需要读写存储卡权限，请在应用权限管理中打开存储权限");
        AsdUtility.showToast("需要读写存储卡权限，请在应用权限管理中打开存储权限");
        checkingPermission = false;
    }

    @PermissionDenied(9)
    public void requestSdcardFailed() {
        System.out.println("需要读写存储卡权限，请在应用权限管理中打开存储权限");
        AsdUtility.showToast("需要读写存储卡权限，请在应用权限管理中打开存储权限");
        checkingPermission = false;
    }

    @PermissionGrant(9)
    public void requestSdcardSuccess() {
        checkingPermission = false;
        // The share image URL uses a different config key from the QR display URL, so the shared
        // picture can differ from the one shown on screen.
        String imgUrl = OnlineConfigUtility.getInstance().mGetData("record_income_qrcode_share").trim();

        String imgName = "qrcode.png";
        // The file name is the text after the last slash, so a URL ending in /share.png gives
        // share.png. A value that does not start with "http" keeps the default qrcode.png.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            try {
                imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String imgPath = FileOperateUtil.getAppImageFolder() + File.separator + imgName;
        // An existing file in the app image folder is shared directly. Only a missing file
        // triggers the download, which acts as a simple cache keyed by file name.
        if (!new File(imgPath).exists()) {
            if (!NetworkUtility.isNetworkConnected(this)) {
                AsdUtility.showToast("网络无连接");
            }
            showLoadingDialog("正在加载");
            Uri downloadUri = Uri.parse(imgUrl);
            Uri destinationUri = Uri.parse(imgPath);
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri).setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {
                            closeLoadingDialog();
                            shareMsg(TAG, "分享二维码", "", imgPath);
                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                            closeLoadingDialog();
                            Logger.e(TAG, "onDownloadFailed error:" + errorMessage);
                        }


                        @Override
                        public void onProgress(int id, long totalBytes, long downlaodedBytes, int progress) {
                            Logger.d(TAG, "progress:" + progress);
                        }
                    });
            // One manager with a pool of 3 threads serves every share tap.
            if (mDownloadManager == null) {
                mDownloadManager = new ThinDownloadManager(3);
            }
            mDownloadManager.add(downloadRequest);
        } else {
            shareMsg(TAG, "分享二维码", "", imgPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRedDot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int curMsgCount;

    /**
     * Static, so one manager and its thread pool are shared by every instance of this screen. It
     * is created on the first download that needs it and then reused.
     */
    private static ThinDownloadManager mDownloadManager;

    /**
     * Called from onCreate and onResume. It posts an UpdateRedDotEvent for the settings tab with
     * count greater than zero, so a count of 0 clears the tab dot as well as the local one.
     * curMsgCount is updated only when the count is positive.
     */
    public void updateRedDot() {
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                EventCenter.post(new UpdateRedDotEvent(MainPageFragmentsController.INDEX_SETTING, count > 0));
                if (count > 0) {
                    curMsgCount = count;
                    // The bound view is checked for null before use because this runs in the
                    // feedback SDK's callback rather than directly in a lifecycle method.
                    if (setting_page_about_us_yijianfankui != null) {
                        setting_page_about_us_yijianfankui.setVisible(true);
                    }
                } else {
                    if (setting_page_about_us_yijianfankui != null) {
                        setting_page_about_us_yijianfankui.setVisible(false);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * An empty path sends plain text in EXTRA_TEXT. Otherwise the file is attached as a file Uri
     * in EXTRA_STREAM, with the MIME type built from its extension. The subject is set in both
     * cases, and the chooser carries activityTitle.
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (TextUtils.isEmpty(imgPath)) {
            intent.setType("text/plain"); // 纯文本
            intent.putExtra(Intent.EXTRA_TEXT, msgText);
        } else {
            String ext = "png";
            try {
                // The extension is the text after the last dot, so qrcode.png gives image/png. A
                // path with no dot makes lastIndexOf return -1, and the substring from index 0
                // becomes the whole path.
                ext = imgPath.substring(imgPath.lastIndexOf(".") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setType("image/" + ext);
            Uri u = Uri.fromFile(new File(imgPath));
            intent.putExtra(Intent.EXTRA_STREAM, u);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * The dialog is built once, with the first message passed in; later calls show the same
     * instance again, and their msg argument has no effect.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call before any dialog exists, since it does nothing while loadingDialog is null.
     */
    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
