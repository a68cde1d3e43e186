/*
 * Shows cloud storage status for one device when the intent carries a "device_id" extra, and for
 * every device in DeviceCache otherwise, with a banner when CountryUtils.showAliyunInfo() holds.
 * initViews builds the list of DeviceInfoStatus entries and fills them from DeviceCloudCacheUtil
 * where a record exists. Otherwise it calls queryDeviceCloudStatus, which asks the server in one
 * batch and writes each match into both the list entry and the cache. It then posts what 1 to
 * mHandler to refresh the views, or what 0 to show an error toast. Open or renew clicks start an
 * activity for request 888, and a successful pay or free result re-runs the query and broadcasts
 * CLOUD_OPEN_REFRESH_ACTION.
 */
package com.evderix.jcoplus.cloud.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.adapter.CloudAdapter;
import com.evderix.jcoplus.cloud.banner.Banner;
import com.evderix.jcoplus.cloud.banner.BannerAdapter;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

public class CloudServiceActivity extends BaseActivity {
        private static final String TAG = CloudServiceFragment.class.getSimpleName();
        private FrameLayout mAdContainer;

        @BindView(R.id.rl_title)TitleBarRelativeLayout tlTitle;
        @BindView(R.id.recycler_view) RecyclerView recyclerView;
        @BindView(R.id.pull_refresh) SwipeRefreshLayout pullRefresh;
        @BindView(R.id.rl_empty) RelativeLayout rlEmpty;
        @BindView(R.id.tv_cloud_buy) TextView tvCloudBuy;
        @BindView(R.id.img_ali_cloud_empower) ImageView imgAliCloudEmpower;


        private List<DeviceInfoStatus> mDeviceList = new ArrayList<>();
        private boolean mDeviceIsNVR; //是否为nvr
        private CloudAdapter cloudAdapter;

