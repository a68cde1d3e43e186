/*
 * Lets the user move a cloud storage plan from another device onto the device passed in by `iotId`
 * and `productKey`. `initData` looks that device up in `DeviceCache`, and `queryData` asks the
 * server which source devices hold transferable plans; the result fills a list whose row listener
 * records the chosen source. Pressing OK runs `save`, which sends the source, the target and the
 * joined order IDs. Server callbacks never touch views themselves; they post numbered messages to
 * `mHandler`, which does every loading, toast, visibility and broadcast step. The fields
 * `srcIotId`, `orderIds` and `mIsChoose` are shared between the row listener and `save`, so the
 * listener must run before `save` or the default first entry is used.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.util.CloudEventPlanHelper;
import com.evderix.jcoplus.cloud.util.CloudPlanHelper;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.adapter.TransferAdapter;
import com.evderix.jcoplus.setting.model.TransferBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 云服务转移
 *
 */
public class CloudTransferActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R.id.list_lv)
    ListView listView;
    @BindView(R.id.view_transfer)
    LinearLayout viewTransfer;
    @BindView(R.id.tv_cloud_number)
    TextView tvCloudNumber;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Initial selected row handed to the adapter and used again to reset the selection after a
     * transfer; it is not reassigned in this class, so both point at row 0.
     */
    private int currIndex = 0;
    private String mDeviceId;//当前设备ID

    private List<TransferBean> transferList = new ArrayList<>();//转移套餐列表
    private TransferAdapter transferAdapter;//转移套餐列表适配器

    /**
     * Order IDs of the chosen source device, each followed by a comma; orders "A" and "B" give
     * "A,B,", and that trailing comma is sent as is.
     */
    private String orderIds = ""; //订单ID
    private String orderId;
    /**
     * Read from the top-level "num" of the query response (0 when missing) and shown by message 5.
     */
    private int transferNum; //转移云服务剩余可使用数量
    /**
     * While false, `save` takes the first list entry as the source; a successful transfer sets it
     * back to false.
     */
    private boolean mIsChoose = false;//是否已手动选择源设备
    private String srcIotId;
    private String productKey;
    /**
     * 列表选择监听事件
     */
    private TransferAdapter.OnHolderSelectListener mTransferListener = new TransferAdapter.OnHolderSelectListener() {
        @Override
        public void onSelectSet(int pos) {
            // Ignores negative positions and an empty list, so `get(pos)` is reached only with
            // data present.
            if (pos < 0) {
                return;
            }
            if (DataUtil.isEmpty(transferList)) {
                return;
            }
            TransferBean bean = transferList.get(pos);
            srcIotId = bean.getDeviceId();
            //orderId
            orderIds = "";
            for (int i = 0; i < bean.getCommodityList().size(); i++) {
                orderIds += bean.getCommodityList().get(i).getOrderId() + ",";
            }

            mIsChoose = true;
            // The adapter is told the new selected row before it redraws, so the highlight follows
            // the tap.
            transferAdapter.updateDeviceList(pos);
            transferAdapter.notifyDataSetChanged();
        }
    };
    private DeviceInfoBean mDevice;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_transfer);
        ButterKnife.bind(this);

        // `initData` has already closed the screen when it returns false, so views and the network
        // query are skipped.
        if (!initData()) {
            return;
        }
        initViews();
        queryData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.package_transfer_title);
        btnOk.setText(R.string.cloud_package_transfer_btn);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ActivityStackUtil.remove(CloudTransferActivity.this);
            }
        });
        // Message 8 hides the list, the empty hint and the OK button until the query answers.
        mHandler.sendEmptyMessage(8);
    }

    private boolean initData() {
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(CloudTransferActivity.this);
            return false;
        }
        mDeviceId = getCurrentIntent().getStringExtra("iotId");
        productKey = getCurrentIntent().getStringExtra("productKey");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ActivityStackUtil.remove(CloudTransferActivity.this);
            ToastUtil.show(R.string.get_info_error);
            return false;
        }
        return true;
    }


    private void queryData() {
        // Message 0 shows loading; each outcome below ends it with message 1 or 2.
        mHandler.sendEmptyMessage(0);
        ParamKeyValue[] params = new ParamKeyValue[4];
        params[0] = new ParamKeyValue("userName", UserUtil.getInstance().getUserName());
        params[1] = new ParamKeyValue("identityId", UserUtil.getInstance().getIdentityId());
        params[2] = new ParamKeyValue("productKey", productKey);
        params[3] = new ParamKeyValue("deviceId", mDeviceId);
        ServerRequestUtil.request("/deviceTask/v2/getTransferCloudInfo", params, new IServerCallback() {
            @Override
            public void onCallFailure(final LinkExceptionEnum exception) {
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCallResponse(final JSONObject json) {
                // A null body, a code other than 200 (a missing code counts as 0) or a missing
                // "data" are all treated as a request failure.
                if (json == null || DataUtil.convertToInt(json.get("code"), 0) != 200 || json.get("data") == null) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                mHandler.sendEmptyMessage(1);
                transferNum = DataUtil.convertToInt(json.get("num"), 0);
                mHandler.sendEmptyMessage(5);
                JSONArray transferArray = (JSONArray) json.get("data");
                // Replaces the list reference; the adapter built below keeps this same list, so
                // later removals in `save` show up in it.
                transferList = JSONObject.parseArray(transferArray.toJSONString(), TransferBean.class);
                if (DataUtil.isEmpty(transferList)) {
                    mHandler.sendEmptyMessage(6);
                } else {
                  mHandler.sendEmptyMessage(9);
                    // Adapter setup is posted to the main thread and happens only when no adapter
                    // exists yet.
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (transferAdapter == null) {
                                transferAdapter = new TransferAdapter(transferList, CloudTransferActivity.this, currIndex);
                                transferAdapter.setOnHolderSelectListener(mTransferListener);
                                listView.setAdapter(transferAdapter);
                            }
                        }
                    });
                }
            }
        });
    }

    private void save() {
        // Without a tap, the first entry becomes the source. The OK button is only made visible by
        // message 9, which is sent when the list is non-empty.
        if (!mIsChoose) {
            //orderId
            orderIds = "";
            for (int i = 0; i < transferList.get(0).getCommodityList().size(); i++) {
                orderIds += transferList.get(0).getCommodityList().get(i).getOrderId() + ",";
            }
            srcIotId = transferList.get(0).getDeviceId();
        }

        mHandler.sendEmptyMessage(0);

        ParamKeyValue[] params = new ParamKeyValue[6];
        params[0] = new ParamKeyValue("userName", UserUtil.getInstance().getUserName());
        params[1] = new ParamKeyValue("srcIotId", srcIotId);
        params[2] = new ParamKeyValue("dstIotId", mDeviceId);
        params[3] = new ParamKeyValue("productKey", productKey);
        params[4] = new ParamKeyValue("deviceName", mDevice.getDeviceName());
        params[5] = new ParamKeyValue("orderIds", orderIds);
        ServerRequestUtil.request("/deviceTask/v2/transferCloudStorage", params, new IServerCallback() {
            @Override
            public void onCallFailure(final LinkExceptionEnum exception) {
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCallResponse(final JSONObject json) {
                // Code 200 means success, 300 shows the transfer-failed toast, and 301 shows the
                // over-limit toast; any other code only hides loading.
                if (json != null) {
                    mHandler.sendEmptyMessage(1);
                    if (DataUtil.convertToInt(json.get("code"), 0) == 200) {
                        // Message 11 broadcasts a device-list refresh before the local list is
                        // updated.
                        mHandler.sendEmptyMessage(11);
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Finds the source entry by device ID. With 3 entries and the
                                // source at index 1, the entry is removed and 2 remain, and the
                                // selection falls back to the default. If it was the only entry,
                                // message 3 closes the screen instead.
                                for (int i = 0; i < transferList.size(); i++) {
                                    if (transferList.get(i).getDeviceId().equals(srcIotId)) {
                                        if (transferList.size() >= 2) {
                                            transferList.remove(i);
                                            mIsChoose = false;
                                            transferAdapter.updateDeviceList(currIndex);
                                            transferAdapter.notifyDataSetChanged();
                                            mHandler.sendEmptyMessage(7);
                                        } else {
                                            mHandler.sendEmptyMessage(3);
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                    } else if (DataUtil.convertToInt(json.get("code"), 0) == 300) {
                        mHandler.sendEmptyMessage(4);
                    } else if (DataUtil.convertToInt(json.get("code"), 0) == 301) {
                        mHandler.sendEmptyMessage(10);
                    }
                }
            }
        });

    }

    /**
     * Created while the activity is constructed on the main thread, so every message is handled
     * there; this lets the network callbacks change views safely through message codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.request_exception);
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.package_transfer_title_success);
                    // No source devices remain after the last transfer, so the screen closes after
                    // the success toast.
                    ActivityStackUtil.remove(CloudTransferActivity.this);
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.package_transfer_title_fail);
                    break;
                case 5:   //设置云服务数量
                    // The string resource is formatted with `transferNum` as its single argument.
                    tvCloudNumber.setText(String.format(getString(R.string.cloud_transfer_number), transferNum));
                    break;
                case 6:      //没有可转移设备信息
                    listView.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    tvNoMsg.setVisibility(View.VISIBLE);
                    tvNoMsg.setText(getString(R.string.not_transferable_device));
                    viewTransfer.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                    break;
                case 7:   //更新设备列表
                    ToastUtil.show(R.string.package_transfer_title_success);
                    transferAdapter.notifyDataSetChanged();
                    break;
                case 8:      //初始状态，隐藏列表与空提示
                    listView.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.GONE);
                    tvNoMsg.setVisibility(View.GONE);
                    tvNoMsg.setText(getString(R.string.not_transferable_device));
                    viewTransfer.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                    break;
                case 9:      //有可转移的设备
                    listView.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    tvNoMsg.setVisibility(View.GONE);
                    tvNoMsg.setText(getString(R.string.not_transferable_device));
                    viewTransfer.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    break;
                case 10:   //绑定云超过最大数量
                    cancelLoading();
                    ToastUtil.show(R.string.exceed_cloud_number);
                    break;
                case 11: {   //通知刷新设备列表
                    // The broadcast carries the target device ID, its product key and
                    // `otherBroad=true` for receivers of this action.
                    Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                    intent.putExtra("iotId", mDeviceId);//设备编号
                    intent.putExtra("productKey", productKey);//产品key
                    intent.putExtra("otherBroad", true);
                    sendBroadcast(intent);
                    break;
                }

                default:
                    break;


            }
        }
    };

    /**
     * Bound by the generated binder, which calls this through a debouncing click listener.
     */
    @OnClick(R.id.btn_ok)
    void clickSaveDevice() {

        save();
    }
    ////////////////////////////////////////  打开云套餐   ////////////////////////////////////   begin

    private void openCloudPlan() {
        //添加云录像计划，失败时重试
        CloudPlanHelper.getInstance().addRecordPlan(mDeviceId, new CloudPlanHelper.RecordPlanListener() {

            @Override
            public void onGetBindStatus(final boolean result) {

            }

            // A failed record-plan bind calls `openCloudPlan` again with no retry limit; success
            // goes on to add the event plan.
            @Override
            public void onBindStatus(final boolean result) {
                if (result) {
                    openEventPlan();
                } else {

                    openCloudPlan();
                }
            }

            @Override
            public void onUnbindStatus(final boolean result) {

            }
        });

    }

    private void openEventPlan() {

        // The listener callbacks are empty, so the outcome of adding the event plan is not acted
        // on.
        CloudEventPlanHelper.getInstance().addEventPlan(mDeviceId, false, new CloudEventPlanHelper.EventPlanListener() {
            @Override
            public void onGetBindStatus(final boolean result) {

            }

            @Override
            public void onBindStatus(final boolean result) {

            }

            @Override
            public void onUnbindStatus(final boolean result) {

            }
        });

    }

////////////////////////////////////////////////////////////  打开云套餐 ////////////////////// end


}
