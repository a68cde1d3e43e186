/*
 * Shows the videos and pictures stored for the current login as an expandable list grouped by
 * title, with a multi-select mode for deleting files. Loading waits for storage permission. The
 * granted listener fills mFolderPaths in initVariables, then refreshData scans those folders with
 * ImageScan on a background task and hands the groups to a new ExpandAdapter. The Choose button
 * toggles mViewType between NORMAL and EDIT, which shows the bottom bar with select-all and
 * delete. Deletion runs in the background and then rescans, and the selectFromOuter flag tells the
 * select-all checkbox listener whether a change came from the adapter.
 */
package com.evderix.jcoplus.localfile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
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
 * 图片 图片展示界面
 */
public class LocalCloudFileListActivity extends BaseActivity implements ExpandAdapter.OnSelectChangedListener {

    @BindView(R.id.image_expandable_listview)
    HeaderExpandableListView mExpandListView;

    //底部全部选择控件
    @BindView(R.id.popup_select_all_rl)
    View mSelectRl;

    @BindView(R.id.popup_select_all_cb)
    CheckBox mFullCheckBox;

    @BindView(R.id.popup_select_all_tv)
    TextView mFullSelectTv;

    @BindView(R.id.ivLeft)
    View ibLeft;

    @BindView(R.id.tv_choose)
    TextView tvChoose;

    @BindView(R.id.local_album)
    TextView localAlbum;

    @BindView(R.id.cloud_album)
    TextView cloudAlbum;

    @BindView(R.id.popup_delete_btn)
    View mDeleteBtn;

    @BindView(R.id.bottom_popup)
    View mBottomView;

    @BindView(R.id.local_file_empty_file_rl)
    View mEmptyView;

    //当前是显示所有文件还是图片或视频图片（ImageType是枚举类的ID标签此处用来区分是什么文件）
    private ImageType mImageType;

    /**
     * Current list mode. It starts as NORMAL, is flipped only by toggleViewType, and is reapplied
     * to every new adapter.
     */
    private ImageViewType mViewType;

    /**
     * Group titles and their child lists from the last scan, handed to the adapter together and
     * replaced as a pair in refreshLvData. Both stay empty until the first scan completes.
     */
    private List<String> mTimeTags = new ArrayList<>();
    private List<List<ImageBean>> mImageBeans = new ArrayList<>();
    /**
     * Flat list of every scanned item, sent whole to the preview screen so the user can page
     * through all files.
     */
    private List<ImageBean> mAllList = new ArrayList<>();

    /**
     * Null until the first scan completes, and replaced on each refresh. The selection helpers
     * below return null or false while it is null.
     */
    private ExpandAdapter mAdapter;

    /**
     * Stays null until storage permission is granted. refreshData treats null as a signal to
     * request permission first.
     */
    private Map<ImagePathType, String> mFolderPaths;

