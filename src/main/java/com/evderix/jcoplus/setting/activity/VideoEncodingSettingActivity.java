/*
 * Shows and edits the encoding settings (codec, frame rate, bit rate) of a device's two video
 * streams: stream 0 is master and stream 1 is slave. onCreate first asks the device for its
 * supported options ("devveopt") and only then for its current settings ("devvecfg"), so the
 * allowed ranges exist before values are shown. checkVenc turns the selected codec into a range
 * per stream, taken from the device's options or from built-in limits, and shows it as a hint.
 * Each save button checks its inputs against that range before sending a "devvecfg -act set"
 * command.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.panel.JcpIdResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.lan.bean.VideoEncodeBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

public class VideoEncodingSettingActivity extends BaseActivity {

    /**
     * Built-in limits used by checkVenc only when the device lists no entry for the selected
     * codec. Frame rates are per second and bit rates are in the units of the "bps" field.
     */
    private static final int MAX_SLAVE_FRAME_RATE = 15;
    private static final int MAX_SLAVE_BIT_RATE = 1024;
    private static final int MAX_MASTER_FRAME_RATE = 25;
    private static final int MAX_MASTER_BIT_RATE = 8192;

    private static final int MIN_SLAVE_FRAME_RATE = 1;
    private static final int MIN_SLAVE_BIT_RATE = 32;
    private static final int MIN_MASTER_FRAME_RATE = 1;
    private static final int MIN_MASTER_BIT_RATE = 32;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.spinner_master_encoding)
    Spinner spinnerMasterEncoding;
    @BindView(R.id.spinner_slave_encoding)
    Spinner spinnerSlaveEncoding;

    @BindView(R.id.et_master_framerate)
    EditText etMasterFramerate;
    @BindView(R.id.et_slave_framerate)
    EditText etSlaveFramerate;
    @BindView(R.id.et_master_bitrate)
    EditText etMasterBitrate;
    @BindView(R.id.et_slave_bitrate)
    EditText etSlaveBitrate;

    @BindView(R.id.tv_slave_bitrate_tip)
    TextView tvSlaveBitrateTip;
    @BindView(R.id.tv_master_bitrate_tip)
    TextView tvMasterBitrateTip;
    @BindView(R.id.tv_slave_framerate_tip)
    TextView tvSlaveFramerateTip;
    @BindView(R.id.tv_master_framerate_tip)
    TextView tvMasterFramerateTip;

    /**
     * Parallel to encodingValueArray: spinner position i shows encodingArray[i] and sends codec
     * encodingValueArray[i], so position 1 sends 7.
     */
    private final String[] encodingArray = {"H264", "265+"};
    private final int[] encodingValueArray = {2, 7};
    private String iotId;
    private DeviceInfoBean device;
    private JcpProxy jcpHelper;

    /**
     * Device-reported options, or null if that query failed or did not parse. checkVenc falls back
     * to the constants when it is null.
     */
    private VideoEncodeBean videoEncodeBean;
    /**
     * Ranges for the selected codec of each stream. They stay null until checkVenc first runs, and
     * the save handlers do nothing while they are null.
     */
    private VideoEncodeBean.Venc masterVenc;
    private VideoEncodeBean.Venc slaveVenc;

    /**
     * No-op listener handed to getJcpHelper; each command passes its own callback.
     */
    private JcpListener jcpListener = (code, success, result) -> {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_encoding_setting);
        ButterKnife.bind(this);

        iotId = getIntent().getStringExtra("iotId");
        device = DeviceCache.getInstance().getDevice(iotId);
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);

        if (device==null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return;
        }

        tlTitle.setTitle(R.string.video_encode);
        tlTitle.setLeftButtonListener(v -> finish());

        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, encodingArray);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMasterEncoding.setAdapter(spAdapter);
        spinnerSlaveEncoding.setAdapter(spAdapter);

        spinnerMasterEncoding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-reads the range every time the codec changes, so the hints and save checks
                // follow the selection.
                checkVenc();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerSlaveEncoding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkVenc();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loading();
        // The settings query runs from this callback even when this one fails, so the screen is
        // always filled. Parse errors are swallowed and leave videoEncodeBean null.
        jcpHelper.sendJCPCmd(0, "devveopt -act list", (code, success, result) -> {
            if (success && !TextUtils.isEmpty(result)) {
                try {
                    // Cut off anything after the JSON body and unescape quotes
                    result = result.substring(0, result.lastIndexOf("}") + 1).replace("\\\"", "\"");
                    videoEncodeBean = new Gson().fromJson(result, VideoEncodeBean.class);
                } catch (Exception ignored) {
                }
            }
            queryData();
        });
    }


    private void queryData(){
        jcpHelper.sendJCPCmd(1, "devvecfg -act list", (code, success, result) -> {

            // Ends the loading state started in onCreate, which stays up across both queries.
            cancelLoading();
            if (success && !TextUtils.isEmpty(result)) {
                JcpIdResult jcpIdResult = JcpUtil.parseJcpId(result);
                parseData(jcpIdResult);
            } else {
                ToastUtil.show(R.string.request_exception);
                // With no device data, both streams default to position 1 (codec 7). checkVenc
                // then sets fallback ranges so saving still works, while the input fields stay
                // empty.
                spinnerMasterEncoding.setSelection(1);
                spinnerSlaveEncoding.setSelection(1);
                checkVenc();
            }
        });
    }

    /**
     * Row 0 of the reply is the master stream and row 1 the slave. A missing codec counts as 7,
     * which selects position 1.
     */
    private void parseData(JcpIdResult data) {

        //设置主码流参数
        spinnerMasterEncoding.setSelection(getCodecIndex(DataUtil.convertToInt(data.get(0, "codec"), 7)));
        //设置次码流参数
        spinnerSlaveEncoding.setSelection(getCodecIndex(DataUtil.convertToInt(data.get(1, "codec"), 7)));
        //主码流码率
        int masterBitrate = DataUtil.convertToInt(data.get(0, "bps"));
        etMasterBitrate.setText(String.valueOf(masterBitrate));
        //子码流码率
        int slaveBitrate = DataUtil.convertToInt(data.get(1, "bps"));
        etSlaveBitrate.setText(String.valueOf(slaveBitrate));
        //主码流帧率
        int masterFramerate = DataUtil.convertToInt(data.get(0, "fps"));
        etMasterFramerate.setText(String.valueOf(masterFramerate));
        //子码流帧率
        int slaveFramerate = DataUtil.convertToInt(data.get(1, "fps"));
        etSlaveFramerate.setText(String.valueOf(slaveFramerate));

        // Explicit call so the ranges match the codecs chosen here, even though the spinner
        // listeners may also fire.
        checkVenc();
    }


    /**
     * Finds the device entry whose id equals the selected codec value. The fallback is built
     * whenever nothing matches.
     */
    private void checkVenc(){
        int masterFormat = encodingValueArray[spinnerMasterEncoding.getSelectedItemPosition()];
        masterVenc = null;
        if (videoEncodeBean!=null&&videoEncodeBean.master!=null) {
            for (VideoEncodeBean.Venc venc : videoEncodeBean.master) {
                if (masterFormat == venc.id) {
                    masterVenc = venc;
                    break;
                }
            }
        }
        if (masterVenc==null) {
            masterVenc = new VideoEncodeBean.Venc();
            masterVenc.fps_max = MAX_MASTER_FRAME_RATE;
            masterVenc.fps_min = MIN_MASTER_FRAME_RATE;
            masterVenc.bps_max = MAX_MASTER_BIT_RATE;
            masterVenc.bps_min = MIN_MASTER_BIT_RATE;
        }
        tvMasterFramerateTip.setText("("+masterVenc.fps_min+"-"+masterVenc.fps_max+")");
        tvMasterBitrateTip.setText("("+masterVenc.bps_min+"-"+masterVenc.bps_max+")");

        boolean deviceIsQPC = DeviceUtil.deviceIsQPC(device);

        // Same lookup for the slave stream. If no entry matches, a QPC device gets the master
        // limits (1-25 fps, 32-8192) and any other device gets 1-15 fps and 32-1024.
        int slaveFormat = encodingValueArray[spinnerSlaveEncoding.getSelectedItemPosition()];
        slaveVenc = null;
        if (videoEncodeBean!=null&&videoEncodeBean.slave!=null) {
            for (VideoEncodeBean.Venc venc : videoEncodeBean.slave) {
                if (slaveFormat == venc.id) {
                    slaveVenc = venc;
                    break;
                }
            }
        }
        if (slaveVenc==null) {
            slaveVenc = new VideoEncodeBean.Venc();
            slaveVenc.fps_max = deviceIsQPC ? MAX_MASTER_FRAME_RATE: MAX_SLAVE_FRAME_RATE;
            slaveVenc.fps_min = MIN_SLAVE_FRAME_RATE;
            slaveVenc.bps_max = deviceIsQPC ? MAX_MASTER_BIT_RATE: MAX_SLAVE_BIT_RATE;
            slaveVenc.bps_min = MIN_SLAVE_BIT_RATE;
        }
        // Hint text reads like "(1-15)", so the bounds shown are the same ones the save check
        // uses.
        tvSlaveFramerateTip.setText("("+slaveVenc.fps_min+"-"+slaveVenc.fps_max+")");
        tvSlaveBitrateTip.setText("("+slaveVenc.bps_min+"-"+slaveVenc.bps_max+")");
    }

    /**
     * Maps a device codec value to a spinner position. An unknown value such as 5 falls to
     * position 0 (H264) rather than failing.
     */
    private int getCodecIndex(int codec) {
        for (int i = 0; i < encodingValueArray.length; i++) {
            if (codec == encodingValueArray[i]) {
                return i;
            }
        }
        return 0;
    }

    @OnClick(R.id.btn_slave_save)
    void clickSlaveSave() {
        if (slaveVenc==null) return;

        // Text that does not parse becomes 0, which is below both minimums (1 and 32), so it is
        // rejected below.
        int framerate = DataUtil.convertToInt(etSlaveFramerate.getText().toString(), 0);
        int bitrate = DataUtil.convertToInt(etSlaveBitrate.getText().toString(), 0);
        int codecIndex = spinnerSlaveEncoding.getSelectedItemPosition();
        // Bounds are inclusive: with the 1-15 fallback, 15 passes and 16 is rejected.
        if (framerate>slaveVenc.fps_max || framerate<slaveVenc.fps_min) {
            ToastUtil.show(R.string.frame_rate_error);
            return;
        }
        if (bitrate>slaveVenc.bps_max || bitrate<slaveVenc.bps_min) {
            ToastUtil.show(R.string.frame_bit_rate_error);
            return;
        }

        // Targets stream id 1, for example "devvecfg -act set -id 1 -codec 7 -fps 15 -bps 1024".
        String jcpCmd = String.format("devvecfg -act set -id %d -codec %d -fps %d -bps %d", 1, encodingValueArray[codecIndex], framerate, bitrate);
        loading();
        jcpHelper.sendJCPCmd(0, jcpCmd, (code, success, result) -> {
            cancelLoading();
            ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
        });
    }

    @OnClick(R.id.btn_master_save)
    void clickMasterSave() {
        // Mirrors clickSlaveSave but checks against masterVenc and sends stream id 0.
        if (masterVenc==null) return;

        int framerate = DataUtil.convertToInt(etMasterFramerate.getText().toString(), 0);
        int bitrate = DataUtil.convertToInt(etMasterBitrate.getText().toString(), 0);
        int codecIndex = spinnerMasterEncoding.getSelectedItemPosition();
        if (framerate>masterVenc.fps_max || framerate<masterVenc.fps_min) {
            ToastUtil.show(R.string.frame_rate_error);
            return;
        }
        if (bitrate>masterVenc.bps_max || bitrate<masterVenc.bps_min) {
            ToastUtil.show(R.string.frame_bit_rate_error);
            return;
        }

        // Same command format as the slave save, with stream id 0 and the master inputs.
        String jcpCmd = String.format("devvecfg -act set -id %d -codec %d -fps %d -bps %d", 0, encodingValueArray[codecIndex], framerate, bitrate);
        loading();
        jcpHelper.sendJCPCmd(0, jcpCmd, (code, success, result) -> {
            cancelLoading();
            ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
        });
    }
}
