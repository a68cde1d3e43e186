/*
 * Drives a grid of six camera preset slots and the cruise controls next to it. Taps become command
 * strings sent through JcpHelper, and the replies update a shared slot list and the views. refresh
 * must run before queryLocation or any tap, because it builds the JcpHelper and the adapter and
 * resets the list to six empty slots. Each command carries a call code, and jcpListener routes
 * each reply by that code and drops replies for any other device id. Adding a preset saves a
 * snapshot to a per-slot file and keeps the name and id until the set reply arrives; deleting
 * clears the slot and removes that file.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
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
import com.evderix.jcoplus.setting.bean.JcpDataType;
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

public class LocationHelper {

    /**
     * Call codes passed with each command and echoed back to jcpListener; JCP_NO_CALL matches no
     * case there, so replies to those commands are ignored.
     */
    private static final int JCP_NO_CALL = -1;
    private static final int JCP_SET_VIDEO_CRUISE = 1;
    private static final int JCP_GET_CRUISE_AND_MOVE = 2;
    private static final int JCP_GET_CRUISE_HOR = 3;
    private static final int JCP_GET_CRUISE_VER = 4;
    private static final int JCP_SET_TOAST = 5;
    private static final int JCP_GET_POSITION = 10;
    private static final int JCP_SET_POSITION = 11;
    private static final int JCP_SET_POSITION_DEL = 12;

    /**
     * Number of preset slots; index i of pspList is created with preset id i + 1.
     */
    private static final int MAX_PSP_NUM = 6;

    private final Activity activity;
    private final Listener listener;

    private final View layoutPosition;
    private final ImageView ivFullCruise;
    private final RecyclerView recyclerView;
    private final TextView tvFinish;
    private final ImageView ivDeletePosition;

    private final View layoutPtzCruise;
    private final ImageView ivCruise;
    private final TextView tvCruiseHor;
    private final TextView tvCruiseVer;
    private final TextView tvCruisePtz;

    private final List<PresetBean> pspList = new ArrayList<>();

    private String iotId;
    private int channel;

    private JcpHelper jcpHelper;

    /**
     * True while the grid is in delete mode; item taps then ask to delete instead of moving to the
     * preset.
     */
    private boolean isDeleteState;
    private CollectionLocationAdapter locationAdapter;

    /**
     * Adapter position of the slot whose delete was confirmed, read again when the delete reply
     * arrives.
     */
    private int deletePosition;

    /**
     * Name and id of the preset being added, held from the dialog's OK until the JCP_SET_POSITION
     * reply marks that slot.
     */
    private String pspName;
    private int pspId;


    /**
     * True after stopCruise turns the cruise UI on, false after startCruise or resetCruise;
     * changeCruise reads it to pick the next action.
     */
    private boolean isCruising = false;
    /**
     * Message code for the timer that clears the horizontal and vertical scan highlight.
     */
    private final int WHAT_PANORAMIC = 100;
    /**
     * Bound to the main looper, so resetPanoramic touches views on the UI thread even when the
     * timer fires.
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
     * Looks up all inner views inside layoutPosition; ivFullCruise is passed in separately because
     * it sits outside that layout but also toggles cruise.
     */
    public LocationHelper(Activity activity, Listener listener, View layoutPosition, ImageView ivFullCruise) {
        this.activity = activity;
        this.listener = listener;
        this.layoutPosition = layoutPosition;
        this.ivFullCruise = ivFullCruise;

        recyclerView = layoutPosition.findViewById(R.id.locationRecyclerView);
        tvFinish = layoutPosition.findViewById(R.id.tv_finish);
        ivDeletePosition = layoutPosition.findViewById(R.id.iv_delete_positon);

        layoutPtzCruise = layoutPosition.findViewById(R.id.layoutPtzCruise);
        ivCruise = layoutPosition.findViewById(R.id.iv_cruise);
        tvCruiseHor = layoutPosition.findViewById(R.id.tvCruiseHor);
        tvCruiseVer = layoutPosition.findViewById(R.id.tvCruiseVer);
        tvCruisePtz = layoutPosition.findViewById(R.id.tvCruisePtz);

        initCruise();

        // Three-column grid that does not scroll on its own, so it can sit inside a scrolling
        // parent.
        recyclerView.setAnimation(null);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setNestedScrollingEnabled(false);

        // Enters delete mode only if at least one slot is enabled; with every slot empty the tap
        // does nothing. It uses locationAdapter, so refresh must have run first.
        ivDeletePosition.setOnClickListener(view -> {
            for (PresetBean bean : pspList) {
                if (bean.getEnable() != 1){
                    continue;
                }
                isDeleteState = true;
                ivDeletePosition.setVisibility(View.GONE);
                layoutPtzCruise.setVisibility(View.GONE);
                tvFinish.setVisibility(View.VISIBLE);
                locationAdapter.setClickDelete(true);
                locationAdapter.notifyDataSetChanged();
                break;
            }
        });

        // Leaves delete mode and restores the delete button and cruise row.
        tvFinish.setOnClickListener(view -> {
            isDeleteState = false;
            ivDeletePosition.setVisibility(View.VISIBLE);
            layoutPtzCruise.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.GONE);
            locationAdapter.setClickDelete(false);
            locationAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Switches the helper to a device and channel, leaving the preset data empty until
     * queryLocation's reply arrives.
     */
    public void refresh(String iotId, int channel) {
        this.iotId = iotId;
        this.channel = channel;

        // A new JcpHelper per device; replies are later checked against this.iotId, so late
        // replies for the previous device are dropped.
        jcpHelper = new JcpHelper(iotId, jcpListener);

        resetCruise();

        isDeleteState = false;
        ivDeletePosition.setVisibility(View.VISIBLE);
        layoutPtzCruise.setVisibility(View.VISIBLE);
        tvFinish.setVisibility(View.GONE);

        // Rebuilds the six slots as ids 1 to 6, disabled, with an empty name; the adapter holds
        // this same list, so later in-place edits plus notifyDataSetChanged redraw the grid.
        pspList.clear();
        for (int i = 0; i < MAX_PSP_NUM; i++) {
            PresetBean bean = new PresetBean();
            bean.setId(i + 1);
            bean.setEnable(0);
            bean.setPacket("");
            pspList.add(bean);
        }

        locationAdapter = new CollectionLocationAdapter(activity, pspList, iotId, channel, true);
        locationAdapter.setOnItemClickListener(new CollectionLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, PresetBean bean) {
                // In delete mode the tap records the position and asks for confirmation. Otherwise
                // it sends "-cmd 2" with the slot's id, with no reply handling, and resets the
                // cruise UI.
                if (isDeleteState) {
                    deletePosition = position;
                    SureDelete(bean);
                } else {
                    String jcpCmd = String.format("pelcod20ctrl -type 2 -cmd 2 -data2  %d", bean.getId());
                    jcpHelper.sendJCPCmd(JCP_NO_CALL, jcpCmd, JcpDataType.SET_DATA);

                    resetCruise();
                }
            }

            @Override
            public void onAddItemListener(int position) {
                // Once storage permission is granted, saves a new preset whose id is position + 1.
                // For example, tapping add at position 2 creates preset 3. The device id and
                // channel are read when the permission result arrives.
                PermitUtil.request(activity, PermitType.STORAGE,
                        list -> addLocation(position + 1, LocationHelper.this.iotId, LocationHelper.this.channel));
            }
        });

        recyclerView.setAdapter(locationAdapter);
    }

    /**
     * The reply comes back as JCP_GET_POSITION and fills the slots through psPListCallback.
     */
    public void queryLocation() {
        jcpHelper.sendJCPCmd(JCP_GET_POSITION, "presetcfg -act list", JcpDataType.GET_DATA);
    }

    /**
     * Applies device replies; each case is chosen by the call code the command was sent with.
     */
    private final JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {
        @Override
        public void onSetDataResult(String iotId, int call, boolean successful) {
            // Ignores replies with no id or for a device other than the current one.
            if (TextUtils.isEmpty(iotId) || !iotId.equals(LocationHelper.this.iotId)) {
                return;
            }

            switch (call) {
                case JCP_SET_TOAST:
                    ToastUtil.show(successful ? R.string.set_success : R.string.set_fail);
                    break;
                // On success, marks slot pspId using the name stored by addLocation.
                case JCP_SET_POSITION:
                    if (successful) {
                        resetCruise();
                        setAddSuccessful(true);
                        ToastUtil.show(R.string.set_success);
                    } else {
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
                // Loading was shown by SureDelete's OK, so it is dismissed whichever way the
                // delete ends.
                case JCP_SET_POSITION_DEL:
                    listener.dismissLoading();
                    if (successful) {
                        resetCruise();
                        setDeleteSuccessful(channel);
                        ToastUtil.show(R.string.delete_success);
                    } else {
                        ToastUtil.show(R.string.delete_fail);
                    }
                    break;
                // Follows a cruise-start reply, whether or not it succeeded, with a query of the
                // follow setting; that reply arrives as JCP_GET_CRUISE_AND_MOVE.
                case JCP_SET_VIDEO_CRUISE:
                    jcpHelper.sendJCPCmd(JCP_GET_CRUISE_AND_MOVE, "followcfg  -act list", JcpDataType.GET_DATA);
                    break;
            }
        }

        @Override
        public void onGetDataResult(String iotId, int call, boolean successful, String param) {
            if (TextUtils.isEmpty(iotId) || !iotId.equals(LocationHelper.this.iotId)) {
                return;
            }

            Map<String, String> paramMap;
            switch (call) {
                // A failed or empty list hides the whole panel; INVISIBLE keeps its space in the
                // layout.
                case JCP_GET_POSITION:
                    if (successful && !TextUtils.isEmpty(param)) {
                        psPListCallback(param);
                    } else {
                        layoutPosition.setVisibility(View.INVISIBLE);
                    }
                    break;
                // horizontal_scan is a delay in milliseconds that keeps the highlight lit. For
                // example, 30000 clears it after 30 s, and any earlier timer is cancelled first. A
                // missing or zero value arms no timer, so the highlight stays until
                // resetPanoramic. A failed or unparsable reply shows set_fail instead.
                case JCP_GET_CRUISE_HOR:
                    listener.dismissLoading();
                    paramMap = successful ? StringUtil.strToMap(param, ";") : null;
                    if (null != paramMap) {
                        tvCruiseHor.setActivated(true);
                        int horizontalScan = DataUtil.convertToInt(paramMap.get("horizontal_scan"), 0);
                        if (horizontalScan > 0) {
                            handler.removeMessages(WHAT_PANORAMIC);
                            handler.sendEmptyMessageDelayed(WHAT_PANORAMIC, horizontalScan);
                        }
                    } else {
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
                // Same as the horizontal case, using vertical_scan as the delay.
                case JCP_GET_CRUISE_VER:
                    listener.dismissLoading();
                    paramMap = successful ? StringUtil.strToMap(param, ";") : null;
                    if (null != paramMap) {
                        tvCruiseVer.setActivated(true);
                        int verticalScan = DataUtil.convertToInt(paramMap.get("vertical_scan"), 0);
                        if (verticalScan > 0) {
                            handler.removeMessages(WHAT_PANORAMIC);
                            handler.sendEmptyMessageDelayed(WHAT_PANORAMIC, verticalScan);
                        }
                    } else {
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
                // Shows the tip only when the follow setting reports enable 1 and the activity is
                // still alive to host a dialog.
                case JCP_GET_CRUISE_AND_MOVE:
                    paramMap = successful ? StringUtil.strToMap(param, ";") : null;
                    if (null != paramMap && DataUtil.convertToInt(paramMap.get("enable"), 0) == 1) {
                        if (!activity.isFinishing()) {
                            TipDialog.create(activity, R.string.tip, R.string.cruise_and_move_tip)
                                    .setOnDialogCallback(Dialog::dismiss)
                                    .show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The list arrives as entries split on "#" and each entry as fields split on ";". At most six
     * entries are read, and empty ones still count toward that limit. The entry's id indexes
     * pspList directly, so only ids 0 to 5 are applied. Only enabled entries change a slot;
     * disabled ones leave it as it was. A null map stops parsing of all later entries. An
     * exception skips the final redraw and leaves any slots already set.
     */
    private void psPListCallback(String param) {
        try {
            String[] locationList = param.split("#");
            for (int i = 0; i < locationList.length && i < MAX_PSP_NUM; i++) {
                if (TextUtils.isEmpty(locationList[i])) {
                    continue;
                }

                Map<String, String> paramMap = StringUtil.strToMap(locationList[i], ";");
                if (null == paramMap) {
                    break;
                }

                int id = DataUtil.convertToInt(paramMap.get("id"), 0);
                int enable = DataUtil.convertToInt(paramMap.get("enable"), 0);

                if (id >= 0 && id < MAX_PSP_NUM) {
                    if (enable == 1) {
                        pspList.get(id).setEnable(1);
                        pspList.get(id).setPacket(paramMap.get("name"));
                    }
                }
            }
            locationAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preset ids 1 to 6 map to indices 0 to 5; an id out of that range changes nothing.
     */
    private void setAddSuccessful(boolean successful) {
        if (successful && pspId >= 1 && pspId <= MAX_PSP_NUM) {
            pspList.get(pspId - 1).setEnable(1);
            pspList.get(pspId - 1).setPacket(pspName);
            locationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Disables the slot at deletePosition but keeps its name. If no enabled slot is left while
     * still in delete mode, delete mode ends. The snapshot file for preset deletePosition + 1 is
     * removed, which is the same path addLocation saved for that id; for example, position 2
     * removes preset 3's file.
     */
    private void setDeleteSuccessful(int channel) {
        pspList.get(deletePosition).setEnable(0);

        boolean isDeleteAll = true;
        for (PresetBean bean : pspList) {
            if (bean.getEnable() == 1) {
                isDeleteAll = false;
                break;
            }
        }
        if (isDeleteAll && isDeleteState) {
            isDeleteState = false;
            locationAdapter.setClickDelete(false);
            ivDeletePosition.setVisibility(View.VISIBLE);
            layoutPtzCruise.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.GONE);
        }

        locationAdapter.notifyDataSetChanged();

        String path = FileHelper.s().getHotPath(iotId, channel, deletePosition + 1);
        FileUtil.delete(path);
    }

    /**
     * Asks for confirmation with the delete_psp text followed by the preset's name. OK shows
     * loading and sends "-cmd 3", whose JCP_SET_POSITION_DEL reply dismisses it.
     */
    private void SureDelete(PresetBean bean) {
        SureDialog.create(activity,
                activity.getResources().getString(R.string.delete_psp) + bean.getPacket()
        ).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                listener.showLoading();
                String cmd = String.format("pelcod20ctrl -type 2 -cmd 3 -data2  %d", bean.getId());
                jcpHelper.sendJCPCmd(JCP_SET_POSITION_DEL, cmd, JcpDataType.SET_DATA);
            }
        }).show();
    }

    /**
     * Returns without a dialog if no snapshot or path is available. The picture is saved before
     * the dialog opens, so cancelling leaves that file in place.
     */
    private void addLocation(final int pspId, final String iotId, int channel) {
        Bitmap bitmap = listener.snapShot();
        if (bitmap == null) {
            return;
        }

        String picPath = FileHelper.s().getHotPath(iotId, channel, pspId);
        if (picPath == null) {
            return;
        }

        FileUtil.savePic(bitmap, picPath);

        // Tells the dialog whether the device supports motion follow, which controls whether the
        // user can link the preset to it.
        boolean sptMotionFollow = DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId);
        PspSetDialog.create(activity, picPath, sptMotionFollow)
                .setOnDialogCallback(new PspSetDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PspSetDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(PspSetDialog dialog, String pspName, boolean canMotionFollow) {
                        dialog.dismiss();
                        // Stored for setAddSuccessful, which runs only when the set reply arrives.
                        LocationHelper.this.pspName = pspName;
                        LocationHelper.this.pspId = pspId;

                        String cmd = String.format("pelcod20ctrl -type 2 -cmd 1 -data2 %d -packet \"%s\"", pspId, pspName);
                        jcpHelper.sendJCPCmd(JCP_SET_POSITION, cmd, JcpDataType.SET_DATA);

                        // The follow command is sent right away, without waiting for the preset
                        // set reply.
                        if (canMotionFollow) {
                            String cmdFollow = String.format("followcfg  -act set -preset %d", pspId);
                            jcpHelper.sendJCPCmd(JCP_NO_CALL, cmdFollow, JcpDataType.SET_DATA);
                        }
                    }
                }).show();
    }

    /**
     * The small cruise icon, the full-screen icon and the PTZ text all toggle the same cruise
     * state.
     */
    private void initCruise() {
        ivCruise.setOnClickListener(view -> changeCruise());

        ivFullCruise.setOnClickListener(view -> changeCruise());

        tvCruisePtz.setOnClickListener(view -> changeCruise());

        // If the horizontal scan is already highlighted, sends data2 11 and only toasts the
        // result. Otherwise it shows loading and sends data2 10, whose reply lights the highlight
        // and arms its timer. resetCruise then clears the highlight at once in both cases.
        tvCruiseHor.setOnClickListener(view -> {
            if (tvCruiseHor.isActivated()) {
                jcpHelper.sendJCPCmd(JCP_SET_TOAST, "pelcod20ctrl -type 3 -cmd 1 -data2 11", JcpDataType.SET_DATA);
            } else {
                listener.showLoading();
                jcpHelper.sendJCPCmd(JCP_GET_CRUISE_HOR, "pelcod20ctrl -type 3 -cmd 1 -data2 10", JcpDataType.GET_DATA);
            }
            resetCruise();
        });

        // Same as horizontal, using data2 13 and 12 and the vertical reply case.
        tvCruiseVer.setOnClickListener(view -> {
            if (tvCruiseVer.isActivated()) {
                jcpHelper.sendJCPCmd(JCP_SET_TOAST, "pelcod20ctrl -type 3 -cmd 1 -data2 13", JcpDataType.SET_DATA);
            } else {
                listener.showLoading();
                jcpHelper.sendJCPCmd(JCP_GET_CRUISE_VER, "pelcod20ctrl -type 3 -cmd 1 -data2 12", JcpDataType.GET_DATA);
            }
            resetCruise();
        });
    }

    /**
     * Turns the cruise UI off and clears the scan highlights and timer without sending any
     * command.
     */
    public void resetCruise() {
        isCruising = false;

        setCruiseUi(false);

        resetPanoramic();
    }

    /**
     * Removing pending messages stops an armed timer from firing after the highlight has already
     * been cleared here.
     */
    private void resetPanoramic() {
        tvCruiseHor.setActivated(false);
        tvCruiseVer.setActivated(false);

        handler.removeMessages(WHAT_PANORAMIC);
    }

    /**
     * When isCruising is true, startCruise sends "-cmd 2" and clears it. Otherwise stopCruise
     * sends "-cmd 1" and sets it, after a confirmation dialog when linkSwitch returns true.
     */
    private void changeCruise() {
        if (isCruising) {
            startCruise();
        } else {
            if (listener.linkSwitch()) {
                SureDialog.create(activity, activity.getString(R.string.dev_cruise_dialog))
                        .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                            @Override
                            public void onCancel(SureDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOk(SureDialog dialog) {
                                dialog.dismiss();
                                stopCruise();
                            }
                        }).show();
            } else {
                stopCruise();
            }
        }
    }

    /**
     * data2 is 4 for a ball device that is not an NVR and 0 otherwise; the reply is ignored.
     */
    private void startCruise() {
        isCruising = false;
        setCruiseUi(false);
        if (listener.deviceType() == DeviceType.NVR){
            jcpHelper.sendJCPCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 2), JcpDataType.SET_DATA);
        }else if(DeviceConfigHelper.getInstance().getDeviceIsBall(iotId)){
            jcpHelper.sendJCPCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 2), JcpDataType.SET_DATA);
        }else{
            jcpHelper.sendJCPCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 2), JcpDataType.SET_DATA);
        }
        ToastUtil.show(R.string.cruise_off_tip);
        resetPanoramic();
    }

    /**
     * For an NVR the reply is ignored. Other devices use JCP_SET_VIDEO_CRUISE, which triggers the
     * follow-setting query in jcpListener.
     */
    private void stopCruise() {
        isCruising = true;
        setCruiseUi(true);
        if (listener.deviceType() == DeviceType.NVR){
            jcpHelper.sendJCPCmd(JCP_NO_CALL, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 1), JcpDataType.SET_DATA);
        }else if (DeviceConfigHelper.getInstance().getDeviceIsBall(iotId) && listener.deviceType() != DeviceType.NVR){
            jcpHelper.sendJCPCmd(JCP_SET_VIDEO_CRUISE, String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 1), JcpDataType.SET_DATA);
        }else {
            jcpHelper.sendJCPCmd(JCP_SET_VIDEO_CRUISE, String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 1), JcpDataType.SET_DATA);
        }
        ToastUtil.show(R.string.cruise_on_tip);

        resetPanoramic();
    }

    /**
     * Keeps the three cruise controls showing the same state.
     */
    private void setCruiseUi(boolean cruiseSelect) {
        ivFullCruise.setSelected(cruiseSelect);
        ivCruise.setImageResource(cruiseSelect ? R.drawable.ico_autonave_act : R.drawable.ico_autonave_nor);
        tvCruisePtz.setActivated(cruiseSelect);
    }

    /**
     * Supplied by the host screen: device type, whether to confirm cruise changes, the loading
     * overlay and the current video frame.
     */
    public interface Listener {

        DeviceType deviceType();

        /**
         * True makes changeCruise ask for confirmation before stopCruise.
         */
        boolean linkSwitch();

        void showLoading();

        void dismissLoading();

        /**
         * Returning null cancels adding a preset.
         */
        Bitmap snapShot();
    }

}
