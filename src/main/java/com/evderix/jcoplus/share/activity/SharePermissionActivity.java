/*
 * Lets the signed-in user choose which permissions another account gets on one device, in three
 * modes taken from the "add" intent extra: 0 shares the device for the first time, 1 edits an
 * existing share, and 2 builds a share code. initData reads the extras and the cached device and
 * sorts it into NVR, QPC or normal; for an NVR it loads channels from preferences or queries them
 * through JcpChannelInfoManager and builds iotIdList. initViews builds the permission rows and, in
 * mode 1, merges the server's current permits into them. The confirm button binds the merged
 * permission list, and mode 0 then sends the share request with iotIdList. Network callbacks
 * return to the UI through mHandler message codes or posts to the main thread.
 */
package com.evderix.jcoplus.share.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserPushHelper;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.util.JcpChannelInfoManager;
import com.evderix.jcoplus.share.adapter.EditDevSharePermissionAdapter;
import com.evderix.jcoplus.share.model.EventBean;
import com.evderix.jcoplus.share.model.FriendsBean;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.SharePermission;
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.share.ui.RecordTimeDialog;
import com.evderix.jcoplus.share.util.PermissionTypeManager;
import com.evderix.jcoplus.share.util.RemarkListCacheHelper;
import com.evderix.jcoplus.share.util.ShareBindResult;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PermissChannelDialog;
import com.evderix.jcoplus.ui.dialog.RemarkDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ChannelUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SharePermissionActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.device_head)
    CircleImageView deviceHead;
    @BindView(R.id.device_nick)
    TextView deviceNick;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    @BindView(R.id.ll_full)
    View accountLayout;
    @BindView(R.id.account_name)
    TextView accountName;
    @BindView(R.id.account_head)
    CircleImageView accountHead;
    @BindView(R.id.account_nick)
    TextView accountNick;
    @BindView(R.id.list_lv)
    ListView listView;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    /**
     * Account receiving the permissions, from the "user_name" extra; it is the key looked up in
     * the permit map and the account sent in the share request.
     */
    private String mUserName;
    private String mDeviceId;
    private String mRemark;
    private DeviceInfoBean mDevice;
    private List<PermissionDataBean> mPermissionList;
    private EditDevSharePermissionAdapter permissionAdapter;
    /**
     * 0 means a new share, 1 means editing permissions, and any other value is treated like
     * share-code mode in initViews; it comes from the "add" extra, which defaults to 0.
     */
    private int mAddType;
    /**
     * Present only when the caller passed a "share_user" extra; push-permission updates need its
     * identity id and are skipped without it.
     */
    private ShareUserBean shareUserBean;
    private List<ChannelBean> mChannelList;
    private JcpChannelInfoManager jcpChannelInfoManager;
    /**
     * Sub-devices of all the user's NVRs; channels get their iotId by matching deviceName and
     * productKey against this list.
     */
    private List<DeviceInfoBean> mDeviceNvrSubList;
    private DeviceFunType deviceFunType = DeviceFunType.NORMAL;
    private QpcDeviceInfo qpcDeviceInfo;
    private int mChannel;
    /**
     * Device ids sent with the share request; each place in this class that builds it puts
     * mDeviceId first and adds channel or QPC sub-device ids after it.
     */
    private List<String> iotIdList;
    private String eventId;
    /**
     * Only set at its declaration in the shown code, so changeSelect checks every row.
     */
    private boolean isSelectAll = true;
    private int mChannelSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_single_device_permission);
        // Binding must happen before initData, because initData already calls setVisibility and
        // setLeftText on viewSelect.
        ButterKnife.bind(this);

        // initData has already removed the activity when it returns false, so views are never
        // filled for a missing intent or device.
        if (initData()) {
            initViews();
        }
    }

    private void initViews() {
        if (mAddType == 0) {
            tlTitle.setTitle(R.string.share_permission);
            btnOk.setText(R.string.share);
        } else if (mAddType == 1) {
            tlTitle.setTitle(R.string.permission_set);
            btnOk.setText(R.string.ok);
        } else {
            tlTitle.setTitle(R.string.share_permission);
            btnOk.setText(R.string.share);
            // Share-code mode has no target account yet, so the account row is hidden.
            accountLayout.setVisibility(View.GONE);
        }
        tlTitle.setLeftButtonListener(view -> ActivityStackUtil.remove(SharePermissionActivity.this));

        // A tap toggles a row's status between 1 and 0 unless its code is mandatory; switching on
        // an SD-card or cloud record row then asks for a time range.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            final PermissionDataBean bean = mPermissionList.get(i);
            if (!PermissionTypeManager.getInstance().isMustCheck(bean.getCode())) {
                if (mPermissionList.get(i).getStatus() == 1) {
                    mPermissionList.get(i).setStatus(0);
                } else {
                    mPermissionList.get(i).setStatus(1);
                }
                permissionAdapter.notifyDataSetChanged();

                final SharePermission permission = SharePermission.getSharePermission(bean.getCode());
                // bean is the same object as mPermissionList.get(i), so its status is already
                // flipped here; the dialog opens only when the row was just switched on.
                if ((permission == SharePermission.SD_CARD_RECORD || permission == SharePermission.CLOUD_RECORD) && bean.getStatus() == 1) {
                    // 选择时间
                    showTimeDialog(i, permission == SharePermission.SD_CARD_RECORD ? R.string.look_sd_record : R.string.look_cloud_record);
                }
            }
        });

        if (shareUserBean != null) {
            // A non-null remark takes priority over the raw user name, so an empty remark still
            // replaces the name.
            accountName.setText(shareUserBean.getRemark() != null ? shareUserBean.getRemark() : mUserName);
        } else {
            accountName.setText(mUserName);
        }
        accountNick.setText(mDevice.getNickName());
        deviceNick.setText(mDevice.getNickName());
        deviceHead.setImageResource(DeviceUtil.getDeviceImg(mDevice));

        // Rows depend on the device type; the adapter shares this list object, so later status
        // edits only need notifyDataSetChanged.
        mPermissionList = PermissionTypeManager.getInstance().getPermissionTypeList(mDevice);
        permissionAdapter = new EditDevSharePermissionAdapter(mContext, mPermissionList);
        listView.setAdapter(permissionAdapter);
        // Modes 0 and 2 start with every row checked; mode 1 shows loading and waits for
        // permitGetListener, which clears it through mHandler.
        if (mAddType == 0) {
            //权限
            changeSelect();
        } else if (mAddType == 1) {// 权限
            loading();
            SharePermitHelper.getInstance().getPermit(mDeviceId, mDevice.getProductKey(), permitGetListener);
        } else if (mAddType == 2) {
            //分享码
            changeSelect();
        }
    }

    /**
     * 按 isSelectAll 设置全部权限的选中状态，并清除录像时间
     */
    private void changeSelect() {
        for (PermissionDataBean bean : mPermissionList) {
            // Resetting the time means a record row has no time range until the time dialog sets
            // one.
            bean.setPermissionTime(0L);
            bean.setStatus(isSelectAll ? 1 : 0);
        }
        permissionAdapter.notifyDataSetChanged();
    }

    /**
     * The callback writes the chosen time into the row at position, the index captured when the
     * row was tapped.
     */
    private void showTimeDialog(final int position, int title) {
        RecordTimeDialog.create(mContext, title)
                .setOnDialogCallback((dialog, time) -> {
                    mPermissionList.get(position).setPermissionTime(time);
                    dialog.dismiss();
                }).show();
    }

    private boolean initData() {
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        shareUserBean = (ShareUserBean) getCurrentIntent().getSerializableExtra("share_user");
        mUserName = getCurrentIntent().getStringExtra("user_name");
        mDeviceId = getCurrentIntent().getStringExtra("device_id");
        mAddType = getCurrentIntent().getIntExtra("add", 0);

        // The device must already be in DeviceCache; if it is not, the screen closes with an error
        // toast.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
            ToastUtil.show(R.string.get_info_error);
            return false;
        }

        if (DeviceUtil.deviceIsNVR(mDevice)) {
            deviceFunType = DeviceFunType.NVR;
            // The channel selector stays hidden even for an NVR, although its label is still set.
            viewSelect.setVisibility(View.GONE);
            viewSelect.setLeftText(R.string.select_channel);
            if (mChannelList == null) {
                mChannelList = new ArrayList<>();
            }

            // The per-device channel list is cached as JSON in preferences; an empty string means
            // nothing is cached yet.
            String nvrChannelInfo = SharedPreferencesUtil.getJcoDeviceSubNvr(mDeviceId);
            if (!TextUtils.isEmpty(nvrChannelInfo)) {
                Gson gson = new Gson();
                mChannelList = gson.fromJson(nvrChannelInfo, new TypeToken<List<ChannelBean>>() {
                }.getType());
                ChannelUtil.channelSort(mChannelList);
                // An empty cached list is treated as stale: it is cleared and, when possible,
                // refetched from the device.
                if (mChannelList.isEmpty()) {
                    SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(mDeviceId);
                    if (mDeviceNvrSubList == null) {
                        mDeviceNvrSubList = new ArrayList<>();
                    }

                    // The channel query runs only if the all-NVR sub-device list is already loaded
                    // for the current user; otherwise mChannelList stays empty and no request is
                    // sent.
                    if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                        loading();
                        mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                        setNvrManager(mDeviceId);
                        // The reply arrives in the listener built by setNvrManager, which fills
                        // mChannelList and rewrites the cache.
                        jcpChannelInfoManager.sendJCPCmd();
                    }
                } else {
                    // A missing iotId on the first channel is taken to mean the cached channels
                    // were saved without ids, so they are matched against mDeviceNvrSubList by
                    // deviceName and productKey.
                    if (mChannelList.get(0).getIotId() == null) {
                        SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(mDeviceId);
                        if (mDeviceNvrSubList != null) {
                            for (ChannelBean bean : mChannelList) {
                                for (DeviceInfoBean nvrSub : mDeviceNvrSubList) {
                                    if (bean.getDeviceName().equals(nvrSub.getDeviceName())
                                            && bean.getProductKey().equals(nvrSub.getProductKey())) {
                                        bean.setIotId(nvrSub.getIotId());
                                    }
                                }
                            }
                        }
                        // The list is written back under the same device id, with whatever ids
                        // were matched.
                        String channelJson = new Gson().toJson(mChannelList);
                        SharedPreferencesUtil.setJcoDeviceSubNvr(mDeviceId, channelJson);
                    }
                }
            } else {
                if (mDeviceNvrSubList == null) {
                    mDeviceNvrSubList = new ArrayList<>();
                }

                if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                    loading();
                    mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                    setNvrManager(mDeviceId);
                    jcpChannelInfoManager.sendJCPCmd();
                }
            }
        } else if (DeviceUtil.deviceIsQPC(mDevice)) {
            deviceFunType = DeviceFunType.QPC;
            // The QPC info supplies the PTZ and fixed sub-device ids that share and push requests
            // add after the main device id.
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(mDevice);
        } else {
            deviceFunType = DeviceFunType.NORMAL;
            viewSelect.setVisibility(View.GONE);
        }

        if (DeviceFunType.NVR == deviceFunType) {
            // Built only once; an async channel query may finish later, so this list can hold just
            // the NVR id, a case saveShare handles.
            if (iotIdList == null) {
                iotIdList = new ArrayList<>();
                iotIdList.add(mDeviceId);
                if (mChannelList != null) {
                    for (ChannelBean bean : mChannelList) {
                        if (!StringUtil.isEmpty(bean.getIotId())) {
                            iotIdList.add(bean.getIotId());
                        }
                    }
                }
            }
        }

        return true;
    }

    @OnClick(R.id.ll_full)
    void setRemark() {
        RemarkDialog.create(mContext)
                .setOnDialogCallback(new RemarkDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(RemarkDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(RemarkDialog dialog, String remark) {
                        dialog.dismiss();
                        if (null != remark) {
                            accountName.setText(remark);
                            setFriendRemark(remark);
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.channel_select)
    void selectChannel() {
        PermissChannelDialog.create(this, mChannelList, mChannelSelected)
                .setOnDialogCallback(new PermissChannelDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissChannelDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onItemSelect(PermissChannelDialog dialog, List<ChannelBean> channelList) {
                        // The list is rebuilt on each selection: the device id, then the iotIds of
                        // channels whose isCheck is false, skipping empty ids.
                        if (iotIdList == null) {
                            iotIdList = new ArrayList<>();
                        }
                        iotIdList.clear();
                        iotIdList.add(mDeviceId);
                        for (ChannelBean bean : channelList) {
                            if (!bean.isCheck()) {
                                if (!StringUtil.isEmpty(bean.getIotId())) {
                                    iotIdList.add(bean.getIotId());
                                }
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Loading stays on until a handler message clears it: 3 or 4 from the bind result, or 0 when
     * the share limit is reached.
     */
    private void savePermission() {
        loading();
        List<PermissionDataBean> permissionGetList = getSavePermissionList();
        ShareIotHelper.getInstance().bindPermission(mDeviceId, mDevice.getProductKey(), mUserName, permissionGetList, new ShareBindResult() {
            @Override
            public void onResult(boolean result) {
                mHandler.sendEmptyMessage(result ? 3 : 4);
            }

            @Override
            public void onBestLimit() {
                mHandler.sendEmptyMessage(0);
                ToastUtil.show(R.string.device_share_best_limit);
            }
        });
        // Starts right away on its own thread and does not wait for, or depend on, the bind
        // result.
        updateSharePushPermission();
    }

    /**
     * 修改分享设备的推送权限
     */
    private void updateSharePushPermission() {
        if (shareUserBean == null) {
            return;
        }
        // Row index 3 is read as the push permission, so at least four rows are required.
        if (mPermissionList == null || mPermissionList.size() < 4) {
            return;
        }
        boolean isPush = false;
        // The status of this row alone decides whether pushes are turned on or off for every id
        // below.
        PermissionDataBean bean = mPermissionList.get(3);
        if (bean.getStatus() == 1) {
            isPush = true;
        }

        List<String> ids = new ArrayList<>();
        // An NVR sends only its channels' iotIds, not its own id; a QPC sends its own id plus PTZ
        // and fixed sub-devices; any other device sends just its id.
        if (DeviceUtil.getDeviceTypeStr(mDevice).equals("NVR")) {
            if (DataUtil.isNotEmpty(mChannelList)) {
                for (ChannelBean nvrBean : mChannelList) {
                    ids.add(nvrBean.getIotId());
                }
            }
        } else if (DeviceUtil.deviceIsQPC(mDevice)) {
            ids.add(mDeviceId);
            if (null != qpcDeviceInfo) {
                qpcDeviceInfo.usePtz(ids::add);
                qpcDeviceInfo.useFixed(ids::add);
            }
        } else {
            ids.add(mDeviceId);
        }

        String refId = shareUserBean.getIdentityId();
        // isPush is reassigned above, so an effectively final copy is needed for the lambda.
        boolean isPushSetting = isPush;
        // Runs off the UI thread because setPushPermission sleeps between calls; for three ids it
        // takes about 300 ms.
        new Thread(() -> setPushPermission(ids, refId, isPushSetting)).start();
    }

    /**
     * Calls are made one id at a time with a 100 ms pause after each; an interrupt stops the
     * remaining ids and is only logged.
     */
    private void setPushPermission(List<String> ids, String refId, boolean isPush) {
        if (DataUtil.isEmpty(ids)) {
            return;
        }
        try {
            for (String iotId : ids) {
                UserPushHelper.getInstance().setShareUserDevicePush(iotId, refId, isPush);
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only through handler message 3 in mode 0, after the permission bind has succeeded.
     */
    private void saveShare() {
        if (iotIdList == null) {
            iotIdList = new ArrayList<>();
        }
        if (DeviceFunType.NVR == deviceFunType) {
            // If the list holds only the NVR id, the iotId of each channel with a non-empty id is
            // appended; for example [nvr] with channels a and one without an id becomes [nvr, a].
            // A list with more than one entry, such as one built by the channel dialog, is sent
            // unchanged.
            if (iotIdList.size() <= 1) {
                if (mChannelList != null) {
                    if (iotIdList.size() == 1) {
                        for (ChannelBean bean : mChannelList) {
                            if (!StringUtil.isEmpty(bean.getIotId())) {
                                iotIdList.add(bean.getIotId());
                            }
                        }
                    }
                }
            }
        } else if (DeviceFunType.QPC == deviceFunType) {
            // For QPC and normal devices, the list is rebuilt from scratch on every call.
            iotIdList.clear();
            iotIdList.add(mDeviceId);
            if (qpcDeviceInfo != null) {
                qpcDeviceInfo.usePtz(iotIdList::add);
                qpcDeviceInfo.useFixed(iotIdList::add);
            }
        } else {
            iotIdList.clear();
            iotIdList.add(mDeviceId);
        }

        Map<String, Object> args = new HashMap<>();
        args.put("accountAttr", mUserName);
        // The account attribute type is looked up for the target user name and sent alongside it.
        args.put("accountAttrType", UserUtil.getInstance().getUserAccountAttrType(mUserName));
        args.put("iotIdList", iotIdList);

        IotRequestManager manager = new IotRequestManager();
        // The reply arrives off the UI thread, so UI work is posted to the main thread or sent
        // through mHandler.
        manager.sendRequest("/uc/shareDevicesAndScenes", "1.0.7", args, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    cancelLoading();
                    ToastUtil.show(R.string.network_error0);
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                String msg = response.getLocalizedMsg();

                if (code == 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        cancelLoading();
                        ToastUtil.show(R.string.share_send_invitation_ok);
                    });
                    // Removal runs directly in the callback thread, not inside the posted
                    // runnable, so the toast may show after the screen is gone.
                    ActivityStackUtil.remove(SharePermissionActivity.this);
                } else {
                    // These two codes also send message 0; one of the branches below still runs
                    // and shows a toast as well.
                    if (401 == code || 29003 == code) {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    // Both codes show the same message.
                    if (code == 2086 || code == 2106) {
                        ThreadPool.MainThreadHandler.getInstance().post(() -> {
                            cancelLoading();
                            ToastUtil.show(R.string.code_2086);
                        });
                    } else if (code == 2088) {
                        ThreadPool.MainThreadHandler.getInstance().post(() -> {
                            cancelLoading();
                            ToastUtil.show(R.string.no_duplicate_shared);
                        });
                    } else {
                        ThreadPool.MainThreadHandler.getInstance().post(() -> {
                            cancelLoading();
                            // Any other code shows the server's localized message as it is.
                            ToastUtil.show(msg);
                        });
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_ok)
    void clickShareDevice() {
        // Offline devices are rejected before anything is sent, in every mode.
        if (mDevice.getDeviceOnlineType() != DeviceOnlineType.ONLINE) {
            ToastUtil.show(R.string.dev_is_offline);
            return;
        }
        if (mPermissionList == null || mPermissionList.isEmpty()) {
            ToastUtil.show(R.string.operation_exception);
        } else {
            // Modes 0 and 1 bind permissions on the server; mode 2 passes the merged list,
            // serialized, to the QR-code screen and closes this one.
            if (mAddType == 0 || mAddType == 1) {
                savePermission();
            } else if (mAddType == 2) {
                //分享二维码
                ShareQRCodeActivity.start(this, mDeviceId,
                        PermissionTypeManager.getInstance().transferListToString(getSavePermissionList()));
                finish();
            }
        }
    }

    /**
     * 获取修改权限列表参数，将流量列表合并
     */
    private List<PermissionDataBean> getSavePermissionList() {
        // A new list holding the same bean objects, so the flow flag set below also changes the
        // rows in mPermissionList.
        List<PermissionDataBean> saveList = new ArrayList<>();
        saveList.addAll(mPermissionList);
        // With more than seven rows, row 7's status is folded into row 6's flow flag and row 7 is
        // dropped; for example eight rows with row 7 checked give seven rows with row 6 flow = 1.
        // Lists of seven rows or fewer are returned unchanged.
        if (saveList.size() > 7) {
            if (saveList.get(7).getStatus() == 1) {
                saveList.get(6).setFlow(1);
                saveList.remove(7);
            } else {
                saveList.get(6).setFlow(0);
                saveList.remove(7);
            }
        }
        return saveList;
    }

    /**
     * sessionId is the NVR's device id; it is used both for the channel query and as the cache
     * key.
     */
    private void setNvrManager(final String sessionId) {
        jcpChannelInfoManager = new JcpChannelInfoManager(sessionId, new JcpChannelInfoManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean isSupport, List<ChannelBean> channelList) {
                // Only add types 0 and 2 clear loading from the channel callback.
                if (mAddType == 0 || mAddType == 2) {
                    mHandler.sendEmptyMessage(0);
                }
                // When the query is unsupported, mChannelList and the cache are left as they were.
                if (isSupport) {
                    mChannelList = new ArrayList<>();
                    // Each reported channel gets the iotId of the sub-device with the same
                    // deviceName and productKey before the list replaces mChannelList.
                    for (ChannelBean bean : channelList) {
                        for (DeviceInfoBean nvrSub : mDeviceNvrSubList) {
                            if (bean.getDeviceName().equals(nvrSub.getDeviceName())
                                    && bean.getProductKey().equals(nvrSub.getProductKey())) {
                                bean.setIotId(nvrSub.getIotId());
                            }
                        }
                    }
                    mChannelList.addAll(channelList);
                    // After duplicates are removed and the list is sorted, it is cached; iotIdList
                    // is not rebuilt here, since saveShare tops it up later.
                    mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                    ChannelUtil.channelSort(mChannelList);
                    String value = new Gson().toJson(mChannelList);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(sessionId, value);
                }
            }
        });
    }

    private SharePermitHelper.PermitGetListener permitGetListener = new SharePermitHelper.PermitGetListener() {
        @Override
        public void onResult(boolean result, String msg) {
            if (result) {
                // The permit string is parsed into a map from user name to permission rows, with
                // the device's 4G flag passed in.
                Map<String, List<PermissionDataBean>> map = PermissionTypeManager.getInstance().transferStrToMap(msg, DeviceUtil.deviceIs4G(mDevice));
                if (mAddType == 1) {
                    if (map.get(mUserName) != null) {
                        List<PermissionDataBean> permissionList = map.get(mUserName);
                        for (PermissionDataBean pageBean : mPermissionList) {
                            for (PermissionDataBean serverBean : permissionList) {
                                // Rows with the same code, except LIVE_WATCH, copy the server's
                                // status and, when it is on, its time; the LIVE_WATCH row keeps
                                // the status it was built with.
                                if (pageBean.getCode() != SharePermission.LIVE_WATCH.getValue() && pageBean.getCode() == serverBean.getCode()) {
                                    if (serverBean.getStatus() == 1) {
                                        pageBean.setStatus(1);
                                        pageBean.setPermissionTime(serverBean.getPermissionTime());
                                    } else {
                                        pageBean.setStatus(0);
                                    }
                                } else if (pageBean.getCode() > serverBean.getCode() && mPermissionList.size() > 7 && serverBean.getFlow() == 1) {
                                    pageBean.setStatus(1);
                                    pageBean.setPermissionTime(serverBean.getPermissionTime());
                                }
                            }
                        }
                        // Message 1 clears loading and redraws the merged rows; a missing user or
                        // a failed fetch only clears loading.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                } else {
                    mHandler.sendEmptyMessage(0);
                }

            } else {
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 获取设备通知事件ID
     */
    private void getEventId() {
        Map<String, Object> args = new HashMap<>();
        args.put("iotId", mDeviceId);
        IotRequestManager manager = new IotRequestManager();
        manager.sendRequest("/message/center/device/notice/list", "1.0.5", args, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    cancelLoading();
                    ToastUtil.show(R.string.network_error0);
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        cancelLoading();
                        Object object = ioTResponse.getData();
                        if (object != null && object instanceof JSONObject) {
                            try {
                                List<EventBean> eventBeanList = JSON.parseArray(((JSONObject) object).getJSONArray("data").toString(), EventBean.class);
                                // A list with fewer than three entries, or no "data" array, throws
                                // here; it is logged and eventId keeps its old value.
                                eventId = eventBeanList.get(2).getEventId();
                            } catch (Exception e) {
                                LogUtils.e("Exception:" + e.getMessage());
                            }

                        }
                    });
                } else if (401 == code || 29003 == code) {
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 开启设备对分享用户的事件通知
     */
    private void setSharedNotice(final String eventId) {
        Map<String, Object> args = new HashMap<>();
        args.put("iotId", mDeviceId);
        args.put("targetId", mDevice.getIdentityId());
        args.put("eventId", eventId);
        args.put("noticeEnabled", true);
        IotRequestManager manager = new IotRequestManager();
        manager.sendRequest("/message/center/device/notice/sharing/config/set", "1.0.0", args, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    cancelLoading();
                    ToastUtil.show(R.string.network_error0);
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    // Any other non-200 code other than the two below leaves loading on.
                    ThreadPool.MainThreadHandler.getInstance().post(() -> cancelLoading());
                } else if (401 == code || 29003 == code) {
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so background callbacks hand UI work over here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0 only clears loading; 1 also redraws the rows; 2 and 4 clear loading and show
                // an error; 3 follows a successful bind; 5 sets up shared notices.
                case 0:
                    cancelLoading();
                    break;
                case 1:
                    cancelLoading();
                    permissionAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.request_exception);
                    break;
                case 3:
                    // In mode 0 a successful bind goes on to the share request with loading still
                    // showing; every other mode ends here with a success toast.
                    if (mAddType == 0) {
                        saveShare();
                    } else {
                        cancelLoading();
                        ToastUtil.show(R.string.update_share_permission_succ);
                        ActivityStackUtil.remove(SharePermissionActivity.this);
                    }
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
                case 5:
                    // A fixed event id is passed here instead of the eventId field.
                    setSharedNotice("14054");
                    break;
            }
        }
    };

    /**
     * 设置备注
     */
    private void setFriendRemark(final String remark) {
        // The remark, the friend's name and the current user's name are the request's key-value
        // parameters.
        ParamKeyValue[] params = new ParamKeyValue[]{
                new ParamKeyValue("remark", remark),
                new ParamKeyValue("friendName", mUserName),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        };

        FriendsBean friendsBean = new FriendsBean();
        friendsBean.setFriendName(mUserName);
        friendsBean.setRemark(remark);
        RemarkListCacheHelper.getInstance().updateSingleSharedUserInfo(UserUtil.getInstance().getUserName(), friendsBean);

        ServerRequestUtil.request("/userInfoTask/v2/addFriendRemark", params, new IServerCallback() {
            @Override
            public void onCallResponse(com.alibaba.fastjson.JSONObject object) {
                if (null != object) {
                    int code = DataUtil.convertToInt(object.get("code"), 0);
                    if (code == 200) {
                        object.get("data");
                    }
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum e) {
            }
        });
    }
}
