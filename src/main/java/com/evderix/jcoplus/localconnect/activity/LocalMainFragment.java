/*
 * Plays the local device's live stream over Wi-Fi in a 16:9 preview and allows entry to the full
 * video screen only with a non-default password. A LanPlayer feeds YUV frames to a
 * TextureViewContainer. Its error and state listeners, the tap handler and the password dialog
 * share three fields: tempPwd holds a password still being tried, pwdTry records the single
 * automatic retry with "admin", and safetyPwd marks a connection that uses a password other than
 * "admin". onResume clears all three and starts playback, and onPause stops the player. Every
 * start goes through startPlay, using the stored password unless one is passed in.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.lan.utils.LanPlayer;
import com.evderix.jcoplus.localconnect.constant.LocalCheckType;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.File;

public class LocalMainFragment extends BaseFragment {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_bg)
    ImageView viewBg;
    @BindView(R.id.rl_play)
    RelativeLayout playerContainer;

    private TextureViewContainer textureViewContainer;
    private LanPlayer player;
    /**
     * The password the user entered that is still being tried. On READY it replaces a stored
     * "admin" password, and a CHECK_PASSWORD entry of "admin" clears it.
     */
    private String tempPwd;
    private PasswordDialog mPasswordDialog;
    /**
     * True once the stream runs with a password other than "admin"; a tap opens the video screen
     * only when it is set.
     */
    private boolean safetyPwd;
    /**
     * Limits the automatic "admin" retry to once per resume.
     */
    private boolean pwdTry;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_device;
    }

    @Override
    protected void initWidget(View root) {
        // The preview is the screen width minus a 10 dp margin, and its height is 9/16 of that.
        // For example, a width of 1050 px gives 1050 * 9 / 16 = 590 px after integer division.
        final ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        final int w = ScreenUtil.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 10);
        layoutParams.width = w;
        layoutParams.height = w * 9 / 16;
        playerContainer.setLayoutParams(layoutParams);

        tlTitle.setTitle(R.string.device);
        tlTitle.setLeftVisibility(View.GONE);

        // If an earlier READY snapshot saved a thumbnail file, it fills the background until the
        // first frame arrives.
        final String path = LocalFileUtils.getDeviceThumbPath(LocalFileUtils.getLocalDeviceId());
        if (path != null) {
            if (new File(path).exists()) {
                Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(path);
                if (bitmap != null) {
                    viewBg.setImageBitmap(bitmap);
                }
            }
        }

        initPlayer();
    }

    @Override
    protected void initData() {
        JcoApplication.get().setRemoteDeviceName(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        tempPwd = null;
        pwdTry = false;
        safetyPwd = false;

        startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initPlayer() {
        initTextureViews();

        // startPlay sets the password before each start.
        final String pwd = "";
        final String userName = LocalFileUtils.getDeviceUserName();
        player = new LanPlayer(mContext, 0, pwd, userName, "");
        // Each decoded frame is drawn straight into the texture view with its own width and
        // height.
        player.setYuvListener((width, height, data) -> textureViewContainer.textureView().drawYuvData(data, width, height));
        player.setErrorListener(errorCode -> {
            textureViewContainer.showRetry();
            // Any error clears the safe flag, so taps ask for a password until the next READY.
            safetyPwd = false;

            // Without a Wi-Fi address there is no retry and no dialog, only the Wi-Fi toast.
            final String ip = NetworkUtil.getWifiIp(mContext);
            if (ip == null) {
                ToastUtil.show(R.string.local_connect_wifi);
                return;
            }

            if (errorCode == 2 || errorCode == 8) {
                // retry once with the default password, then ask the user
                final String password = LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId());
                // If the stored password is already "admin", or the retry has been used, error
                // codes 2 and 8 go straight to the password dialog. Other error codes only leave
                // the retry UI showing.
                if (!pwdTry && !"admin".equals(password)) {
                    pwdTry = true;
                    setNewPwd("admin");
                } else {
                    showPasswordDialog(LocalCheckType.CHECK_PASSWORD);
                }
            }
        });
        player.setStateListener(state -> {
            switch (state) {
                case READY:
                    viewBg.setVisibility(View.GONE);
                    textureViewContainer.textureView().startPlay();
                    textureViewContainer.hideUI();
                    final String localDeviceId = LocalFileUtils.getLocalDeviceId();
                    // A stored "admin" password counts as safe only when tempPwd has just
                    // connected; in that case tempPwd is saved and cleared. Any other stored
                    // password is safe as it is.
                    if ("admin".equals(LocalFileUtils.getDevicePassword(localDeviceId))) {
                        if (!TextUtils.isEmpty(tempPwd)) {
                            LocalFileUtils.setDevicePassword(localDeviceId, tempPwd);
                            tempPwd = null;
                            safetyPwd = true;
                        } else {
                            safetyPwd = false;
                        }
                    } else {
                        safetyPwd = true;
                    }
                    final String path = LocalFileUtils.getDeviceThumbPath(localDeviceId);
                    // The snapshot goes to the same path that initWidget reads for the background
                    // on a later visit.
                    player.snapShot(path, 0);
                    break;
                case ENDED:
                    // On ENDED both rendering and the player stop; playback restarts only through
                    // a later startPlay call.
                    textureViewContainer.textureView().stopPlay();
                    player.stop();
                    break;
            }
        });
    }

    private void initTextureViews() {
        textureViewContainer = new TextureViewContainer(mContext, false, GLType.FULL);
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public void onLongPress(ZoomableTextureView view, MotionEvent event) {

            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView view, MotionEvent event) {
                // A double tap while zoomed resets the zoom and consumes the event; otherwise the
                // event is passed on.
                if (view.isScaling()) {
                    view.zoomOut(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event) {
                // Taps do nothing unless video is playing. With the default password the user is
                // asked to set a new one instead of opening LocalVideoActivity.
                if (player.isPlaying()) {
                    if (safetyPwd) {
                        LocalVideoActivity.startActivity(requireActivity(), false);
                    } else {
                        showPasswordDialog(LocalCheckType.SET_PASSWORD);
                    }
                }
                return false;
            }

            @Override
            public void onScaleChanged(ZoomableTextureView playPort, float scale) {

            }
        });
        textureViewContainer.setRetryListener(view -> {
            // Retry is ignored while isActivityPaused is set. Otherwise the progress UI shows and
            // playback restarts with the stored password.
            if (isActivityPaused) return;
            textureViewContainer.showProgress();
            startPlay();
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerContainer.addView(textureViewContainer, params);
    }

    private void setNewPwd(String newPwd) {
        final String localDeviceId = LocalFileUtils.getLocalDeviceId();
        // The password is stored first because startPlay() reads it back from storage, so the
        // restart uses newPwd.
        LocalFileUtils.setDevicePassword(localDeviceId, newPwd);
        player.setPwd(newPwd);
        startPlay();
    }

    private void startPlay() {
        startPlay(LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
    }

    private void startPlay(String pwd) {
        final String ip = NetworkUtil.getWifiIp(JcoApplication.get());
        // Both a Wi-Fi IP and an SSID are required; without either, the toast is shown and the
        // player is not started.
        if (TextUtils.isEmpty(ip)) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        final String s = NetworkUtil.getWifiSSID(JcoApplication.get());
        if (TextUtils.isEmpty(s)) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        textureViewContainer.showProgress();
        // Zoom is reset before every start, and the stream path is built from the phone's current
        // Wi-Fi IP.
        textureViewContainer.textureView().zoomOut(false);
        player.setPath(LocalFileUtils.getDevicePath(ip));
        player.setPwd(pwd);
        player.start();
    }

    private void showPasswordDialog(LocalCheckType type) {
        // Only one password dialog is shown at a time; mPasswordDialog is cleared when it closes
        // through either button.
        if (mPasswordDialog != null && mPasswordDialog.isShowing()) return;
        mPasswordDialog = PasswordDialog.create(requireActivity(), type);
        mPasswordDialog.setOnDialogCallback(new PasswordDialog.OnDialogCallback() {
            @Override
            public void onCancel(PasswordDialog dialog) {
                dialog.dismiss();
                mPasswordDialog = null;
            }

            @Override
            public void onOk(PasswordDialog dialog, String pwd) {
                dialog.dismiss();
                mPasswordDialog = null;

                // Entering "admin" in the check dialog reconnects with the default password. Any
                // other entry, in either dialog, goes on only if isPasswordStrong accepts it; a
                // rejected entry is dropped with no message.
                if (type == LocalCheckType.CHECK_PASSWORD && pwd.equals("admin")) {
                    tempPwd = null;
                    setNewPwd("admin");
                } else if (StringUtil.isPasswordStrong(pwd)) {
                    checkPassword(pwd);
                }
            }
        });
        mPasswordDialog.show();
    }

    private void checkPassword(String pwd) {
        // Whitespace is refused only when the password would go into the device command, whose
        // arguments are separated by spaces.
        if (player.isPlaying() && !safetyPwd && StringUtil.containsWhitespace(pwd)) {
            ToastUtil.show(R.string.setpwd_error);
            return;
        }
        tempPwd = pwd;
        // While playing with the default password, the device's admin password is changed first,
        // and on success the player reconnects with the new one. Otherwise the entry is tried as
        // the connection password, and tempPwd lets READY save it.
        if (player.isPlaying() && !safetyPwd) {
            player.jcpCmd(1000, String.format("userpasswd -act set -user  admin  -password  %s  -group 0", pwd), (code, result, message) -> {
                if (result) {
                    ToastUtil.show(R.string.setpwd_success);
                    safetyPwd = true;
                    setNewPwd(pwd);
                } else {
                    ToastUtil.show(R.string.setpwd_error);
                }
            });
        } else {
            startPlay(pwd);
        }
    }
}
