/*
 * Shows one device transfer record, passed in the launching intent under "data": its status,
 * target account, device list and a QR code built from the transfer code and target account.
 * onCreate fills every view once, choosing the date text and the visible controls from
 * record.status. Save and share both go through saveShare, which renders the share layout into a
 * JPEG temporary file once and reuses it after that; onDestroy deletes that file. Stopping asks
 * for confirmation and then calls the cancel endpoint. Failures and error text reach the main
 * thread through handler, which hides the loading indicator and shows a toast; success returns
 * RESULT_OK and finishes.
 */
package com.evderix.jcoplus.device.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.TransferInfoBean;
import com.evderix.jcoplus.device.bean.TransferPageRecord;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.UiUtil;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.AppUtils;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.ShareDataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.zxing.DisplayUtil;

import java.io.File;

public class TransferDetailActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvStop)
    TextView tvStop;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.layoutBtn)
    View layoutBtn;
    @BindView(R.id.ivCode)
    ImageView ivCode;
    @BindView(R.id.viewLose)
    View viewLose;
    @BindView(R.id.shareLayout)
    View shareLayout;
    @BindView(R.id.shareAccount)
    TextView shareAccount;
    @BindView(R.id.shareCode)
    ImageView shareCode;
    @BindView(R.id.shareTime)
    TextView shareTime;
    /**
     * Must be supplied by the launching intent; onCreate reads record.devices without a null
     * check.
     */
    private TransferPageRecord record;

    /**
     * Temporary JPEG holding the rendered share layout. It is deleted in onCreate, so once it
     * exists it marks the image as already rendered for this screen.
     */
    private File qrFile;
    /**
     * Set only after the QR bitmap is on screen; save and share do nothing until then.
     */
    private boolean isQrGenerate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The extra is cast directly, so a value of another type raises ClassCastException here.
        record = (TransferPageRecord) intent.getSerializableExtra("data");

        tlTitle.setTitle(R.string.transfer_record);
        tlTitle.setLeftButtonListener(v ->{
            ActivityStackUtil.remove(this);
        });

        // With more than two devices the list gets a fixed 170dp height and scrolls, so 3 devices
        // give 170dp. With two or fewer it keeps the height from the layout.
        if (record.devices.size() > 2) {
            recyclerView.getLayoutParams().height = UiUtil.dip2px(this, 170);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SimpleAdapter<TransferInfoBean>(this, record.devices, R.layout.item_transfer_detail) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, TransferInfoBean item) {
                ImageView ivDeviceIcon = (ImageView) holder.getView(R.id.ivDeviceIcon);
                TextView tvDeviceName = (TextView) holder.getView(R.id.tvDeviceName);
                TextView tvDeviceId = (TextView) holder.getView(R.id.tvDeviceId);

                ivDeviceIcon.setImageResource(DeviceUtil.getDeviceImg(item.productKey));
                tvDeviceName.setText(item.name);
                // The id line is built as productKey@deviceName.
                tvDeviceId.setText(item.productKey + "@" + item.deviceName);
            }
        });

        String date = null, state = null;
        // Status 0 takes its deadline from createTime; statuses 1, 2 and any other value show
        // updateTime instead.
        if (record.status == 0) {
            //转移进行中
            String endTime = DateUtil.getFormatTime(DateUtil.parseDate(record.createTime, "yyyy-MM-dd HH:mm:ss") + 30 * 60 * 1000, "MM-dd HH:mm");
            state = getString(R.string.transfer_state0);
            date = getString(R.string.transfer_detail_time0, endTime);

            // Only this branch sets the visibility of the stop button, the button row and
            // viewLose; the other branches leave them as the layout defines them.
            tvStop.setVisibility(View.VISIBLE);
            layoutBtn.setVisibility(View.VISIBLE);
            viewLose.setVisibility(View.GONE);

            tvDate.setText(date);
            // shareTime is filled only here, so only an in-progress share image carries the
            // deadline.
            shareTime.setText(date);
        } else if (record.status == 1) {
            //成功
            state = getString(R.string.finish);

            date = DateUtil.getFormatTime(DateUtil.parseDate(record.updateTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
            tvDate.setText(getString(R.string.transfer_detail_time1, date));
        } else if (record.status == 2) {
            //已取消
            state = getString(R.string.system_message_canceled);

            date = DateUtil.getFormatTime(DateUtil.parseDate(record.updateTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
            tvDate.setText(getString(R.string.transfer_detail_time2, date));
        } else {
            //已过期
            state = getString(R.string.system_message_expired);

            date = DateUtil.getFormatTime(DateUtil.parseDate(record.updateTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
            tvDate.setText(getString(R.string.transfer_detail_time3, date));
        }

        tvState.setText(getString(R.string.transfer_detail_state, state));
        tvAccount.setText(getString(R.string.transfer_record_account, record.toUserName));
        tvNum.setText(getString(R.string.transfer_detail_num, record.devices.size()));

        // The QR side is 160dp in pixels, clamped to the range 200 to 800. At density 3 that is
        // 480px; at density 1, 160 is raised to 200; at density 6, 960 is lowered to 800.
        int qrSize = Math.max(200, DisplayUtil.dip2px(this, 160));
        qrSize = Math.min(qrSize, 800);
        String data = AppUtils.getTransferCode(record.code, record.toUserName);
        // The launcher icon is handed to the barcode builder together with the payload and the
        // size.
        Bitmap qrImg = BitmapUtil.createBarcodeBitmap(data, qrSize,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        ivCode.setImageBitmap(qrImg);
        isQrGenerate = true;

        // The share layout shows the account masked by getAsteriskAccount, while tvAccount shows
        // the full name.
        shareAccount.setText(getString(R.string.transfer_code_hint3, AppUtils.getAsteriskAccount(record.toUserName)));
        // The same bitmap object backs both the on-screen code and the share layout.
        shareCode.setImageBitmap(qrImg);

        // Any leftover file is removed so that saveShare's existence check passes only after this
        // screen has drawn its own image.
        qrFile = FileHelper.s().getTemporaryFile("qr_", ".jpg");
        if (qrFile.exists()) {
            qrFile.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // qrFile is assigned at the end of onCreate, hence the null check.
        if (qrFile != null && qrFile.exists()) {
            qrFile.delete();
        }
    }

    @OnClick(R.id.viewSave)
    void viewSave() {
        if (!isQrGenerate) {
            return;
        }

        if (!saveShare()) {
            return;
        }

        // Copies the temporary file into the media store; a null result counts as failure.
        String mediaUrl = MediaUtils.saveFileToMedia(getApplicationContext(), qrFile.getAbsolutePath(), 0);
        if (mediaUrl != null) {
            ToastUtil.show(getString(R.string.file_save_success));
        } else {
            ToastUtil.show(R.string.save_file_fail);
        }
    }

    @OnClick(R.id.viewShare)
    void viewShare() {
        if (!isQrGenerate) {
            return;
        }

        if (!saveShare()) {
            return;
        }

        // saveShare has just ensured the file exists, so the share receives the rendered layout.
        ShareDataUtil.shareFile(this, qrFile.getAbsolutePath());
    }

    /**
     * Returns true at once if the file already exists, so repeated taps reuse it. Otherwise it
     * draws shareLayout at its current size into an ARGB_8888 bitmap and writes it as JPEG. The
     * layout must already have a non-zero width and height, because Bitmap.createBitmap throws
     * IllegalArgumentException on a zero dimension.
     */
    private boolean saveShare() {
        if (qrFile.exists()) {
            return true;
        }

        int width = shareLayout.getWidth();
        int height = shareLayout.getHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Re-applies the view's current bounds before drawing it onto the offscreen canvas.
        shareLayout.layout(shareLayout.getLeft(), shareLayout.getTop(), shareLayout.getRight(),
                shareLayout.getBottom());
        shareLayout.draw(c);

        boolean ret = BitmapUtil.saveBitmapToFile(b, qrFile, Bitmap.CompressFormat.JPEG);
        // Success needs the writer to report true and the file to exist with a non-zero length;
        // otherwise it shows a toast and the caller stops.
        if (ret && qrFile.exists() && qrFile.length() > 0) {
            return true;
        } else {
            ToastUtil.show(R.string.save_file_fail);
            return false;
        }
    }

    @OnClick(R.id.tvStop)
    void viewStop() {
        // Only the OK button leads to stopTransfer; cancel just closes the dialog.
        SureDialog.create(this, getResources().getString(R.string.transfer_stop_tip),
                getResources().getString(R.string.ok))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        stopTransfer();
                    }
                })
                .show();
    }

    private void stopTransfer() {
        // The loading indicator is hidden by handler on failure; on success the activity finishes
        // instead.
        loading();

        ParamKeyValue[] params = new ParamKeyValue[1];
        // The cancel request identifies the transfer only by record.code.
        params[0] = new ParamKeyValue("code", record.code);

        ServerRequestUtil.request("/deviceTask/v2/cancelTransferDevice", params, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum e) {
                // The failure goes to the inherited reqestExceptionCallback together with handler
                // and WHAT_MSG.
                reqestExceptionCallback(handler, WHAT_MSG, e);
            }

            @Override
            public void onCallResponse(JSONObject result) {
                if (AppHelper.httpResponse(result)) {
                    // UI work is posted to the main thread. RESULT_OK tells the caller that the
                    // transfer was cancelled.
                    runOnUiThread(()->{
                        setResult(RESULT_OK);
                        finish();
                    });
                } else {
                    // A response that AppHelper does not accept is shown as the generic
                    // operation-exception text.
                    handler.sendMessage(handler.obtainMessage(WHAT_MSG, getString(R.string.operation_exception)));
                }
            }
        });
    }

    /**
     * The value only tags messages meant for handler below.
     */
    private final int WHAT_MSG = 100;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MSG:
                    cancelLoading();
                    // A message without String text still hides the loading indicator but shows no
                    // toast.
                    if (msg.obj instanceof String) {
                        ToastUtil.show((String) msg.obj);
                    }
                    break;
            }
        }
    };
}
