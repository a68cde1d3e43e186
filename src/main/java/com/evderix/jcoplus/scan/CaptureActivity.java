/*
 * Base screen for barcode scanning from the live camera preview or from a gallery image, with a
 * manual-entry panel that subclasses validate through verifyCode. Three flags (surfaceCreate,
 * cameraEnable, cameraUse) coordinate the preview surface callbacks, the camera permission
 * listener and onResume/onPause, so the camera driver opens only when a surface exists and the
 * permission check has passed. Camera decodes go through handleDecode, which beeps and vibrates,
 * while gallery decodes go through handleAlbumPic; both end in handlerDecodeCallback for
 * subclasses to override. showScanErrorTip restarts preview decoding through continuePreview once
 * the user closes the dialog.
 */
package com.evderix.jcoplus.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.NormalEditText;
import com.evderix.jcoplus.ui.ScanBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.CameraUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.KeyboardUtil;
import com.evderix.jcoplus.util.PatternMatchUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitGrantedAllListener;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Base activity that opens the camera and scans barcodes, either from the
 * camera preview or from a picture picked from the gallery. Subclasses handle
 * the decoded text and manual input.
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Request code for the image picker; onActivityResult only routes results carrying this code
     * to handleAlbumPic.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 999;

    /**
     * MediaPlayer volume for both channels on a 0 to 1 scale, so the beep plays at a tenth of the
     * music stream level.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Decode loop driver; it is created in initCamera only after the driver opens, and onPause
     * stops and clears it.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True once openDriver succeeds; onPause and surfaceDestroyed reset it so the camera is
     * reopened later, and onDestroy sets it so a late surfaceCreated does not ask for permission
     * again.
     */
    private boolean cameraUse;
    /**
     * cameraEnable records that the permission check passed, and surfaceCreate that the preview
     * surface exists; initCamera runs only when both hold.
     */
    private boolean cameraEnable, surfaceCreate;
    protected ScanBarRelativeLayout tlTitle;
    private View viewSpace;
    private LinearLayout llScanBottom;
    private ImageButton ivScanClose;
    protected NormalEditText etScanInput;
    private TextView tvScanNext;
    private LinearLayout llTip;
    protected TextView tvScanTip;
    protected View btnNoCode;
    private TextView tvAlbum, ivOpenLight;
    /**
     * isScanPic blocks a second picker launch while one is open, and onResume clears it on return.
     */
    private boolean isLightOpen, isScanPic;

    public ImageView ivBluetoothTip;
    public TextView tvSearchBluetoothTip;
    public TextView tvBluetoothHelp;
    public View layoutRetry;
    public RelativeLayout rlSearchBluetooth;

    /**
     * Runs when the camera permission is granted, either right away or after the system prompt.
     * Below Android M the runtime grant does not exist, so the camera is probed directly. The
     * surfaceCreate check covers the case where the grant arrives before the surface exists;
     * surfaceCreated will then request again.
     */
    private PermitGrantedAllListener listener = (types) -> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !CameraUtil.cameraIsCanUse()) {
            cameraEnable = false;
            ToastUtil.show(R.string.camera_permission_must);
        } else {
            cameraEnable = true;
            if (surfaceCreate) {
                initCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
            }
        }
    };

    /**
     * Left null by onResume and passed to CaptureActivityHandler together with characterSet when
     * the decode loop is built.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private TipDialog tipDialog;
    /**
     * Chooses the manual-input rules: 1 accepts any text over five characters, other values need
     * digits or an email, and only 0 and 1 make the Next button call verifyCode.
     */
    protected int scanType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        tlTitle = findViewById(R.id.rl_title);
        viewSpace = findViewById(R.id.viewSpace);
        llScanBottom = (LinearLayout) findViewById(R.id.ll_scan_bottom);
        ivScanClose = (ImageButton) findViewById(R.id.iv_scan_close);
        etScanInput = (NormalEditText) findViewById(R.id.et_scan_input);
        tvScanNext = findViewById(R.id.tv_scan_next);
        tvScanTip = (TextView) findViewById(R.id.tv_scan_tip);
        llTip = (LinearLayout) findViewById(R.id.ll_scan_tip);
        btnNoCode = findViewById(R.id.btn_no_code);
        ivOpenLight = findViewById(R.id.iv_open_light);
        rlSearchBluetooth = findViewById(R.id.rl_search_bluetooth);
        ivBluetoothTip = findViewById(R.id.iv_bluetooth_tip);
        tvSearchBluetoothTip = findViewById(R.id.tv_search_bluetooth_tip);

        tvBluetoothHelp = findViewById(R.id.tv_bluetooth_help);
        layoutRetry = findViewById(R.id.layout_retry);
        ivOpenLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLightOpen) {
                    closeLight();
                } else {
                    openLight();
                }
            }
        });
        tvAlbum = findViewById(R.id.tv_album);
        inactivityTimer = new InactivityTimer(this);
        tlTitle.setTitle(R.string.barcode);
        tlTitle.setLeftButtonListener((v) -> {
            finish();
        });
        // Toggles the manual-entry panel. Hiding it clears the input and the keyboard; showing it
        // turns the torch off first and hides the torch button.
        tlTitle.setRightEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llScanBottom.getVisibility() == View.VISIBLE) {
                    ivOpenLight.setVisibility(View.VISIBLE);
                    llScanBottom.setVisibility(View.GONE);
                    llTip.setVisibility(View.VISIBLE);
                    etScanInput.setText("");
                    KeyboardUtil.hideKeyboard(CaptureActivity.this, etScanInput);
                } else {
                    if (isLightOpen) {
                        closeLight();
                    }
                    ivOpenLight.setVisibility(View.GONE);
                    llScanBottom.setVisibility(View.VISIBLE);
                    llTip.setVisibility(View.VISIBLE);

                }
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps while a picker launched by an earlier tap is still open.
                if (isScanPic) {
                    return;
                }
                if (llScanBottom.getVisibility() == View.VISIBLE) {
                    ivOpenLight.setVisibility(View.VISIBLE);
                    llScanBottom.setVisibility(View.GONE);
                    llTip.setVisibility(View.VISIBLE);
                    etScanInput.setText("");
                    KeyboardUtil.hideKeyboard(CaptureActivity.this, etScanInput);
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_SCAN_GALLERY);
                // Set after the launch and cleared in onResume when this screen returns from the
                // picker.
                isScanPic = true;
            }
        });
        ivScanClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(CaptureActivity.this, etScanInput);
                llScanBottom.setVisibility(View.GONE);
                ivOpenLight.setVisibility(View.VISIBLE);
                llTip.setVisibility(View.VISIBLE);
                etScanInput.setText("");
            }
        });
        etScanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enables Next only for input longer than five characters. For example "12345" stays
            // disabled, while "123456" is enabled for every scanType; "abcdef" is enabled only
            // when scanType is 1 or the text passes the number or email check.
            @Override
            public void afterTextChanged(Editable s) {
                String scanInput = etScanInput.getText().toString();
                if (scanInput.length() > 5) {
                    if (scanType == 1) {
                        tvScanNext.setEnabled(true);
                    } else {
                        if (PatternMatchUtil.isNumber(scanInput) || PatternMatchUtil.isEmailAddress(scanInput)) {
                            tvScanNext.setEnabled(true);
                        } else {
                            tvScanNext.setEnabled(false);
                        }
                    }
                } else {
                    tvScanNext.setEnabled(false);
                }
            }
        });
        tvScanNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etScanInput.getText().toString())) {
                    ToastUtil.show(R.string.qr_no_input);
                } else {
                    // Both manual scan types go to verifyCode; for any other scanType the tap does
                    // nothing.
                    if (scanType == 0) {
                        verifyCode(etScanInput.getText().toString());
                    } else if (scanType == 1) {
                        verifyCode(etScanInput.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Counts non-overlapping occurrences by moving the search start past each match. For example
     * count("aaaa", "aa") finds matches at 0 and 2 and returns 2, not 3.
     */
    public static int count(String str, String key) {
        int count = 0;
        int index = 0;
        while ((index = str.indexOf(key, index)) >= 0) {
            index += key.length();
            count++;
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 处理扫描结果（在界面上显示）
                case REQUEST_CODE_SCAN_GALLERY:
                    handleAlbumPic(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理选择的照片 扫描解析<br/>
     * Handle photos selected 。Scan parsing
     */
    private void handleAlbumPic(Intent data) {
        // Decodes the full-resolution picture in memory: a 4000 by 3000 image needs a
        // 12,000,000-int pixel array of about 48 MB, which is why OutOfMemoryError is caught along
        // with exceptions.
        Uri uri = data.getData();
        String result = null;
        boolean isValid = false;
        if (uri != null) {
            try {
                Bitmap originImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                if (originImage != null) {
                    int width = originImage.getWidth();
                    int height = originImage.getHeight();
                    int[] pixels = new int[width * height];
                    originImage.getPixels(pixels, 0, width, 0, 0, width, height);
                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    Reader reader = new MultiFormatReader();
                    Hashtable<DecodeHintType, String> hst = new Hashtable<>();
                    hst.put(DecodeHintType.CHARACTER_SET, "UTF8");
                    // MultiFormatReader throws when no code is found, so a failed decode lands in
                    // the catch, leaves isValid false and shows the failure toast.
                    Result finalResult = reader.decode(binaryBitmap, hst);
                    if (finalResult != null) {
                        isValid = true;
                        result = finalResult.getText();
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        // Gallery results skip handleDecode, so they produce no beep, no vibration and no
        // inactivity timer update.
        if (isValid) {
            handlerDecodeCallback(result);
        } else {
            ToastUtil.show(R.string.image_recognition_failed);
        }
    }

    /**
     * The icon and flag are reset before touching the camera, so the button shows off even when
     * there is no camera or the call throws.
     */
    private void closeLight() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_add_device_light_off);
        ivOpenLight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        isLightOpen = false;

        try {
            Camera camera = CameraManager.getCamera();
            if (camera == null)
                return;
            Camera.Parameters parameter = camera.getParameters();
            if (parameter == null)
                return;
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
        } catch (Exception e) {

        }
    }

    /**
     * Unlike closeLight, the icon and flag change only after the torch mode is applied; a missing
     * camera, no flash modes, no torch support or an exception leaves the button off.
     */
    private void openLight() {
        try {
            Camera camera = CameraManager.getCamera();
            if (camera == null)
                return;
            Camera.Parameters parameter = camera.getParameters();
            if (parameter == null)
                return;
            List<String> flashModes = parameter.getSupportedFlashModes();
            if (DataUtil.isEmpty(flashModes)) {
                return;
            }
            // Torch mode is required to keep the light on
            if (!flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return;
            }
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_add_device_light_on);
            ivOpenLight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            isLightOpen = true;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();

        // When the surface survived the pause, the callback will not fire again, so the camera is
        // reopened here if the permission already passed.
        if (surfaceCreate) {
            if (cameraEnable && !cameraUse) {
                initCamera(surfaceHolder);
            }
        } else {
            // Removing before adding keeps the callback registered only once across repeated
            // resumes.
            surfaceHolder.removeCallback(this);
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = "utf-8";

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off; vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        isScanPic = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode loop is stopped synchronously before closeDriver so it does not keep working
        // on a camera that is being released.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        if (isLightOpen) {
            closeLight();
        }
        // Cleared so onResume or surfaceCreated will open the driver again.
        cameraUse = false;
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // cameraUse is set true so that a surfaceCreated arriving during teardown does not start a
        // new permission request.
        surfaceCreate = false;
        cameraUse = true;
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * pass the text on.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        handlerDecodeCallback(rawResult.getText());
    }

    /**
     * Restarts preview and decoding after a result or an error dialog; it does nothing when
     * onPause has already cleared the handler, and any exception is ignored.
     */
    public void continuePreview() {
        try {
            CaptureActivityHandler handler = this.handler;
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hook for subclasses to act on decoded text from the camera or the gallery; the base class
     * ignores it.
     */
    protected void handlerDecodeCallback(String result) {
    }

    /**
     * On an open failure the method returns with cameraUse false and no handler, so the next
     * onResume or surface creation tries again. An existing handler is reused rather than
     * replaced.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        cameraUse = true;
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreate = true;
        if (!cameraUse) {
            PermitUtil.request(this, PermitType.CAMERA_SCAN, listener);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Reset so the next surface creation requests permission and reopens the camera.
        surfaceCreate = false;
        cameraUse = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the same listener as surfaceCreated, so a grant from the system prompt follows
        // the same open path.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.CAMERA_SCAN, listener);
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        int lineHeight = 240;
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        if (screenHeight <= 1280) {
            lineHeight = 240;
        } else {
            lineHeight = 300;
        }
        int ff = ScreenUtil.getScreenWidth(JcoApplication.get()) + lineHeight - 240;
        int topp = ivOpenLight.getTop();
        if (topp <= ff) {
            int offset = ff - topp;
            lineHeight = lineHeight - offset - 20;
        }
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Built once and kept between resumes; when beeping is off no player is created, and a
        // player already built is only gated by playBeep.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once setDataSource has taken the data.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so scans continue without the beep.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Beep and vibration are gated separately, so a silent ringer still vibrates for 200 ms.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start replays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };
    /**
     * Message 0 shows the user-not-found toast and message 1 shows the String in msg.obj; both
     * close the loading indicator first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.user_not_exist_tip);
                    break;
                case 1:
                    cancelLoading();
                    String hint = (String) msg.obj;
                    ToastUtil.show(hint);
                    break;
            }
        }
    };

    /**
     * Shows an error dialog while the decode loop is idle. Both OK and dismissal clear the field
     * before calling continuePreview, so whichever callback runs second finds null and does not
     * restart the preview again.
     */
    protected void showScanErrorTip(int message) {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = TipDialog.create(mContext, R.string.tip, message);
        tipDialog.setOnDialogCallback(new TipDialog.OnDialogCallback() {
            @Override
            public void onOk(TipDialog dialog) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                    continuePreview();
                }
            }
        });
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                    continuePreview();
                }
            }
        });
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

    /**
     * Same flow as the resource-id overload, with a literal message text.
     */
    protected void showScanErrorTip(String message) {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = TipDialog.create(mContext, this.getString(R.string.tip), message);
        tipDialog.setOnDialogCallback(new TipDialog.OnDialogCallback() {
            @Override
            public void onOk(TipDialog dialog) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                    continuePreview();
                }
            }
        });
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                    continuePreview();
                }
            }
        });
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

    /**
     * Hook for subclasses to check manual or decoded input; the base class does nothing.
     */
    protected void verifyCode(String intputCode) {

    }
}
