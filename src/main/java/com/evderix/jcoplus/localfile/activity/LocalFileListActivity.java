/*
 * Lists locally stored video thumbnails and snapshots in an expandable list grouped under time
 * titles, and lets the user select and delete them. onCreate binds the views, registers a
 * delete-broadcast receiver and asks for storage permission; once it is granted, initVariables
 * picks the folders and refreshData scans them on a background task before refreshLvData rebuilds
 * the adapter. handleViewType switches between normal and edit mode, and edit mode shows the
 * bottom bar with select-all and delete. The select-all checkbox and the adapter keep each other
 * in step through the selectFromOuter flag. Deleting removes each thumbnail and, for videos, the
 * matching .mp4, then rescans.
 */
package com.evderix.jcoplus.localfile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.adapter.ExpandAdapter;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.bean.ImageScan;
import com.evderix.jcoplus.localfile.constant.ImagePathType;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.localfile.constant.ImageViewType;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitGrantedAllListener;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the adapter's selection listener, so selection changes made in the list flow back
 * into the bottom bar's checkbox and label.
 */
public class LocalFileListActivity extends BaseActivity implements ExpandAdapter.OnSelectChangedListener {

    @BindView(R.id.ivLeft)
    View ibLeft;

    @BindView(R.id.cloud_album)
    TextView cloudAlbum;
    @BindView(R.id.local_album)
    TextView localAlbum;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.v_video_line)
    View vVideoLine;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.v_pic_line)
    View vPicLine;
    @BindView(R.id.tv_choose)
    TextView tvChoose;

    @BindView(R.id.image_expandable_listview)
    HeaderExpandableListView mExpandListView;

    @BindView(R.id.bottom_popup)
    View mBottomView;
    @BindView(R.id.local_file_empty_file_rl)
    View mEmptyView;
    @BindView(R.id.popup_select_all_cb)
    CheckBox mFullCheckBox;
    @BindView(R.id.popup_select_all_tv)
    TextView mFullSelectTv;
    @BindView(R.id.popup_select_all_rl)
    View mSelectRl;
    @BindView(R.id.popup_delete_btn)
    View mDeleteBtn;

    private ExpandAdapter mAdapter;

    /**
     * Group titles from the last scan; refreshLvData expands one group per entry, and an empty
     * list hides the list and the choose button.
     */
    private List<String> mTimeTags = new ArrayList<>();
    /**
     * Per-group file lists from the last scan, handed to the adapter together with mTimeTags.
     */
    private List<List<ImageBean>> mImageBeans = new ArrayList<>();
    /**
     * Flat list of every scanned file, passed whole to the single-picture viewer so it can page
     * through all of them.
     */
    private List<ImageBean> mAllList = new ArrayList<>();
    /**
     * Stays null until storage permission is granted and initVariables runs; refreshData treats
     * null as "permission not yet granted" and asks again instead of scanning.
     */
    private Map<ImagePathType, String> mFolderPaths;
    private ImageViewType mViewType;
    private ImageType mImageType;
    /**
     * 2 while onSelectedAll is pushing the adapter's state into the checkbox, so the checkbox
     * listener does not push it back; selectAllImage sets 1 and the listener resets it to 0.
     */
    private int selectFromOuter;
    /**
     * Current tab, passed to ImageScan; false until clickPic runs.
     */
    private boolean isPic;

    private MyBroadCastReceiver broadCastReceiver = new MyBroadCastReceiver();
    /**
     * Runs once storage permission is granted, whether granted at once in onCreate or later
     * through onRequestPermissionsResult: it resolves the folders and then starts the first scan.
     */
    private PermitGrantedAllListener listener = list -> {
        initVariables();
        refreshData();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file);
        // The extra may be absent; a null type falls through to the branch in initVariables that
        // scans both the video and picture folders.
        mImageType = (ImageType) getIntent().getSerializableExtra("IMAGE_TYPE");
        mViewType = ImageViewType.NORMAL;
        // Binding has to come before initViews, which attaches listeners to the bound fields.
        ButterKnife.bind(this);
        initViews();
        registerDeleteFileReceiver();
        PermitUtil.request(this, PermitType.STORAGE, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onRequestPermissionsResult");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to PermitUtil with the same listener, so a grant here follows
        // the same path as an immediate grant.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE, listener);
    }

    /**
     * Fills mFolderPaths keyed by ImagePathType: local-login mode uses LocalFileUtils paths,
     * otherwise per-user directories from FileHelper for the current user name. VIDEO maps only
     * the thumbnail folder, PICTURE only the snapshot folder, and any other type, null included,
     * maps both.
     */
    private void initVariables() {
        mFolderPaths = new HashMap<>();
        if (JcoApplication.get().isLocalLogin()) {
            if (mImageType == ImageType.IMAGE_TYPE_VIDEO) {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, LocalFileUtils.getRecordThumbPath());
            } else if (mImageType == ImageType.IMAGE_TYPE_PICTURE) {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_PICTURE, LocalFileUtils.getSnapshotPath());
            } else {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, LocalFileUtils.getRecordThumbPath());
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_PICTURE, LocalFileUtils.getSnapshotPath());
            }
        } else {
            if (mImageType == ImageType.IMAGE_TYPE_VIDEO) {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, FileHelper.s().getRecordThumbsDir(UserUtil.getInstance().getUserName()).getAbsolutePath());
            } else if (mImageType == ImageType.IMAGE_TYPE_PICTURE) {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_PICTURE, FileHelper.s().getSnapshotDir(UserUtil.getInstance().getUserName()).getAbsolutePath());
            } else {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, FileHelper.s().getRecordThumbsDir(UserUtil.getInstance().getUserName()).getAbsolutePath());
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_PICTURE, FileHelper.s().getSnapshotDir(UserUtil.getInstance().getUserName()).getAbsolutePath());
            }
        }
    }

    private void initViews() {
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });


        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no groups there is nothing to select, so edit mode is not entered.
                if (mTimeTags == null || mTimeTags.size() <= 0) {
                    return;
                }
                handleViewType();
            }
        });

        // Only a change that did not come from the adapter is pushed down as select-all or
        // clear-all. The flag is reset afterwards either way, and the label follows the new state.
        mFullCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // 2 means the change came from the adapter, so the adapter is already in sync
                if (selectFromOuter != 2) {
                    if (mAdapter != null) {
                        mAdapter.setSelectAll(isChecked);
                    }
                    setSelectedTitle();
                    setCheckBoxText(isChecked);
                }
                selectFromOuter = 0;
            }
        });
        mSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole select-all row acts as a toggle: it flips the checkbox's current
                // state.
                if (mFullCheckBox.isChecked()) {
                    selectAllImage(false);
                } else {
                    selectAllImage(true);
                }
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected a toast is shown; otherwise the delete runs only after the
                // confirmation dialog's OK, and doDeleteFile reads the selection again at that
                // point.
                final List<ImageBean> selectedFiles = getSelectedFiles();
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    SureDialog.create(LocalFileListActivity.this, getResources().getString(R.string.delete_files_sure))
                            .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                                @Override
                                public void onCancel(SureDialog sureDialog) {
                                    sureDialog.dismiss();
                                }

                                @Override
                                public void onOk(SureDialog sureDialog) {
                                    sureDialog.dismiss();
                                    doDeleteFile();
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(LocalFileListActivity.this, getResources().getString(R.string.select_file), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.cloud_album)
    void clickCloudAlbum() {
        // Opens the cloud/local album screen with type BOTH and no transition animation, then
        // passes this activity to ActivityStackUtil.remove.
        Intent intent = new Intent(mContext, LocalCloudFileListActivity.class);
        intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(intent);
        overridePendingTransition(0,0);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.tv_video)
    void clickVideo() {
        // Styles the video tab as active (17sp, accent color, underline) and the picture tab as
        // inactive (15sp).
        tvVideo.setTextColor(getResources().getColor(R.color.comm_color));
        vVideoLine.setVisibility(View.VISIBLE);
        tvVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvPic.setTextColor(getResources().getColor(R.color.current_time_text));
        vPicLine.setVisibility(View.INVISIBLE);
        tvPic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        isPic = false;
        // Edit mode is left before rescanning, so a selection made on the other tab is not carried
        // into the new list.
        if (ImageViewType.EDIT.equals(mViewType)) {
            handleViewType();
        }
        refreshData();
    }

    @OnClick(R.id.tv_pic)
    void clickPic() {
        tvVideo.setTextColor(getResources().getColor(R.color.current_time_text));
        vVideoLine.setVisibility(View.INVISIBLE);
        tvVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvPic.setTextColor(getResources().getColor(R.color.comm_color));
        vPicLine.setVisibility(View.VISIBLE);
        tvPic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        isPic = true;
        if (ImageViewType.EDIT.equals(mViewType)) {
            handleViewType();
        }
        refreshData();
    }

    /**
     * Marks the change as coming from this screen (1), so the checkbox listener forwards it to the
     * adapter.
     */
    private void selectAllImage(boolean isSelect) {
        selectFromOuter = 1;
        mFullCheckBox.setChecked(isSelect);
        setCheckBoxText(isSelect);
    }

    private void setCheckBoxText(boolean isSelect) {
        if (isSelect) {
            mFullSelectTv.setText(R.string.unselect_all);
        } else {
            mFullSelectTv.setText(R.string.select_all);
        }
    }

    /**
     * The selection is captured once before the task starts, so later list changes do not affect
     * which files are removed.
     */
    private void doDeleteFile() {

        final List<ImageBean> selectedFiles = getSelectedFiles();
        AsyncTask<Void, Void, Void> deleteFileTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                loading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (ImageBean bean : selectedFiles) {
                    try {
                        // The return value of delete is ignored; a file that is already gone does
                        // not stop the loop.
                        File file = new File(bean.fileDir, bean.fileName);
                        file.delete();
                        // a video thumbnail also has its recording, same base name with .mp4
                        if (bean.imageType.equals(ImageType.IMAGE_TYPE_VIDEO)) {
                            String path;
                            if (JcoApplication.get().isLocalLogin()) {
                                path = LocalFileUtils.getRecordPath() + "/" + bean.fileName.substring(0, bean.fileName.lastIndexOf(".")) + ".mp4";
                                LogUtils.e(path);
                            } else {
                                path = FileHelper.s().getRecordDir(UserUtil.getInstance().getUserName()) + "/" + bean.fileName.substring(0, bean.fileName.lastIndexOf(".")) + ".mp4";
                            }
                            File videoFile = new File(path);
                            videoFile.delete();
                        }
                    } catch (Exception e) {
                        LogUtils.e("ImageFileActivity delete exception");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Checked against the old adapter before the rescan: if everything was deleted,
                // edit mode is left so the bar does not stay over an empty list.
                if (isSelectAll()) {
                    handleViewType();
                }
                cancelLoading();
                refreshData();
            }
        };
        deleteFileTask.execute();

    }

    /**
     * Flips the mode, relabels the choose button to match, and shows or hides the bottom bar.
     */
    private void handleViewType() {
        changeRightText(toggleViewType());
        handlerPopupWindow();
        setSelectedTitle();
    }

    /**
     * Applies the new mode to the adapter as well; mAdapter must already exist, which the
     * empty-list guard on the choose button relies on.
     */
    private ImageViewType toggleViewType() {
        if (ImageViewType.EDIT.equals(mViewType)) {
            mViewType = ImageViewType.NORMAL;
            mAdapter.changeViewType(mViewType);
        } else if (ImageViewType.NORMAL.equals(mViewType)) {
            mViewType = ImageViewType.EDIT;
            mAdapter.changeViewType(mViewType);
        }
        return mViewType;
    }

    private void changeRightText(ImageViewType viewType) {
        if (ImageViewType.EDIT.equals(viewType)) {
            tvChoose.setText(R.string.cancel);
        } else if (ImageViewType.NORMAL.equals(viewType)) {
            tvChoose.setText(R.string.choose_title);
        }
    }


    private void handlerPopupWindow() {
        if (ImageViewType.EDIT.equals(mViewType)) {
            mBottomView.setVisibility(View.VISIBLE);
            // Entering edit mode unchecks select-all; if it was checked, the checkbox listener
            // also clears the adapter's selection.
            mFullCheckBox.setChecked(false);
        } else if (ImageViewType.NORMAL.equals(mViewType)) {
            mBottomView.setVisibility(View.GONE);
        }
    }

    public void refreshData() {
        if(mFolderPaths==null) {
            PermitUtil.request(this, PermitType.STORAGE, listener);
            return;
        }
        // The scan reads isPic, mFolderPaths and mImageType from the background thread; the
        // loading indicator stays up until onPostExecute rebuilds the list.
        AsyncTask<Void, Void, ImageScan> task = new AsyncTask<Void, Void, ImageScan>() {

            @Override
            protected void onPreExecute() {
                loading();
            }

            @Override
            protected ImageScan doInBackground(Void... params) {
                ImageScan scan = new ImageScan();
                scan.isPic(isPic);
                scan.setFloderPaths(mFolderPaths);
                scan.setImageType(mImageType);
                scan.scan(LocalFileListActivity.this);
                return scan;
            }

            @Override
            protected void onPostExecute(ImageScan scan) {
                mAllList = scan.getAllList();
                refreshLvData(scan.getTitleItems(), scan.getImagesList());
                cancelLoading();
            }
        };
        task.execute();
    }

    private void refreshLvData(List<String> timeTags, List<List<ImageBean>> imageBeans) {
        mTimeTags = timeTags;
        mImageBeans = imageBeans;
        mExpandListView.setVisibility(timeTags == null || timeTags.size() == 0 ? View.GONE : View.VISIBLE);

        // A new adapter is created on each refresh, so the current mode is applied again to keep
        // edit mode across rescans.
        mAdapter = new ExpandAdapter(this, timeTags, imageBeans);
        mAdapter.changeViewType(mViewType);
        mAdapter.setOnSelectAllChangedListener(this);
        mExpandListView.setAdapter(mAdapter);

        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps groups from collapsing; together with the loop
                // below, every group stays expanded.
                return true;
            }
        });
        int size = mTimeTags.size();
        for (int i = 0; i < size; i++) {
            mExpandListView.expandGroup(i);
        }
        if (timeTags == null || timeTags.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            tvChoose.setVisibility(View.GONE);

        } else {
            mEmptyView.setVisibility(View.GONE);
            tvChoose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectedAll(boolean isSelectedALl) {
        selectFromOuter = 2;
        mFullCheckBox.setChecked(isSelectedALl);
        selectFromOuter = 0;
        setCheckBoxText(isSelectedALl);
    }

    @Override
    public void onItemIsSelected(boolean selected) {
        setSelectedTitle();
    }

    @Override
    public void onItemSelected(ImageBean imageBean) {//跳转查看单张图片
        // Opens the viewer on the tapped file, with the full scanned list so neighbouring files
        // are available there.
        Intent intent = new Intent(this, PictureInfoActivity.class);
        intent.putExtra("SELECT_OBJ", imageBean);
        intent.putExtra("PIC_OBJ_LIST", (Serializable) mAllList);
        startActivity(intent);
    }

    /**
     * Flattens mImageBeans into "dir/name" path strings in group order, skipping null or empty
     * groups.
     */
    private List<String> getPictureImageObj() {
        List<String> folderList = new ArrayList<>();
        if (mImageBeans != null && mImageBeans.size() > 0) {
            int imageSize = mImageBeans.size();
            for (int i = 0; i < imageSize; i++) {
                List<ImageBean> imageBeanList = mImageBeans.get(i);
                if (imageBeanList != null && imageBeanList.size() > 0) {
                    int imageBeanSize = imageBeanList.size();
                    for (int j = 0; j < imageBeanSize; j++) {
                        ImageBean bean = imageBeanList.get(j);
                        folderList.add(bean.fileDir + "/" + bean.fileName);
                    }
                }
            }
        }
        return folderList;
    }

    private void setSelectedTitle() {
        if (mAdapter != null) {
            mAdapter.getSelectedFiles().size();
        }
    }

    /**
     * Null until the first scan has built an adapter.
     */
    public List<ImageBean> getSelectedFiles() {
        if (mAdapter != null) {
            return mAdapter.getSelectedFiles();
        }
        return null;
    }

    public boolean isSelectAll() {
        if (mAdapter != null) {
            return mAdapter.isSelectAll;
        }
        return false;
    }

    private void registerDeleteFileReceiver() {
        // Any broadcast with this action triggers a rescan, so deletions made on other screens
        // show up in this list.
        IntentFilter intentFilter = new IntentFilter("ACTION_LOCAL_DELETE_FILE");
        registerReceiver(broadCastReceiver, intentFilter);
    }

    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_LOCAL_DELETE_FILE")) {
                refreshData();
            }
        }
    }

    /**
     * The receiver is unregistered here and again in onDestroy, so both the back button and the
     * left icon stop delete broadcasts before the activity finishes.
     */
    private void closePage() {
        unregisterReceiverSafe(broadCastReceiver);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiverSafe(broadCastReceiver);
        super.onDestroy();
    }

}
