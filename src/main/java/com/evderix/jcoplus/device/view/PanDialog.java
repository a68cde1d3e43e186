/*
 * A bottom-anchored pan-tilt control sheet for a camera channel, with press-and-hold movement,
 * zoom and focus buttons, a cruise toggle, a speed slider and a tab of six preset slots that can
 * be recalled, added or deleted. Commands go out either through JcpServiceManager (when mReally is
 * set) or through ScreenPlayer.jcpCmd with fixed request codes 110 to 114. Replies come back
 * through listener callbacks and are posted to mHandler, whose message codes 0 to 3 drive toasts,
 * delete follow-up and list refreshes. Movement, zoom, focus, adding presets and closing are left
 * to the OnDialogCallback holder, while recalling, deleting and cruise commands are sent from
 * here.
 */
package com.evderix.jcoplus.device.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.adapter.CollectionLocationAdapter;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ipcview.bean.PresetBean;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceSpeedHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.PanCircleView;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet dialog whose behaviour is fixed once at construction: capability flags decide which
 * controls are enabled, and mReally picks which transport every command uses.
 */
public class PanDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "PanDialog";
    private ImageView ivZoomIn;
    private ImageView ivZoomOut;
    private ImageView ivFocusAdd;
    private ImageView ivFocusReduce;
    private ImageView ivPanClose;
    private ImageView ivPanLeft;
    private ImageView ivPanRight;
    private ImageView ivPanUp;
    private ImageView ivPanDown;
    private ImageView ivCurise;
    private ImageView ivLocationClose;
    private Context mContext;
    /**
     * Capability flags read in initView: zoom, focus, pan buttons, preset tab and cruise button
     * are disabled or hidden when the matching flag is false.
     */
    private boolean mHasZoom;
    private boolean mHasFocus;
    private boolean mHazPtz;
    private boolean mHazLocation;
    private boolean mSeq;
    /**
     * True selects the JcpServiceManager path keyed by device id and channel; false routes every
     * command through mScreenPlayer.
     */
    private boolean mReally;
    private OnDialogCallback callback;
    private PanCircleView panCircleView;
    private LinearLayout llPtzControl;
    private LinearLayout llPspLocation;
    private TextView tvPtzControl;
    private TextView tvPspLocation;
    /**
     * Always holds MAX_PSP_NUM slots after initPresetData; the adapter renders this same list, so
     * slot changes only need a notify to show.
     */
    private List<PresetBean> pspList = new ArrayList<>();
    private RecyclerView rv;
    private ImageView ivLocationPopupDelete;
    private TextView tvFinish;
    private TextView tvSpeed;
    private TextView mCurrSelectTv;
    private CollectionLocationAdapter locationAdapter;
    private DeviceInfoBean mDevice;
    private ScreenPlayer mScreenPlayer;
    private IndicatorSeekBar seekBar;
    private LinearLayout linearList;
    private View vVisible;
    /**
     * True while the preset tab is in delete mode, where an item tap asks to delete it instead of
     * moving the camera there.
     */
    private boolean isDeleteState;
    /**
     * Tracks the cruise button state; it is seeded from mIsOpenCruise only in the mReally path,
     * otherwise it starts false.
     */
    private boolean isCruising;
    /**
     * Zero-based slot index of the preset awaiting delete confirmation, read later by
     * setDeleteSuccessful to clear the slot and its snapshot.
     */
    private int deletePosition;
    /**
     * Defaults to 1 for the player-based constructor, which does not take a channel.
     */
    private int mChannel = 1;
    //通道pan类型0为获取列表状态，1为删除
    private int mPanType;
    /**
     * Number of preset slots, so valid preset ids run from 1 to 6 and list indices from 0 to 5.
     */
    private static final int MAX_PSP_NUM = 6;
    /*是否正在巡航*/
    private boolean mHazCruise;
    private JcpServiceManager jcpManager;
    private long addPspId;
    private boolean mIsNvr;
    private String iotId;
    /**
     * Key under which the loading dialog is created and later looked up, so loading and
     * cancelLoading act on the same dialog.
     */
    private static final int TOAST_ID = 10001;
    /**
     * Initial cruise state from the caller; only applied to the button when mReally is set.
     */
    private boolean mIsOpenCruise;

    /**
     * Device-based constructor: capabilities are looked up in DeviceConfigHelper by the NVR iotId
     * or by the device's own id, so for a non-NVR the device must be non-null.
     */
    public PanDialog(Context context,
                     DeviceInfoBean device,
                     boolean isNvr,
                     String iotId,
                     int channel,
                     boolean really,
                     boolean isOpenCruise) {
        super(context, R.style.video_dialog_style);
        // In the NVR branch mDevice stays null, so later code that needs a device id picks iotId
        // when mIsNvr is true.
        if (isNvr) {
            mIsNvr = isNvr;
            this.iotId = iotId;
            mHasZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(this.iotId);
            mHasFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(this.iotId);
            mHazPtz = DeviceConfigHelper.getInstance().getDeviceSupportPtz(this.iotId);
            mHazLocation = DeviceConfigHelper.getInstance().getDeviceSupportPreset(this.iotId);
            mSeq = DeviceConfigHelper.getInstance().getDeviceSupportCruise(this.iotId);
            this.mChannel = channel;
            this.mReally = really;
            mIsOpenCruise = isOpenCruise;
            // The context and every flag must be assigned before init, because initView reads them
            // to enable controls and build the adapter.
            this.mContext = context;
            init();
        } else {
            this.mDevice = device;
            this.mHasZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(mDevice.getIotId());
            this.mHasFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(mDevice.getIotId());
            this.mHazPtz = DeviceConfigHelper.getInstance().getDeviceSupportPtz(mDevice.getIotId());
            this.mHazLocation = DeviceConfigHelper.getInstance().getDeviceSupportPreset(mDevice.getIotId());
            this.mSeq = DeviceConfigHelper.getInstance().getDeviceSupportCruise(mDevice.getIotId());
            this.mChannel = channel;
            this.mReally = really;
            mIsOpenCruise = isOpenCruise;
            this.mContext = context;
            init();
        }
    }

    /**
     * Player-based constructor: capabilities come straight from the caller, mDevice stays null,
     * mIsNvr stays false and mChannel keeps its default of 1.
     */
    public PanDialog(Context context,
                     boolean hasZoom,
                     boolean hazPtz,
                     boolean seq,
                     boolean hasFocus,
                     boolean hazLocation,
                     ScreenPlayer player, boolean really) {
        super(context, R.style.video_dialog_style);
        this.mHasZoom = hasZoom;
        this.mHazPtz = hazPtz;
        this.mContext = context;
        this.mScreenPlayer = player;
        this.mReally = really;
        this.mSeq = seq;
        this.mHasFocus = hasFocus;
        this.mHazLocation = hazLocation;
        init();
    }

    /**
     * Fills the preset slots first so the adapter built in initView starts with six placeholders,
     * then inflates the layout and stretches the window to full width at the bottom of the screen.
     */
    public void init() {
        initPresetData();
        //获取Window
        Window window = getWindow();

        View view = getLayoutInflater().inflate(R.layout.layout_pan_popup, null);
        //将布局设置给Dialog
        setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取Window的LayoutParams
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置响应屏幕的宽度。
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        window.setAttributes(layoutParams);

        initView(view);
    }

    /**
     * Binds views, applies capability flags, wires every listener, builds the preset adapter and,
     * when presets are supported, requests the preset list.
     */
    private void initView(View view) {
        ivZoomIn = view.findViewById(R.id.iv_zoom_in);
        ivZoomOut = view.findViewById(R.id.iv_zoom_out);
        ivFocusAdd = view.findViewById(R.id.iv_focus_add);
        ivFocusReduce = view.findViewById(R.id.iv_focus_reduce);
        ivPanClose = view.findViewById(R.id.iv_pan_close);

        ivPanLeft = view.findViewById(R.id.iv_pan_left);
        ivPanRight = view.findViewById(R.id.iv_pan_right);
        ivPanUp = view.findViewById(R.id.iv_pan_top);
        ivPanDown = view.findViewById(R.id.iv_pan_bottom);

        ivCurise = view.findViewById(R.id.iv_curise);
        panCircleView = view.findViewById(R.id.panCircleView);

        ivLocationClose = view.findViewById(R.id.iv_location_close);
        tvFinish = view.findViewById(R.id.tv_finish);

        vVisible = view.findViewById(R.id.v_visible);
        linearList = view.findViewById(R.id.linear_list);
        rv = view.findViewById(R.id.rv);

        llPtzControl = view.findViewById(R.id.ll_ptz_control);
        ivLocationPopupDelete = view.findViewById(R.id.iv_location_popup_delete);
        llPspLocation = view.findViewById(R.id.ll_psp_location);

        tvPtzControl = view.findViewById(R.id.tv_ptz_control);
        tvPspLocation = view.findViewById(R.id.tv_psp_location);

        // Disabled buttons still carry the shared touch listener set below, so these calls only
        // change their look.
        if (!mHasZoom) {
            ivZoomIn.setEnabled(false);
            ivZoomOut.setEnabled(false);
        }
        // Outside the mReally path the preset tab is greyed; the mHazLocation check further down
        // may grey it again.
        if (!mReally) {
            tvPspLocation.setEnabled(false);
            tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
        }
        if (!mHasFocus) {
            ivFocusAdd.setEnabled(false);
            ivFocusReduce.setEnabled(false);
        }
        if (!mHazPtz) {
            ivPanUp.setEnabled(false);
            ivPanRight.setEnabled(false);
            ivPanLeft.setEnabled(false);
            ivPanDown.setEnabled(false);
        }
        // Cruise state is only restored for the service path; the player path always starts with
        // cruise off.
        if (mReally) {
            if (mIsOpenCruise) {
                ivCurise.setSelected(true);
                isCruising = true;
            } else {
                ivCurise.setSelected(false);
                isCruising = false;
            }
        }

        // A device without cruise support hides the button entirely rather than just disabling it.
        if (!mSeq) {
            ivCurise.setEnabled(false);
            ivCurise.setVisibility(View.GONE);
        } else {
            ivCurise.setEnabled(true);
            ivCurise.setVisibility(View.VISIBLE);
        }

        ivPanClose.setOnClickListener(this);
        ivLocationClose.setOnClickListener(this);
        tvPtzControl.setOnClickListener(this);
        tvPspLocation.setOnClickListener(this);

        // All eight movement, zoom and focus buttons share one listener that maps the touched view
        // to a PTZ value.
        ivZoomIn.setOnTouchListener(mTouchListener);
        ivZoomOut.setOnTouchListener(mTouchListener);
        ivFocusAdd.setOnTouchListener(mTouchListener);
        ivFocusReduce.setOnTouchListener(mTouchListener);
        ivPanLeft.setOnTouchListener(mTouchListener);
        ivPanRight.setOnTouchListener(mTouchListener);
        ivPanUp.setOnTouchListener(mTouchListener);
        ivPanDown.setOnTouchListener(mTouchListener);
        if (mReally) {
            // The service is keyed by the NVR iotId or the device id; its two callbacks are
            // filtered by mPanType so only list and delete replies are acted on.
            jcpManager = new JcpServiceManager(mIsNvr ? iotId : mDevice.getIotId(), new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean success) {
                    // Only a delete request (mPanType 1) turns a set reply into handler message 1
                    // or 2; recall and cruise replies arrive while mPanType is 0 or -1 and are
                    // ignored.
                    if (mPanType == 1) {
                        if (success) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                        // Reset to -1 so a later set reply is not mistaken for another delete
                        // result.
                        mPanType = -1;
                    }
                }

                @Override
                public void onGetDataResult(boolean success, String data) {
                    // Only the list request sets mPanType to 0; a failed or empty reply just
                    // closes the loading dialog and leaves the placeholder slots.
                    if (mPanType == 0) {
                        cancelLoading();
                        if (success && !TextUtils.isEmpty(data)) {
                            psPListCallback(data);
                        }
                    }
                }
            });
        }
        // The cruise toggle sends -cmd 2 to stop when cruising and -cmd 1 to start otherwise; the
        // button's selected state flips before the reply arrives.
        ivCurise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCruising) {
                    if (mReally) {
                        isCruising = false;

                        ivCurise.setSelected(false);
                        // 2 means stop here, since this branch runs when isCruising was true.
                        int cruiseCmd = 2;
                        String cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", cruiseCmd);
                        jcpManager.sendJCPCmd(cmd, mChannel, JcpDataType.SET_DATA);
                        // The callback learns the new cruise state only on the service path.
                        if (callback != null) {
                            callback.onSetFullCurise(false);
                        }
                    } else {
                        isCruising = false;
                        ivCurise.setSelected(false);
                        int cruiseCmd = 2;
                        String cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", cruiseCmd);

                        // Request code 110 tags the stop command; the reply is only logged, so the
                        // button state is not rolled back on failure.
                        mScreenPlayer.jcpCmd(cmd, 110, new IJcpCallback() {
                            @Override
                            public void onResult(int result, int type, String response) {
                                LogUtils.e(result + ";" + type + ";" + response);
                            }
                        });
                    }
                } else {
                    if (mReally) {
                        isCruising = true;
                        ivCurise.setSelected(true);

                        int cruiseCmd = 1;
                        String cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", cruiseCmd);
                        jcpManager.sendJCPCmd(cmd, mChannel, JcpDataType.SET_DATA);
                        if (callback != null) {
                            callback.onSetFullCurise(true);
                        }
                    } else {
                        isCruising = true;
                        ivCurise.setSelected(true);
                        int cruiseCmd = 1;
                        String cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", cruiseCmd);

                        // Request code 111 tags the start command; as with stop, the reply is only
                        // logged.
                        mScreenPlayer.jcpCmd(cmd, 111, new IJcpCallback() {
                            @Override
                            public void onResult(int result, int type, String response) {
                                LogUtils.e(result + ";" + type + ";" + response);
                            }
                        });
                    }
                }
            }
        });

        // The dialog always opens on the control tab, so its label is highlighted and
        // mCurrSelectTv starts there.
        tvPtzControl.setTextColor(mContext.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));

        llPtzControl.setVisibility(View.VISIBLE);
        llPspLocation.setVisibility(View.GONE);
        mCurrSelectTv = tvPtzControl;

        // The service path gives the adapter a device id string, while the player path passes
        // mDevice itself.
        if (mReally) {
            locationAdapter = new CollectionLocationAdapter(mContext, pspList,
                    mIsNvr ? iotId : mDevice.getIotId(), mChannel, mReally);
        } else {
            locationAdapter = new CollectionLocationAdapter(mContext, pspList, mDevice, mChannel, mReally);
        }
        // A zero change duration stops item blinks when notifyDataSetChanged runs after each slot
        // update.
        rv.getItemAnimator().setChangeDuration(0);
        rv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Fresco is initialized here with the dialog context, before the adapter is attached, each
        // time initView runs.
        Fresco.initialize(mContext);
        rv.setAdapter(locationAdapter);

        // Delete mode is entered only when at least one slot is enabled; with no saved presets the
        // tap does nothing.
        ivLocationPopupDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没有添加  不用删除
                if (DataUtil.isEmpty(pspList)) {
                    return;
                }
                boolean isAdd = false;
                for (PresetBean psp : pspList) {
                    if (psp.getEnable() == 1) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    return;
                }

                // Delete mode swaps the delete icon for the finish label until deleteFinish swaps
                // them back.
                isDeleteState = true;
                locationAdapter.setClickDelete(true);
                locationAdapter.notifyDataSetChanged();

                ivLocationPopupDelete.setVisibility(View.GONE);
                tvFinish.setVisibility(View.VISIBLE);
            }
        });

        locationAdapter.setOnItemClickListener(new CollectionLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, PresetBean bean) {
                // In delete mode the tapped index is remembered before the confirm dialog opens,
                // because the result handler later clears that slot.
                if (isDeleteState) {//删除
                    deletePosition = position;
                    SureDelete(bean);
                } else {
                    if (mReally) {
                        // Type 2 with cmd 2 recalls the preset whose id is bean.getId(), for
                        // example id 3 for the third slot.
                        int mType = 2;
                        int mCmd = 2;
                        String cmd = String.format("pelcod20ctrl -type %d -cmd %d -data2  %d",
                                mType, mCmd, bean.getId());
                        jcpManager.sendJCPCmd(cmd, mChannel, JcpDataType.SET_DATA);
                    } else {
                        int mType = 2;
                        int mCmd = 2;
                        String cmd = String.format("pelcod20ctrl -type %d -cmd %d -data2  %d",
                                mType, mCmd, bean.getId());
                        // Request code 112 tags the recall; the callback closes any loading
                        // dialog, though none is opened for a recall.
                        mScreenPlayer.jcpCmd(cmd, 112, new IJcpCallback() {
                            @Override
                            public void onResult(int result, int type, String response) {
                                LogUtils.e(result + ";" + type + ";" + response);
                                cancelLoading();

                            }
                        });
                    }
                }
            }

            @Override
            public void onAddItemListener(int position) {
                if (callback != null) {
                    callback.onSetPsp(position + 1);
                }
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFinish();
            }
        });

        // Without preset support the preset tab is greyed and no list request is made.
        if (!mHazLocation) {
            tvPspLocation.setEnabled(false);
            tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
        } else {
            //获取预置点列表
            if (mReally) {
                // The destroyed flag is cleared so the loading dialog opened next is allowed to
                // show.
                isActivityDestroyed = false;
                loading(true);

                // mPanType must be 0 before the request goes out, otherwise onGetDataResult drops
                // the reply.
                mPanType = 0;
                jcpManager.sendJCPCmd("presetcfg -act list", mChannel, JcpDataType.GET_DATA);
            } else {
                // Request code 113 tags the list request; its reply is only logged, so in this
                // path the slots stay as placeholders.
                mScreenPlayer.jcpCmd("presetcfg -act list", 113, new IJcpCallback() {
                    @Override
                    public void onResult(int result, int type, String response) {
                        LogUtils.e(result + ";" + type + ";" + response);

                    }
                });
            }
        }

        tvSpeed = view.findViewById(R.id.tv_speed_current);
        seekBar = view.findViewById(R.id.seek_bar);

        // The starting speed is read under the same id that onSeeking writes under: the device's
        // id (or iotId for an NVR) whenever mDevice is non-null, else the local device id.
        seekBar.setProgress(DeviceSpeedHelper.getInstance().getPtzSpeed(mDevice != null
                ? (mIsNvr ? iotId : mDevice.getIotId()) : LocalFileUtils.getLocalDeviceId()));
        // Each seek step stores the new speed at once, keyed the same way as the initial read
        // above.
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mDevice != null) {
                    DeviceSpeedHelper.getInstance().setPtzSpeed(mIsNvr ? iotId : mDevice.getIotId(), seekParams.progress);
                } else {
                    DeviceSpeedHelper.getInstance().setPtzSpeed(LocalFileUtils.getLocalDeviceId(), seekParams.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Leaves delete mode and restores the delete icon; called from the finish label and when
     * switching back to the control tab.
     */
    private void deleteFinish() {
        isDeleteState = false;
        locationAdapter.setClickDelete(false);
        locationAdapter.notifyDataSetChanged();

        ivLocationPopupDelete.setVisibility(View.VISIBLE);
        tvFinish.setVisibility(View.GONE);
    }

    /**
     * Resets the list to six disabled slots with ids 1 to 6 and empty names, which the preset
     * reply later fills in.
     */
    private void initPresetData() {
        if (pspList == null) {
            pspList = new ArrayList<>();
        } else {
            pspList.clear();
        }

        for (int i = 0; i < MAX_PSP_NUM; i++) {
            PresetBean psp = new PresetBean();
            psp.setId(i + 1);
            psp.setEnable(0);
            psp.setPacket("");
            pspList.add(psp);
        }
    }

    /**
     * 获取预置位列表, dataCallback
     */
    private void psPListCallback(String data) {
        // Parses the preset list reply: records are separated by "#" and each record is split by
        // StringUtil.strToMap with ";" into id, enable and name entries.
        if (!TextUtils.isEmpty(data)) {
            String[] datas = data.split("#");
            int length = datas.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // Records past the sixth are skipped, since there are only six slots.
                    if (i < MAX_PSP_NUM) {
                        if (!TextUtils.isEmpty(datas[i])) {
                            Map<String, String> map = StringUtil.strToMap(datas[i], ";");
                            // A record that cannot be parsed ends the scan, leaving later records
                            // unread.
                            if (map == null) break;
                            int id = DataUtil.convertToInt(map.get("id"), 0);
                            int enable = DataUtil.convertToInt(map.get("enable"), 0);

                            // The reported id is used as a zero-based index, so a record with id 2
                            // and enable 1 fills pspList.get(2), the slot whose id is 3; ids
                            // outside 0 to 5 or disabled records are skipped.
                            if (id >= 0 && id < MAX_PSP_NUM && enable == 1) {
                                pspList.get(id).setEnable(1);
                                pspList.get(id).setPacket(map.get("name"));
                            }
                        }
                    }
                }

                // The list is only redrawn when the preset tab is on screen.
                if (mCurrSelectTv == tvPspLocation) {
                    mHandler.sendEmptyMessage(3);
                }
            }
        } else {
            // An empty reply posts message 0, which shows the info-fetch error toast.
            mHandler.sendEmptyMessage(0);
        }
    }

    //删除弹窗
    private void SureDelete(final PresetBean data) {
        // Confirm dialog naming the preset; on OK a loading dialog opens and the delete command
        // (type 2, cmd 3) goes out on the chosen transport.
        SureDialog.create(mContext,
                        mContext.getResources().getString(R.string.delete_psp) + data.getPacket())
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        loading(true);
                        if (mReally) {
                            // Marks the pending request as a delete so onSetDataResult routes its
                            // reply to message 1 or 2.
                            mPanType = 1;
                            int mType = 2;
                            int mCmd = 3;
                            String cmd = String.format("pelcod20ctrl -type %d -cmd %d -data2  %d",
                                    mType, mCmd, data.getId());
                            jcpManager.sendJCPCmd(cmd, mChannel, JcpDataType.SET_DATA);

                        } else {
                            int mType = 2;
                            int mCmd = 3;
                            String cmd = String.format("pelcod20ctrl -type %d -cmd %d -data2  %d",
                                    mType, mCmd, data.getId());
                            mScreenPlayer.jcpCmd(cmd, 114, new IJcpCallback() {
                                @Override
                                public void onResult(int result, int type, String response) {
                                    LogUtils.e(result + ";" + type + ";" + response);
                                    // In the player path success is judged by the reply text
                                    // containing "[Success]"; anything else, including null,
                                    // counts as a failure.
                                    if (response != null && response.indexOf("[Success]") >= 0) {
                                        mHandler.sendEmptyMessage(1);
                                    } else {
                                        mHandler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        }
                    }
                }).show();
    }

    /**
     * Runs on the handler after a successful delete: closes loading, disables the remembered slot
     * and removes its stored snapshot image.
     */
    public void setDeleteSuccessful() {
        cancelLoading();
        if (pspList != null) {
            // The slot keeps its place and name; only its enable flag is cleared, so the adapter
            // shows it as empty.
            pspList.get(deletePosition).setEnable(0);

            if (pspList.size() == 0 && isDeleteState) {
                isDeleteState = false;
                locationAdapter.setClickDelete(false);

                ivLocationPopupDelete.setVisibility(View.VISIBLE);
                tvFinish.setVisibility(View.GONE);
            }
        }
        locationAdapter.notifyDataSetChanged();

        // Snapshot paths use the one-based slot number, so deletePosition 2 removes image 3, for
        // example 3.png in the local snapshot folder.
        String hotPath;
        if (mReally) {
            hotPath = FileHelper.getInstance().getHotPath(mIsNvr ? iotId : mDevice.getIotId(), mChannel, deletePosition + 1);
        } else {
            hotPath = LocalFileUtils.getSnapshotLocationPath() + File.separator + (deletePosition + 1) + ".png";
        }
        if (hotPath != null) {
            FileUtil.delete(hotPath);
        }
    }

    /**
     * 设置添加预置点 通知ui
     *
     * @param addPos 添加预置点position, 正常由1~6
     */
    public void setAddSuccessful(boolean result, int addPos, String name) {
        // addPos is one-based, so an add at position 4 updates pspList.get(3); values outside 1 to
        // 6 or a failed result change nothing.
        if (result && addPos >= 1 && addPos <= 6) {
            pspList.get(addPos - 1).setEnable(1);
            pspList.get(addPos - 1).setPacket(name);
            // The redraw goes through mHandler so it runs on the thread that created the dialog.
            mHandler.sendEmptyMessage(3);
        }
    }

    //方向事件
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Press-and-hold control: DOWN starts motion for the touched button, UP or CANCEL
            // sends STOP.
            // Returning true consumes the gesture, so the view's own press handling is skipped,
            // which is why setPressed is set manually.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    if (v == ivPanLeft) {
                        doPtz(PTZ.LEFT);
                    } else if (v == ivPanRight) {
                        doPtz(PTZ.RIGHT);
                    } else if (v == ivPanUp) {
                        doPtz(PTZ.UP);
                    } else if (v == ivPanDown) {
                        doPtz(PTZ.DOWN);
                    } else if (v == ivZoomIn) {
                        doPtz(PTZ.ZOOM_IN);
                    } else if (v == ivZoomOut) {
                        doPtz(PTZ.ZOOM_OUT);
                    } else if (v == ivFocusAdd) {
                        doPtz(PTZ.FOCUS_ON);
                    } else if (v == ivFocusReduce) {
                        doPtz(PTZ.FOCUS_OUT);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    doPtz(PTZ.STOP);
                    break;
            }
            return true;
        }
    };

    /**
     * Builds a device-based dialog and makes it cancelable by back press or outside touch.
     */
    public static PanDialog create(Context context,
                                   DeviceInfoBean device,
                                   boolean isNvr,
                                   String iotId,
                                   int channelId,
                                   boolean really,
                                   boolean isOpenCruise) {
        PanDialog dialog = new PanDialog(context, device, isNvr, iotId, channelId, really, isOpenCruise);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Builds a player-based dialog with explicit capability flags and makes it cancelable.
     */
    public static PanDialog create(Context context,
                                   boolean hasZoom,
                                   boolean hazPtz,
                                   boolean seq,
                                   boolean hasFocus,
                                   boolean hazLocation,
                                   ScreenPlayer player, boolean really) {
        PanDialog dialog = new PanDialog(context,
                hasZoom,
                hazPtz,
                seq,
                hasFocus,
                hazLocation,
                player, really);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Returns this so creation and callback wiring can be chained before show.
     */
    public PanDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Handles the two tab labels and the two close icons; the close icons only notify the
     * callback, so dismissing is left to the holder.
     */
    @Override
    public void onClick(View v) {
        if (v == tvPtzControl) {
            if (mCurrSelectTv != tvPtzControl) {
                mCurrSelectTv = tvPtzControl;
                // Leaving the preset tab also leaves delete mode so it does not persist when the
                // tab is reopened.
                if (isDeleteState) {
                    deleteFinish();
                }

                tvPtzControl.setTextColor(mContext.getResources().getColor(R.color.font_color));
                tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));

                llPtzControl.setVisibility(View.VISIBLE);
                llPspLocation.setVisibility(View.GONE);
            }
        } else if (v == tvPspLocation) {
            // Selecting the same tab again is ignored, so colours and visibility are only set on a
            // real switch.
            if (mCurrSelectTv != tvPspLocation) {
                mCurrSelectTv = tvPspLocation;
                tvPtzControl.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
                tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.font_color));

                llPtzControl.setVisibility(View.GONE);
                llPspLocation.setVisibility(View.VISIBLE);
            }

        } else if (v == ivPanClose) {
            if (callback != null) {
                callback.onClose(this);
            }
        } else if (v == ivLocationClose) {
            if (callback != null) {
                callback.onClose(this);
            }
        } else if (v == ivCurise) {
            if (callback != null) {
                callback.onClose(this);
            }
        }
    }

    /**
     * Forwards a movement command to the holder; nothing is sent when no callback has been set.
     */
    private void doPtz(PTZ ptz) {
        if (ptz != null && callback != null) {
            callback.onPtz(ptz);
        }
    }

    /**
     * Forwards a preset id to the holder, ignoring id 0.
     */
    private void onSetPsp(int id) {
        if (id != 0) {
            if (callback != null) {
                callback.onSetPsp(id);
            }
        }
    }

    /**
     * Handler bound to the thread that built the dialog: 0 shows the fetch error, 1 finishes a
     * delete, 2 reports a failed delete, 3 redraws the preset list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 1:
                    setDeleteSuccessful();
                    ToastUtil.show(R.string.delete_success);
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.delete_fail);
                    break;
                case 3:
                    locationAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Gates both showing and dismissing the loading dialog; initView clears it before the first
     * list request.
     */
    private volatile boolean isActivityDestroyed;
    /**
     * 表示activity是否暂停
     */
    protected volatile boolean isActivityPaused;

    /**
     * 取消loading
     */
    protected void cancelLoading() {
        // Any exception while dismissing is swallowed, so a failed dismiss does not stop the
        // caller.
        try {
            if (!isActivityDestroyed) {
                // The loading dialog is found by TOAST_ID, the same key loading used when creating
                // it.
                LoadingDialog loading = LoadingDialog.getDialog(TOAST_ID);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 显示loading
     */
    protected void loading(boolean cancelable) {
        loading(cancelable, null);
    }

    /**
     * 显示loading
     */
    private void loading(boolean cancelable, String message) {
        // No loading dialog is shown while either lifecycle flag is set.
        if (!isActivityPaused && !isActivityDestroyed) {
            LoadingDialog loading = LoadingDialog.createDefault(mContext, TOAST_ID);
            loading.setMessage(message);
            loading.setCancelable(cancelable);
            loading.show();
        }
    }

    /**
     * Implemented by the holder of the dialog, which performs movement, adding presets and
     * closing, and is told when cruise is turned on or off.
     */
    public interface OnDialogCallback {
        void onClose(PanDialog panDialog);

        void onPtz(PTZ ptz);

        /**
         * Receives a one-based preset id, from 1 to 6.
         */
        void onSetPsp(int id);

        void onSetFullCurise(boolean enable);
    }
}
