/*
 * Lets the user choose between local files and local cloud videos. onCreate sets the layout, binds
 * the annotated views with ButterKnife, labels them and asks for storage permission. A click on
 * either entry opens its list activity with IMAGE_TYPE set to ImageType.BOTH. The permission
 * result is passed to PermitUtil with the same STORAGE type. The cloud video entry is hidden when
 * JcoApplication reports a local login, so for that login only the local file list can be opened.
 */
package com.evderix.jcoplus.localfile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

/**
 * 本地文件存储选择
 */
public class LocalFileActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_localfile)
    SettingsItemView viewLocalfile;
    @BindView(R.id.view_cloud_video_file)
    SettingsItemView viewCloudVideoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_choice);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout. initViews then depends on the bound fields being non-null.
        ButterKnife.bind(this);
        initViews();
        PermitUtil.request(this, PermitType.STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes PermitType.STORAGE, the same type requested in onCreate, so PermitUtil handles
        // the result under that permission type.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.cloud_service_management);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button closes this screen through ActivityStackUtil.
                ActivityStackUtil.remove(LocalFileActivity.this);
            }
        });
        viewLocalfile.setLeftText(R.string.local_file);
        viewCloudVideoFile.setLeftText(R.string.local_cloud_video);
        if (JcoApplication.get().isLocalLogin()) {
            viewCloudVideoFile.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.view_localfile)
    void Localfile() {
        Intent intent = new Intent(mContext, LocalFileListActivity.class);
        // Both entries send ImageType.BOTH under the key "IMAGE_TYPE", and the opened activity has
        // to read that exact key string.
        intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(intent);
    }

    @OnClick(R.id.view_cloud_video_file)
    void cloudFile() {
        Intent intent = new Intent(mContext, LocalCloudFileListActivity.class);
        intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(intent);
    }

}
