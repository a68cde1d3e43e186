/*
 * Shows an app upgrade prompt whose behavior depends on upgradeType. Type 2 has no close button
 * and is shown on every checkUpgrade call. Type 1 can be closed and is skipped for the rest of the
 * calendar day once closed. checkUpgrade shows nothing for any other type. The upgrade button
 * passes the app's own package name to AppMarketDownloadManager.
 */
package com.evderix.jcoplus.device.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.AppMarketDownloadManager;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

public class UpgradeDialog extends Dialog {
    /**
     * Shared-preferences key holding the yyyy-MM-dd date on which the optional prompt was last
     * closed.
     */
    public static final String SP_UPGRADE_KEY = "close_upgrade_version";

    public UpgradeDialog(Context context, int upgradeType, String updateModel, String toVersion) {
        super(context, R.style.UpgradeDialogStyle);
        setContentView(R.layout.dialog_upgrade);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView tvVersion = findViewById(R.id.tvVersion), tvMsg = findViewById(R.id.tvMsg);
        View viewUpgrade = findViewById(R.id.viewUpgrade), viewClose = findViewById(R.id.viewClose);
        // A null target version becomes empty, and an empty one leaves the version label as the
        // layout set it.
        if (toVersion == null) toVersion = "";
        if (!TextUtils.isEmpty(toVersion)) tvVersion.setText("V" + toVersion);
        tvMsg.setText(updateModel);
        // Only type 1 can be closed; for every other type the close view is removed, so the dialog
        // can be left only through the upgrade button.
        if (upgradeType == 1) {
            viewClose.setOnClickListener(v -> {
                // The date is stored only when the close button is used. Tapping upgrade on type 1
                // dismisses without storing it, so the prompt can return the same day.
                SharedPreferencesUtil.setSharedPreferences(SP_UPGRADE_KEY, DateUtil.getCurrFormatDateStr("yyyy-MM-dd"));
                dismiss();
            });
        } else viewClose.setVisibility(View.GONE);
        viewUpgrade.setOnClickListener(v -> {
            // For a type other than 1 the dialog stays open after the tap, so the user still
            // cannot get past it.
            if (upgradeType == 1) dismiss();
            AppMarketDownloadManager.appUpgrade(context, context.getPackageName(), null);
        });
    }

    public static void checkUpgrade(Context context, int upgradeType, String updateModel, String toVersion) {
        if (upgradeType == 2) {
            UpgradeDialog upgradeDialog = new UpgradeDialog(context, upgradeType, updateModel, toVersion);
            upgradeDialog.show();
        } else if (upgradeType == 1) {
            String date = (String) SharedPreferencesUtil.getSharedPreferences(SP_UPGRADE_KEY, "");
            // Shows when no date is stored or the stored date differs from today, for example a
            // close stored on one day compared with the next day's date string.
            if (TextUtils.isEmpty(date)|| !date.equals(DateUtil.getCurrFormatDateStr("yyyy-MM-dd"))) {
                UpgradeDialog upgradeDialog = new UpgradeDialog(context, upgradeType, updateModel, toVersion);
                upgradeDialog.show();
            }
        }
    }

}
