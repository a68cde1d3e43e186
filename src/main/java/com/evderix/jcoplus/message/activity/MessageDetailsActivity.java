/*
 * Shows one alarm or call message for a device, taken from the Intent extras, and offers delete,
 * save-picture and playback actions. onCreate binds the views, then initData reads the extras and
 * looks up the cached device. Only if that succeeds does initViews size the player area and call
 * showUI, which fills in the type icon, time and picture and wires up the cloud link. The result
 * of loading the picture drives toggleOpenTipVisibility, which moves the failure layout to match.
 * Deletion goes through a confirmation dialog and a network request whose callbacks switch to the
 * main thread before touching views; a successful delete reports refresh=true to the caller.
 */
package com.evderix.jcoplus.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailsActivity extends BaseActivity {
    private final String TAG = MessageDetailsActivity.class.getSimpleName();

    /**
     * Last response from the delete request. The callback writes it just before sending message 0,
     * so the handler reads the response that triggered it.
     */
    private IoTResponse mIoTResponse;

    private MsgAlarmBean msgAlarmBean;

    private ViewGroup.LayoutParams playerLayoutParams;
    private ViewGroup.LayoutParams fullScreenLayoutParams;

    /**
     * When non-empty, nvrIotId takes priority over iotId for the device lookup. iotId is still
     * what SD-card support, snapshot paths and scaling use.
     */
    private String nvrIotId;
    private String iotId;
    private String picUrl;
    private String fileName;
    private int channel;

    private DeviceInfoBean device;

    private long beginTime;

    private final int HANDLER_SNAP_HIDE = 1;
    private OpenStatusBean openStatusBean;

    /**
     * Bound to the main looper so messages sent from request callbacks run where views can be
     * touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SNAP_HIDE:

                    break;
                // Message 0 comes only from a non-200 delete response; it ends the loading state
                // and shows the server's localized message.
                case 0:
                    cancelLoading();
                    ToastUtil.show(mIoTResponse.getLocalizedMsg());
                    break;
            }
        }
    };


    @BindView(R.id.rlTitle)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layoutPlayer)
    RelativeLayout layoutPlayer;

    @BindView(R.id.alarmmsg_iv_type)
    ImageView ivType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.layout_pic_failed)
    LinearLayout layoutPicFailed;
    @BindView(R.id.layout_open_tip)
    LinearLayout layoutOpenTip;
    @BindView(R.id.tv_go_cloud)
    TextView tvGoCloud;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.btn_full_video)
    Button btnFullVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        ButterKnife.bind(this);
        // initViews runs only when initData succeeded, because it and showUI read device and
        // msgAlarmBean.
        if (initData()){
            initViews();
        }
    }


    private boolean initData() {
        if (getIntent() == null) {
            return false;
        }
        msgAlarmBean = (MsgAlarmBean) getIntent().getSerializableExtra("msgAlarmBean");

        iotId = getIntent().getStringExtra("iotId");
        nvrIotId = getIntent().getStringExtra("nvrIotId");
        // Falls back to channel 1 when the "chn" extra is missing.
        channel = getIntent().getIntExtra("chn",1);
        fileName = getIntent().getStringExtra("fileName");
        openStatusBean = (OpenStatusBean) getIntent().getSerializableExtra("openStatus");
        // For example, an empty nvrIotId with iotId set means the lookup uses iotId.
        device = DeviceCache.getInstance().getDevice(TextUtils.isEmpty(nvrIotId) ? iotId : nvrIotId);
        // Without a cached device the screen cannot be filled. The activity is handed to
        // ActivityStackUtil.remove and initViews is skipped.
        if (device == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;

    }

    private void initViews(){
        tlTitle.setTitleText(device.getNickName());
        tlTitle.setLeftButtonListener(v -> {
            ActivityStackUtil.remove(this);
        });
        // The player area takes the full screen width at a 16:9 ratio; a width of 1080 gives
        // 1080*9/16 = 607 after integer division.
        playerLayoutParams = layoutPlayer.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        playerLayoutParams.width = screenWidth;
        playerLayoutParams.height = screenWidth * 9 / 16;
        layoutPlayer.setLayoutParams(playerLayoutParams);

        fullScreenLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showUI();
    }


    private void showUI() {
        // Call messages are recognised by an exact title match and classified by which fixed
        // phrase the body contains. The checks run in order, so the first matching phrase wins; a
        // body that matches none gets the cancel icon with empty text.
        if ("一键呼叫".equals(msgAlarmBean.getTitle()) && msgAlarmBean.getBody() != null) {
            if (msgAlarmBean.getBody().contains("视频通话已取消")) {
                ivType.setBackgroundResource(R.drawable.icon_call_cancel);
                tvType.setText(R.string.call_msg_cancelled);
            } else if (msgAlarmBean.getBody().contains("来电呼叫")) {
                ivType.setBackgroundResource(R.drawable.icon_come_call);
                tvType.setText(R.string.call_msg_incoming);
            } else if (msgAlarmBean.getBody().contains("视频通话未接听")) {
                ivType.setBackgroundResource(R.drawable.icon_call_missed);
                tvType.setText(R.string.call_msg_missed);
            } else if (msgAlarmBean.getBody().contains("拒接来电")) {
                ivType.setBackgroundResource(R.drawable.icon_call_reject);
                tvType.setText(R.string.call_msg_rejected);
            } else {
                ivType.setBackgroundResource(R.drawable.icon_call_cancel);
                tvType.setText("");
            }
        } else {
            // Other messages use the bean's own type text. The icon is set only when
            // AlarmMessageUtil maps the push type to a drawable; otherwise ivType keeps its layout
            // background.
            tvType.setText(msgAlarmBean.getTypeText());
            Integer drawable = AlarmMessageUtil.getAlarmBackground(msgAlarmBean.getPushMsgType());
            if (drawable != null) {
                ivType.setBackgroundResource(drawable);
            }
        }

        // gmtCreate is formatted with a 24-hour pattern down to the second.
        tvTime.setText(DateUtil.getFormatTime(msgAlarmBean.getGmtCreate(),"yyyy-MM-dd HH:mm:ss"));
        // The snapshot URL is preferred over the SD-card URL. picUrl is assigned only in these two
        // branches, so with neither it stays null and the download button is disabled up front.
        if (msgAlarmBean.getRecordSnapshotUrl() != null) {
            Glide.with(mContext).load(msgAlarmBean.getRecordSnapshotUrl()).into(ivPic);
            picUrl = msgAlarmBean.getRecordSnapshotUrl();
        } else if (msgAlarmBean.getRecordSdUrl() != null) {
            Glide.with(mContext).load(msgAlarmBean.getRecordSdUrl()).into(ivPic);
            picUrl = msgAlarmBean.getRecordSdUrl();
        } else {
            Glide.with(mContext).load(R.drawable.default_video_msg).into(ivPic);

            layoutPicFailed.setVisibility(View.VISIBLE);
            btnDownload.setTextColor(getResources().getColor(R.color.grey_999999));
            btnDownload.setBackgroundResource(R.drawable.bg_btn_grey);
            btnDownload.setEnabled(false);
        }

        // This load of picUrl decides the failure layout and the cloud tip. 4G devices and devices
        // shared with this user never get the open-cloud tip. With a URL, returning false lets
        // Glide go on with its normal handling of ivPic; without one, the placeholder is set again.
        Glide.with(this).load(picUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                layoutPicFailed.setVisibility(View.VISIBLE);
                if (DeviceUtil.deviceIs4G(device) || device.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                    toggleOpenTipVisibility(false);
                } else {
                    toggleOpenTipVisibility(true);
                }
                btnDownload.setTextColor(getResources().getColor(R.color.grey_999999));
                btnDownload.setBackgroundResource(R.drawable.bg_btn_grey);
                btnDownload.setEnabled(false);
                if (picUrl == null) {
                    ivPic.setImageResource(R.drawable.default_video_msg);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                toggleOpenTipVisibility(false);
                return false;
            }
        }).into(ivPic);
        // The tip text is two strings joined, and only the second part is underlined, tinted and
        // clickable. With text1 of length 6 and text2 of length 4, all three spans cover indices 6
        // to 10.
        String text1 = getString(R.string.alarm_image_open_cloud2);
        String text2 = getString(R.string.alarm_image_open_cloud3);
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(text1 + text2);
        content.setSpan(new UnderlineSpan(), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new ForegroundColorSpan(((getResources().getColor(R.color.tab_color)))), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the cloud screen for this device with request code 888.
                Intent cloudIntent = AppHelper.getCloudIntent(MessageDetailsActivity.this, device, null, null);
                startActivityForResult(cloudIntent, 888);
            }

        }, text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvGoCloud.setText(content);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight hides the press colour on the link.
        tvGoCloud.setMovementMethod(LinkMovementMethod.getInstance());
        tvGoCloud.setHighlightColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * While the open tip is visible, the failure layout is pinned to the top so both fit;
     * otherwise it is centred. The two rules are swapped so they never apply together.
     */
    private void adjustLayoutBasedOnOpenTipVisibility() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutPicFailed.getLayoutParams();
        if (layoutOpenTip.getVisibility() == View.VISIBLE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        layoutPicFailed.setLayoutParams(layoutParams);
    }

    /**
     * Both Glide callbacks call this. Every change to the tip's visibility goes through here, so
     * the failure layout's position rules stay in step with it.
     */
    public void toggleOpenTipVisibility(boolean visible) {
        if (visible) {
            layoutOpenTip.setVisibility(View.VISIBLE);
        } else {
            layoutOpenTip.setVisibility(View.GONE);
        }
        adjustLayoutBasedOnOpenTipVisibility();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delete-failure message so the handler does not touch views or show a
        // toast after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Deletion starts only after the user confirms, and both dialog buttons dismiss the dialog
     * first.
     */
    @OnClick(R.id.btn_delete)
    void ivDelete() {
        SureDialog.create(this, getResources().getString(R.string.sure_you_want_to_delete)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                cleanDeleteMessage();
            }
        }).show();
    }

    /**
     * Loads picUrl again, this time as a Bitmap, and saves it. showUI disables this button when
     * there is no URL or the picture failed to load.
     */
    @OnClick(R.id.btn_download)
    void clickDownload() {

        Glide.with(this)
                .asBitmap().load(picUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // Scaling treats devices of type APC, SPC or QPC the same as 4G devices.
                        boolean is4g = DeviceUtil.deviceIs4G(device) ||
                                DeviceUtil.containsType(device, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
                        try {
                            Bitmap bitmap = BitmapUtil.scalePixelChange(resource, is4g, iotId);
                            String snapFullPath = FileHelper.getInstance().getSnapshotPath(iotId, channel);
                            // A null snapshot path means nothing is saved and no toast is shown.
                            // Any exception while scaling or saving is only printed.
                            if (snapFullPath == null) {
                                return;
                            }
                            FileUtil.savePic(bitmap, snapFullPath);
                            // Registers the saved file with the media store so it appears outside
                            // the app.
                            MediaUtils.saveFileToMedia(snapFullPath,0);
                            ToastUtil.show(R.string.down_file_success);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @OnClick(R.id.btn_full_video)
    void ivFullVideo() {

        // An offline device without open cloud service gets only a toast. Otherwise, SD playback
        // at the message time is used when cloud is not open and the device supports an SD card;
        // every other case opens cloud playback. For example, an online device with no cloud and
        // no SD card goes to openCloud.
        if (device.getDeviceOnlineType() == DeviceOnlineType.OFFLINE && !CloudStatusUtil.queryOpenCloud(openStatusBean)) {
            ToastUtil.show(R.string.offline_message_tip);
            return;
        }

        if (!CloudStatusUtil.queryOpenCloud(openStatusBean) && DeviceConfigHelper.getInstance().getDeviceIsSupportSdCard(iotId)){
            DeviceUtil.openRecord(this, false, device, channel, null, true, msgAlarmBean.getGmtCreate());
        }else{
            DeviceUtil.openCloud(this, false, device, channel, null, true, msgAlarmBean.getGmtCreate());
        }
    }

    /**
     * 清除消息
     */
    private void cleanDeleteMessage() {

        // With an empty key id nothing happens: no request, no loading indicator, and the screen
        // stays open.
        if (!TextUtils.isEmpty(msgAlarmBean.getKeyId())) {
            loading();
            // The body sent is {"requestDTO": {"keyIds": [keyId], "type": "MESSAGE"}} at API
            // version "1.0.8".
            Map<String, Object> request = new HashMap<>();

            List<String> keyIds = new ArrayList<String>();
            keyIds.add(msgAlarmBean.getKeyId());
            Map<String, Object> requestDto = new HashMap<String, Object>();

            requestDto.put("keyIds", keyIds);
            requestDto.put("type", "MESSAGE");
            request.put("requestDTO", requestDto);
            new IotRequestManager().sendRequest("/message/center/record/delete", "1.0.8", request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    // UI work from these callbacks is posted to the main thread. A transport
                    // failure is reported to the user as a timeout.
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        public void run() {
                            cancelLoading();
                            ToastUtil.show(R.string.connect_timeout);
                        }
                    });
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {

                    int code = ioTResponse.getCode();
                    mIoTResponse = ioTResponse;
                    // On success, the result carries refresh=true with RESULT_OK so the caller can
                    // reload, and the activity is then handed to ActivityStackUtil.remove.
                    if (code == 200) {
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            public void run() {
                                cancelLoading();
                                if (ioTResponse.getCode() != 200) {
                                    ToastUtil.show(ioTResponse.getLocalizedMsg());
                                } else {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("refresh", true);
                                    setResult(RESULT_OK, resultIntent);
                                    ActivityStackUtil.remove(MessageDetailsActivity.this);
                                }
                            }
                        });
                    } else {
                        // A non-200 response goes through mHandler, which reads the mIoTResponse
                        // set above.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }
            });

        }
    }
}
