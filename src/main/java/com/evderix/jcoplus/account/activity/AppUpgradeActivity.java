/*
 * Checks for a newer app version and downloads it. onCreate starts the query through
 * AppUpgradeManager, and its callback only posts message codes to mHandler. mHandler runs on the
 * main looper and switches the layout between the up-to-date and update-available views. The
 * update button asks for confirmation, then storage permission, then starts AppDownloadManager,
 * which reports download events back through the same handler. The isUpgrading flag is shared
 * between the download path and backPage, so the screen cannot be left while a download runs.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.AppUpdateBean;
import com.evderix.jcoplus.account.util.AppDownloadManager;
import com.evderix.jcoplus.account.util.AppUpgradeManager;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.view.DownloadProgressDialog;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

/**
 * 检查更新
 *
 */

public class AppUpgradeActivity extends BaseActivity {

    /**
     * Message codes carried in Message.what; query results and download events both arrive as
     * these values on mHandler.
     */
    public static final int MSG_DOWNLOAD_NOSDCARD = 0;
    public static final int MSG_DOWNLOAD_UPDATING = 1;
    public static final int MSG_DOWNLOAD_OVER = 2;
    public static final int MSG_DOWNLOAD_FILE_EXIST = 3;
    public static final int MSG_DOWNLOAD_CANCEL = 4;
    public static final int MSG_QUERY_INFO_ERROR = 5;
    public static final int MSG_VERSION_IS_NEW = 6;
    public static final int MSG_VERSION_NEED_UPDATE = 7;
    public static final int MSG_DOWNLOAD_FAIL = 8;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_update_content)
    TextView tvContent;
    @BindView(R.id.tv_update_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_app_version)
    TextView tvVersion;
    @BindView(R.id.tv_app_size)
    TextView tvAppSize;
    @BindView(R.id.tv_update_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.rl_can_not_update)
    RelativeLayout rlCanNotUpdate;
    @BindView(R.id.ll_can_update)
    LinearLayout llCanUpdate;

    /**
     * True from the moment a download starts until a no-SD-card, failure or cancel message
     * arrives; while true, backPage ignores both back paths.
     */
    private boolean isUpgrading;
    private DownloadProgressDialog progressDialog;

    private AppDownloadManager downloadManager;

    private AppUpdateBean appUpdateBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upgrade);
        ButterKnife.bind(this);
        initData();
        initViews();
        // The query runs last because its result is shown in views that ButterKnife.bind must have
        // filled first.
        queryUpgradeInfo();
    }

    /**
     * Bound to the main looper, so every case can touch views even when the message is sent from
     * another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_UPDATING:
                    // msg.obj must be an Integer here; its value is passed unchanged to the
                    // dialog.
                    progressDialog.updateProgress(((Integer) msg.obj).intValue());
                    break;
                // Success and an existing package both leave isUpgrading set, since the screen is
                // removed right after.
                case MSG_DOWNLOAD_OVER:
                    progressDialog.dismiss();
                    ToastUtil.show(R.string.package_download_and_update);
                    ActivityStackUtil.remove(AppUpgradeActivity.this);
                    break;
                case MSG_DOWNLOAD_NOSDCARD:
                    isUpgrading = false;
                    progressDialog.dismiss();
                    ToastUtil.show(R.string.check_if_has_sd);
                    break;
                case MSG_DOWNLOAD_FAIL:
                    isUpgrading = false;
                    progressDialog.dismiss();
                    ToastUtil.show(R.string.download_fails);
                    break;
                case MSG_DOWNLOAD_FILE_EXIST:
                    progressDialog.dismiss();
                    ToastUtil.show(R.string.package_exist_and_update);
                    ActivityStackUtil.remove(AppUpgradeActivity.this);
                    break;
                case MSG_DOWNLOAD_CANCEL:
                    // Cancel clears isUpgrading, which lets back leave the
                    // screen again.
                    isUpgrading = false;
                    progressDialog.dismiss();
                    break;
                case MSG_QUERY_INFO_ERROR:
                    // A failed query hides the loading indicator started in queryUpgradeInfo, then
                    // closes the whole screen.
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error_server);
                    ActivityStackUtil.remove(AppUpgradeActivity.this);
                    break;
                case MSG_VERSION_IS_NEW:
                    cancelLoading();
                    rlCanNotUpdate.setVisibility(View.VISIBLE);
                    llCanUpdate.setVisibility(View.GONE);
                    break;
                case MSG_VERSION_NEED_UPDATE:
                    cancelLoading();
                    // Returns before touching the layout if no bean was stored, leaving the
                    // loading indicator hidden but neither panel switched.
                    if (appUpdateBean == null) {
                        return;
                    }
                    rlCanNotUpdate.setVisibility(View.GONE);
                    llCanUpdate.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(appUpdateBean.getVersionName())) {
                        tvVersion.setText(getString(R.string.app_version) + " " + appUpdateBean.getVersionName());
                        // Converts bytes to megabytes in float arithmetic: a file size of 15728640
                        // gives 15.0, shown as 15.0M with one decimal.
                        double size = appUpdateBean.getFileSize() * 1.0f / 1024.0f / 1024.0f;
                        tvAppSize.setText(getString(R.string.package_size) + " " + String.format("%.1fM", size));
                    }
                    if (StringUtil.isNotEmpty(appUpdateBean.getLog())) {
                        // Newlines become <br> because Html.fromHtml treats a plain newline as
                        // ordinary whitespace, which would merge the log into one line.
                        String content = appUpdateBean.getLog().replace("\n", "<br>");
                        tvContent.setText(Html.fromHtml(content));
                    }
                    btnUpdate.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // While a download runs, both system back and the title bar's back button do nothing; the
        // user must cancel in the progress dialog first.
        if (!isUpgrading) {
            isUpgrading = false;
            ActivityStackUtil.remove(this);
        }
    }

    private void initData() {
    }

    private void initViews() {
        tlTitle.setTitle(R.string.check_new_version);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPage();
            }
        });
    }

    @OnClick(R.id.btn_update)
    void clickUpdate() {
        SureDialog.create(this, getString(R.string.sure_update_new_version)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                checkStoragePermission();
            }
        }).show();
    }

    private void queryUpgradeInfo() {
        loading();
        new AppUpgradeManager().queryVersionInfo(new AppUpgradeManager.IAppVersionListener() {
            @Override
            public void onCallback(AppUpdateBean appUpdate) {
                if (appUpdate == null) {
                    mHandler.sendEmptyMessage(MSG_QUERY_INFO_ERROR);
                } else {
                    // Only canUpdate equal to 1 with a non-empty URL counts as an update;
                    // canUpdate 1 with an empty URL, or any other value, shows the up-to-date
                    // panel.
                    if (appUpdate.getCanUpdate() != 1 || !StringUtil.isNotEmpty(appUpdate.getUrl())) {
                        mHandler.sendEmptyMessage(MSG_VERSION_IS_NEW);
                        return;
                    }
                    // Stored before the message is posted so the handler finds the bean when
                    // MSG_VERSION_NEED_UPDATE runs.
                    appUpdateBean = appUpdate;
                    mHandler.sendEmptyMessage(MSG_VERSION_NEED_UPDATE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    private void checkStoragePermission() {
        // The download starts here only when request returns true; otherwise the permission result
        // is handed to PermitUtil in onRequestPermissionsResult.
        if (PermitUtil.request(this, PermitType.STORAGE)) {
            startDownloadApp();
        }
    }

    private void startDownloadApp() {
        // Set before the download begins so that back is blocked for its whole duration.
        isUpgrading = true;
        showUpgradingUI();
        downloadManager = new AppDownloadManager();
        downloadManager.download(this, appUpdateBean.getUrl(),
                appUpdateBean.getVersionName(), mHandler);
    }

    private void showUpgradingUI() {
        // The dialog is built once and reused on later attempts, with its cancel button wired to
        // cancelDownloadTip.
        if (progressDialog == null) {
            progressDialog = DownloadProgressDialog.create(mContext, R.string.file_downloading,
                    R.string.cancel).setOnDialogCallback(new DownloadProgressDialog.OnDialogCallback() {
                @Override
                public void onCancel(DownloadProgressDialog dialog) {
                    cancelDownloadTip();
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Resets the bar to 0, since a reused dialog would otherwise still show the last run's
        // progress.
        progressDialog.updateProgress(0);
    }

    private void cancelDownloadTip() {
        // Only asks the manager to stop; dismissing the dialog and clearing isUpgrading happen in
        // the handler.
        downloadManager.cancelDownload();
    }

}
