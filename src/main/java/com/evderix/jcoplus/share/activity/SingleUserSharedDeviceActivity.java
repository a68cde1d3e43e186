/*
 * Shows the devices already shared with one user and lets the owner edit a device's permissions,
 * share more devices, or revoke a share. The user comes from the ShareUserBean in the "share_user"
 * extra. Revoking has two steps. A delete tap first calls getChannel, which sorts the device into
 * NVR, QPC or normal and gathers its child iotIds, for an NVR possibly through an asynchronous
 * JcpChannelInfoManager fetch. Confirming the dialog then calls deleteSharedDevice, which unbinds
 * the device and those children in one request. On success mHandler removes the id from the bean's
 * list, refreshes the rows, and closes the screen with RESULT_OK when no device is left.
 * getChannel writes mDevice, deviceFunType, mChannelList and qpcDeviceInfo, which the later steps
 * read.
 */
package com.evderix.jcoplus.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.setting.util.JcpChannelInfoManager;
import com.evderix.jcoplus.share.adapter.SharedDeviceAdapter;
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.share.util.RemarkListCacheHelper;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ChannelUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已分享给单个用户的设备列表，可修改权限或取消分享
 */
public class SingleUserSharedDeviceActivity extends BaseActivity
{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.share_list_lv)
    ListView listView;
    @BindView(R.id.btn_add)
    Button btnAdd;
    /**
     * Built in loadData over shareUserBean.getDeviceIdList(); the handler calls
     * notifyDataSetChanged on it after removing an id from that list.
     */
    private SharedDeviceAdapter sharedDeviceAdapter;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.ll_friends_device_tip)
    LinearLayout llDeviceTip;
    /**
     * Starts false, so the first onResume, which comes right after onCreate, only sets it; each
     * later resume rebuilds the friend label from the remark cache.
     */
    private boolean firstLoad;
    /**
     * Replaced by setNvrManager on each NVR channel fetch; sendJCPCmd is called on the newest
     * instance.
     */
    private JcpChannelInfoManager jcpChannelInfoManager; //nvr
    /**
     * NVR channels whose iotIds are added to the unbind request; reset to a new list whenever
     * getChannel handles an NVR.
     */
    private List<ChannelBean> mChannelList;
    /**
     * Sub-devices of all NVRs, used to fill in channel iotIds by matching device name and product
     * key.
     */
    private List<DeviceInfoBean> mDeviceNvrSubList;
    /**
     * Device picked by the latest delete tap; the handler passes it to deleteUserSharePermission,
     * and setNvrManager's callback compares its iotId to drop stale results.
     */
    private DeviceInfoBean mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // ButterKnife.bind must follow setContentView so the bound views exist before initViews
        // touches tlTitle and listView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user_shared_devicelist);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews()
    {
        tlTitle.setTitle(R.string.share_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing through the back button sets no result, so the caller gets
                // RESULT_CANCELED and no shareIdentityAlias.
                ActivityStackUtil.remove(SingleUserSharedDeviceActivity.this);
            }
        });

        loadData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (firstLoad)
        {
            // Remark order: the cached remark for this account and alias first, then the bean's
            // remark, then the alias itself; with no cache entry and a null bean remark, the alias
            // is shown.
            String remark = RemarkListCacheHelper.getInstance().getSingleSharedUserRemark(UserUtil.getInstance().getUserName(), shareUserBean.getIdentityAlias());
            if (remark == null)
            {
                if (shareUserBean.getRemark() != null)
                    remark = shareUserBean.getRemark();
                else
                    remark = shareUserBean.getIdentityAlias();
            }

            // The remark is wrapped in a colored font tag and formatted into share_to_user_device,
            // and Html.fromHtml turns that markup into styled text.
            String shareToUserDevice = String.format(mContext.getString(R.string.share_to_user_device), "<font color='#00BCD4'> " + remark + "</font>");

            tvFriend.setText(Html.fromHtml(shareToUserDevice));
        }
        else
        {
            firstLoad = true;
        }

    }

    private void gotoEditPermission(int position)
    {
        // position indexes the bean's device id list, which is the list the adapter was built
        // over, so the row and the id agree.
        Intent intent = new Intent(mContext, SharePermissionActivity.class);
        intent.putExtra("user_name", shareUserBean.getIdentityAlias());
        intent.putExtra("device_id", shareUserBean.getDeviceIdList().get(position));
        // The bean goes along too, so the permission screen can show the user's remark.
        intent.putExtra("add", 1);
        intent.putExtra("share_user", shareUserBean);
        startActivity(intent);
    }

    private void gotoDeviceTip(final String deviceId, final String identityId)
    {
        // Only onOk reaches deleteSharedDevice; onCancel just dismisses and leaves the state
        // getChannel set, which the next delete tap overwrites.
        SureDialog.create(this, getResources().getString(R.string.share_cancel))
                .setOnDialogCallback(new SureDialog.OnDialogCallback()
                {
                    @Override
                    public void onOk(SureDialog dialog)
                    {
                        dialog.dismiss();
                        deleteSharedDevice(deviceId, identityId);

                    }

                    @Override
                    public void onCancel(SureDialog dialog)
                    {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Set by getChannel on every delete tap; it chooses which child ids join the unbind request
     * and whether deleteUserSharePermission is told the device is an NVR.
     */
    private DeviceFunType deviceFunType = DeviceFunType.NORMAL;
    /**
     * Assigned only when the tapped device is a QPC and read only in the QPC branch, so an older
     * value for a non-QPC device is never used.
     */
    private QpcDeviceInfo qpcDeviceInfo;

    /**
     * @param deviceId         解绑的设备ID
     * @param targetIdentityId 被解绑的用户身份ID
     */
    private void deleteSharedDevice(final String deviceId, final String targetIdentityId)
    {
        // Both callback paths call cancelLoading, so the indicator clears whether the request
        // fails or returns.
        loading();
        Map<String, Object> map = new HashMap<>();
        List<String> iotIds = new ArrayList<>();
        // The tapped device always comes first. For an NVR with four stored channels the list
        // holds five ids, and for a normal device just one.
        iotIds.add(deviceId);
        if (deviceFunType == DeviceFunType.NVR)
        {
            // If the channel fetch started by getChannel has not returned yet, the list is read as
            // it stands, possibly empty, and then only the NVR id goes out.
            if (mChannelList != null)
                for (ChannelBean channelBean : mChannelList)
                    iotIds.add(channelBean.getIotId());
        }
        else if (deviceFunType == DeviceFunType.QPC)
        {
            if (qpcDeviceInfo != null)
                qpcDeviceInfo.useSubDevice(deviceInfoBean -> iotIds.add(deviceInfoBean.getIotId()));
        }

        map.put("iotIdList", iotIds);
        map.put("targetIdentityId", targetIdentityId);

        IotRequestManager iotRequestManager = new IotRequestManager();
        // A new IotRequestManager is made for each request; the body carries the id list and the
        // identity being unbound.
        iotRequestManager.sendRequest("/uc/unbindByManager", "1.0.2", map, new IoTCallback()
        {
            @Override
            public void onFailure(IoTRequest request, Exception e)
            {
                // On failure nothing is changed, so the device stays in the list and can be
                // deleted again.
                cancelLoading();
                ToastUtil.show(R.string.delete_fail);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response)
            {
                cancelLoading();
                int code = response.getCode();

                // Any code other than 200 counts as a failed delete and leaves the list untouched.
                if (code != 200)
                {
                    ToastUtil.show(R.string.delete_fail);
                    return;
                }

                // sendEmptyMessage carries no payload, so the deleted id goes through mDeviceId,
                // which must be set before the message is sent.
                mDeviceId = deviceId;
                mHandler.sendEmptyMessage(0);


            }
        });
    }

    /**
     * Holds the user's device id list that the handler edits and that is passed to the permission
     * and unshared-device screens.
     */
    private ShareUserBean shareUserBean;
    private String mDeviceId;

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the list
     * change and UI refresh run there; what == 0 marks a successful unbind.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                // mDeviceId is a String, so List.remove(Object) runs, not remove(int), and the
                // first equal id is removed.
                shareUserBean.getDeviceIdList().remove(mDeviceId);
                ShareIotHelper.getInstance().deleteUserSharePermission(shareUserBean.getIdentityAlias(), deviceFunType == DeviceFunType.NVR, mDevice);
                // When the last shared device goes, the screen closes and returns the user's alias
                // with RESULT_OK.
                if (DataUtil.isEmpty(shareUserBean.getDeviceIdList()))
                {
                    Intent intent = new Intent();
                    intent.putExtra("shareIdentityAlias", shareUserBean.getIdentityAlias());
                    setResult(Activity.RESULT_OK, intent);
                    ActivityStackUtil.remove(SingleUserSharedDeviceActivity.this);

                }
                else
                {
                    //更新用户分享的设备,UI界面
                    ToastUtil.show(R.string.delete_success);
                    sharedDeviceAdapter.notifyDataSetChanged();
                    // The device just removed is now unshared, so the add button is enabled again
                    // even if loadData had disabled it.
                    btnAdd.setText(R.string.share_other_device);
                    btnAdd.setEnabled(true);
                }
            }
        }
    };

    private void loadData()
    {
        Intent intent = getCurrentIntent();
        if (intent == null)
        {
            ActivityStackUtil.remove(this);

        }
        shareUserBean = (ShareUserBean) getCurrentIntent().getSerializableExtra("share_user");

        // The adapter is built over the bean's own list; the delete path removes entries from that
        // same list.
        sharedDeviceAdapter = new SharedDeviceAdapter(shareUserBean.getDeviceIdList(), this);
        sharedDeviceAdapter.setOnHolderSelectListener(new SharedDeviceAdapter.OnHolderSelectListener()
        {
            @Override
            public void onSelectSet(int position)
            {
                gotoEditPermission(position);
            }

            @Override
            public void onSelectDelete(int position)
            {
                // getChannel runs before the dialog, so the device type and child ids are ready,
                // or being fetched, by the time the user confirms.
                getChannel(shareUserBean.getDeviceIdList().get(position));
                gotoDeviceTip(shareUserBean.getDeviceIdList().get(position), shareUserBean.getIdentityId());

            }
        });
        listView.setAdapter(sharedDeviceAdapter);

        List<DeviceInfoBean> infoBeans = DeviceCache.getInstance().getAllMyDevices(); //所有设备
        // Only counts are compared: with five own devices and three shared the add button stays
        // active; with three and three it is disabled.
        if (infoBeans.size() > shareUserBean.getDeviceIdList().size())
        {
            //还有其他设备可分享
            btnAdd.setText(R.string.share_other_device);
            llDeviceTip.setVisibility(View.VISIBLE);
            // This first label uses the bean's remark or the alias; the remark cache is read only
            // on later resumes.
            String remark = shareUserBean.getRemark() != null ? shareUserBean.getRemark() : shareUserBean.getIdentityAlias();
            String shareToUserDevice = String.format(mContext.getString(R.string.share_to_user_device), "<font color='#00BCD4'> " + remark + "</font>");
            tvFriend.setText(Html.fromHtml(shareToUserDevice));
        }
        else
        {
            //没有设备可以加载
            btnAdd.setText(R.string.share_no_device);
            llDeviceTip.setVisibility(View.GONE);
            btnAdd.setEnabled(false);

        }
    }

    @OnClick(R.id.btn_add)
    void clickShareDevice()
    {
        Intent intent = new Intent(mContext, SingleUserUnsharedDeviceActivity.class);
        intent.putExtra("from", SingleUserUnsharedDeviceActivity.USER_SHARED_DEVICE);
        intent.putExtra("user_name", shareUserBean.getIdentityAlias());
        intent.putExtra("share_user", shareUserBean);
        // The cast needs the bean's list to be an ArrayList, the only type putStringArrayListExtra
        // accepts.
        intent.putStringArrayListExtra("device_list", (ArrayList<String>) shareUserBean.getDeviceIdList());
        startActivity(intent);
    }


    private void getChannel(String iotId)
    {
        // A device not found in DeviceCache closes the screen with an error toast, and no type or
        // channels are set.
        mDevice = DeviceCache.getInstance().getDevice(iotId);
        if (mDevice == null)
        {
            ActivityStackUtil.remove(this);
            ToastUtil.show(R.string.get_info_error);
            return;
        }

        // There are four NVR cases: stored channels with iotIds are used as they are; stored
        // channels whose first iotId is null are matched and saved again; a stored empty list is
        // cleared and fetched; with nothing stored, channels are fetched only when the sub-device
        // list has loaded.
        if (DeviceUtil.deviceIsNVR(mDevice))
        {
            deviceFunType = DeviceFunType.NVR;


            // Reset so channels of an NVR tapped earlier never join this device's unbind request.
            mChannelList = new ArrayList<>();


            //从sp中取
            String channel = SharedPreferencesUtil.getJcoDeviceSubNvr(iotId);
            // An empty stored string is treated the same as no entry.
            if (channel != null && !channel.equals(""))
            {
                Gson gson = new Gson();
                mChannelList = gson.fromJson(channel, new TypeToken<List<ChannelBean>>()
                {
                }.getType());

                ChannelUtil.channelSort(mChannelList);
                if (mChannelList.isEmpty())
                {
                    SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(iotId);
                    loading();
                    if (mDeviceNvrSubList == null)
                        mDeviceNvrSubList = new ArrayList<>();

                    // Unless AllNvrSubHelper reports the account's sub-devices as loaded,
                    // mDeviceNvrSubList keeps its old contents, possibly empty, and fetched
                    // channels get no iotIds.
                    if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName()))
                        mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());

                    // setNvrManager must run before sendJCPCmd, because it creates the manager
                    // that the call uses.
                    setNvrManager(iotId);
                    jcpChannelInfoManager.sendJCPCmd();
                }
                else
                {
                    // Only the first channel is checked; a null iotId there means the stored
                    // channels were saved without iotIds.
                    if (mChannelList.get(0).getIotId() == null)
                    {
                        SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(iotId);
                        if (mDeviceNvrSubList == null)
                            mDeviceNvrSubList = new ArrayList<>();
                        if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName()))
                            mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                        for (ChannelBean channelBean : mChannelList)
                        {
                            for (DeviceInfoBean deviceInfoBean : mDeviceNvrSubList)
                            {
                                // A channel takes the iotId of a sub-device with the same device
                                // name and product key; if several match, the last one wins.
                                if (channelBean.getDeviceName().equals(deviceInfoBean.getDeviceName()) && channelBean.getProductKey().equals(deviceInfoBean.getProductKey()))
                                {
                                    channelBean.setIotId(deviceInfoBean.getIotId());
                                }
                            }
                        }
                        String channelJson = new Gson().toJson(mChannelList);
                        // Saved again, so that once the first channel has been matched, the next
                        // tap takes the ready path with no matching.
                        SharedPreferencesUtil.setJcoDeviceSubNvr(iotId, channelJson);

                    }
                    //sp中的数据，如果subIotId是有的直接使用
                }
            }
            else
            {
                if (mDeviceNvrSubList == null)
                    mDeviceNvrSubList = new ArrayList<>();

                // When the sub-device list has not loaded, nothing is fetched and mChannelList
                // stays empty, so only the NVR's own id is unbound.
                if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName()))
                {
                    loading();
                    mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                    setNvrManager(iotId);
                    jcpChannelInfoManager.sendJCPCmd();
                }
            }
        }
        else if (DeviceUtil.deviceIsQPC(mDevice))
        {
            deviceFunType = DeviceFunType.QPC;
            // AllQpcSubHelper supplies the QPC's sub-devices, which deleteSharedDevice adds
            // through useSubDevice.
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(mDevice);
        }
        else
            deviceFunType = DeviceFunType.NORMAL;
    }

    /**
     * A successful fetch for the NVR still chosen sets channel iotIds from mDeviceNvrSubList,
     * removes duplicates, sorts, and caches the JSON under the NVR id; a failed fetch leaves
     * mChannelList as it was.
     */
    private void setNvrManager(String iotId)
    {
        jcpChannelInfoManager = new JcpChannelInfoManager(iotId, new JcpChannelInfoManager.JcpListener()
        {

            @Override
            public void onGetDataResult(boolean isRequestSuccess, List<ChannelBean> list)
            {
                // Called on every result, success or not, pairing with the loading() shown before
                // sendJCPCmd.
                cancelLoading();
                if (isRequestSuccess)
                {
                    if (mDevice == null || !iotId.equals(mDevice.getIotId()))
                        return;
                    mChannelList = new ArrayList<>();
                    for (ChannelBean channelBean : list)
                    {
                        for (DeviceInfoBean deviceInfoBean : mDeviceNvrSubList)
                        {
                            if (channelBean.getDeviceName().equals(deviceInfoBean.getDeviceName()) && channelBean.getProductKey().equals(deviceInfoBean.getProductKey()))
                                channelBean.setIotId(deviceInfoBean.getIotId());
                        }

                    }
                    // The iotIds were set on the fetched objects first, so the entries copied here
                    // already carry them; deduplication returns a new list, which is why it is
                    // reassigned before sorting.
                    mChannelList.addAll(list);
                    mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                    ChannelUtil.channelSort(mChannelList);
                    Gson gson = new Gson();
                    String channelJson = gson.toJson(mChannelList);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(iotId, channelJson);
                }
            }
        });
    }
}
