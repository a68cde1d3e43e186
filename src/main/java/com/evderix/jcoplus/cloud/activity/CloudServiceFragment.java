/*
 * Lists the user's devices with their cloud storage status, above an optional promotional banner,
 * in a pull-to-refresh list. Rows are rebuilt from DeviceCache into mDeviceList.
 * queryDeviceCloudStatus then fills each row from DeviceCloudCacheUtil and asks the server only
 * about devices missing from that cache. Server replies update both the rows and the cache. Every
 * outcome ends as a message to mHandler, which stops the spinners and either redraws the list or
 * shows the empty view. Returning from the purchase screen with request code 888 re-queries the
 * one device that was paid for or given a free trial, then broadcasts a refresh.
 */
package com.evderix.jcoplus.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cloud.adapter.CloudAdapter;
import com.evderix.jcoplus.cloud.banner.Banner;
import com.evderix.jcoplus.cloud.banner.BannerAdapter;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

public class CloudServiceFragment extends BaseFragment {

    private static final String TAG = "CloudServiceFragment";
    /**
     * Message codes handled by mHandler: a failed request shows a toast, and a finished query
     * redraws the list.
     */
    private static final int CMD_REQUEST_FAILED = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    @BindView(R.id.tv_cloud_buy)
    TextView tvCloudBuy;
    @BindView(R.id.img_ali_cloud_empower)
    ImageView imgAliCloudEmpower;
    @BindView(R.id.id_banner)
    Banner banner;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pullRefresh;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    /**
     * One row per device in DeviceCache, each wrapping the DeviceInfoBean with a status reset to
     * 0; the cloud fields are filled later by queryDeviceCloudStatus or
     * queryDeviceCloudStatusByIds.
     */
    private List<DeviceInfoStatus> mDeviceList = new ArrayList<>();
    private FrameLayout mAdContainer;
    private CloudAdapter cloudAdapter;

    private List<BannerModel> mDatas = new ArrayList<>();

