/*
 * Plays live video from the locally connected device on a GL surface, with a MotionAreaView
 * overlay where the user drags a detection rectangle given as grid indices. Playback starts in
 * onResume and stops in onPause. Player callbacks post to myHandler, which hides the progress bar
 * and enables the Save button only once frames are playing. Save sends the rectangle to the
 * device. Leaving the page returns the latest indices, whether or not they were saved.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocalDeviceMotionVideoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.pb_local)
    ProgressBar pbPlay;

    @BindView(R.id.btn_tip)
    TextView btnTip;

    @BindView(R.id.motionareaview)
    MotionAreaView motionAreaView;

    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;

    private ScreenPlayer mScreenPlayer;

    /**
     * These defaults match the fallbacks read from the intent in initMotionArea. onChange
     * overwrites them as the user drags.
     */
    private int mLeftIndex = 0;
    private int mTopIndex = 0;
    private int mRightIndex = 21;
    private int mBottomIndex = 17;

    /**
     * Message 1 means playback started, 2 means a timeout, 3 carries the Boolean save result and 4
     * hides the progress bar.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 1://操作区重新绘制
                    btnSave.setEnabled(true);
                    // finishPage sets motionAreaView to null, so a late "playing" message must not
                    // use it.
                    if (motionAreaView != null) {
                        motionAreaView.setVideoPlaying(true);
                    }
                    break;
                case 2:
                    btnSave.setEnabled(false);
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(((boolean)msg.obj)?R.string.set_success:R.string.set_fail);
                    break;
                case 4:
                    pbPlay.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_device_motion_video);
        ButterKnife.bind(this);
        initViews();
        // The player must exist before onResume, which follows onCreate and calls startPlayVideo
        // on mScreenPlayer.
        initPlayer();
        initMotionArea();
    }

    private void initViews(){
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });


        ViewGroup.LayoutParams params = rlBasic.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        // Keeps a 16:9 box with integer division. A 1080-pixel-wide screen gives 1080*9/16 = 607.
        params.height = params.width * 9 / 16;
        rlBasic.setLayoutParams(params);

        btnSave.setEnabled(false);

    }

    private void initMotionArea(){
        mLeftIndex = getIntent().getIntExtra("leftIndex", 0);
        mTopIndex = getIntent().getIntExtra("topIndex", 0);
        mRightIndex = getIntent().getIntExtra("rightIndex", 21);
        mBottomIndex = getIntent().getIntExtra("bottomIndex", 17);

        // The overlay gets the same width and height as the video box, so its grid lines up with
        // the picture.
        motionAreaView.initSize(ScreenUtil.getScreenWidth(mContext),ScreenUtil.getScreenWidth(mContext)*9/16) ;
        motionAreaView.updateData(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);

        motionAreaView.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener(){

            @Override
            public void onStart() {
            }

            // Only stores the rectangle; nothing reaches the device until Save is tapped.
            @Override
            public void onChange(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
               mLeftIndex = leftIndex;
               mTopIndex = topIndex;
               mRightIndex = rightIndex;
               mBottomIndex = bottomIndex;
            }

            @Override
            public void onEnd() {
            }

        });
    }


    private void initPlayer(){
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 3);
        //设置监听器
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onVideoTimeout(int errorCode) {
                // A timeout hides the spinner and keeps Save disabled.
                myHandler.sendEmptyMessage(4);
                myHandler.sendEmptyMessage(2);
            }

            @Override
            public void onVideoPlaying(int fps) {
                myHandler.sendEmptyMessage(4);
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onRecordStateChange(RecordState state, String info) {
            }

            @Override
            public void onAudioSucc() {
            }

            @Override
            public void onAudioFail() {
            }

        });

    }



    @Override
    protected void onResume() {
        super.onResume();
        startPlayVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlayVideo();
    }

    private void startPlayVideo() {
        // Playback needs a Wi-Fi IP. Without one the user gets a toast and no stream is started.
        String wifiIp = NetworkUtil.getWifiIp(JcoApplication.get());
        if(TextUtils.isEmpty(wifiIp)){
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        // Starts only from NO_VIDEO, so resuming while a stream is still running does not open a
        // second one.
        if(mScreenPlayer.getVideoState() == VideoState.NO_VIDEO){
            pbPlay.setVisibility(View.VISIBLE);
            btnSave.setEnabled(false);
            // The timer fires once after 10 ms and cancels itself. startLiveVideo is called on the
            // timer's thread, using a device path built from the Wi-Fi IP read again at that
            // moment.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    mScreenPlayer.startLiveVideo(
                            LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())),
                            LocalFileUtils.getDeviceUserName(),
                            LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                }
            }, 10);
        }
    }

    private void stopPlayVideo() {
        // Stops only a stream that is ready or playing. Other states are left alone.
        if(mScreenPlayer.getVideoState() == VideoState.PLAY || mScreenPlayer.getVideoState() == VideoState.READY){
            pbPlay.setVisibility(View.GONE);
            mScreenPlayer.stopLiveVideo();
        }
    }


    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Clears motionAreaView before stopping playback, so handler messages that arrive later skip
     * the overlay. The indices are always returned with RESULT_OK.
     */
    protected void finishPage() {
        motionAreaView = null;
        stopPlayVideo();
        Intent intent = new Intent();
        intent.putExtra("leftIndex",mLeftIndex);
        intent.putExtra("topIndex",mTopIndex);
        intent.putExtra("rightIndex",mRightIndex);
        intent.putExtra("bottomIndex",mBottomIndex);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    /**
     * Follows the same pattern as the schedule save: it checks the connection, opens a loading
     * dialog and sends the rectangle built by DeviceAlarmUtil. A reply containing "[Success]"
     * counts as success, and the result goes to the handler as message 3.
     */
    @OnClick(R.id.btn_save)
    void clickSave(){
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            loading();
            String cmd = "mdmbcfg -act set -enable 1 -mbdesc "
                    + DeviceAlarmUtil.createMotionAreaInfo(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int status, int connType, String linkMsg) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    if(linkMsg != null && linkMsg.indexOf("[Success]")>=0){
                        msg.obj = true;
                    }else{
                        msg.obj = false;
                    }
                    myHandler.sendMessage(msg);
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

}