    /**
     * Registered in onCreate and unregistered in closePage and onDestroy.
     */
    private MyBroadCastReceiver broadCastReceiver = new MyBroadCastReceiver();
    //标记勾选全选按钮 是用户操作还是其他页面操作
    private int selectFromOuter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_cloud_file);
        //获取传递过来的文件类型
        mImageType = (ImageType) getIntent().getSerializableExtra("IMAGE_TYPE");
        //默认是普通显示界面
        mViewType = ImageViewType.NORMAL;

        // Views are bound before initViews because it attaches listeners to the bound fields. Data
        // loading waits for the permission listener.
        ButterKnife.bind(this);
        //初始化页面
        initViews();
        //注册本地广播
        registerDeleteFileReceiver();
        //先检测是否已经拥有权限
        PermitUtil.request(this, PermitType.STORAGE, listener);
    }

    //动态申请权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the outcome to PermitUtil with the same listener, so granting storage here
        // starts the first load.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求结果回调处理
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE, listener);
    }

    /**
     * 存储权限全部授予后初始化路径并刷新数据
     */
    private PermitGrantedAllListener listener = list -> {
        // Paths must be set before refreshData runs, or it would request permission again instead
        // of scanning.
        initVariables();
        refreshData();
    };

    /**
     * Chooses which folders ImageScan reads. Under local login, a VIDEO type reads only record
     * thumbnails and PICTURE only snapshots; any other type, including a missing intent extra,
     * reads both. Otherwise both branches store the user's cloud-record folder under the VIDEO key
     * only.
     */
    private void initVariables() {
        mFolderPaths = new HashMap<>();

        //获取jco 存储的文件夹，先判断是在线还是离线

        if (JcoApplication.get().isLocalLogin()) {
            if (mImageType == ImageType.IMAGE_TYPE_VIDEO) {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, LocalFileUtils.getRecordThumbPath());//缩略图显示抓拍视频文件夹
            } else if (mImageType == ImageType.IMAGE_TYPE_PICTURE) {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_PICTURE, LocalFileUtils.getSnapshotPath());//缩略图显示抓拍文件夹
            } else {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, LocalFileUtils.getRecordThumbPath());//缩略图显示抓拍视频文件夹
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_PICTURE, LocalFileUtils.getSnapshotPath());//缩略图显示抓拍文件夹
            }
        } else {
            if (mImageType == ImageType.IMAGE_TYPE_VIDEO) {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, FileHelper.getInstance().getCloudRecordDir(UserUtil.getInstance().getUserName()).getAbsolutePath());//缩略图显示抓拍视频文件夹
            }
            else {
                mFolderPaths.put(ImagePathType.IMAGE_TYPE_VIDEO, FileHelper.getInstance().getCloudRecordDir(UserUtil.getInstance().getUserName()).getAbsolutePath());//缩略图显示抓拍视频文件夹
            }
        }
    }

    private void initViews() {
        //设置返回点击事件
        ibLeft.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        tvChoose.setOnClickListener(new View.OnClickListener() {//多选或者取消
            @Override
            public void onClick(View v) {
                // Ignored while the list has no groups, so edit mode cannot be entered on an empty
                // album and mAdapter exists whenever handleViewType runs.
                if (mTimeTags == null || mTimeTags.size() <= 0) {
                    return;
                }
                handleViewType();
            }
        });

        //比如从外面选择了（切换到勾选）全选问题

        //1.用户点击更多显示选择按钮，2.用户点击全选，3.内部选中了全选，所以导致全选按钮选中，这种导致情况还是用户点击文件的子文件

        //监听底部的全选按钮
        mFullCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // selectFromOuter is 1 when the bottom row caused the change and 2 when the adapter
            // did. Only values other than 2 push the new state into the adapter, since the adapter
            // already holds it in that case.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //当前不是因为listView item勾选的来改选的全选勾选
                if (!(selectFromOuter == 2)) {
                    if (mAdapter != null) {
                        mAdapter.setSelectAll(isChecked);
                    }

                    setSelectedTitle();

                    setCheckBoxText(isChecked);
                }
                // setChecked fires this listener only when the state actually changes, so
                // onSelectedAll also resets the flag itself.
                selectFromOuter = 0;

            }
        });

        //点击底部全选布局代表需要选中全选
        mSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row acts as a toggle that always sets the opposite of the checkbox, so
                // setChecked always changes state and the checkbox listener always runs.
                if (mFullCheckBox.isChecked()) {
                    selectAllImage(false);
                } else {
                    selectAllImage(true);
                }
            }
        });