    /**
     * False until the first onResume, so the first resume always loads and later resumes reload
     * only on a change.
     */
    private boolean hasResume;
    @Override
    public void onResume() {
        super.onResume();
        if(hasResume){
            // A reload happens only when the device count changed, e.g. 3 rows and 4 cached
            // devices; a change that keeps the count equal leaves the rows as they are.
            if(DeviceCache.getInstance().getAllMyDevices().size()!=mDeviceList.size()){
                initListData();
                loadCloudInfo();
            }
        }else{
            hasResume = true;
            loadCloudInfo();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud;
    }

    @Override
    protected void initData() {
        initListData();
    }
    /*
     * 初始化List 数据
     * */
    private void initListData() {
        // Called from initData, initWidget and onResume, so it clears first to avoid duplicate
        // rows.
        if(mDeviceList!=null){
            mDeviceList.clear();
        }else{
            mDeviceList = new ArrayList<>();
        }

        List<DeviceInfoBean> mDeviceInfoBeans = DeviceCache.getInstance().getAllMyDevices();
        if (!DataUtil.isEmpty(mDeviceInfoBeans)) {
            for (DeviceInfoBean bean : mDeviceInfoBeans) {
                DeviceInfoStatus item = new DeviceInfoStatus();
                item.setDeviceInfoBean(bean);
                item.setStatus(0);
                mDeviceList.add(item);
            }
        }
    }

    /**
     * Shows the list and a loading spinner when there are rows; the spinner is cancelled later by
     * mHandler, whichever way the query ends.
     */
    private void loadCloudInfo(){
        if (!DataUtil.isEmpty(mDeviceList)) {
            rlEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loading();
            queryDeviceCloudStatus();
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initWidget(View view) {
        // Rows must exist before the adapter below is built from mDeviceList.
        initListData();
        tlTitle.setTitle(R.string.cloud);
        tlTitle.setLeftVisibility(View.GONE);
        // The banner and intro image appear only when CountryUtils.showAliyunInfo() is true; the
        // language only picks which image is shown.
        if(CountryUtils.showAliyunInfo()){
            if(LanguageUtil.isZh(mContext)){
                bannerView();
                imgAliCloudEmpower.setBackgroundResource(R.drawable.img_ali_cloud_introduction);
            }else{
                bannerView();
                imgAliCloudEmpower.setBackgroundResource(R.drawable.img_aliyun_en_1);
            }
        }else{
            imgAliCloudEmpower.setVisibility(View.GONE);
        }

        pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no rows no request is sent, so the refresh spinner has to be stopped here,
                // since no handler message would stop it.
                if (DataUtil.isEmpty(mDeviceList)) {
                    pullRefresh.setRefreshing(false);
                    rlEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    loading();
                    queryDeviceCloudStatus();
                }

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        cloudAdapter = new CloudAdapter(getActivity(), mDeviceList);
        recyclerView.setAdapter(cloudAdapter);

        cloudAdapter.setOnItemClickListener(new CloudAdapter.OnItemClickListener() {
            @Override
            public void onOpenAndRenewCloudClickListener(int position, DeviceInfoStatus item) {
                Intent intent = AppHelper.getCloudIntent(mContext,item.getDeviceInfoBean(),null,item.getFreeStatus());

                // Request code 888 is what onActivityResult checks for to re-query the purchased
                // device.
                startActivityForResult(intent, 888);
            }

            @Override
            public void onManageClickListener(int position, DeviceInfoStatus item) {
                Intent intent = new Intent(getActivity(), CloudManageActivity.class);
                // CloudServiceSettingActivity reads this same key with getSerializableExtra, so
                // DeviceInfoStatus travels as a Serializable.
                intent.putExtra("DeviceInfoStatus", item);
                startActivity(intent);
            }
        });
    }


    /**
     * Network callbacks post here, so view changes run on the looper of the thread that built the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_REQUEST_FAILED:
                    cancelLoading();
                    if (pullRefresh.isRefreshing()) {
                        pullRefresh.setRefreshing(false);
                    }
                    // msg.obj carries the error text set by reqestExceptionCallback.
                    ToastUtil.show((String) msg.obj);
                    break;
                case CMD_CANCEL_LOADING:
                    if (pullRefresh.isRefreshing()) {
                        pullRefresh.setRefreshing(false);
                    }
                    cancelLoading();
                    if (!DataUtil.isEmpty(mDeviceList)) {
                        rlEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The adapter is handed the updated rows only when the list is non-empty;
                        // otherwise the empty view replaces it.
                        cloudAdapter.updateData(mDeviceList);
                    } else {
                        rlEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds the server query from rows whose cloud status is not cached. Example: A is cached, B
     * is owned (DeviceShareType.MINE) and C is shared. A is filled from the cache, and deviceIds
     * becomes "B,pkB,1;C,pkC,0;", where the last field marks ownership as 1 or 0.
     */
    private void queryDeviceCloudStatus() {
        if (DataUtil.isEmpty(mDeviceList)) {
            rlEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        String deviceIds = "";

        for (DeviceInfoStatus mDeviceInfoStatus : mDeviceList) {
            // 查询缓存数据
            OpenStatusBean openStatusBean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(mDeviceInfoStatus.getDeviceInfoBean().getIotId());
            if (openStatusBean != null) {
                DeviceCloudCacheUtil.getInstance().updateDeviceCloudBean(mDeviceInfoStatus, openStatusBean);
                continue;
            }
            if (mDeviceInfoStatus.getDeviceInfoBean().getDeviceGetType() == DeviceShareType.MINE) {
                deviceIds += mDeviceInfoStatus.getDeviceInfoBean().getIotId() + "," + mDeviceInfoStatus.getDeviceInfoBean().getProductKey() + ",1;";
            } else {
                deviceIds += mDeviceInfoStatus.getDeviceInfoBean().getIotId() + "," + mDeviceInfoStatus.getDeviceInfoBean().getProductKey() + ",0;";
            }
        }
        // When every row came from the cache no request is needed, but the handler message is
        // still required to stop the spinners and redraw.
        if (StringUtil.isEmpty(deviceIds)) {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            return;
        }
        // Drops the trailing semicolon, e.g. "B,pkB,1;C,pkC,0". The string is non-empty here, so
        // the length is at least 1.
        queryDeviceCloudStatusByIds(deviceIds.substring(0, deviceIds.length() - 1));


    }

    /**
     * Sends the ids with the current user name. Failures go through reqestExceptionCallback to
     * CMD_REQUEST_FAILED, and all other replies end in CMD_CANCEL_LOADING.
     */
    private void queryDeviceCloudStatusByIds(String deviceIds) {
        ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus", new ParamKeyValue[]{new ParamKeyValue("deviceIds", deviceIds),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())}, new IServerCallback() {

            @Override
            public void onCallFailure(LinkExceptionEnum lee) {
                reqestExceptionCallback(mHandler, CMD_REQUEST_FAILED, lee);
            }

            @Override
            public void onCallResponse(JSONObject json) {
                // A missing or non-numeric code converts to 0 and is handled like any other
                // non-200 reply: the list is redrawn silently with no error toast.
                if (json != null && DataUtil.convertToInt(json.get("code"), 0) == 200) {
                    if (json.get("data") != null) {
                        JSONArray dataArray = (JSONArray) json.get("data");
                        List<OpenStatusBean> openStatusBeanList = JSONObject.parseArray(dataArray.toJSONString(), OpenStatusBean.class);
                        if (!DataUtil.isEmpty(openStatusBeanList)) {
                            // Rows match results by iotId equal to deviceId, and the first match
                            // wins. Rows without a match keep whatever state they already had.
                            for (DeviceInfoStatus mDeviceInfoStatus : mDeviceList) {
                                for (OpenStatusBean mOpenStatusBean : openStatusBeanList) {
                                    if (mDeviceInfoStatus.getDeviceInfoBean().getIotId().equals(mOpenStatusBean.getDeviceId())) {
                                        DeviceCloudCacheUtil.getInstance().updateDeviceCloudBean(mDeviceInfoStatus, mOpenStatusBean);
                                        // Caching the result lets the next query skip this device.
                                        DeviceCloudCacheUtil.getInstance().setDeviceCloud(mOpenStatusBean.getDeviceId(), mOpenStatusBean);
                                        break;
                                    }
                                }
                            }
                            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                        } else {
                            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                        }
                    } else {
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    }
                } else {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                }

            }

        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data and use request code 888 are handled.
        if (data != null)
            if (resultCode == Activity.RESULT_OK)
                if (requestCode == 888) {
                    boolean isOpenCloudStatus = data.getBooleanExtra("payStatus", false);
                    boolean isOpenFreeStatus = data.getBooleanExtra("freeStatus", false);
                    // The device id comes from paySuccessIotId after a payment, and otherwise from
                    // freeSuccessIotId after a free trial.
                    String iotId = data.getStringExtra("freeSuccessIotId");
                    if (isOpenCloudStatus){
                        iotId = data.getStringExtra("paySuccessIotId");
                    }
                    if (isOpenCloudStatus || isOpenFreeStatus) {
                        DeviceInfoBean mDeviceInfoBean = DeviceCache.getInstance().getDevice(iotId);
                        if (mDeviceInfoBean != null) {
                            if (StringUtil.isNotEmpty(mDeviceInfoBean.getProductKey())) {
                                // Queries just this device as owned (flag 1) and is skipped when
                                // the device or its product key is missing. The string has no
                                // trailing semicolon because it is passed straight to the request.
                                queryDeviceCloudStatusByIds(iotId + "," + mDeviceInfoBean.getProductKey() + ",1");
                            }
                        }

                        // The broadcast goes out even when the device was not found in the cache,
                        // carrying the iotId as received.
                        Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                        intent.putExtra("iotId", iotId);
                        getActivity().sendBroadcast(intent);
                    }

                }


    }

    /**
     * Fills the banner with three local drawables. Image loads fall back to the first banner
     * image, both while loading and on error.
     */
    private void bannerView(){
        banner.setVisibility(View.VISIBLE);
        if(mDatas!=null){
            mDatas.clear();
        }
        mDatas.add(new BannerModel(R.drawable.img_ali_cloud_banner_1));
        mDatas.add(new BannerModel(R.drawable.img_ali_cloud_banner_2));
        mDatas.add(new BannerModel(R.drawable.img_ali_cloud_banner_3));
        BannerAdapter bannerAdapter = new BannerAdapter<BannerModel>(mDatas) {
            @Override
            public void bindLayout(FrameLayout parent, BannerModel data) {
            }
            @Override
            protected void bindTips(TextView tvTips, BannerModel data) {

            }
            @Override
            public void bindImage(ImageView imageView, BannerModel data) {
                // Loads whatever getImgUrl returns for the model through Glide.
                Glide.with(mContext).load(data.getImgUrl()).placeholder(R.drawable.img_ali_cloud_banner_1).error(R.drawable.img_ali_cloud_banner_1).into(imageView);
            }
        };
        banner.setBannerAdapter(bannerAdapter);
    }

}
