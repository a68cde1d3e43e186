/*
 * Shows a live preview of a device on the local Wi-Fi and walks the user through connecting with
 * the stored password, the default "admin" password or a typed one. onResume resets the password
 * flags and calls startPlayVideo, which starts ScreenPlayer on a Timer thread. The player's
 * listener then reports playing or a timeout, and timeout codes 2 and 8 lead first to one retry
 * with "admin" and then to a password dialog. The fields mTempPassword, mDefaultPwdTry and
 * mSafetyPassword are shared by the listener, the dialog callbacks and click handling, and decide
 * whether a tap opens LocalVideoActivity or asks for a new password. View changes go through
 * myHandle so they run on the main looper.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.localconnect.constant.LocalCheckType;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class LocalDeviceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Action that ForceLogoutBroadcastReceiver listens for; a broadcast with it sends the user to
     * the login page.
     */
    public static final String LOGOUT_TO_LOGIN_PAGE = "LOGOUT_TO_LOGIN_PAGE";
    /**
     * Message codes dispatched by the switch in myHandle.handleMessage; each value must stay
     * distinct.
     */
    private static final int MSG_WHAT_TOAST = 0;
    private static final int MSG_WHAT_CONNECTING = 1;//连接中
    private static final int MSG_WHAT_PLAYING = 2;//正在播放
    private static final int MSG_WHAT_DISCONNECT = 3;//断开连接
    private static final int MSG_WHAT_PASSWORD_ERROR = 4;//密码错误
    private static final int MSG_WHAT_SHOW_REFRESH = 5;//显示刷新按钮
    private static final int MSG_WHAT_HIDE_REFRESH = 6;//隐藏刷新按钮
    /**
     * Shows the success toast and stops playback before gotoPlayPageAfterSetPwd opens the video
     * page.
     */
    private static final int MSG_WHAT_SET_PWD_SUCC=7;
    private String mDeviceIp;//ip地址
    private ScreenPlayer mScreenPlayer;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_local_ip)
    TextView tvLocalIp;
    @BindView(R.id.tv_local_type)
    TextView tvLocalType;
    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;
    @BindView(R.id.view_bg)
    ImageView viewBg;
    @BindView(R.id.pb_local)
    ProgressBar pbPlay;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    private PasswordDialog mPasswordDialog;
    private ForceLogoutBroadcastReceiver mForceLogoutReceiver;
    private boolean mDefaultPwdTry;//是否已经做过默认密码尝试
    /**
     * Password typed in the dialog for the next connect attempt; onVideoPlaying saves it as the
     * device password only while the stored one is "admin".
     */
    private String mTempPassword;
    /**
     * True when the running connection uses a non-"admin" password; onClick uses it to choose
     * between opening the video page and asking for a new password.
     */
    private boolean mSafetyPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        mInflater = inflater;
        // Views must be bound before initWidget, which reads rlPlay, tlTitle and the other bound
        // fields.
        unbinder = ButterKnife.bind(this, mRoot);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    @Override
    protected void initWidget(View root) {
        ViewGroup.LayoutParams layoutParams=rlPlay.getLayoutParams();
        // Width is the screen width minus 10 dp and height keeps 16:9, e.g. 1080 px at density 3
        // gives 1050 wide and 1050*9/16 = 590 high after integer division.
        layoutParams.width= (int) (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getScreenDensity(mContext)*10);
        layoutParams.height=layoutParams.width*9/16;
        rlPlay.setLayoutParams(layoutParams);
        tlTitle.setTitle(R.string.device);
        tlTitle.setLeftVisibility(View.GONE);
        viewBg.setOnClickListener(this);
        mGlSurfaceView.setOnClickListener(this);

        // A cached thumbnail of the device, if the file exists, is shown behind the player until
        // MSG_WHAT_PLAYING hides it.
        String path = LocalFileUtils.getDeviceThumbPath(LocalFileUtils.getLocalDeviceId());
        if(path != null) {
            if(new File(path).exists()) {
                Bitmap bm = BitmapUtil.getBitmapFromSdByPath(path);
                if(bm != null) {
                    viewBg.setImageBitmap(bm);
                }
            }
        }
        // The player must exist before onResume, because startPlayVideo reads its state.
        initPlayer();
    }

    @Override
    protected void initData() {
        JcoApplication.get().setRemoteDeviceName(null);
        // registerBroadCast is guarded by a null check, so it registers the receiver at most once
        // until unRegisterBroadCast clears it.
        registerBroadCast();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTempPassword=null;//清空临时密码
        mDefaultPwdTry=false;
        mSafetyPassword=false;//密码默认不安全
        // startPlayVideo only connects from NO_VIDEO, so a session that is playing or starting is
        // stopped first.
        if (mScreenPlayer!=null&&(mScreenPlayer.getVideoState()==VideoState.PLAY||mScreenPlayer.getVideoState()==VideoState.READY)){
            mScreenPlayer.stopLiveVideo();
        }
        startPlayVideo();
    }

    @Override
    public void onDestroy() {
        unRegisterBroadCast();
        if(mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();
        }
        super.onDestroy();
    }


    private void registerBroadCast() {
        // The field doubles as the registered flag; unRegisterBroadCast sets it back to null so it
        // can be registered again.
        if(mForceLogoutReceiver == null) {
            mForceLogoutReceiver = new ForceLogoutBroadcastReceiver();
            mContext.registerReceiver(mForceLogoutReceiver, new IntentFilter(LOGOUT_TO_LOGIN_PAGE));
        }
    }

    private void unRegisterBroadCast() {
        if(mForceLogoutReceiver != null) {
            unregisterReceiverSafe(mForceLogoutReceiver);
            mForceLogoutReceiver = null;
        }
    }

    private class ForceLogoutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(LOGOUT_TO_LOGIN_PAGE.equals(intent.getAction())) {
                // Unregistering first means a second logout broadcast during the switch does not
                // start the login page again.
                unRegisterBroadCast();
                toLogin();
            }
        }
    }


    private void toLogin() {
        // Clears the local-login flag, opens the login page with extra "login" = 1, then clears
        // the activity stack.
        JcoApplication.get().setLocalLogin(false);
        Intent intent=new Intent(getActivity(), OALoginActivity.class);
        intent.putExtra("login", 1);
        getActivity().startActivity(intent);
        ActivityStackUtil.clearAll();
    }

    @Override
    public void onPause() {
        // Streaming stops whenever the fragment leaves the foreground; onResume starts it again.
        if(mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the root view from its parent container, if it still has one.
        ViewGroup vg=(ViewGroup)mRoot.getParent();
        if(vg!=null){
            vg.removeView(mRoot);
        }
        mScreenPlayer.stopLiveVideo();
    }

    private void initPlayer() {
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 0);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoPlaying(int channels) {
                myHandle.sendEmptyMessage(MSG_WHAT_PLAYING);
                myHandle.sendEmptyMessage(MSG_WHAT_HIDE_REFRESH);
                // A successful connection resets the flag, so a later failure may again try
                // "admin" once.
                mDefaultPwdTry=false;
                String deviceId=LocalFileUtils.getLocalDeviceId();
                String devicePwd=LocalFileUtils.getDevicePassword(deviceId);
                // With "admin" stored, a typed password that just worked is saved and marked safe;
                // with no typed password the link runs on the default and stays unsafe, so a tap
                // asks for a new password.
                if (devicePwd.equals("admin")){
                    if (!TextUtils.isEmpty(mTempPassword)){//临时密码不为空,保存为设备密码
                        LocalFileUtils.setDevicePassword(deviceId,mTempPassword);
                        mTempPassword=null;
                        mSafetyPassword=true;
                    }else{
                        mSafetyPassword=false;
                    }
                }else{//密码不是admin,直接播放
                    mSafetyPassword=true;
                }
                mScreenPlayer.deviceThumb(deviceId);
            }

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onVideoTimeout(int error) {
                // Clears the picture, shows the disconnected state and drops the safe flag before
                // deciding how to recover.
                mScreenPlayer.drawBlack();
                myHandle.sendEmptyMessage(MSG_WHAT_DISCONNECT);
                mSafetyPassword=false;
                String ip = NetworkUtil.getWifiIp(mContext);
                // A null Wi-Fi IP means the phone is not on Wi-Fi, so only a toast is shown.
                if (ip == null) {
                    Message message = Message.obtain();
                    message.what = MSG_WHAT_TOAST;
                    message.obj = getResources().getString(R.string.local_connect_wifi);
                    myHandle.sendMessage(message);
                } else {
                    // 2 and 8 are the player's error codes that lead to a password retry
                    if (error == 2 || error == 8) {
                        // Example: stored "abc123" fails with code 2, so "admin" is tried once; if
                        // that also fails with 2, mDefaultPwdTry is set and the dialog is shown
                        // instead.
                        if (!mDefaultPwdTry&&!LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()).equals("admin")) {
                            mDefaultPwdTry = true;//进行默认密码尝试
                            deviceResetAndPhoneSaveNewPwd();
                        }else{
                            //输入新密码，尝试连接
                            myHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showPasswordDialog(LocalCheckType.CHECK_PASSWORD);
                                }
                            },10);
                        }
                    } else {
                        // Other error codes only show the refresh icon.
                        myHandle.sendEmptyMessage(MSG_WHAT_SHOW_REFRESH);
                    }
                }

            }

            @Override
            public void onRecordStateChange(RecordState state, String error) {

            }

            @Override
            public void onAudioSucc() {

            }

            @Override
            public void onAudioFail() {

            }
        });
    }

    private void startPlayVideo() {
        // The phone's Wi-Fi IP is kept in mDeviceIp and passed to LocalFileUtils.getDevicePath by
        // every later connect attempt.
        mDeviceIp = NetworkUtil.getWifiIp(JcoApplication.get());
        if(TextUtils.isEmpty(mDeviceIp)) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }

        String ssid = NetworkUtil.getWifiSSID(JcoApplication.get());
        if(TextUtils.isEmpty(ssid)) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }

        // In any other state a session already exists, so the call does nothing.
        if(mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
            myHandle.sendEmptyMessage(MSG_WHAT_CONNECTING);
            final Timer timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer thread after this single run;
                    // startLiveVideo runs on that thread 100 ms later.
                    timer.cancel();
                    String devicePath = LocalFileUtils.getDevicePath(mDeviceIp);
                    String userName = LocalFileUtils.getDeviceUserName();
                    String password = LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId());
                    mScreenPlayer.startLiveVideo(devicePath, userName, password);
                }
            },100);
        }
    }

    private void stopPlayVideo() {
        // The disconnected state is only sent when a session was active.
        if (mScreenPlayer.getVideoState()==VideoState.PLAY||mScreenPlayer.getVideoState()==VideoState.READY) {
            mScreenPlayer.stopLiveVideo();
            myHandle.sendEmptyMessage(MSG_WHAT_DISCONNECT);
        }
    }

    private void showPasswordDialog(final LocalCheckType type) {
        // At most one dialog at a time; requests while one is showing are dropped.
        if(mPasswordDialog != null && mPasswordDialog.isShowing()) {
            return;
        }
        mPasswordDialog = PasswordDialog.create(getActivity(), type)
                .setOnDialogCallback(new PasswordDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PasswordDialog dialog) {
                        dialog.dismiss();
                        mPasswordDialog = null;
                    }

                    @Override
                    public void onOk(PasswordDialog dialog, String text) {
                        dialog.dismiss();
                        mPasswordDialog = null;
                        // Input that fails StringUtil.isPasswordStrong gets no further action
                        // here, and the dialog is already dismissed.
                        if (type==LocalCheckType.CHECK_PASSWORD&&text.equals("admin")) {//为输入密码来连接设备,且确定输入admin
                            deviceResetAndPhoneSaveNewPwd();//设备恢复为admin,手机保存的密码也是admin
                        }else{
                            if (StringUtil.isPasswordStrong(text)) {//检测密码是否有效
                                checkPassword(text);
                            }
                        }
                    }
                });
        mPasswordDialog.show();
    }

    private void deviceResetAndPhoneSaveNewPwd() {
        String deviceId = LocalFileUtils.getLocalDeviceId();
        // The stored password is set to "admin" and mTempPassword is cleared before connecting, so
        // onVideoPlaying sees "admin" and nothing typed.
        LocalFileUtils.setDevicePassword(deviceId, "admin");//手机保存的密码是admin
        mTempPassword = null;
        myHandle.sendEmptyMessage(MSG_WHAT_CONNECTING);
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                String devicePath = LocalFileUtils.getDevicePath(mDeviceIp);
                String userName = LocalFileUtils.getDeviceUserName();
                String password = "admin";
                mScreenPlayer.startLiveVideo(devicePath, userName, password);
            }
        },10);


    }

    private void gotoPlayPageAfterSetPwd(final boolean need) {
        // The message stops playback on the main thread, and the page opens 100 ms later with need
        // passed to LocalVideoActivity.
        myHandle.sendEmptyMessage(MSG_WHAT_SET_PWD_SUCC);
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalVideoActivity.startActivity(getActivity(),need);
            }
        },100);
    }

    private void checkPassword(final String password) {
        //视频已经连接,该输入的密码是新密码为admin建立连接,同时确认的密码是非admin
        if (mScreenPlayer.getVideoState()==VideoState.PLAY&&!mSafetyPassword) {
            //密码不能含空格
            if (StringUtil.containsWhitespace(password)) {
                ToastUtil.show(R.string.setpwd_error);
                return;
            }
            mTempPassword = password;
            // The password is formatted into a command string sent through the player; success is
            // judged only by "[Success]" appearing in the result text.
            mScreenPlayer.jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0",
                    password), 101, new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {//设置成功
                        mSafetyPassword = true;
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), password);
                        gotoPlayPageAfterSetPwd(true);
                    } else {//设置失败
                        // The failure toast is posted through myHandle rather than shown from
                        // inside the callback.
                        Message message = Message.obtain();
                        message.what = MSG_WHAT_TOAST;
                        message.obj = getResources().getString(R.string.setpwd_error);
                        myHandle.sendMessage(message);
                    }
                }
            });
        }else{
            //输入密码连接
            mTempPassword=password;
            myHandle.sendEmptyMessage(MSG_WHAT_CONNECTING);
            final Timer timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    String devicePath = LocalFileUtils.getDevicePath(mDeviceIp);
                    String userName = LocalFileUtils.getDeviceUserName();
                    // mTempPassword is read when the task runs 10 ms later, not when it is
                    // scheduled.
                    String password = mTempPassword;
                    mScreenPlayer.startLiveVideo(devicePath, userName, password);
                }
            },10);
        }
    }


    /**
     * Bound to the main looper so Timer threads and player callbacks can post view changes.
     */
    private Handler myHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_TOAST:
                    if(msg.obj != null) {
                        ToastUtil.show((String) msg.obj);
                    }
                    break;
                case MSG_WHAT_CONNECTING://连接中
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_PLAYING://正在播放
                    viewBg.setVisibility(View.GONE);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_DISCONNECT://断开连接
                    viewBg.setVisibility(View.GONE);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_PASSWORD_ERROR://密码错误
                    ToastUtil.show(R.string.local_password_error);
                    break;
                case MSG_WHAT_SHOW_REFRESH://显示刷新按钮
                    ivRefresh.setVisibility(View.VISIBLE);
                    break;
                case MSG_WHAT_HIDE_REFRESH://隐藏刷新按钮
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_SET_PWD_SUCC://设置密码成功
                    ToastUtil.show(R.string.setpwd_success);
                    // Stops the session before gotoPlayPageAfterSetPwd opens the video page.
                    stopPlayVideo();//先停止播放

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.glsurface_main://输入密码当前时，点击播放视频
                // Taps are ignored while a connection is starting.
                if (mScreenPlayer.getVideoState()==VideoState.READY){
                    return;
                }
                // Playing on a safe password opens the video page, playing on an unsafe one asks
                // for a new password, and any other state reconnects.
                if (mSafetyPassword&&mScreenPlayer.getVideoState()==VideoState.PLAY) {//输入admin,设备还原为admin,app在admin密码下连接成功后无法播放,另外输入自定义密码设置后，也可以直接播放视频
                    stopPlayVideo();//先暂停播放
                    // The click runs on the main thread, so this Handler posts the 100 ms delayed
                    // start of LocalVideoActivity to the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LocalVideoActivity.startActivity(getActivity(),false);
                        }
                    },100);
                }else if (mScreenPlayer.getVideoState()==VideoState.PLAY){//输入新密码,设置密码后在播放界面点开视频
                    showPasswordDialog(LocalCheckType.SET_PASSWORD);
                } else {
                    startPlayVideo();
                }

                break;
            case R.id.view_bg://等待连接视频时,点击输入密码
                // The background only takes taps when no session is starting or playing.
                if (mScreenPlayer.getVideoState()==VideoState.READY||mScreenPlayer.getVideoState()==VideoState.PLAY){
                    return;
                }
                showPasswordDialog(LocalCheckType.CHECK_PASSWORD);//输入密码来连接设备
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_localconnect;
    }

}