//        本地文件在 这里删除
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Acts only on a non-empty selection; a null selection (no adapter yet) counts as
                // empty. Otherwise a toast asks the user to pick files and no dialog opens.
                List<ImageBean> deleteFiles = getSelectedFiles();
                if (deleteFiles == null || deleteFiles.size() <= 0) {
                    Toast.makeText(LocalCloudFileListActivity.this, getResources().getString(R.string.select_file), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Files are deleted only after the user confirms in this dialog.
                SureDialog.create(LocalCloudFileListActivity.this, getResources().getString(R.string.delete_files_sure))
                        .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                            @Override
                            public void onCancel(SureDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOk(SureDialog dialog) {
                                dialog.dismiss();
                                doDeleteFile();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Sets the flag before setChecked, so the checkbox listener applies the change to the adapter
     * and then resets the flag to 0.
     */
    private void selectAllImage(boolean selectAll) {

        selectFromOuter = 1;
        mFullCheckBox.setChecked(selectAll);
        setCheckBoxText(selectAll);
    }

    /**
     * 设置全选CheckBox的Text
     *
     * @param selectAll
     */
    private void setCheckBoxText(boolean selectAll) {
        if (selectAll) {
            mFullSelectTv.setText(R.string.unselect_all);
        } else {
            mFullSelectTv.setText(R.string.select_all);
        }
    }

    /**
     * The selection is read once on the UI thread before the task starts, and the background loop
     * iterates that list.
     */
    private void doDeleteFile() {
        //底部删除按钮在“选择文件”的模式下才激活，选择到才能点
        final List<ImageBean> selectedFiles = getSelectedFiles();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                loading();
            }

            @Override
            protected Void doInBackground(Void... params) {

                for (ImageBean imageBean : selectedFiles
                        ) {
                    try {
                        // Each item's own file is removed first.
                        new File(imageBean.fileDir, imageBean.fileName).delete();

                        String videoPath;
                        // For videos, the matching .mp4 is also removed. Its path is built from
                        // the name minus its extension, e.g. 0915.jpg gives <cloud dir>/0915.mp4,
                        // using the local cloud path under local login and the user's cloud-record
                        // folder otherwise.
                        if (imageBean.imageType.equals(ImageType.IMAGE_TYPE_VIDEO)) {
                            if (JcoApplication.get().isLocalLogin()) {
                                videoPath = LocalFileUtils.getCloudPath() + "/" + imageBean.fileName.substring(0, imageBean.fileName.lastIndexOf(".")) + ".mp4";
                            } else {
                                videoPath = FileHelper.getInstance().getCloudRecordDir(UserUtil.getInstance().getUserName()) + "/" + imageBean.fileName.substring(0, imageBean.fileName.lastIndexOf(".")) + ".mp4";
                            }

                            new File(videoPath).delete();
                        }

                    } catch (Exception e) {
                        // A name without a dot makes substring throw. The exception is caught for
                        // each item, so the loop continues with the next file.
                        LogUtils.e("ImageFileActivity delete exception");
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // If every item was selected, edit mode is switched off before the rescan.
                if (isSelectAll()) {
                    handleViewType();
                }
                cancelLoading();
                //刷新数据
                refreshData();
            }
        }.execute();
    }

    //change都是改变其显示状态
    private void handleViewType() {
        //改变选中状态显示
        changeRightText(toggleViewType());
        //改变底部View的显示
        handlerPopupWindow();
        //用于选中几个文件后直接更新选中个数
        setSelectedTitle();
    }

    /**
     * 改变选择模式
     */
    private ImageViewType toggleViewType() {
        //相册在选择模式下
        if (ImageViewType.EDIT.equals(mViewType)) {
            // EDIT and NORMAL swap, and the adapter gets the same mode so its item views match.
            // Any other value is returned unchanged.
            mViewType = ImageViewType.NORMAL;
            mAdapter.changeViewType(ImageViewType.NORMAL);
        }
        //相册在正常模式下
        else if (ImageViewType.NORMAL.equals(mViewType)) {
            mViewType = ImageViewType.EDIT;
            mAdapter.changeViewType(ImageViewType.EDIT);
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
        // Entering edit mode clears the select-all checkbox. With the flag at 0, the checkbox
        // listener then also clears the adapter's selection if the box was checked.
        if (ImageViewType.EDIT.equals(mViewType)) {
            mBottomView.setVisibility(View.VISIBLE);
            mFullCheckBox.setChecked(false);
        } else if (ImageViewType.NORMAL.equals(mViewType)) {
            mBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 扫描文件夹并刷新列表，路径未初始化时先申请权限
     */
    public void refreshData() {
        // Called from the permission listener, after deletes and from the broadcast receiver. A
        // call before permission is granted turns into a permission request whose listener retries
        // the scan.
        if (mFolderPaths == null) {
            PermitUtil.request(this, PermitType.STORAGE, listener);
            return;
        }
        new AsyncTask<Void, Void, ImageScan>() {

            @Override
            protected void onPreExecute() {
                loading();
            }

            @Override
            protected ImageScan doInBackground(Void... params) {
                // Scanning runs off the UI thread, using the folder map and type as they are when
                // the task starts.
                ImageScan scan = new ImageScan();
                scan.setFloderPaths(mFolderPaths);
                scan.setImageType(mImageType);
                scan.scan(LocalCloudFileListActivity.this);

                return scan;
            }

            @Override
            protected void onPostExecute(ImageScan scan) {
                // Results are applied on the UI thread. mAllList is replaced before the adapter,
                // so previews opened afterwards see the new scan.
                mAllList = scan.getAllList();
                refreshLvData(scan.getTitleItems(), scan.getImagesList());
                cancelLoading();
            }
        }.execute();
    }

    private void refreshLvData(List<String> timeTags, List<List<ImageBean>> imageBeans) {
        mTimeTags = timeTags;
        mImageBeans = imageBeans;

        if (mTimeTags != null && mTimeTags.size() != 0) {//如果有几个小标题，listView设置可见
            mExpandListView.setVisibility(View.VISIBLE);
        } else {
            mExpandListView.setVisibility(View.GONE);
        }

        // A new adapter is built for each scan and given the current mode, so edit mode survives a
        // refresh.
        mAdapter = new ExpandAdapter(this, mTimeTags, mImageBeans);

        mAdapter.changeViewType(mViewType);

        mAdapter.setOnSelectAllChangedListener(this);

        mExpandListView.setAdapter(mAdapter);

        // 拦截分组点击，分组始终保持展开
        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        int groupCount = mTimeTags.size();

        // 展开全部项
        for (int i = 0; i < groupCount; i++) {
            // Groups are expanded only after setAdapter, because expanding needs the adapter's
            // groups.
            mExpandListView.expandGroup(i);
        }

        // With no groups, the empty view shows and the Choose button is hidden, which matches the
        // guard in its click handler.
        if (mTimeTags == null || mTimeTags.size() == 0) {//当前没有图片文件
            mEmptyView.setVisibility(View.VISIBLE);
            tvChoose.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            tvChoose.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.local_album)
    void clickLocalFile(){
        // Opens the local album with both file types and no transition animation, then passes this
        // screen to ActivityStackUtil.remove.
        Intent startIntent = new Intent(mContext, LocalFileListActivity.class);
        startIntent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(startIntent);
        overridePendingTransition(0, 0);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onSelectedAll(boolean isSelectAll) {
        // Flag 2 stops the checkbox listener from pushing the state back into the adapter that
        // reported it.
        selectFromOuter = 2;
        //点击了listItem checkbox来改变全选勾选状态
        mFullCheckBox.setChecked(isSelectAll);
        selectFromOuter = 0;
        setCheckBoxText(isSelectAll);
    }

    @Override
    public void onItemIsSelected(boolean isSelectAll) {
        setSelectedTitle();
    }

    @Override
    public void onItemSelected(ImageBean imageBean) {
        // The preview gets the tapped item and the full flat list, and mIsCloud is set to true.
        // The Serializable cast requires the list returned by the scan to be serializable at
        // runtime.
        Intent intent = new Intent(this, PictureInfoActivity.class);
        //表示用户选中的对象
        intent.putExtra("SELECT_OBJ", imageBean);
        //表示传递所有可预览的对象（通过滑动可以切换）
        intent.putExtra("PIC_OBJ_LIST", (Serializable) mAllList);

        intent.putExtra("mIsCloud", true);

        startActivity(intent);
    }

    /**
     * 获取所有图片
     *
     * @return
     */
    private List<String> getPictureImageObj() {
        // Joins each item's folder and file name with a slash, walking groups and items in list
        // order. Null or empty groups add nothing, so the result is an empty list rather than
        // null.
        List<String> pictureImagePathList = new ArrayList<String>();
        if (mImageBeans != null && mImageBeans.size() > 0) {
            int size = mImageBeans.size();
            for (int i = 0; i < size; i++) {
                List<ImageBean> imageBeans = mImageBeans.get(i);
                if (imageBeans != null && imageBeans.size() > 0) {
                    int imageBeanSize = imageBeans.size();
                    for (int j = 0; j < imageBeanSize; j++) {
                        ImageBean imageBean = imageBeans.get(j);
                        pictureImagePathList.add(imageBean.fileDir + "/" + imageBean.fileName);
                    }
                }
            }
        }

        return pictureImagePathList;
    }

    private void setSelectedTitle() {
        if (mAdapter != null) {
            mAdapter.getSelectedFiles().size();
        }
    }

    /**
     * Null until the first scan has built an adapter. The delete handler treats null like an empty
     * selection.
     */
    public List<ImageBean> getSelectedFiles() {
        if (mAdapter != null) {
            return mAdapter.getSelectedFiles();
        }
        return null;
    }

    /**
     * Reads the adapter's field directly, and returns false before any adapter exists.
     */
    public boolean isSelectAll() {
        if (mAdapter != null) {
            return mAdapter.isSelectAll;
        }
        return false;
    }

    //收到删除文件广播后刷新列表
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the delete action triggers a rescan, and the filter registers just that action.
            if (intent.getAction().equals("ACTION_LOCAL_DELETE_FILE")) {
                refreshData();
            }
        }
    }

    /**
     * 初始化广播接收器
     */
    private void registerDeleteFileReceiver() {
        // Registered in onCreate, so deletions made elsewhere refresh this list until closePage or
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("ACTION_LOCAL_DELETE_FILE");
        registerReceiver(broadCastReceiver, intentFilter);
    }

    private void closePage() {
        // Unregisters before finishing; onDestroy calls the same helper again.
        unregisterReceiverSafe(broadCastReceiver);

        finish();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then closePage, which unregisters the receiver.
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onDestroy() {
        if (broadCastReceiver != null) {
            unregisterReceiverSafe(broadCastReceiver);
        }
        super.onDestroy();
    }
}
