/*
 * Lets the user view and change the encoding settings of two video streams, with ids 0 and 1, on a
 * LAN device that it reaches through JCP text commands. On start it sends one command to fetch the
 * allowed resolution options as master and slave lists. Only if that succeeds does it send a
 * second command to fetch the current settings of each stream, and the loading indicator spans
 * both requests. The loaded settings are kept as defaults and copied into working objects, which
 * the click handlers edit through selection and number-entry dialogs, refreshing the whole UI
 * after each edit. Save sends both streams in a single set command and, on success, makes the
 * working values the new defaults.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.panel.JcpIdResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.bean.VideoEncodeBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.EditTextDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The top item group edits the stream picked by selectIndex, and the bottom group always edits
 * stream 1. QPC devices hide the bottom group and instead show a selector that switches the top
 * group between the two streams.
 */
public class LanVideoEncodeActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.layoutContent)
    View layoutContent;

    @BindView(R.id.itemSelectDevice)
    SettingsItemView itemSelectDevice;

    @BindView(R.id.layoutItem0)
    View layoutItem0;
    @BindView(R.id.itemVenc0)
    SettingsItemView itemVenc0;
    @BindView(R.id.itemFps0)
    SettingsItemView itemFps0;
    @BindView(R.id.itemBps0)
    SettingsItemView itemBps0;
    @BindView(R.id.itemCodec0)
    SettingsItemView itemCodec0;

    @BindView(R.id.layoutItem1)
    View layoutItem1;
    @BindView(R.id.itemVenc1)
    SettingsItemView itemVenc1;
    @BindView(R.id.itemFps1)
    SettingsItemView itemFps1;
    @BindView(R.id.itemBps1)
    SettingsItemView itemBps1;
    @BindView(R.id.itemCodec1)
    SettingsItemView itemCodec1;

    @BindView(R.id.viewSave)
    Button viewSave;

    private String iotId;
    private String pk;
    private DeviceType deviceType;
    private JcpProxy jcpHelper;

    /**
     * Filled only for QPC devices, with two labels whose positions match selectIndex 0 and 1.
     */
    private final List<String> deviceList = new ArrayList<>();
    /**
     * Position 0 holds the vn_codec_264 label and position 1 the vn_codec_265 label. Codec value 2
     * maps to position 0 and any other value maps to position 1.
     */
    private final List<String> codecList = new ArrayList<>();
    /**
     * Stays 0 unless the QPC selector changes it, and decides whether the top group shows and
     * edits dataUse0 or dataUse1.
     */
    private int selectIndex = 0;

    /**
     * The defaults hold the settings last read from or saved to the device. The dataUse pair holds
     * working copies that the handlers edit, so re-copying the defaults discards unsaved edits.
     */
    private EncodeData dataDef0;
    private EncodeData dataDef1;
    private EncodeData dataUse0;
    private EncodeData dataUse1;
    /**
     * Null until the options request succeeds, and reset to null if the config request fails. The
     * device selector and save handlers return early while it is null.
     */
    private VideoEncodeBean videoEncodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_video_encode);
        ButterKnife.bind(this);
        if (initData()) {
            initViews();
        }
    }

    /**
     * Returns false and removes the activity when no LAN device matches the iotId extra, so
     * onCreate skips initViews. The pk, device type and JCP helper are derived from the lookup
     * before the null check runs. A missing intent is replaced by an empty one, so the extra reads
     * as null.
     */
    private boolean initData() {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        this.iotId = intent.getStringExtra("iotId");
        LanDevBean device = LanDevHelper.findDevice(iotId);
        this.pk = LanDevHelper.getDevicePk(device);
        this.deviceType = DeviceUtil.getDeviceType(pk);
        this.jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);

        if (device == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.video_encode);
        tlTitle.setLeftButtonListener(view -> finish());
        itemVenc0.setLeftText(R.string.vn_venc);
        itemFps0.setLeftText(R.string.rame_rate_tip);
        itemBps0.setLeftText(R.string.bit_rate_tip);
        itemCodec0.setLeftText(R.string.vn_codec);

        itemVenc1.setLeftText(R.string.vn_venc);
        itemFps1.setLeftText(R.string.rame_rate_tip);
        itemBps1.setLeftText(R.string.bit_rate_tip);
        itemCodec1.setLeftText(R.string.vn_codec);

        // QPC devices use one item group plus the selector, so the second group is hidden.
        if (this.deviceType == DeviceType.QPC) {
            this.deviceList.add(getString(R.string.qpc_ptz));
            this.deviceList.add(getString(R.string.qpc_fixed));
            this.itemSelectDevice.setVisibility(View.VISIBLE);
            this.itemSelectDevice.setLeftText(R.string.transfer_select);
            this.itemSelectDevice.setRightText(this.deviceList.get(this.selectIndex));
            this.layoutItem1.setVisibility(View.GONE);
        }

        codecList.add(getString(R.string.vn_codec_264));
        codecList.add(getString(R.string.vn_codec_265));

        // The indicator stays up through both requests, because the success path hands off to
        // getConfig and that callback cancels it.
        loading();
        jcpHelper.sendJCPCmd(0, "devveopt -act list", (index, success, response) -> {
            if (success) {
                try {
                    // Drops everything after the last closing brace and turns backslash-escaped
                    // quotes into plain quotes, so Gson receives plain JSON.
                    String string = response.substring(0, response.lastIndexOf("}") + 1).replace("\\\"", "\"");
                    videoEncodeBean = new Gson().fromJson(string, VideoEncodeBean.class);
                    // Both option lists must be non-empty because queryId falls back to the first
                    // entry. An empty list is routed to the catch block, the same as a parse
                    // error.
                    if (!videoEncodeBean.master.isEmpty() && !videoEncodeBean.slave.isEmpty()) {
                        getConfig();
                        return;
                    } else {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached when the request fails or any parse exception occurs. Hiding the content and
            // the save button keeps edits from being sent.
            cancelLoading();
            layoutContent.setVisibility(View.GONE);
            viewSave.setVisibility(View.GONE);
            ToastUtil.show(R.string.request_exception);
        });
    }

    /**
     * Switching streams rebuilds both working copies from the defaults, which discards unsaved
     * edits on either stream.
     */
    @OnClick(R.id.itemSelectDevice)
    void itemSelectDevice() {
        if (this.videoEncodeBean == null) {
            return;
        }
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, this.deviceList,
                getResources().getString(R.string.transfer_select), this.selectIndex);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            LanVideoEncodeActivity.this.selectIndex = which;
            LanVideoEncodeActivity.this.itemSelectDevice.setRightText(LanVideoEncodeActivity.this.deviceList.get(which));
            dataUse0 = new EncodeData(dataDef0);
            dataUse1 = new EncodeData(dataDef1);
            setUiData();
        });
        dialog.show();
    }

    /**
     * Requests the current settings of both streams and ends the loading started in initViews,
     * whatever the result.
     */
    private void getConfig() {
        jcpHelper.sendJCPCmd(0, "devvecfg -act list", (index, success, response) -> {
            cancelLoading();
            if (success) {
                JcpIdResult jcpIdResult = JcpUtil.parseJcpId(response);
                parseData(jcpIdResult);
            } else {
                // Clearing the options turns the selector and save handlers into no-ops while the
                // content is hidden.
                videoEncodeBean = null;
                layoutContent.setVisibility(View.GONE);
                viewSave.setVisibility(View.GONE);
                ToastUtil.show(R.string.request_exception);
            }
        });
    }

    /**
     * Reads the five numeric keys for stream ids 0 and 1, using 0 as the fallback for each. It
     * resolves the option entry from the master list for stream 0 and from the slave list for
     * stream 1. Example: vencsize 3 with no master entry of id 3 resolves to the first master
     * entry, while id stays 3.
     */
    private void parseData(JcpIdResult data) {
        dataDef0 = new EncodeData();
        dataDef0.id = DataUtil.convertToInt(data.get(0, "vencsize"), 0);
        dataDef0.fps = DataUtil.convertToInt(data.get(0, "fps"), 0);
        dataDef0.bps = DataUtil.convertToInt(data.get(0, "bps"), 0);
        dataDef0.gop = DataUtil.convertToInt(data.get(0, "gop"), 0);
        dataDef0.codec = DataUtil.convertToInt(data.get(0, "codec"), 0);
        dataDef0.venc = queryId(true, dataDef0.id);

        dataDef1 = new EncodeData();
        dataDef1.id = DataUtil.convertToInt(data.get(1, "vencsize"), 0);
        dataDef1.fps = DataUtil.convertToInt(data.get(1, "fps"), 0);
        dataDef1.bps = DataUtil.convertToInt(data.get(1, "bps"), 0);
        dataDef1.gop = DataUtil.convertToInt(data.get(1, "gop"), 0);
        dataDef1.codec = DataUtil.convertToInt(data.get(1, "codec"), 0);
        dataDef1.venc = queryId(false, dataDef1.id);

        // Working copies start equal to the defaults, so edits never touch dataDef until a save
        // succeeds.
        dataUse0 = new EncodeData(dataDef0);
        dataUse1 = new EncodeData(dataDef1);

        setUiData();
    }

    private void setUiData() {
        // With selectIndex 1, the top group mirrors dataUse1, which is the same object the bottom
        // group shows.
        EncodeData d0 = selectIndex == 0 ? dataUse0 : dataUse1;
        itemVenc0.setRightText(d0.venc.name);
        itemFps0.setRightText(String.valueOf(d0.fps));
        itemBps0.setRightText(String.valueOf(d0.bps));
        // Codec 2 shows position 0, and any other value, for example 7, shows position 1.
        itemCodec0.setRightText(codecList.get(d0.codec == 2 ? 0 : 1));

        itemVenc1.setRightText(dataUse1.venc.name);
        itemFps1.setRightText(String.valueOf(dataUse1.fps));
        itemBps1.setRightText(String.valueOf(dataUse1.bps));
        itemCodec1.setRightText(codecList.get(dataUse1.codec == 2 ? 0 : 1));
    }

    /**
     * Returns the option whose id matches, or else the first entry of the chosen list, so an id
     * unknown to the list still yields an option. Returns null only before the options are loaded.
     */
    private VideoEncodeBean.Venc queryId(boolean master, int id) {
        if (this.videoEncodeBean == null) return null;
        List<VideoEncodeBean.Venc> vencList;
        if (master) {
            vencList = this.videoEncodeBean.master;
        } else {
            vencList = this.videoEncodeBean.slave;
        }
        for (VideoEncodeBean.Venc venc : vencList) {
            if (venc.id == id) {
                return venc;
            }
        }
        return vencList.get(0);
    }

    /**
     * Lists the options of the stream shown in the top group. Picking a different resolution
     * resets fps, bps and gop to that option's defaults but keeps the codec.
     */
    @OnClick(R.id.itemVenc0)
    void itemVenc0() {
        List<VideoEncodeBean.Venc> vencList;
        if (selectIndex == 0) {
            vencList = videoEncodeBean.master;
        } else {
            vencList = videoEncodeBean.slave;
        }
        EncodeData data = selectIndex == 0 ? dataUse0 : dataUse1;
        int id = selectIndex == 0 ? dataUse0.id : dataUse1.id;
        // A one-element array lets the callback read the preselected index. It stays -1 when the
        // current id matches no option, and then any pick is applied.
        int[] select = {-1};
        List<String> names = new ArrayList<>();
        for (int i = 0; i < vencList.size(); i++) {
            names.add(vencList.get(i).name);
            if (id == vencList.get(i).id) {
                select[0] = i;
            }
        }
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, names, getString(R.string.vn_venc), select[0]);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            // Re-picking the current entry keeps any custom fps, bps and gop.
            if (select[0] == which) {
                return;
            }
            VideoEncodeBean.Venc venc = vencList.get(which);
            data.id = venc.id;
            data.fps = venc.fps_def;
            data.bps = venc.bps_def;
            data.gop = venc.gop_def;
            data.venc = venc;
            setUiData();
        });
        dialog.show();
    }

    /**
     * Same flow as itemVenc0, but always uses the slave list and dataUse1.
     */
    @OnClick(R.id.itemVenc1)
    void itemVenc1() {
        List<VideoEncodeBean.Venc> vencList = videoEncodeBean.slave;
        EncodeData data = dataUse1;
        int id = dataUse1.id;
        int[] select = {-1};
        List<String> names = new ArrayList<>();
        for (int i = 0; i < vencList.size(); i++) {
            names.add(vencList.get(i).name);
            if (id == vencList.get(i).id) {
                select[0] = i;
            }
        }
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, names, getString(R.string.vn_venc), select[0]);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            if (select[0] == which) {
                return;
            }
            VideoEncodeBean.Venc venc = vencList.get(which);
            data.id = venc.id;
            data.fps = venc.fps_def;
            data.bps = venc.bps_def;
            data.gop = venc.gop_def;
            data.venc = venc;
            setUiData();
        });
        dialog.show();
    }

    /**
     * Edits the frame rate of the top-group stream within the bounds of its current option. For
     * example, with bounds 1 and 30 the title shows (1~30) and an entry of 31 is rejected.
     */
    @OnClick(R.id.itemFps0)
    void itemFps0() {
        EncodeData data = selectIndex == 0 ? dataUse0 : dataUse1;
        writeNum(data.fps, getString(R.string.rame_rate_tip),
                data.venc.fps_min, data.venc.fps_max, fps -> {
                    data.fps = fps;
                    setUiData();
                });
    }

    /**
     * Edits the frame rate of stream 1, bounded by stream 1's own option.
     */
    @OnClick(R.id.itemFps1)
    void itemFps1() {
        EncodeData data = dataUse1;
        writeNum(data.fps, getString(R.string.rame_rate_tip),
                data.venc.fps_min, data.venc.fps_max, fps -> {
                    data.fps = fps;
                    setUiData();
                });
    }

    /**
     * Edits the bitrate of the top-group stream. The bounds are read from the option current at
     * click time, so they follow any earlier resolution change.
     */
    @OnClick(R.id.itemBps0)
    void itemBps0() {
        EncodeData data = selectIndex == 0 ? dataUse0 : dataUse1;
        writeNum(data.bps, getString(R.string.bit_rate_tip),
                data.venc.bps_min, data.venc.bps_max, bps -> {
                    data.bps = bps;
                    setUiData();
                });
    }

    /**
     * Edits the bitrate of stream 1, bounded by stream 1's own option.
     */
    @OnClick(R.id.itemBps1)
    void itemBps1() {
        EncodeData data = dataUse1;
        writeNum(data.bps, getString(R.string.bit_rate_tip),
                data.venc.bps_min, data.venc.bps_max, bps -> {
                    data.bps = bps;
                    setUiData();
                });
    }

    /**
     * Maps the dialog position back to device values: position 0 becomes 2 and position 1 becomes
     * 7. A stored value other than 2 preselects position 1, so choosing position 1 then leaves
     * that value unchanged.
     */
    @OnClick(R.id.itemCodec0)
    void itemCodec0() {
        EncodeData data = selectIndex == 0 ? dataUse0 : dataUse1;
        int select = data.codec == 2 ? 0 : 1;
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, codecList,
                getString(R.string.vn_codec), select);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            if (select == which) {
                return;
            }
            data.codec = which == 0 ? 2 : 7;
            setUiData();
        });
        dialog.show();
    }

    /**
     * Same mapping as itemCodec0, always applied to stream 1.
     */
    @OnClick(R.id.itemCodec1)
    void itemCodec1() {
        EncodeData data = dataUse1;
        int select = data.codec == 2 ? 0 : 1;
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, codecList,
                getString(R.string.vn_codec), select);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            if (select == which) {
                return;
            }
            data.codec = which == 0 ? 2 : 7;
            setUiData();
        });
        dialog.show();
    }

    @OnClick(R.id.viewSave)
    void viewSave() {
        if (videoEncodeBean == null) {
            return;
        }
        EncodeData data0 = dataUse0;
        EncodeData data1 = dataUse1;
        // Both streams go in one command, and each is forced to enable 1. For example, stream 0
        // with vencsize 3 and fps 25 yields "-id 0 -enable 1 -vencsize 3 -fps 25 ...", followed by
        // the -id 1 block.
        String jcp = "devvecfg -act set -id 0 -enable 1";
        jcp += " -vencsize " + data0.id;
        jcp += " -fps " + data0.fps;
        jcp += " -bps " + data0.bps;
        jcp += " -gop " + data0.gop;
        jcp += " -codec " + data0.codec;
        jcp += " -id 1 -enable 1";
        jcp += " -vencsize " + data1.id;
        jcp += " -fps " + data1.fps;
        jcp += " -bps " + data1.bps;
        jcp += " -gop " + data1.gop;
        jcp += " -codec " + data1.codec;
        loading();
        jcpHelper.sendJCPCmd(0, jcp, (index, success, response) -> {
            cancelLoading();
            if (success) {
                ToastUtil.show(R.string.set_success);
                // Saved values become the new defaults, so a later device switch restores them
                // rather than the values first loaded.
                dataDef0 = new EncodeData(dataUse0);
                dataDef1 = new EncodeData(dataUse1);
                setUiData();
            } else {
                ToastUtil.show(R.string.set_fail);
            }
        });
    }

    /**
     * Opens a digits-only input prefilled with num. Pressing OK with an unparseable value or one
     * outside min..max shows a toast and keeps the dialog open, so only a valid value reaches the
     * listener.
     */
    private void writeNum(int num, String title, int min, int max, NumListener listener) {
        EditTextDialog dialog = EditTextDialog.create(mContext).setOnDialogCallback(new EditTextDialog.OkCallback() {
            @Override
            public void onOk(EditTextDialog dialog, String text) {
                Integer i = check(text, min, max);
                if (i == null) {
                    ToastUtil.show(R.string.data_illegal);
                    return;
                }
                dialog.dismiss();
                listener.onNum(i);
            }
        });
        String tmp = titleWithRange(title, min, max);
        dialog.getTvTitle().setText(tmp);
        dialog.getEtName().setText(String.valueOf(num));
        // Allowing only digits blocks negative input, and check still handles empty text and
        // numbers too large for int.
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        dialog.show();
    }

    private interface NumListener {
        void onNum(int num);
    }

    private String titleWithRange(String title, int min, int max) {
        return title + " (" + min + "~" + max + ")";
    }

    /**
     * Returns the value when it lies in the inclusive range, and null otherwise or when parsing
     * fails. Example: with min 1 and max 30, "30" gives 30 and "0" gives null.
     */
    private Integer check(String val, int min, int max) {
        try {
            int value = Integer.parseInt(val);
            if (min <= value && value <= max) {
                return value;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holds the settings of one stream. The copy constructor copies the numbers but shares the
     * venc reference, which the handlers replace rather than mutate.
     */
    private static class EncodeData {
        // 分辨率配置（vencsize）
        int id;
        //帧率
        int fps;
        //视频码率
        int bps;
        //I帧间隔
        int gop;
        //编码格式
        int codec;
        /**
         * The option matching id, whose min and max fields bound the fps and bps dialogs.
         */
        VideoEncodeBean.Venc venc;

        public EncodeData() {
        }

        public EncodeData(EncodeData e) {
            this.id = e.id;
            this.fps = e.fps;
            this.bps = e.bps;
            this.gop = e.gop;
            this.codec = e.codec;
            this.venc = e.venc;
        }
    }

    /**
     * Passed to getJcpHelper and ignores every response, since each sendJCPCmd call handles its
     * result through its own callback.
     */
    private JcpListener jcpListener = (index, success, response) -> {
    };
}
