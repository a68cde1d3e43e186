/*
 * Shows two per-user preferences stored through SharedPreferencesUtil under the current user name:
 * whether pictures are saved, and a two-choice flip option. Each change is written at once and
 * confirmed with a toast. Turning picture saving on below API 29 also asks for media storage
 * permission, and onRequestPermissionsResult passes the answer to PermitUtil.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Build;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.ArrayList;

/**
 * 设置项
 */
public class UserSettingsActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle; //标题
    @BindView(R.id.viewSavePic)
    SettingsItemCheckView viewSavePic;
    @BindView(R.id.viewQpcFlip)
    SettingsItemView viewQpcFlip;

    private boolean picChecked;

    private ArrayList<String> qpcList = new ArrayList<>();
    private int qpcType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        ButterKnife.bind(this);

        tlTitle.setLeftButtonListener(v -> finish());
        tlTitle.setTitle(R.string.user_settings);

        viewSavePic.setLeftText(R.string.user_settings_pic);
        viewQpcFlip.setLeftText(R.string.user_settings_qpc);

        picChecked = SharedPreferencesUtil.getUserSettingPic(UserUtil.getInstance().getUserName());
        viewSavePic.setRightCheck(picChecked);
        viewSavePic.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // From Android 10, apps can save to shared media collections without this
                // permission, so it is requested only on older versions. The setting is stored
                // whether or not it is granted.
                PermitUtil.request(UserSettingsActivity.this, PermitType.STORAGE_MEDIA_SAVE);
            }
            picChecked = checked;
            ToastUtil.show(R.string.set_success);
            SharedPreferencesUtil.setUserSettingPic(UserUtil.getInstance().getUserName(), checked);
        });

        // List order defines the stored value: qpcType 0 and 1 select these two labels by index.
        qpcList.add(getString(R.string.user_settings_qpc0));
        qpcList.add(getString(R.string.user_settings_qpc1));
        qpcType = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName());
        viewQpcFlip.setRightText(qpcList.get(qpcType));
    }

    @OnClick(R.id.viewQpcFlip)
    void viewQpcFlip() {
        // The dialog's status is the selected index and is stored directly as qpcType, so it must
        // stay within qpcList.
        CommonSelectDialog.create(this, qpcList, getString(R.string.user_settings_qpc), qpcType).setOnDialogCallback((dialog, status) -> {
            dialog.dismiss();
            ToastUtil.show(R.string.set_success);
            qpcType = status;
            viewQpcFlip.setRightText(qpcList.get(qpcType));
            SharedPreferencesUtil.setUserSettingQpc(UserUtil.getInstance().getUserName(), qpcType);
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE_MEDIA_SAVE);
    }
}
