/*
 * Creates a new face-recognition user or edits an existing one, with one head photo and up to
 * three extra photos shown in a horizontal list. On start it asks FaceUploadHelper for four upload
 * records, each with an upload URL and a picture id. When the fourth succeeds, handler message 8
 * loads an existing user's name and photos if a user id was passed, and then message 6 builds the
 * adapter over a copy of the list without the head entry. Picking a photo goes through the storage
 * permission, a choice dialog and PhotoPicker, and the cropped file is uploaded to the URL of the
 * slot that mPosition selects. The finish button creates the user, or renames the existing one,
 * and then attaches the picture id of each filled slot.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.adapter.AddFaceAdapter;
import com.evderix.jcoplus.cloud.model.FaceUpdateBean;
import com.evderix.jcoplus.cloud.model.UpdateUserInfo;
import com.evderix.jcoplus.cloud.presenter.FaceDeleteHelper;
import com.evderix.jcoplus.cloud.presenter.FaceShowHelper;
import com.evderix.jcoplus.cloud.presenter.FaceUploadHelper;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PortraitDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.PhotoPicker;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitGrantedAllListener;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements PhotoPicker.PhotoListener so the picker hands cropped files, or its error, back
 * through onResult.
 */
public class AIAddFaceUploadActivity extends BaseActivity implements PhotoPicker.PhotoListener {
    /**
     * Request code for the remark screen; onActivityResult matches it to read the entered name.
     */
    protected static final int AI_REMARKS = 101;
    /**
     * Caps how many extra server photos fill faceList indexes 1 to 3, which keeps i + 1 inside the
     * four records.
     */
    private static final int MAX_FACE_NUM = 3;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_avatar_tip)
    TextView tvAvatarTip;
    @BindView(R.id.iv_avatar_empty)
    ImageView ivAvatarEmpty;
    @BindView(R.id.tv_left_txt_remarks)
    TextView tvLeftTxtRemarks;
    @BindView(R.id.tv_right_txt_remarks)
    TextView tvRightTxtRemarks;
    @BindView(R.id.linear_remarks)
    LinearLayout linearRemarks;
    @BindView(R.id.btn_face_add_finish)
    Button btnFaceAddFinish;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_face_head)
    CircleImageView ivFaceHead;

    FaceUpdateBean recordBean;

    private String mDeviceId;
    private DeviceInfoBean mDevice;
    /**
     * Only passed to the adapter, and stays 1 in this class.
     */
    private int mChannel = 1;
    /**
     * Read from the "update" extra with a default of false. It picks the finish branch, hides the
     * avatar tip and turns off clicks on the head image.
     */
    private boolean update;//true更新 false创建
    private String updateUserId;
    private String mFaceThumbPicUrl;
    /**
     * Holds the four upload records in the order their callbacks arrive. Index 0 is the head
     * photo, and indexes 1 to 3 back the list slots 0 to 2.
     */
    private List<FaceUpdateBean> faceList;
    /**
     * Must not be empty when finish is pressed. It is set by the remark screen result or by the
     * loaded user's name.
     */
    private String creatUserName = "";
    private PhotoPicker photoPicker;
    /**
     * Slot being picked: 0 is the head photo, and n is faceList index n, shown at newFaceList
     * index n - 1.
     */
    private int mPosition = 0;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ai_add_face_upload);
        ButterKnife.bind(this);
        initVariables();
        initViews();
        File cropFile = FileHelper.getInstance().getSelectFile();//拍照或者本地选择图片的临时位置
        File outFile = FileHelper.getInstance().getCropFile();//通过拍照或者本地选择的图片生成的头像文件路径
        // Built after the views are bound; openCamera, openGallery and onActivityResult all go
        // through this instance.
        photoPicker= new PhotoPicker(this,
                cropFile,
                outFile,
                mContext.getApplicationContext().getPackageName()+".provider",
                200,
                200,
                this);
    }

    private void initVariables() {
        // Extras read here: "device_id", "faceUserId", "update" and "faceThumbPicUrl".
        mDeviceId = getIntent().getStringExtra("device_id");
        updateUserId = getIntent().getStringExtra("faceUserId");
        update = getIntent().getBooleanExtra("update", false);
        mFaceThumbPicUrl = getIntent().getStringExtra("faceThumbPicUrl");
        // The cached device is only handed to the adapter.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // Clears any old records so that the size check in the callback counts only this round.
        if (faceList == null) {
            faceList = new ArrayList<>();
        } else {
            faceList.clear();
        }
        // Sends four requests, one for the head photo and three for the slots. Each key is the
        // current time in milliseconds plus i, so requests made in the same millisecond still get
        // distinct keys, for example t, t+1, t+2 and t+3.
        for (int i = 0; i < 4; i++) {
            final int index = i;
            FaceUploadHelper.getInstance().getFaceUploadInfo(String.valueOf(new Date().getTime() + i), new FaceUploadHelper.FaceUpLoadListener() {
                @Override
                public void onGetUpLoadInfo(boolean success, String recordId, String faceUploadUrl) {
                    if (success) {
                        FaceUpdateBean faceUpdateBean = new FaceUpdateBean();
                        // picId follows the request index (1 to 4), while the position in faceList
                        // follows the order in which callbacks arrive.
                        faceUpdateBean.setPicId(index + 1);//用于recycleview调用
                        faceUpdateBean.setEnable(0);//空   有一张图片为1
                        faceUpdateBean.setUploadUrl(faceUploadUrl);
                        faceUpdateBean.setPicUrl("");
                        faceUpdateBean.setFacePictureId(recordId);
                        faceUpdateBean.setUpdate(false);
                        faceList.add(faceUpdateBean);
                        // Message 8 goes out only when the fourth success lands. After any failure
                        // the list never reaches four, so no adapter is built.
                        if (faceList.size() == 4) {
                            mHandler.sendEmptyMessage(8);
                        }
                    } else {
                        // On failure the activity is taken off the stack and a toast is shown.
                        ActivityStackUtil.remove(AIAddFaceUploadActivity.this);
                        ToastUtil.show(R.string.face_upload_fail_tip);
                    }
                }
            });
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.view_face_manage);
        // In edit mode the avatar tip is hidden.
        if (update) {//编辑态
            tvAvatarTip.setVisibility(View.GONE);
        }
    }


    /**
     * Called from message 6 right after the adapter is made; it does nothing while the adapter is
     * still null.
     */
    private void clickAdapter() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new AddFaceAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, FaceUpdateBean facePicBean) {
                    // In edit mode the server delete uses the slot's face id, and its result is
                    // only shown as a toast. The local slot is cleared whatever the outcome.
                    if (update) {
                        List<String>delList=new ArrayList<>();
                        delList.add(facePicBean.getFaceIds());
                        FaceDeleteHelper.getInstance().setFaceDeletePic(updateUserId, delList, new FaceDeleteHelper.DeleteUserResultCallback() {
                            @Override
                            public void onResult(boolean success, String reason) {
                                if (success) {
                                    ToastUtil.show(R.string.delete_dev_succ);
                                }else {
                                    ToastUtil.show(reason);
                                }
                            }

                        });
                    }
                    // The slot is replaced by a bean holding only enable 0 and an empty URL, so
                    // newFaceList loses that slot's upload URL and picture id. A later upload to
                    // the slot still takes its URL from faceList.
                    for (int i = 0; i < newFaceList.size(); i++) {
                        if (i == position) {
                            FaceUpdateBean faceUpdateBean = new FaceUpdateBean();
                            faceUpdateBean.setEnable(0);//空
                            faceUpdateBean.setPicUrl("");
                            newFaceList.set(i, faceUpdateBean);//删除图片
                            break;
                        }
                    }
                    // Message 7 redraws the list.
                    mHandler.sendEmptyMessage(7);
                }

                @Override
                public void onAddItemListener(int position) {
                    // Turns the adapter position into a faceList index; the second slot, position
                    // 1, becomes mPosition 2 and uploads to faceList[2].
                    mPosition = position + 1;
                    // Once storage access is granted, storageListener opens the photo source
                    // dialog.
                    PermitUtil.request(AIAddFaceUploadActivity.this, PermitType.STORAGE, storageListener);
                }
            });
        }
    }


    @OnClick(R.id.iv_face_head)
    void clickHeadImg() {
        // The head photo can only be picked while creating.
        if (!update) {
            mPosition = 0;
            PermitUtil.request(this, PermitType.STORAGE, storageListener);
        }

    }

    @OnClick(R.id.linear_remarks)
    void clickFaceRemarks() {
        // The result comes back in onActivityResult under AI_REMARKS.
        Intent intent = new Intent(this, AIFaceRemarkActivity.class);
        startActivityForResult(intent, AI_REMARKS);
    }

    //完成处理
    @OnClick(R.id.btn_face_add_finish)
    void clickFaceFinish() {//创建(添加)人脸库
        // Loading is shown before the name check, so the empty-name path sends message 2 to hide
        // it again.
        mHandler.sendEmptyMessage(0);
        if (creatUserName.isEmpty()) {
            mHandler.sendEmptyMessage(2);
            ToastUtil.show(R.string.put_remarks_no_empty);
            return;
        }
        if (update) {//编辑
            // Edit mode sends the text view's current text as the name, together with the existing
            // user id.
            FaceUploadHelper.getInstance().updateFaceUser(tvRightTxtRemarks.getText().toString(), updateUserId, new FaceUploadHelper.UpdateFaceUserListener() {
                @Override
                public void onGetResult(boolean success) {
                    if (success) {
                        ToastUtil.show(R.string.set_success);
                        mHandler.sendEmptyMessage(2);
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        setResult(RESULT_OK, intent);
                        // finish runs before the loop; the addFacePic calls are still made, and
                        // their results are ignored.
                        finish();
                        for (int i = 0; i < newFaceList.size(); i++) {

                            // Attaches only slots with enable 1 and update true, which showPicture
                            // sets after a fresh upload. Photos loaded from the server keep update
                            // false from initVariables.
                            if (newFaceList.get(i).getEnable() == 1 && newFaceList.get(i).isUpdate()) {
                                FaceUploadHelper.getInstance().addFacePic(updateUserId, newFaceList.get(i).getFacePictureId(), new FaceUploadHelper.FaceAddPicListener() {
                                    @Override
                                    public void onGetFaceId(boolean success, String faceId) {

                                    }
                                });
                            }
                        }
                    } else {
                        mHandler.sendEmptyMessage(2);
                        ToastUtil.show(R.string.create_user_fail);
                    }
                }
            });
        } else {//创建
            // Create mode passes the head record's picture id with the new user's name.
            FaceUploadHelper.getInstance().faceAddUser(creatUserName, faceList.get(0).getFacePictureId(), new FaceUploadHelper.FaceAddUserListener() {
                @Override
                public void onGetUserId(boolean success, String userId) {
                    if (success) {
                        ToastUtil.show(R.string.set_success);
                        mHandler.sendEmptyMessage(2);
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        setResult(RESULT_OK, intent);
                        finish();//创建完毕再刷新
                        for (int i = 0; i < newFaceList.size(); i++) {
                            // Here any slot with enable 1 is attached to the returned user id,
                            // without checking update.
                            if (newFaceList.get(i).getEnable() == 1) {
                                FaceUploadHelper.getInstance().addFacePic(userId, newFaceList.get(i).getFacePictureId(), new FaceUploadHelper.FaceAddPicListener() {
                                    @Override
                                    public void onGetFaceId(boolean success, String faceId) {

                                    }
                                });

                            }

                        }
                    } else {
                        mHandler.sendEmptyMessage(2);
                        ToastUtil.show(R.string.create_user_fail);
                    }

                }
            });
        }
    }

    /**
     * Backing list of the adapter: faceList without its head entry. It holds the same bean objects
     * until a slot is replaced.
     */
    List<FaceUpdateBean> newFaceList = new ArrayList<>();
    private AddFaceAdapter adapter;
    /**
     * Created on the thread that builds the activity. Messages: 0 shows loading, 1 hides it and
     * shows success, 2 hides it, 4 hides it and shows the string in obj, 5 hides it and shows
     * failure, 6 builds the adapter, 7 redraws it, and 8 loads an existing user.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
                case 2:
                    cancelLoading();
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case 5:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
                case 6://适配器加载
                    // With no records there is nothing to show, and the adapter stays null.
                    if (faceList.isEmpty()) {
                        return;
                    }
                    // Four records minus the head entry leave three slots for the list.
                    newFaceList.addAll(faceList);
                    newFaceList.remove(0);//删除第一个
                    adapter = new AddFaceAdapter(mContext, newFaceList, mDevice, mChannel);
                    // A change duration of 0 makes the redraws from message 7 happen without a
                    // change animation.
                    rv.getItemAnimator().setChangeDuration(0);
                    rv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    Fresco.initialize(mContext);
                    rv.setAdapter(adapter);
                    clickAdapter();
                    break;
                case 7://适配器刷新
                    adapter.notifyDataSetChanged();
                    break;
                case 8:

                    // With a user id, the existing name and photos are loaded before the adapter
                    // is built; otherwise the adapter is built straight away.
                    if (!TextUtils.isEmpty(updateUserId)) {
                        FaceShowHelper.getInstance().getFaceUserDes(updateUserId, new FaceShowHelper.UserDesResultCallback() {
                            @Override
                            public void onSucceed(String message, String status, String faceUserName, List<UpdateUserInfo> datas) {
                                creatUserName = faceUserName;
                                if (!datas.isEmpty()) {//编辑态
                                    // The last server entry goes to the head slot and is then
                                    // removed, and the rest fill slots 1 to 3 in order. For
                                    // example, three entries put entry 2 at faceList[0], entries 0
                                    // and 1 at faceList[1] and faceList[2], and leave faceList[3]
                                    // empty.
                                    faceList.get(0).setEnable(!TextUtils.isEmpty(datas.get(datas.size() - 1).getFaceThumbPicUrl()) ? 1 : 0);//有一张图片为1，没有为0
                                    faceList.get(0).setPicUrl(datas.get(datas.size() - 1).getFaceThumbPicUrl());//图片网络路径
                                    faceList.get(0).setFaceIds(datas.get(datas.size() - 1).getFaceId());
                                    //先删除
                                    datas.remove(datas.size() - 1);
                                    for (int i = 0; i < datas.size() && i < MAX_FACE_NUM; i++) {
                                        faceList.get(i + 1).setEnable(!TextUtils.isEmpty(datas.get(i).getFaceThumbPicUrl()) ? 1 : 0);
                                        faceList.get(i + 1).setPicUrl(datas.get(i).getFaceThumbPicUrl());
                                        faceList.get(i + 1).setFaceIds(datas.get(i).getFaceId());
                                    }
                                }
                                // View changes are posted with runOnUiThread; the head image is
                                // made visible even when it has no URL.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivFaceHead.setVisibility(View.VISIBLE);
                                        tvRightTxtRemarks.setText(faceUserName);
                                        if (!TextUtils.isEmpty(faceList.get(0).getPicUrl())) {//编辑头像不为空 加载
                                            // Both Glide caches are skipped, so the head picture
                                            // is fetched again on every load.
                                            Glide.with(AIAddFaceUploadActivity.this).load(faceList.get(0).getPicUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivFaceHead);
                                        }
                                    }
                                });
                                // Sent after the beans are filled, so the adapter built by message
                                // 6 shows the loaded photos. The failure path builds it with empty
                                // slots.
                                mHandler.sendEmptyMessage(6);
                            }

                            @Override
                            public void onFailed(String faceId) {
                                ToastUtil.show(R.string.set_fail);
                                mHandler.sendEmptyMessage(6);
                            }
                        });
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                    break;
            }
        }
    };

    /**
     * Camera permission leads to the camera; storage permission leads to the choice dialog.
     */
    private PermitGrantedAllListener cameraListener = (perms)->photoPicker.openCamera();
    private PermitGrantedAllListener storageListener = (perms)->dialogShow();

    private void dialogShow() {
        PortraitDialog.create(this)
                .setOnDialogCallback(new PortraitDialog.OnDialogCallback() {
                    @Override
                    public void onTakePhoto(PortraitDialog dialog) {
                        dialog.dismiss();
                        takePhoto();

                    }

                    @Override
                    public void onAlbum(PortraitDialog portraitDialog) {
                        portraitDialog.dismiss();
                        photoPicker.openGallery();
                    }

                    @Override
                    public void onCancel(PortraitDialog p) {
                        p.dismiss();
                    }
                })
                .show();
    }

    private void takePhoto() {
        // Only the camera path asks for a second permission. The album path relies on the storage
        // grant that opened the dialog.
        PermitUtil.request(this, PermitType.CAMERA_PHOTO, cameraListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The same result is passed to PermitUtil once for each permission type, each with its own
        // listener.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE, storageListener);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.CAMERA_PHOTO, cameraListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first, and it reports back through onResult.
        photoPicker.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the remark screen replaces the name, using the "creatUserName"
        // extra.
        if (resultCode == RESULT_OK && requestCode == AI_REMARKS) {
            creatUserName = data.getStringExtra("creatUserName");
            tvRightTxtRemarks.setText(creatUserName);
        }
    }

    //拍照
    @Override
    public void onResult(File outFile, PhotoPicker.PhotoErr err) {
        // Loading is shown here and hidden by showPicture through message 2 or 5.
        if (outFile != null && outFile.isFile()) {
            mHandler.sendEmptyMessage(0);
            showPicture(outFile);
        } else if (err != null) {
            // The error is shown as the ordinal of PhotoErr after the failure text.
            ToastUtil.show(getString(R.string.set_fail) + ":" + err.ordinal());
        }
    }

    private void showPicture(final File outFile) {
        try {
            // Captured so the upload callback fills the slot chosen when the upload started, even
            // if mPosition changes before it finishes.
            final int position = mPosition;
            Bitmap bitmap = BitmapFactory.decodeFile(outFile.getAbsolutePath());
            if (bitmap == null) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            // The head photo is shown directly in its own view instead of through the adapter.
            if (mPosition == 0) {
                ivFaceHead.setVisibility(View.VISIBLE);//第一张不需要刷新适配器刷新
                ivFaceHead.setImageBitmap(bitmap);
            }
            FaceUploadHelper.getInstance().uploadImage(faceList.get(mPosition).getUploadUrl(), outFile, new FaceUploadHelper.UploadResultCallback() {
                @Override
                public void onSucceed() {
                    // A list slot gets a new bean with enable 1, the local file path as its URL,
                    // the upload URL and picture id copied from faceList[position], and update
                    // true so that finish attaches it. For example, position 2 replaces
                    // newFaceList[1].
                    if (position != 0) {
                        for (int i = 0; i < newFaceList.size(); i++) {
                            if (i == position - 1) {
                                FaceUpdateBean faceUpdateBean = new FaceUpdateBean();
                                faceUpdateBean.setEnable(1);//图
                                faceUpdateBean.setPicUrl(outFile + "");
                                faceUpdateBean.setUploadUrl(faceList.get(position).getUploadUrl());
                                faceUpdateBean.setFacePictureId(faceList.get(position).getFacePictureId());
                                faceUpdateBean.setUpdate(true);

                                newFaceList.set(i, faceUpdateBean);
                                break;
                            }
                        }
                        mHandler.sendEmptyMessage(7);
                    }
                    // Loading is hidden after every successful upload, including the head photo.
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void onFailed(String reason) {
                    mHandler.sendEmptyMessage(2);
                    ToastUtil.show(reason);
                }
            });


        } catch (Exception e) {
            // Any exception while decoding or starting the upload is logged and reported through
            // message 5.
            LogUtils.e("showPicture:" + e.getLocalizedMessage());
            mHandler.sendEmptyMessage(5);
        }
    }
}
