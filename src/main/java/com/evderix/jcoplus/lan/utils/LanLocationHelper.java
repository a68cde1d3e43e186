/*
 * Drives a LAN camera's six-slot preset grid and its PTZ cruise and scan buttons by sending text
 * commands through LanPlayer.jcpCmd. One listener handles the replies, choosing what to do by the
 * request id sent with each command. refresh builds six empty slots and a new adapter, and
 * queryLocation then fills in the enabled slots from the device's list reply. Adding a preset
 * takes a snapshot into a per-slot file and then sends the set command from a naming dialog;
 * deleting one asks for confirmation and then clears the slot and its snapshot file. refresh must
 * run before the other entry points, because player and the adapter are assigned only there.
 */
package com.evderix.jcoplus.lan.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.adapter.CollectionLocationAdapter;
import com.evderix.jcoplus.ipcview.bean.PresetBean;
import com.evderix.jcoplus.ipcview.view.PspSetDialog;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanLocationHelper {

    private final Activity activity;

    private final Listener listener;

    private final View layoutPosition;

    private final RecyclerView recyclerView;
    private final TextView tvFinish;
    private final ImageView ivDeletePosition;

    private final View layoutPtzCruise;
    private final ImageView ivFullCruise;

    private final ImageView ivCruise;
    private final TextView tvCruiseHor;
    private final TextView tvCruiseVer;
    private final TextView tvCruisePtz;

    /**
     * True while the grid is in delete mode, where item clicks ask to delete instead of turning to
     * the preset; it is cleared by the finish button, by refresh, or when the last enabled preset
     * is deleted.
     */
    private boolean isDeleteState;

    private LanPlayer player;
    private CollectionLocationAdapter locationAdapter;

    /**
     * Request ids sent with each command and passed back to onResult to pick the reply handling;
     * JCP_NO_CALL has no case there, so its replies are ignored.
     */
    private final static int JCP_NO_CALL = 1;
    private final static int JCP_SET_VIDEO_CRUISE = 2;
    private final static int JCP_GET_CRUISE_AND_MOVE = 3;
    private final static int JCP_GET_CRUISE_HOR = 4;
    private final static int JCP_GET_CRUISE_VER = 5;
    private final static int JCP_SET_TOAST = 6;
    private final static int JCP_GET_POSITION = 7;
    private final static int JCP_SET_POSITION = 8;
    private final static int JCP_SET_POSITION_DEL = 9;

    /**
     * Adapter position picked for deletion, saved at click time and read again when the delete
     * reply arrives; a second click before the reply overwrites it.
     */
    private int deletePosition;

    private int channel;
    private String iotId;
    /**
     * Slot number (1 to 6) and name from the last confirmed add dialog, kept so the set reply can
     * fill in that grid entry.
     */
    private int pspId;
    private String pspName;

    private static final int MAX_PSP_NUM = 6;
    private final List<PresetBean> pspList = new ArrayList<>();

    /**
     * The only reply handler for every command this class sends; ids with no case, such as 1000
     * and JCP_NO_CALL, fall through and are ignored.
     */
    private final LanPlayer.JcpListener jcpListener = new LanPlayer.JcpListener() {
        @Override
        public void onResult(int cmd, boolean success, String result) {
            Map<String, String> map;
            switch (cmd) {
                // On success the slot recorded by the add dialog is enabled in the grid, using
                // pspId and pspName saved before the command was sent.
                case JCP_SET_POSITION:
                    if (success) {
                        resetCruise();
                        setAddSuccessful(true);
                        ToastUtil.show(R.string.set_success);
                    } else {
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
                // Reply to the follow config list sent after cruise is switched on; when its
                // parsed enable value is 1 a tip dialog is shown, unless the activity is finishing
                // and can no longer host a dialog.
                case JCP_GET_CRUISE_AND_MOVE:
                    if (success) {
                        map = StringUtil.strToMap(result, ";");
                    } else {
                        map = null;
                    }
                    if (map != null) {
                        int enable = DataUtil.convertToInt(map.get("enable"), 0);
                        if (enable == 1) {
                            if(!activity.isFinishing()){
                                TipDialog.create(activity, R.string.tip, R.string.cruise_and_move_tip)
                                        .setOnDialogCallback(dialog -> dialog.dismiss())
                                        .show();
                            }
                        }
                    }
                    break;
                // Start-scan reply: the loading state is hidden either way. A parsed reply marks
                // the button active, so its next click sends the stop command, and schedules a
                // reset after horizontal_scan milliseconds; e.g. 30000 clears the active state 30
                // seconds later. A missing or non-numeric value converts to 0 and schedules
                // nothing.
                case JCP_GET_CRUISE_HOR: {
                    listener.dismissLoading();
                    if (success) {
                        map = StringUtil.strToMap(result, ";");
                    } else {
                        map = null;
                    }
                    if (map != null) {
                        tvCruiseHor.setActivated(true);
                        int time = DataUtil.convertToInt(map.get("horizontal_scan"), 0);
                        if(time > 0){
                            // Drops any earlier pending reset so only the latest reported duration
                            // counts.
                            handler.removeMessages(WHAT_PANORAMIC);
                            handler.sendEmptyMessageDelayed(WHAT_PANORAMIC, time);
                        }
                    }else {
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
                }
                // Same flow as the horizontal case, reading vertical_scan instead.
                case JCP_GET_CRUISE_VER: {
                    listener.dismissLoading();
                    if (success) {
                        map = StringUtil.strToMap(result, ";");
                    } else {
                        map = null;
                    }
                    if (map != null) {
                        tvCruiseVer.setActivated(true);
                        int time = DataUtil.convertToInt(map.get("vertical_scan"), 0);
                        if(time > 0){
                            handler.removeMessages(WHAT_PANORAMIC);
                            handler.sendEmptyMessageDelayed(WHAT_PANORAMIC, time);
                        }
                    } else {
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
                }
                case JCP_SET_TOAST:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
                case JCP_SET_VIDEO_CRUISE:
                    //主动获取
                    player.jcpCmd(JCP_GET_CRUISE_AND_MOVE, "followcfg  -act list", jcpListener);
                    break;
                // A failed or empty list reply hides the preset layout; INVISIBLE keeps the space
                // it takes up.
                case JCP_GET_POSITION:
                    if (success && !TextUtils.isEmpty(result)) {
                        psPListCallback(result);
                    } else {
                        layoutPosition.setVisibility(View.INVISIBLE);
                    }
                    break;
                case JCP_SET_POSITION_DEL:
                    listener.dismissLoading();
                    if(success){
                        resetCruise();
                        // The slot cleared is the one saved in deletePosition when the item was
                        // clicked, and the current channel selects the snapshot file to remove.
                        setDeleteSuccessful(channel);
                        ToastUtil.show(R.string.delete_success);
                    }else {
                        ToastUtil.show(R.string.delete_fail);
                    }
                    break;
            }
        }
    };

    private boolean isCruising;

    private final int WHAT_PANORAMIC = 100;

    /**
     * Bound to the main Looper, so the delayed scan reset runs on the UI thread where the button
     * views may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (WHAT_PANORAMIC == msg.what) {
                resetPanoramic();
            }
        }
    };

    /**
     * Looks up every child view once from the location layout; the cruise switch passed in is a
     * separate view that also toggles cruise.
     */
    public LanLocationHelper(Activity activity, Listener listener, View locationLayout, ImageView fullCruiseSwitch) {
        this.activity = activity;
        this.listener = listener;
        this.layoutPosition = locationLayout;
        this.ivFullCruise = fullCruiseSwitch;
        recyclerView = locationLayout.findViewById(R.id.locationRecyclerView);
        tvFinish = locationLayout.findViewById(R.id.tv_finish);
        ivDeletePosition = locationLayout.findViewById(R.id.iv_delete_positon);
        layoutPtzCruise = locationLayout.findViewById(R.id.layoutPtzCruise);
        ivCruise = locationLayout.findViewById(R.id.iv_cruise);
        tvCruiseHor = locationLayout.findViewById(R.id.tvCruiseHor);
        tvCruiseVer = locationLayout.findViewById(R.id.tvCruiseVer);
        tvCruisePtz = locationLayout.findViewById(R.id.tvCruisePtz);
        initCruise();
        recyclerView.setAnimation(null);
        // Three columns, so the six slots fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setNestedScrollingEnabled(false);
        // Delete mode is entered only if at least one slot is enabled; with every slot empty the
        // click does nothing.
        ivDeletePosition.setOnClickListener(v -> {
            for (PresetBean presetBean : pspList) {
                if (presetBean.getEnable() == 1) {
                    isDeleteState = true;
                    ivDeletePosition.setVisibility(View.GONE);
                    layoutPtzCruise.setVisibility(View.GONE);
                    tvFinish.setVisibility(View.VISIBLE);
                    locationAdapter.setClickDelete(true);
                    locationAdapter.notifyDataSetChanged();
                    break;
                }
            }
        });
        tvFinish.setOnClickListener(v -> {
            isDeleteState = false;
            ivDeletePosition.setVisibility(View.VISIBLE);
            layoutPtzCruise.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.GONE);
            locationAdapter.setClickDelete(false);
            locationAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Rebinds to a player, device and channel and returns the panel to its start state: cruise
     * off, delete mode off, all slots empty.
     */
    public void refresh(LanPlayer player, String iotId, int channel) {
        this.player = player;
        this.iotId = iotId;
        this.channel = channel;
        resetCruise();
        isDeleteState = false;
        ivDeletePosition.setVisibility(View.VISIBLE);
        layoutPtzCruise.setVisibility(View.VISIBLE);
        tvFinish.setVisibility(View.GONE);
        pspList.clear();
        // Slot ids run 1 to 6 while list indexes run 0 to 5; e.g. index 0 holds id 1.
        for (int i = 0; i < MAX_PSP_NUM; i++) {
            PresetBean presetBean = new PresetBean();
            presetBean.setId(i + 1);
            presetBean.setEnable(0);
            presetBean.setPacket("");
            pspList.add(presetBean);
        }
        // A new adapter is made over the same list object, so later changes to pspList appear
        // after notifyDataSetChanged.
        locationAdapter = new CollectionLocationAdapter(activity, pspList, iotId, channel, true);
        locationAdapter.setOnItemClickListener(new CollectionLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, PresetBean presetBean) {
                if (isDeleteState) {
                    //删除
                    deletePosition = position;
                    SureDelete(presetBean);
                } else {
                    //预置点转动；
                    String presetStr = String.format("pelcod20ctrl -type 2 -cmd 2 -data2  %d", presetBean.getId());
                    player.jcpCmd(JCP_NO_CALL, presetStr, jcpListener);
                    resetCruise();
                }
            }

            @Override
            public void onAddItemListener(int position) {
                //添加预置点
                PermitUtil.request(activity, PermitType.STORAGE, ignored -> addLocation(position + 1, LanLocationHelper.this.iotId, LanLocationHelper.this.channel));
            }
        });

        recyclerView.setAdapter(locationAdapter);
    }

    /**
     * The reply is handled under JCP_GET_POSITION and filled in by psPListCallback.
     */
    public void queryLocation() {
        player.jcpCmd(JCP_GET_POSITION, "presetcfg -act list", jcpListener);
    }

    /**
     * Splits the reply on '#' and reads at most six records, skipping empty ones and stopping at
     * the first record that cannot be parsed into a map. Slots are only enabled here, never
     * disabled, so slots not reported stay as refresh left them. An exception is printed and skips
     * the adapter refresh.
     */
    private void psPListCallback(String result) {

        try {
            String[] record = result.split("#");
            for (int i = 0; i < record.length && i < MAX_PSP_NUM; i++) {
                if (!TextUtils.isEmpty(record[i])) {
                    Map<String, String> map = StringUtil.strToMap(record[i], ";");
                    if (map != null) {
                        int id = DataUtil.convertToInt(map.get("id"), 0);
                        int enable = DataUtil.convertToInt(map.get("enable"), 0);
                        // The record's id is used directly as a list index; e.g. id 2 with enable
                        // 1 fills index 2, and ids outside 0 to 5 are ignored.
                        if (id >= 0 && id < MAX_PSP_NUM) {
                            if (enable == 1) {
                                pspList.get(id).setEnable(1);
                                pspList.get(id).setPacket(map.get("name"));
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
            locationAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the 1-based slot to its list index, e.g. pspId 3 to index 2; out-of-range ids change
     * nothing.
     */
    private void setAddSuccessful(boolean isSet) {
        if (isSet) {
            if (pspId >= 1 && pspId <= MAX_PSP_NUM) {
                pspList.get(pspId - 1).setEnable(1);
                pspList.get(pspId - 1).setPacket(pspName);
                locationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the slot saved at click time, leaves delete mode if no enabled slot remains, and
     * deletes that slot's snapshot file.
     */
    private void setDeleteSuccessful(int channelNo) {
        pspList.get(deletePosition).setEnable(0);
        boolean isDeleteAllPsp = true;
        for (PresetBean presetBean : pspList) {
            if (presetBean.getEnable() == 1) {
                isDeleteAllPsp = false;
                break;
            }
        }
        if (isDeleteAllPsp) {
            if (isDeleteState) {
                isDeleteState = false;
                locationAdapter.setClickDelete(false);
                ivDeletePosition.setVisibility(View.VISIBLE);
                layoutPtzCruise.setVisibility(View.VISIBLE);
                tvFinish.setVisibility(View.GONE);
            }
        }
        locationAdapter.notifyDataSetChanged();
        // Uses deletePosition + 1, the same slot numbering addLocation uses for the file path, so
        // the image saved when the slot was added is the one removed.
        String path = FileHelper.s().getHotPath(iotId, channelNo, deletePosition + 1);
        FileUtil.delete(path);
    }

    /**
     * The confirmation text is the delete prompt followed by the preset's name; the loading state
     * shown on confirm is hidden by the JCP_SET_POSITION_DEL reply.
     */
    private void SureDelete(PresetBean presetBean) {
        SureDialog.create(activity, activity.getResources().getString(R.string.delete_psp) + presetBean.getPacket())
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog sureDelete) {
                        sureDelete.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog sureDelete) {
                        sureDelete.dismiss();
                        listener.showLoading();
                        String deletePresentString = String.format("pelcod20ctrl -type 2 -cmd 3 -data2  %d", presetBean.getId());
                        player.jcpCmd(JCP_SET_POSITION_DEL, deletePresentString, jcpListener);
                    }
                }).show();
    }

    /**
     * Stops quietly if no snapshot path can be made or the snapshot returns an empty result, so no
     * preset is set without its image.
     */
    private void addLocation(int pspId, String iotId, int channel) {
        String path = FileHelper.s().getHotPath(iotId, channel, pspId);
        if (path == null) {
            return;
        }
        // QPC devices check link support and others check motion-follow support; the result is
        // passed to the dialog as supportPSPName.
        boolean isQpc = DeviceType.QPC == listener.deviceType();
        boolean supportPSPName = isQpc ? DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId) : DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId);
        // 生成截图，截图成功才设置预置点
        String result = player.snapShot(path, 0);// 本地地址可文件不存在,需判断是否为空才显示
        if (TextUtils.isEmpty(result)) {
            return;
        }
        PspSetDialog.create(activity, path, supportPSPName)
                .setOnDialogCallback(new PspSetDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PspSetDialog pspSetDialog) {
                        pspSetDialog.dismiss();
                    }

                    @Override
                    public void onOk(PspSetDialog pspSetDialog, String name, boolean isChecked) {
                        pspSetDialog.dismiss();
                        // Saved before sending so the JCP_SET_POSITION reply knows which slot and
                        // name to show.
                        pspName = name;
                        LanLocationHelper.this.pspId = pspId;
                        String result = String.format("pelcod20ctrl -type 2 -cmd 1 -data2 %d -packet \"%s\"", pspId, name);
                        player.jcpCmd(JCP_SET_POSITION, result, jcpListener);
                        if (isChecked) {
                            // When the box is checked, QPC devices link the new preset with
                            // linkagecfg and others with followcfg; this is sent right after the
                            // set command, and its id 1000 has no reply case.
                            String linkCmd = isQpc ? String.format("linkagecfg  -act set -preset %d", pspId) : String.format("followcfg  -act set -preset %d", pspId);
                            player.jcpCmd(1000, linkCmd, jcpListener);
                        }

                    }
                }).show();
    }

    /**
     * All three cruise controls share one toggle; the scan buttons send a start or stop command
     * depending on their active state.
     */
    private void initCruise() {
        ivCruise.setOnClickListener(v -> changeCruise());
        ivFullCruise.setOnClickListener(v -> changeCruise());
        tvCruisePtz.setOnClickListener(v -> changeCruise());
        tvCruiseHor.setOnClickListener(v -> {
            // Active sends stop (data2 11) with a toast for the result; inactive shows loading and
            // sends start (data2 10). resetCruise then clears the active state right away, until a
            // start reply sets it again.
            if (tvCruiseHor.isActivated()) {
                player.jcpCmd(JCP_SET_TOAST, "pelcod20ctrl -type 3 -cmd 1 -data2 11", jcpListener);
            } else {
                listener.showLoading();
                player.jcpCmd(JCP_GET_CRUISE_HOR, "pelcod20ctrl -type 3 -cmd 1 -data2 10", jcpListener);
            }
            resetCruise();
        });
        // Vertical counterpart, using data2 13 to stop and 12 to start.
        tvCruiseVer.setOnClickListener(v -> {
            if (tvCruiseVer.isActivated()) {
                player.jcpCmd(JCP_SET_TOAST, "pelcod20ctrl -type 3 -cmd 1 -data2 13", jcpListener);
            } else {
                listener.showLoading();
                player.jcpCmd(JCP_GET_CRUISE_VER, "pelcod20ctrl -type 3 -cmd 1 -data2 12", jcpListener);
            }
            resetCruise();
        });
    }

    /**
     * Clears the cruise flag, its button visuals, the scan buttons' active state and any pending
     * scan reset.
     */
    public void resetCruise() {
        isCruising = false;
        setCruiseUi(false);
        resetPanoramic();
    }

    private void resetPanoramic() {
        tvCruiseHor.setActivated(false);
        tvCruiseVer.setActivated(false);
        handler.removeMessages(WHAT_PANORAMIC);
    }

    /**
     * While isCruising is true a click goes to startCruise, which turns the flag off. Otherwise
     * stopCruise turns it on, after a confirmation dialog when listener.linkSwitch() is true.
     */
    private void changeCruise() {
        if (isCruising) {
            startCruise();
        } else {
            if (listener.linkSwitch()) {
                SureDialog.create(activity, activity.getString(R.string.dev_cruise_dialog))
                        .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                            @Override
                            public void onCancel(SureDialog sureDelete) {
                                sureDelete.dismiss();
                            }

                            @Override
                            public void onOk(SureDialog sureDelete) {
                                sureDelete.dismiss();
                                stopCruise();
                            }
                        }).show();
            } else {
                stopCruise();
            }
        }
    }

    /**
     * Clears the flag and sends -cmd 2; non-NVR ball devices use data2 4 and all others use 0. It
     * then shows cruise_off_tip.
     */
    private void startCruise() {
        isCruising = false;
        setCruiseUi(false);
        if (listener.deviceType() == DeviceType.NVR) {
            player.jcpCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 2), jcpListener);
        } else {
            if (DeviceConfigHelper.getInstance().getDeviceIsBall(iotId)) {
                player.jcpCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 2), jcpListener);
            } else {
                player.jcpCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 2), jcpListener);
            }
        }
        ToastUtil.show(R.string.cruise_off_tip);
        resetPanoramic();
    }

    /**
     * Sets the flag and sends -cmd 1. Non-NVR devices send it under JCP_SET_VIDEO_CRUISE, so their
     * reply triggers the follow config query, while NVR replies are ignored.
     */
    private void stopCruise() {
        isCruising = true;
        setCruiseUi(true);
        if (listener.deviceType() == DeviceType.NVR) {
            player.jcpCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 1), jcpListener);
        } else {
            if (DeviceConfigHelper.getInstance().getDeviceIsBall(iotId) && listener.deviceType() != DeviceType.NVR) {
                player.jcpCmd(JCP_SET_VIDEO_CRUISE, String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 1), jcpListener);
            } else {
                player.jcpCmd(JCP_SET_VIDEO_CRUISE, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 1), jcpListener);
            }
        }
        ToastUtil.show(R.string.cruise_on_tip);
        resetPanoramic();
    }

    /**
     * Keeps the three cruise views in step: the switch's selected state, the icon image, and the
     * text's activated state.
     */
    private void setCruiseUi(boolean isCruising) {
        ivFullCruise.setSelected(isCruising);
        ivCruise.setImageResource(isCruising ? R.drawable.ico_autonave_act : R.drawable.ico_autonave_nor);
        tvCruisePtz.setActivated(isCruising);
    }

    /**
     * Host callbacks: loading is shown before the delete and scan-start commands and hidden by
     * their replies. linkSwitch decides whether a dialog asks before cruise is turned on, and
     * deviceType picks the command variants.
     */
    public interface Listener {

        void showLoading();

        void dismissLoading();

        boolean linkSwitch();

        DeviceType deviceType();
    }

}
