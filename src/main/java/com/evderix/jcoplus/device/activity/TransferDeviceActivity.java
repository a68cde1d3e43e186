/*
 * Lets the user pick up to ten of their cached devices to hand over to another account, or shows
 * the devices of a handover still in progress. Each load asks the server for only the newest
 * transfer record. A record with status 0 puts the screen in a read-only mode where tapping a
 * marked device opens its details. Otherwise rows are selectable, and the confirm view starts a
 * chain: pick an account, then pass the checked devices and user name to the code screen.
 * Successful child screens and a refresh broadcast reload the list, and a static flag turns a
 * status change from 0 to 1 into a device list refresh broadcast.
 */
package com.evderix.jcoplus.device.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.BaseListBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.TransferDeviceBean;
import com.evderix.jcoplus.device.bean.TransferInfoBean;
import com.evderix.jcoplus.device.bean.TransferPageRecord;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferDeviceActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;                  //标题栏
    @BindView(R.id.tvTransferTitle)
    TextView tvTransferTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewOk)
    View viewOk;
    private SimpleAdapter<TransferDeviceBean> adapter;
    /**
     * Backing rows of the adapter, rebuilt from DeviceCache on every load, so check marks kept in
     * the beans are lost on each reload.
     */
    private final List<TransferDeviceBean> list = new ArrayList<>();
    /**
     * Non-null only while the newest record has status 0; it decides the row mode, the title text
     * and whether the confirm view shows.
     */
    private TransferPageRecord transferRecord = null;
    /**
     * Count of checked rows, recomputed by checkSelect only in selectable mode; the row click
     * handler reads it to cap the selection at ten.
     */
    private int select = 0;
    private final int WHAT_MSG = 100;
    /**
     * Server callbacks post here to hide the loading state and, when obj is a String, toast it;
     * messages with any other what are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_MSG) {
                cancelLoading();
                if (msg.obj instanceof String) {
                    ToastUtil.show((String) msg.obj);
                }
            }
        }
    };
    /**
     * Static, so it is shared by all instances and keeps its value after the activity is
     * destroyed.
     */
    private static boolean isTransfer;
    /**
     * Only the 0 then 1 sequence has an effect beyond setting the flag: status 0 sets it, status 1
     * after that clears it and posts one broadcast on the main thread. A status of 1 without an
     * earlier 0, or any other status, changes nothing.
     */
    public static void setTransferState(int status){
        if(status == 0 && !isTransfer){
            isTransfer = true;
        }else if(isTransfer && status == 1){
            isTransfer = false;
            ThreadPool.MainThreadHandler.getInstance().post(() -> {
                Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                intent.putExtra("otherBroad", true);
                JcoApplication.get().sendBroadcast(intent);
            });
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the spinner, which also clears any selection the user made.
            if (intent != null && "DEVICELIST_REFRESH_ACTION"
                    .equals(intent.getAction())) {
                initData(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_device);
        ButterKnife.bind(this);

        tlTitle.setTitle(R.string.transfer_device);
        tlTitle.setLeftButtonListener(view -> ActivityStackUtil.remove(this));
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ic_transfer_record);
        // Request code 300 is handled in onActivityResult, where RESULT_OK reloads the list.
        tlTitle.setRightButtonListener(view ->
                startActivityForResult(new Intent(mContext, TransferRecordActivity.class), 300));

        adapter = new SimpleAdapter<TransferDeviceBean>(this,list,R.layout.item_transfer_device) {
            @Override
            public void onBind(int pos, SimpleViewHolder h, TransferDeviceBean itemBean) {
                View layoutItem = h.getView(R.id.layoutItem);
                ImageView ivDeviceIcon = (ImageView) h.getView(R.id.ivDeviceIcon);
                TextView tvDeviceName = (TextView) h.getView(R.id.tvDeviceName);
                TextView tvDeviceId = (TextView) h.getView(R.id.tvDeviceId);
                ImageView ivCheck = (ImageView) h.getView(R.id.ivCheck);
                TextView tvTransferIng = (TextView) h.getView(R.id.tvTransferIng);

                layoutItem.setBackgroundResource(itemBean.isTransfer ?
                        R.drawable.select_transfer_device2 :R.drawable.select_transfer_device);
                ivDeviceIcon.setImageResource(DeviceUtil.getDeviceImg(itemBean.device));
                tvDeviceName.setText(itemBean.device.getNickName());
                tvDeviceId.setText(itemBean.device.getProductKey() + "@"
                        + itemBean.device.getDeviceName());
                // The check mark is shown only in selectable mode.
                ivCheck.setVisibility(transferRecord == null ? View.VISIBLE : View.GONE);
                ivCheck.setImageResource(itemBean.isCheck ?
                        R.drawable.ico_select1_yes : R.drawable.ico_select2_no);
                tvTransferIng.setVisibility(itemBean.isTransfer ? View.VISIBLE : View.GONE);

                layoutItem.setOnClickListener(v -> {
                    // In selectable mode a tap toggles the row while fewer than ten are checked,
                    // or when it unchecks a row; with ten checked, tapping an unchecked row does
                    // nothing. In transfer mode only rows that are part of the record open the
                    // detail screen, with request code 400.
                    if(transferRecord==null && (select < 10 || itemBean.isCheck)){
                        itemBean.isCheck = !itemBean.isCheck;
                        // Updates the icon in place instead of rebinding the row, then recounts
                        // the selection.
                        ivCheck.setImageResource(itemBean.isCheck ?
                                R.drawable.ico_select1_yes : R.drawable.ico_select2_no);
                        checkSelect();
                    }else if(transferRecord != null && itemBean.isTransfer){
                        Intent intent = new Intent(mContext, TransferDetailActivity.class);
                        intent.putExtra("data", transferRecord);
                        startActivityForResult(intent, 400);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        initData(true);
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(receiver, new IntentFilter("DEVICELIST_REFRESH_ACTION"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Silent reload in transfer mode only, so a finished handover switches the screen back to
        // selectable mode on return.
        if(transferRecord!=null){
            initData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initData(boolean showLoading){
        // With showLoading, the screen is reset to an empty selectable state before the request;
        // without it, the current rows stay until the reply arrives.
        if(showLoading){
            this.transferRecord = null;
            viewOk.setVisibility(View.GONE);
            this.list.clear();
            adapter.notifyDataSetChanged();

            loading();
        }

        String apiPath = "/deviceTask/v2/getDeviceTransferList";
        // Page 1 with size 1 fetches only the most recent transfer record.
        ParamKeyValue[] params = new ParamKeyValue[]{
                new ParamKeyValue("pageNum", "1"),
                new ParamKeyValue("pageSize", "1"),
        };
        ServerRequestUtil.request(apiPath, params, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                // The failure goes to reqestExceptionCallback together with this handler and
                // WHAT_MSG.
                reqestExceptionCallback(handler, WHAT_MSG, linkExceptionEnum);
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {
                BaseListBean<TransferPageRecord> data = AppHelper.httpResponse(jsonObject, jObject ->
                        (BaseListBean<TransferPageRecord>) new Gson().fromJson(jObject.toJSONString(),
                                new TypeToken<BaseListBean<TransferPageRecord>>(){}.getType()));
                if(data!=null){
                    // The list is built on the UI thread because it changes views and the adapter.
                    TransferDeviceActivity.this.runOnUiThread(()->
                            initDeviceList(data));
                }
                else{
                    // A null result from AppHelper.httpResponse ends loading with the operation
                    // exception text as a toast.
                    handler.sendMessage(handler.obtainMessage(WHAT_MSG,
                            getString(R.string.operation_exception)));
                }
            }
        });
    }

    private void initDeviceList(BaseListBean<TransferPageRecord> data){
        cancelLoading();
        // item is null when rows is null or empty, which leads to selectable mode.
        TransferPageRecord item = data.rows==null || data.rows.isEmpty() ? null : data.rows.get(0);
        if(item!=null){
            // Feeds the latest status to the static tracker, so a record that went from 0 to 1
            // triggers the refresh broadcast.
            setTransferState(item.status);
        }
        List<TransferInfoBean> infoList = new ArrayList<>();
        if(item != null && item.status == 0){
            transferRecord = item;
            // The record holds the same list object that is filled below, so the record passed to
            // the detail screen carries the parsed devices.
            transferRecord.devices = infoList; //转移中
        }else{
            transferRecord = null;
        }
        viewOk.setVisibility(transferRecord==null ? View.VISIBLE : View.GONE);
        if(transferRecord != null && transferRecord.deviceInfo != null){
            //转移中的设备
            infoList.addAll(new Gson().fromJson(transferRecord.deviceInfo,
                    new TypeToken<ArrayList<TransferInfoBean>>(){}.getType()));
        }
        //所有设备
        list.clear();
        // In selectable mode infoList stays empty, so no device is marked as being transferred.
        List<DeviceInfoBean> allDevice = DeviceCache.getInstance().getAllMyDevices();
        for(DeviceInfoBean d : allDevice){
            boolean isTransfer = false;
            for(TransferInfoBean i : infoList){
                // A device is marked when its iotId matches the iotId of any entry in the record.
                if(d.getIotId().equals(i.iotId)){
                    isTransfer = true;
                    break;
                }
            }
            list.add(new TransferDeviceBean(d, isTransfer));
        }
        adapter.notifyDataSetChanged();
        // Updates the title and the selection count for the rebuilt list.
        checkSelect();
    }

    private void checkSelect(){
        boolean isTransfer = transferRecord != null;
        if(isTransfer){
            tvTransferTitle.setText(getString(R.string.transfer_ing2));
        }else{
            // Example: 12 devices with 3 checked gives select 3, an enabled confirm view, and a
            // title formatted with 12 and 3.
            select = 0;
            for(TransferDeviceBean d : list){
                if(d.isCheck){
                    select++;
                }
            }
            viewOk.setEnabled(select > 0);
            tvTransferTitle.setText(getString(R.string.transfer_title, list.size(), select));
        }
    }

    @OnClick(R.id.viewOk)
    void viewOk(){
        // Request code 100; the chosen account comes back as the "userName" extra.
        startActivityForResult(new Intent(this, TransferAccountActivity.class), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an account is picked, the checked devices and the user name are sent to the code
        // screen, with request code 200.
        if(data != null && requestCode == 100 && resultCode == Activity.RESULT_OK
                && data.hasExtra("userName")){
            String userName = data.getStringExtra("userName");
            Intent intent = new Intent(this, TransferCodeActivity.class);
            List<DeviceInfoBean> deviceList = new ArrayList<>();
            for(TransferDeviceBean d : list){
                if(d.isCheck){
                    deviceList.add(d.device);
                }
            }
            intent.putExtra("list", (Serializable) deviceList);
            intent.putExtra("userName", userName);
            startActivityForResult(intent, 200);
        }
        else if(requestCode == 200 && resultCode == Activity.RESULT_OK){
            initData(true);
        }
        else if(requestCode == 300 && resultCode == Activity.RESULT_OK){
            initData(true);
        }
        else if(requestCode == 400 && resultCode == Activity.RESULT_OK){
            initData(true);
        }
    }

}