        /**
         * Read from the "device_id" extra; when it is empty or missing, initViews lists all of the
         * user's devices instead of one.
         */
        private String iotId;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.fragment_cloud);
                // Binding must come before initViews, which touches the bound views, including
                // banner inside bannerView.
                ButterKnife.bind(this);
                initViews();
        }

        @Override
        protected void onResume() {
                super.onResume();
        }

        private void initViews() {

                // Both language branches show the banner; they differ only in the background image
                // of imgAliCloudEmpower.
                if(CountryUtils.showAliyunInfo()){
                        imgAliCloudEmpower.setVisibility(View.VISIBLE);
                        if (LanguageUtil.isZh(mContext)){
                                        bannerView();
                                        imgAliCloudEmpower.setBackgroundResource(R.drawable.img_ali_cloud_introduction);
                        }else {
                                bannerView();
                                imgAliCloudEmpower.setBackgroundResource(R.drawable.img_aliyun_en_1);
                        }
                }else {
                        imgAliCloudEmpower.setVisibility(View.GONE);
                }



                iotId = getIntent().getStringExtra("device_id");

                OpenStatusBean bean = null;
                if (!TextUtils.isEmpty(iotId)) {
                        DeviceInfoBean device = DeviceCache.getInstance().getDevice(iotId);
                        // An id not found in DeviceCache closes the screen and returns before the
                        // title, list and listeners are set up.
                        if (device == null){
                                ActivityStackUtil.remove(this);
                                return;
                        }
                        if (DeviceUtil.getDeviceTypeStr(device).equals("NVR")) {
                                mDeviceIsNVR = true;
                        } else {
                                mDeviceIsNVR = false;
                        }
                        DeviceInfoStatus deviceInfoStatus = new DeviceInfoStatus();
                        deviceInfoStatus.setDeviceInfoBean(device);
                        // A cached record is copied into the entry so the row can show without a
                        // server call; without one the entry starts at status 0 and the query
                        // below fills it.
                        bean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(device.getIotId());
                        if (bean != null){
                                DeviceCloudCacheUtil.getInstance().updateDeviceCloudBean(deviceInfoStatus,bean);

                        }else {
                                deviceInfoStatus.setStatus(0);
                        }
                        // In this branch the list holds just this one device.
                        mDeviceList.add(deviceInfoStatus);

                } else {
                        initListData();
                }
                tlTitle.setTitle(R.string.cloud);
                tlTitle.setLeftButtonListener(v -> {
                        ActivityStackUtil.remove(CloudServiceActivity.this);
                });
                // Pull to refresh always re-queries the server, even for a device that had a
                // cached record.
                pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                                loading();
                                queryDeviceCloudStatus();
                        }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // The adapter is handed mDeviceList itself. initListData clears and refills that
                // same list rather than replacing it, and the query changes entries in place, so
                // the notifyDataSetChanged in mHandler is what makes changes appear.
                recyclerView.setAdapter(cloudAdapter = new CloudAdapter(CloudServiceActivity.this, mDeviceList));
                cloudAdapter.setOnItemClickListener(new CloudAdapter.OnItemClickListener() {

                        @Override
                        public void onOpenAndRenewCloudClickListener(int position, DeviceInfoStatus deviceInfoStatus) {
                                Intent cloudIntent = AppHelper.getCloudIntent(mContext, deviceInfoStatus.getDeviceInfoBean(), null, deviceInfoStatus.getFreeStatus());
                                // Request code 888 is the one onActivityResult checks for pay and
                                // free results.
                                startActivityForResult(cloudIntent,888);
                        }


                        @Override
                        public void onManageClickListener(int position, DeviceInfoStatus deviceInfoStatus) {
                                Intent intent = new Intent(mContext, CloudManageActivity.class);
                                // Passing the whole entry as an extra requires DeviceInfoStatus to
                                // be Serializable or Parcelable.
                                intent.putExtra("DeviceInfoStatus",deviceInfoStatus);
                                startActivity(intent);
                        }
                });
                // bean stays null in the all-devices branch, so that branch always queries; a
                // single device with a cached record skips the first network call.
                if (bean == null){
                        loading();
                        queryDeviceCloudStatus();
                }

        }

        /**
         * Rebuilds the list from DeviceCache.getAllMyDevices, with every entry at status 0 until
         * the server answers. When DataUtil.isEmpty reports no devices, the list stays empty, and
         * queryDeviceCloudStatus then shows the empty view.
         */
        private void initListData() {
                if (mDeviceList != null) {
                        mDeviceList.clear();
                } else {
                        mDeviceList = new ArrayList<>();
                }
                List<DeviceInfoBean> devices = DeviceCache.getInstance().getAllMyDevices();
                if (!DataUtil.isEmpty(devices)){
                                for (DeviceInfoBean deviceInfoBean : devices){
                                        DeviceInfoStatus deviceInfoStatus = new DeviceInfoStatus();
                                        deviceInfoStatus.setDeviceInfoBean(deviceInfoBean);
                                        deviceInfoStatus.setStatus(0);
                                        mDeviceList.add(deviceInfoStatus);

                                }
                }
        }

        /**
         * Sends every listed device to the server in one request and applies the returned open
         * status to matching entries and to DeviceCloudCacheUtil, before the views are refreshed
         * through mHandler.
         */
        private void queryDeviceCloudStatus() {

                // With nothing to query, the empty view is shown and both the loading dialog and
                // the pull-refresh spinner are stopped here, since no callback will arrive to do
                // it.
                if (DataUtil.isEmpty(mDeviceList)) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        cancelLoading();
                        pullRefresh.setRefreshing(false);
                        return;
                }
                // Each device adds "iotId,productKey,1;". For devices A/pk1 and B/pk2 the loop
                // builds "A,pk1,1;B,pk2,1;", and the substring below cuts the trailing semicolon
                // to give "A,pk1,1;B,pk2,1". The early return above keeps the string non-empty, so
                // the cut never goes below zero.
                String deviceIds = "";
                for (DeviceInfoStatus deviceInfoStatus : mDeviceList) {
                        deviceIds += deviceInfoStatus.getDeviceInfoBean().getIotId() + "," + deviceInfoStatus.getDeviceInfoBean().getProductKey() + "," + 1 + ";";
                }
                deviceIds = deviceIds.substring(0, deviceIds.length() - 1);

                //根据设备id，批量获取设备云空间开通记录
                ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus", new ParamKeyValue[]{
                        new ParamKeyValue("deviceIds", deviceIds),
                        new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
                }, new IServerCallback() {

                        @Override
                        public void onCallFailure(LinkExceptionEnum lee) {
                                // Transport failures go to reqestExceptionCallback with this
                                // handler and what 0.
                                reqestExceptionCallback(mHandler, 0, lee);
                        }

                        @Override
                        public void onCallResponse(JSONObject response) {

                                // status turns true only for code 200 with a non-empty data array;
                                // any other answer, including a null response, ends in the what 0
                                // error message.
                                boolean status = false;
                                if (response != null) {
                                        int code = DataUtil.convertToInt(response.get("code"), 0);
                                        if (code == 200) {
                                                // data is cast to JSONArray and re-serialized so
                                                // fastjson can map each element to OpenStatusBean.
                                                JSONArray json = (JSONArray) response.get("data");
                                                List<OpenStatusBean> mListOpenStatusBean = JSONObject.parseArray(json.toJSONString(), OpenStatusBean.class);

                                                if (!DataUtil.isEmpty(mListOpenStatusBean)) {
                                                        // 存储到设备缓存中,先存储再更新界面
                                                        for (DeviceInfoStatus deviceInfoStatus : mDeviceList){
                                                                // Matches each entry's iotId against the returned
                                                                // deviceId. The first match updates the entry and
                                                                // the cache, then breaks; devices missing from the
                                                                // answer keep their previous status.
                                                                for (OpenStatusBean openStatusBean : mListOpenStatusBean) {
                                                                        if (deviceInfoStatus.getDeviceInfoBean().getIotId().equals(openStatusBean.getDeviceId())){
                                                                                DeviceCloudCacheUtil.getInstance().updateDeviceCloudBean(deviceInfoStatus, openStatusBean);
                                                                                DeviceCloudCacheUtil.getInstance().setDeviceCloud(openStatusBean.getDeviceId(),openStatusBean);
                                                                                break;
                                                                        }
                                                                }
                                                        }
                                                        status = true;

                                                }
                                        }
                                }

                                if (status) {
                                        // Posting to mHandler moves the view updates onto the
                                        // looper of the thread that built this activity, where the
                                        // handler was created.
                                        mHandler.sendEmptyMessage(1);
                                } else {
                                        Message message = Message.obtain();
                                        message.what = 0;
                                        message.obj = getString(R.string.request_exception);
                                        mHandler.sendMessage(message);
                                }
                        }
                });
        }

        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case 0:
                                        cancelLoading();
                                        if (pullRefresh.isRefreshing()){
                                                pullRefresh.setRefreshing(false);
                                        }
                                        ToastUtil.show((String) msg.obj);
                                        break;
                                case 1:
                                        if (pullRefresh.isRefreshing()) {
                                                pullRefresh.setRefreshing(false);
                                        }
                                        cancelLoading();
                                        if (!DataUtil.isEmpty(mDeviceList)){
                                                rlEmpty.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                // Redraws every row, because entries were changed in
                                                // place rather than at reported positions.
                                                cloudAdapter.notifyDataSetChanged();
                                        }else {
                                                rlEmpty.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                        }


                                        break;
                        }
                }
        };

        @Override
        protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                // Only an OK result carrying data for request 888 is handled; cancelled or
                // data-less returns leave the list as it is.
                if (data != null && resultCode == Activity.RESULT_OK ){
                        if (requestCode == 888){
                                boolean payStatus = data.getBooleanExtra("payStatus", false);
                                boolean freeStatus = data.getBooleanExtra("freeStatus", false);
                                String freeSuccessIotId = data.getStringExtra("freeSuccessIotId");
                                String paySuccessIotId = data.getStringExtra("paySuccessIotId");
                                // A pay success wins over a free one: with payStatus true and
                                // paySuccessIotId "X", the broadcast carries "X" whatever
                                // freeSuccessIotId held.
                                if (payStatus) {
                                        freeSuccessIotId = paySuccessIotId;
                                }
                                if (payStatus || freeStatus){

                                        // Refreshes this screen's statuses and tells receivers of
                                        // CLOUD_OPEN_REFRESH_ACTION which device changed.
                                        loading();
                                        queryDeviceCloudStatus();

                                        // 发送刷新云空间开通状态的广播
                                        Intent refreshIntent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                                        refreshIntent.putExtra("iotId",freeSuccessIotId);
                                        sendBroadcast(refreshIntent);
                                }
                        }
                }
        }


        /**
         * Banner items; bannerView replaces them with the same three drawables each time it runs.
         */
        private List<BannerModel> mDatas = new ArrayList<>();

        @BindView(R.id.id_banner)
        Banner banner;
        private BannerAdapter adapter;


        private void bannerView(){

                banner.setVisibility(View.VISIBLE);
                if (mDatas != null){
                        mDatas.clear();
                }
                mDatas.add(new BannerModel(R.drawable.img_ali_cloud_banner_1));
                mDatas.add(new BannerModel(R.drawable.img_ali_cloud_banner_2));
                mDatas.add(new BannerModel(R.drawable.img_ali_cloud_banner_3));
                // Only images are bound; the tip and layout hooks are left empty, so each page
                // shows just its picture.
                adapter = new BannerAdapter<BannerModel>(mDatas) {
                        @Override
                        protected void bindTips(TextView tv, BannerModel item) {
                        }

                        @Override
                        public void bindLayout(FrameLayout layout, BannerModel data) {
                        }

                        @Override
                        public void bindImage(ImageView imageView, BannerModel data) {
                                // Glide loads the item's getImgUrl() value and falls back to the
                                // first banner drawable while loading and on error.
                                Glide.with(mContext)
                                        .load(data.getImgUrl())
                                        .placeholder(R.drawable.img_ali_cloud_banner_1)
                                        .error(R.drawable.img_ali_cloud_banner_1)
                                        .into(imageView);
                        }
                };
                banner.setBannerAdapter(adapter);

        }
}
