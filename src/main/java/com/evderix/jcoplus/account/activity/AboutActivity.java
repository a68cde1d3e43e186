/*
 * Runs the About screen. After binding views it sets the title, the badge image, the row labels
 * and the version text from the package manager. Clicks open the welcome page, the upgrade screen,
 * an external view of a fixed address, or a share of a QR image. That image is generated into a
 * temporary file and deleted on create and on destroy. queryUpgradeInfo reports through a
 * callback, which posts one of three codes to a main-looper Handler. The handler hides the loading
 * indicator and shows a toast or dialog, and appUpdateBean carries the result from the callback to
 * the dialog.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.AppUpdateBean;
import com.evderix.jcoplus.account.util.AppUpgradeManager;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ShareDataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.zxing.DisplayUtil;

import java.io.File;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.img_ali_about_empower)
    ImageView imgAliAboutEmpower;
    @BindView(R.id.view_welcome)
    SettingsItemView itemViewWelcome;
    @BindView(R.id.view_upgrade)
    SettingsItemView itemViewUpgrade;
    @BindView(R.id.view_share)
    SettingsItemView viewShare;

    @BindView(R.id.view_case_num)
    SettingsItemView viewCaseNum;

    /**
     * These are the only what values handleMessage acts on; any other code matches no case and is
     * ignored.
     */
    private final static int MSG_QUERY_INFO_ERROR = 1;
    private final static int MSG_VERSION_IS_NEW = 2;
    private final static int MSG_VERSION_NEED_UPDATE = 3;
    /**
     * The Handler is tied to the main looper, so messages sent from the version callback are
     * handled on the UI thread, where loading and dialogs may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {  //用于线程间通信
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_INFO_ERROR:  //获取失败
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error_server);
                    break;

                case MSG_VERSION_IS_NEW:  //已经是最新版本
                    cancelLoading();
                    showNotNeedUpgradeTipDialog();
                    break;

                case MSG_VERSION_NEED_UPDATE:  //需要更新
                    cancelLoading();
                    // The dialog's OK button reads appUpdateBean, so without a bean nothing is
                    // shown, though loading has already been cancelled.
                    if (appUpdateBean == null) {
                        return;
                    }
                    showUpgradeTipDialog();  //弹窗提示需要更新
                    break;
            }
        }
    };

    /**
     * qrFile is the temporary share image. saveShare reuses it if it exists, and it is deleted in
     * initData and onDestroy.
     */
    private File qrFile;
    private String mOaid;
    /**
     * appUpdateBean is set only when a query reports an update with a non-empty url, and
     * queryUpgradeInfo resets it to null first.
     */
    private AppUpdateBean appUpdateBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.about);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(AboutActivity.this);
            }
        });

        if (CountryUtils.showAliyunInfo()) {
            imgAliAboutEmpower.setVisibility(View.VISIBLE);
            // A Chinese locale gets the ali_clound_icon drawable; every other language gets the
            // _en variant.
            if (LanguageUtil.isZh(mContext)) {
                imgAliAboutEmpower.setBackgroundResource(R.drawable.ali_clound_icon);
            } else {
                imgAliAboutEmpower.setBackgroundResource(R.drawable.ali_clound_icon_en);
            }
        } else {
            imgAliAboutEmpower.setVisibility(View.GONE);
            itemViewUpgrade.setVisibility(View.GONE);
        }
        // This runs after both branches, so the upgrade row ends GONE on every path through
        // initViews, whatever the check above decided.
        itemViewUpgrade.setVisibility(View.GONE);

        itemViewWelcome.setLeftText(R.string.welcome_page);
        itemViewUpgrade.setLeftText(R.string.check_new_version);
        viewShare.setLeftText(R.string.go_share);

        itemViewWelcome.setSettingsItemBg(R.color.transparent);
        itemViewUpgrade.setSettingsItemBg(R.color.transparent);
        viewShare.setSettingsItemBg(R.color.transparent);

        if (NetworkUtil.getWifiIp(mContext) != null) {
            itemViewUpgrade.setVisibility(View.GONE);
        }

        viewCaseNum.setLeftText(R.string.app_case_number);
        viewCaseNum.setRightText("京ICP备13034694号-7A");
        viewCaseNum.setSettingsItemBg(R.color.transparent);
        viewCaseNum.setRightTextColor(R.color.cloud_0127248);
    }

    private void initData() {
        qrFile = FileHelper.getInstance().getTemporaryFile("qr_download_", ".jpg");
        // Removing a leftover file makes saveShare build a new image in this session instead of
        // reusing an old one.
        if (qrFile.exists()) {
            qrFile.delete();
        }

        try {
            // Flag 0 asks only for basic package info. If NameNotFoundException is thrown, the
            // version text keeps whatever the layout set.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText(String.format(getResources().getString(R.string.cur_rom_ver), packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @OnClick({R.id.view_case_num})
    void clickCaseNum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://beian.miit.gov.cn");
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * seeService and seePrivate both open UserProtocolAndPrivacyActivity and differ only in the
     * TITLE extra they pass.
     */
    public void seeService(View view) {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "User_Protocol");
        intent.setClass(AboutActivity.this, UserProtocolAndPrivacyActivity.class);
        startActivity(intent);

    }

    public void seePrivate(View view) {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "privacy_agreement");
        intent.setClass(AboutActivity.this, UserProtocolAndPrivacyActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.view_welcome})
    void clickWelcome() {
        Intent intent = new Intent(this, WelcomePageActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.view_upgrade})
    void clickUpgrade() {
        final Intent intent = new Intent(this, AppUpgradeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.view_share)
    void clickShare() {
        // saveShare has already shown a toast when it fails, so nothing more is done here.
        if (!saveShare()) {
            return;
        }

        ShareDataUtil.shareFile(this, qrFile.getAbsolutePath());
    }

    /****版本检测****/

    private void queryUpgradeInfo() {
        // Loading is shown before the query. Each branch of the callback posts a code whose
        // handler case calls cancelLoading, so the indicator goes away once the callback runs.
        loading();
        appUpdateBean = null;

        //检测是否需要更新
        AppUpgradeManager appUpgradeManager = new AppUpgradeManager();
        appUpgradeManager.queryVersionInfo(new AppUpgradeManager.IAppVersionListener() {
            @Override
            public void onCallback(AppUpdateBean bean) {
                if (bean != null) {
                    int canUpdate = bean.getCanUpdate();
                    // Only canUpdate 1 with a non-empty url counts as an update. For example,
                    // canUpdate 1 with an empty url, or canUpdate 0, posts MSG_VERSION_IS_NEW, and
                    // a null bean posts MSG_QUERY_INFO_ERROR.
                    if (canUpdate == 1 && StringUtil.isNotEmpty(bean.getUrl())) {
                        appUpdateBean = bean;
                        mHandler.sendEmptyMessage(MSG_VERSION_NEED_UPDATE);
                    } else {
                        mHandler.sendEmptyMessage(MSG_VERSION_IS_NEW);
                    }
                } else {
                    //获取版本信息失败
                    mHandler.sendEmptyMessage(MSG_QUERY_INFO_ERROR);
                }
            }
        });
    }

    private void showUpgradeTipDialog() {
        SureDialog.create(mContext, getString(R.string.sure_update_new_version))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        // The url is read from appUpdateBean when OK is pressed, not when the
                        // dialog was built.
                        Uri uri = Uri.parse(appUpdateBean.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                }).show();
    }

    private void showNotNeedUpgradeTipDialog() {
        TipDialog.create(mContext, R.string.tip, R.string.latest_version)
                .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                    @Override
                    public void onOk(TipDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /****版本检测****/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy finish if initData never assigned qrFile.
        if (qrFile != null && qrFile.exists()) {
            qrFile.delete();
        }
    }


    /****数据保存分享****/

    private boolean saveShare() {
        // An existing file is shared again as-is, so repeat taps do not rebuild the image.
        if (qrFile.exists()) {
            return true;
        }

        // Encodes a fixed download address with the launcher icon. The size is 160dp in pixels,
        // clamped to 200..800: at density 3 that is 480 and stays 480; at density 0.75 it is 120
        // and is raised to 200.
        Bitmap bitmap = BitmapUtil.createBarcodeBitmap("http://www.vendor.example/app/download.html"
                , Math.min(Math.max(200, DisplayUtil.dip2px(this, 160)), 800)
                , BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        boolean ret = BitmapUtil.saveBitmapToFile(bitmap, qrFile, Bitmap.CompressFormat.JPEG);

        // A false return, a missing file or a zero-length file all count as failure, so a file
        // that is missing or empty is never shared.
        if (!ret || !qrFile.exists() || qrFile.length() <= 0) {
            ToastUtil.show(R.string.save_file_fail);
            return false;
        }

        return true;
    }

}
