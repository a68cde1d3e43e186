/*
 * Shows a swipeable pager of local pictures and videos passed in through the launching Intent,
 * with a title bar that shows the current file name and an "n/total" counter. onCreate reads the
 * extras, binds views and listeners, then fills the pager. Page changes keep mSelectObj,
 * currentIndex, the title and the counter in step. The save, delete, share and play actions all
 * work on mSelectObj and resolve video files through FileHelper.convertVideoPath. Deletion runs
 * off the UI thread, then either rebuilds the pager from the shortened list or closes the screen
 * when nothing is left.
 */
package com.evderix.jcoplus.localfile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localfile.adapter.UrlPagerAdapter;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.ui.GalleryViewPager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ShareDataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.util.ArrayList;

public class PictureInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    private GalleryViewPager mViewPager;

    private ImageView mDeletePictureIV;
    private ImageView mSavePictureIV;
    private ImageView mShareIV;
    private ImageView btnPlay;


    private TitleBarRelativeLayout tlTitle;
    private UrlPagerAdapter mAdapter ;

    /**
     * Items in pager order; positions here are the same as pager positions and currentIndex.
     */
    private ArrayList<ImageBean> mObjList;
    private ImageBean mSelectObj;
    private int currentIndex;

    /**
     * Read from the "mIsCloud" extra, false if absent, and passed to every convertVideoPath call.
     */
    private boolean mIsCloud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_info);
        // initData must run first because initViews and loadData read mObjList and mSelectObj.
        initData();
        initViews();
        loadData();

        //请求权限
        PermitUtil.request(this, PermitType.STORAGE);
    }


    private void initData() {
        Intent intent = getIntent();
        mSelectObj = (ImageBean) intent.getSerializableExtra("SELECT_OBJ");
        mObjList = (ArrayList<ImageBean>) intent.getSerializableExtra("PIC_OBJ_LIST");
        mIsCloud = intent.getBooleanExtra("mIsCloud", false);
        // indexOf uses ImageBean.equals to find the page of the item that was tapped to open this
        // screen.
        currentIndex = mObjList.indexOf(mSelectObj);
    }


    private void initViews() {

        mViewPager = (GalleryViewPager) findViewById(R.id.pic_detail_view_pager);
        mSavePictureIV = (ImageView) findViewById(R.id.local_file_save);
        mDeletePictureIV = (ImageView) findViewById(R.id.local_file_delete);
        mShareIV = (ImageView) findViewById(R.id.local_file_share);
        tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        btnPlay = (ImageView) findViewById(R.id.btn_play);

        // The right text of the title bar holds the position counter. Middle ellipsizing keeps the
        // start and the extension of long file names visible.
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightTextColor(R.color.black);
        tlTitle.getTvTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        initListener();
    }

    private void loadData() {
        // The counter reads currentIndex, the pager jumps to it, and the title reads mSelectObj,
        // so all of them must be set before this runs.
        refreshCountData();
        refreshUrlViewPagerData();
        updateTitle();
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(this);
        mSavePictureIV.setOnClickListener(this);
        mDeletePictureIV.setOnClickListener(this);
        mShareIV.setOnClickListener(this);
        tlTitle.setLeftButtonListener((view) -> {
            // The back button leaves through ActivityStackUtil rather than calling finish
            // directly.
            ActivityStackUtil.remove(PictureInfoActivity.this);
        });
        btnPlay.setOnClickListener((view) -> {
            // Play does something only for videos. It hands the converted video path to
            // LocalRecordActivity under "record_path".
            if (mSelectObj != null) {
                if (mSelectObj.imageType == ImageType.IMAGE_TYPE_VIDEO) {
                    String path = FileHelper.getInstance().convertVideoPath(mSelectObj, mIsCloud);
                    Intent intent = new Intent(PictureInfoActivity.this, LocalRecordActivity.class);
                    intent.putExtra("record_path", path);
                    startActivity(intent);
                }
            }
        });
    }


    private void refreshCountData() {
        if (mObjList != null) {
            // For example, currentIndex 2 in a list of 10 shows "3/10".
            tlTitle.setRightText((currentIndex + 1) + "/" + mObjList.size());
        }
    }

    private void refreshUrlViewPagerData() {
        // A new adapter is built on every call, so after a deletion the pager shows the shortened
        // list; setCurrentItem then restores the page.
        mAdapter = new UrlPagerAdapter(this, mObjList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(currentIndex);
    }

    private void updateTitle() {
        // Video titles swap everything after the last dot for ".mp4", so "a.b.dat" shows as
        // "a.b.mp4"; other files show fileName unchanged.
        if(ImageType.IMAGE_TYPE_VIDEO.equals(mSelectObj.imageType)){
            tlTitle.setTitleText(mSelectObj.fileName.substring(0,mSelectObj.fileName.lastIndexOf(".")) + ".mp4");
        } else {
            tlTitle.setTitleText(mSelectObj.fileName);
        }

        if (mSelectObj.imageType.equals(ImageType.IMAGE_TYPE_VIDEO)) {
            // The play button is visible only while a video page is selected.
            runOnUiThread(()->{
                btnPlay.setVisibility(View.VISIBLE);
            });
        } else {
            runOnUiThread(()->{
                btnPlay.setVisibility(View.GONE);
            });
        }
    }


    @Override
    public void onClick(View view) {
        if (view.equals(mSavePictureIV)) {
            // Below Android Q, saving first needs the media-save storage permission; if the
            // request does not return true, the click is dropped.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                if(!PermitUtil.request(this, PermitType.STORAGE_MEDIA_SAVE))return;
            }
            String path = null;
            if(ImageType.IMAGE_TYPE_VIDEO == mSelectObj.imageType){
                String videoPath = FileHelper.getInstance().convertVideoPath(mSelectObj, mIsCloud);
                // Videos are saved from their converted path; pictures are saved from
                // fileDir/fileName.
                path = MediaUtils.saveFileToMedia(getApplicationContext(), videoPath, 1);
            } else {
                path = MediaUtils.saveFileToMedia(getApplicationContext(), mSelectObj.fileDir+"/"+mSelectObj.fileName, 0);
            }

            // A null result from saveFileToMedia is treated as a failed save.
            if (path != null) {
                Toast.makeText(this, getString(R.string.file_save_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.save_file_fail), Toast.LENGTH_SHORT).show();
            }

        } else if (view.equals(mDeletePictureIV)) {
            // The prompt text depends on the media type. The file is removed only from onOk, after
            // the dialog is dismissed.
            SureDialog dialog = SureDialog.create(this, getResources().getString(mSelectObj.imageType.equals(ImageType.IMAGE_TYPE_VIDEO) ?
                    R.string.del_video_sure : R.string.del_img_sure));
            dialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    doDeleteFile();
                }
            });
            dialog.show();

        } else if (view.equals(mShareIV)) {
            // Sharing goes ahead only when NetworkUtil.getWifiIp returns null; otherwise only the
            // net_disconnected_alert toast is shown.
            if(NetworkUtil.getWifiIp(mContext) == null) {
                shareData();
            } else {
                ToastUtil.show(R.string.net_disconnected_alert);
            }
        }
    }

    private void shareData() {
        // Same path choice as saving: fileDir/fileName by default, the converted path for videos.
        String path = mSelectObj.fileDir+"/"+mSelectObj.fileName;
        if (mSelectObj.imageType == ImageType.IMAGE_TYPE_VIDEO) {
            path = FileHelper.getInstance().convertVideoPath(mSelectObj, mIsCloud);
        }
        ShareDataUtil.shareFile(mContext, path);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // mSelectObj must change before updateTitle, and currentIndex before refreshCountData,
        // because each of those reads that field.
        mSelectObj = mObjList.get(position);
        updateTitle();
        currentIndex = position;
        refreshCountData();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the index and the pager are set here; setCurrentItem fires onPageSelected, which
        // updates the selection, title and counter.
        currentIndex = i;
        mViewPager.setCurrentItem(i);
    }

    private void doDeleteFile() {
        // onPreExecute and onPostExecute run on the UI thread around the background file deletion,
        // so the loading indicator spans the whole deletion.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                loading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Any exception thrown during deletion is only logged. The rest of the flow
                    // goes on as if the delete succeeded.
                    new File(mSelectObj.fileDir+"/"+mSelectObj.fileName).delete();
                    if (mSelectObj.imageType == ImageType.IMAGE_TYPE_VIDEO) {
                        // Videos also have their converted file deleted, so both copies are
                        // removed.
                        String path = FileHelper.getInstance().convertVideoPath(mSelectObj, mIsCloud);
                        new File(path).delete();
                    }
                } catch (Exception e) {
                    LogUtils.d("PictureInfoActivity");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Intent intent = new Intent();
                // Broadcasts "ACTION_LOCAL_DELETE_FILE" so that receivers listening for that
                // action can refresh their file lists.
                intent.setAction("ACTION_LOCAL_DELETE_FILE");
                sendBroadcast(intent);
                ToastUtil.show(R.string.delete_success);

                // The item is removed from the list before the index is clamped, so the clamp sees
                // the new size.
                mObjList.remove(mSelectObj);
                cancelLoading();

                if (mObjList.size() == 0) {
                    finish();
                } else {
                    // Deleting the last of 3 items (index 2) leaves size 2, which is not greater
                    // than 2, so the index moves to 1. Deleting index 0 of 3 keeps index 0, which
                    // now holds the next item.
                    currentIndex = mObjList.size() > currentIndex ? currentIndex : mObjList.size() - 1;
                    mSelectObj = mObjList.get(currentIndex);
                    refreshUrlViewPagerData();
                    refreshCountData();
                    updateTitle();
                }
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both permission types requested by this screen get the result, so each one's own
        // handling in PermitUtil can check the request code.
        PermitUtil.onRequestPermissionsResult(requestCode,permissions,grantResults,this,PermitType.STORAGE);
        PermitUtil.onRequestPermissionsResult(requestCode,permissions,grantResults,this,PermitType.STORAGE_MEDIA_SAVE);
    }
}
