/*
 * Shows the AI cloud services a device can use, lets the user switch each one on or off and toggle
 * AI alarm push, and links to the alarm settings screen. onCreate binds views, builds the title
 * and the clickable "go open" text, then reads the intent extras and starts two requests: the
 * push-strategy query over the IoT API and the AI service list over the server API. Server
 * callbacks report back by sending numeric codes to mHandler, which builds or refreshes the list
 * and shows toasts. List item switches call openAi or closeAi, which change the stored status only
 * after the server confirms.
 */
package com.evderix.jcoplus.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.adapter.AiCloudAdapter;
import com.evderix.jcoplus.cloud.model.AITypeBean;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.bean.AIPushBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AICloud 服务对媒体数据的深度分析
 */
public class AICloudDescriptionActivity extends BaseActivity implements MultiItemCheckView.OnCheckedChangeListener {
    /**
     * The view fields are filled by ButterKnife.bind in onCreate through
     * AICloudDescriptionActivity_ViewBinding, so they are null until that call.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(skin.support.R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.cloud_ai_alarm_push)
    MultiItemCheckView cloudAiAlarmPush;
    @BindView(R.id.list_lv_ai)
    ListView listLvAi;
    @BindView(R.id.tv_ai_go_open)
    TextView tvAiGoOpen;
    /**
     * Created only when mHandler handles message 2, and message 3 then refreshes this same
     * instance.
     */
    private AiCloudAdapter aiCloudAdapter;
    /**
     * Id of the NVR when the device is one of its channels. It is used for the device cache
     * lookup, the adapter and the alarm settings screen, while every AI service request and push
     * request sends mDeviceId instead.
     */
    private String nvrIotId;

    /**
     * Read only by aiTypeSupport; any service code returned by the server that is not in this
     * array is dropped from the shown list.
     */
    private static final int[] supportAiTypeArray = {3,10005,11500,11501,11502};//仅支持下面数组的aiCloudTypeCode

    /**
     * Shared with the adapter and replaced when the service list response arrives. openAi and
     * closeAi write a confirmed status back into it by position.
     */
    private List<AITypeBean> aiTypeBeanList;
    private boolean mDeviceIsNVR;
    private String mDeviceId;
    private DeviceInfoBean mDevice;
    /**
     * Defaults to 1 and is overwritten by the "chn_no" extra. It is passed to the JCP config
     * command and to the alarm settings screen.
     */
    private int mChn = 1;
    private List<ChannelBean> mChannelList;
    private DeviceFunType deviceFunType;
    private JcpServiceManager jcpManager;

    /**
     * Every server and IoT callback reports through these message codes: 0 success toast, 1
     * failure toast, 2 build the list, 3 refresh the list and show a failure toast, 4 offline
     * toast. Because the Handler is built without a Looper during activity construction, it is
     * bound to the main thread, so the view work in each case runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.show(R.string.set_success);

                    break;
                case 1:
                    ToastUtil.show(R.string.set_fail);

                    break;
                case 2:
                    // Uses the same id choice as the device lookup in initData: the NVR id for an
                    // NVR channel, otherwise the device id.
                    aiCloudAdapter = new AiCloudAdapter(mContext, aiTypeBeanList,mDeviceIsNVR ? nvrIotId :mDeviceId );
                    aiCloudAdapter.setOnHolderSelectListener(onHolderChecktListener);
                    listLvAi.setAdapter(aiCloudAdapter);
                    // The ListView sits inside a ScrollView, so its height is fixed to the sum of
                    // its rows and it is not cut off.
                    setListViewHeightBasedOnChildren(listLvAi);
                    break;
                case 3:
                    // Reached after a failed open or close. The list is handed back with the
                    // failed item's status unchanged, since only a confirmed response writes the
                    // status.
                    aiCloudAdapter.updateAiCloudList(aiTypeBeanList);
                    ToastUtil.show(R.string.set_fail);
                    break;
                case 4:
                    ToastUtil.show(getString(R.string.warn_message_offline));
                    break;
            }
        }
    };

    /**
     * Called by the adapter when a row's switch is toggled. The new switch value picks which
     * server call runs, and the position is later used to index aiTypeBeanList.
     */
    private AiCloudAdapter.OnHolderChecktListener onHolderChecktListener = new AiCloudAdapter.OnHolderChecktListener() {
        @Override
        public void onChecktSet(int position, boolean isSwictSelect, AITypeBean aic) {
            if (isSwictSelect) {
                openAi(position, isSwictSelect, aic);
            } else {
                closeAi(position, isSwictSelect, aic);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initViews uses them. initViews also sets
        // up the click on the link text, which reads mDevice, and mDevice is only assigned later
        // in initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_cloud_description);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.ai_cloud_service_mind_title);
        // The back button and onBackPressed both close the screen through ActivityStackUtil.remove
        // rather than the default back handling.
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(AICloudDescriptionActivity.this);
            }
        });

        cloudAiAlarmPush.setTitleText(R.string.ai_alarm_message_push);
        cloudAiAlarmPush.setContentText(R.string.ai_alarm_message_push_tip);

        String descriptionText = getString(R.string.ai_cloud_service_description_3);
        String linkText = getString(R.string.ai_cloud_service_go_open);
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(descriptionText + linkText);
        // The span covers only linkText. For example, with a 10-character descriptionText and a 4-character linkText
        // it spans 10 to 14.
        spanStr.setSpan(new UnderlineSpan(), descriptionText.length(), (descriptionText + linkText).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//下划线

        // The colour covers the same character range as the underline, so only the link part of
        // the text is recoloured.
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_go_open_color)), descriptionText.length(),
                (descriptionText + linkText).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//颜色
        // The alarm settings screen opens only when the cached device reports ONLINE; otherwise
        // message 4 shows the offline toast.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (DeviceOnlineType.ONLINE == mDevice.getDeviceOnlineType()) {
                    goAlarm();
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        };
        spanStr.setSpan(clickableSpan, descriptionText.length(), (descriptionText + linkText).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//可以点击
        tvAiGoOpen.setText(spanStr);
        // Without LinkMovementMethod the ClickableSpan would not receive taps. The transparent
        // highlight hides the colour the text would otherwise flash when pressed.
        tvAiGoOpen.setMovementMethod(LinkMovementMethod.getInstance());
        tvAiGoOpen.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void initData() {
        // Extras expected from the caller: "iotId", "nvrIotId", "mDeviceIsNVR" (defaults to
        // false), "chn_no" (defaults to 1) and "channelList".
        mDeviceId = getIntent().getStringExtra("iotId");
        nvrIotId  = getIntent().getStringExtra("nvrIotId");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        mChn = getIntent().getIntExtra("chn_no", 1);
        mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
        // For an NVR channel the cached NVR entry is used, so the online check on the link
        // reflects the NVR's state.
        mDevice =  DeviceCache.getInstance().getDevice(mDeviceIsNVR ? nvrIotId : mDeviceId);

        queryAiPush();//AI报警消息推送

        // Gives the handler a non-null list even if the service list request fails before any data
        // arrives.
        if (aiTypeBeanList == null) {
            aiTypeBeanList = new ArrayList<>();
        }
        alarmAiType();

        //解决ListView与Scrollview的滑动冲突
        listLvAi.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                //允许父布局拦截触摸事件
                mScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                //禁止父布局拦截触摸事件
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
            // Returning false leaves the event to the ListView's own handling. The listener only
            // decides whether the ScrollView may intercept the gesture.
            return false;
        });
        cloudAiAlarmPush.setOnCheckedChangeListener(this);
    }

    //获取开通AI能力列表
    private void alarmAiType() {
        loading();
        ServerRequestUtil.request("/orderTask/v2/queryDeviceOpenAiServiceListV2", new ParamKeyValue[]{
                new ParamKeyValue("iotId", mDeviceId)
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum ex) {
                cancelLoading();
                mHandler.sendEmptyMessage(2);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onCallResponse(JSONObject result) {
                cancelLoading();
                if (result != null) {
                    // A missing or non-numeric "code" becomes 0, which takes the same path as any
                    // non-200 code.
                    int code = DataUtil.convertToInt(result.get("code"), 0);
                    if (code == 200 && result.get("data") != null) {
                        // "data" is cast to a fastjson JSONArray, re-serialised, and parsed into
                        // AITypeBean items.
                        List<AITypeBean> aiTypeBeans = JSONObject.parseArray(((JSONArray) result.get("data")).toJSONString(), AITypeBean.class);
                        // The new list replaces the one created in initData. It is handed to the
                        // adapter when message 2 is handled.
                        aiTypeBeanList = new ArrayList<>();
                        if (DataUtil.isNotEmpty(aiTypeBeans)) {
                            for (AITypeBean aiType : aiTypeBeans) {
                                //过滤不支持的ai能力
                                if(aiTypeSupport(aiType.getServiceCode())){
                                    aiTypeBeanList.add(aiType);
                                }
                            }
                        }
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * Linear scan of supportAiTypeArray. For example, code 11501 matches the fourth entry and
     * returns true, while code 4 is checked against all five entries and returns false.
     */
    private boolean aiTypeSupport(int code){
        boolean isSupport = false;
        for(int supportCode : supportAiTypeArray){
            if(supportCode == code){
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    //开通人工智能
    private void openAi(final int index, final boolean isSwitch, final AITypeBean aic) {

        loading();
        ServerRequestUtil.request("/orderTask/v2/openAiService", new ParamKeyValue[]{
                new ParamKeyValue("iotId", mDeviceId),
                new ParamKeyValue("serviceCodes", aic.getServiceCode() + ""),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum ex) {
                cancelLoading();
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onCallResponse(JSONObject result) {
                cancelLoading();
                if (result != null) {
                    int code = DataUtil.convertToInt(result.get("code"), 0);
                    if (code == 200 && result.get("data") != null) {
                        // The adapter position is used directly as an index into aiTypeBeanList,
                        // so the adapter's rows must stay in the same order as this list.
                        aiTypeBeanList.get(index).setStatus(isSwitch);
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        });
    }

    //关闭人工智能
    private void closeAi(final int index, final boolean isSwitch, final AITypeBean aic) {
        loading();
        ServerRequestUtil.request("/orderTask/v2/closeAiService", new ParamKeyValue[]{
                new ParamKeyValue("iotId", mDeviceId),
                new ParamKeyValue("serviceCodes", aic.getServiceCode() + ""),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum ex) {
                cancelLoading();
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onCallResponse(JSONObject result) {
                cancelLoading();
                if (result != null) {
                    int code = DataUtil.convertToInt(result.get("code"), 0);
                    if (code == 200 && result.get("data") != null) {
                        aiTypeBeanList.get(index).setStatus(isSwitch);
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        });
    }

    /**
     * Opens AlarmSettingActivity. If the device config for mDeviceId is not yet marked as loaded,
     * it first sends the "devappopt -act list" JCP command on mChn and opens the screen only from
     * the result callback. If the config is loaded, it opens the screen at once with the same
     * extras.
     */
    private void goAlarm() {
        String nvrOrIpcIotId = mDeviceIsNVR ? nvrIotId : mDeviceId;
        String configIotId = nvrOrIpcIotId;
        JcpServiceManager manager = new JcpServiceManager(nvrOrIpcIotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {

            }

            @Override
            public void onGetDataResult(boolean isSuccess, String resultData) {
                // A failed or empty config result returns early, so the alarm settings screen does
                // not open on that path.
                if (!isSuccess || TextUtils.isEmpty(resultData)) {
                    return;
                }

                // Stores the raw config text under the NVR or device id before it is parsed.
                DeviceConfigHelper.getInstance().setConfigInfo(configIotId,resultData);

                //检测是否存在 ptz_speed, 并处理
                Map<String, String> configData = StringUtil.strToMap(resultData, ";");
                if (configData != null && configData.get("ptz_speed") != null) {
                    int recentPtzSpeed = DeviceUtil.getPtzSpeed(configIotId);
                    int ptzSpeed = DataUtil.convertToInt(configData.get("ptz_speed"), 32);
                    if (ptzSpeed != recentPtzSpeed) {
                        DeviceUtil.setPtzSpeed(configIotId, ptzSpeed);
                    }
                }

                Intent intentAlarm = new Intent(AICloudDescriptionActivity.this, AlarmSettingActivity.class);
                intentAlarm.putExtra("iotId", mDeviceIsNVR?nvrIotId:mDeviceId);
                intentAlarm.putExtra("chn_no", mChn);
                // The channel list is cast back to Serializable so it can go into the intent as it
                // came in.
                intentAlarm.putExtra("channelList", (Serializable)mChannelList);
                startActivity(intentAlarm);
            }
        });

        // The loaded flag is looked up by mDeviceId, while the config above is stored under the
        // NVR id for an NVR channel.
        boolean mIsLoadedConfig = DeviceConfigHelper.getInstance().getDeviceLoadedConfig(mDeviceId);
        if(!mIsLoadedConfig){
            manager.sendJCPCmd("devappopt -act list", mChn, JcpDataType.GET_DATA);
        }else{
            Intent intent = new Intent(AICloudDescriptionActivity.this, AlarmSettingActivity.class);
            intent.putExtra("iotId", mDeviceIsNVR?nvrIotId:mDeviceId);
            intent.putExtra("chn_no", mChn);
            intent.putExtra("channelList",(Serializable)mChannelList);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends only on
        // ActivityStackUtil.remove.
        ActivityStackUtil.remove(this);
    }

    /**
     * 动态设置listview的高度
     * @param listview
     */
    public void setListViewHeightBasedOnChildren(ListView listview) {
        ListAdapter listadapter = listview.getAdapter();
        if (listadapter == null)
        {
            return;
        }
        int totalHeight= 0;
        for (int i = 0, len = listadapter.getCount(); i < len; i++) {
            // Passing a null convertView makes the adapter build a fresh row for measuring.
            // measure(0, 0) uses an UNSPECIFIED spec, so each row reports its natural height.
            View listItem = listadapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalHeight +=listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight + (listview.getDividerHeight() * (listadapter.getCount() - 1));
        listview.setLayoutParams(params);
    }

    //查询AI报警消息推送
    private void queryAiPush() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("iotId", mDeviceId);
        new IotRequestManager().sendRequest("/vision/customer/push/strategy/query", "1.0.0", requestParams,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, final Exception e) {
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse iotResponse) {
                        if (iotResponse.getCode() == 200) {
                            Object data = iotResponse.getData();
                            if (data != null) {
                                if (data instanceof org.json.JSONObject) {
                                    try {
                                        org.json.JSONObject dataJson = (org.json.JSONObject) data;
                                        List<AIPushBean.EventPushConfigListBean> list = JSON.parseArray(dataJson.getJSONArray("eventPushConfigList").toString(), AIPushBean.EventPushConfigListBean.class);
                                        for (AIPushBean.EventPushConfigListBean bean : list) {
                                            if (bean.getPushStrategy() == 0) {
                                                // The switch is updated through a post to the main
                                                // thread handler, so the view is touched on the main
                                                // thread.
                                                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cloudAiAlarmPush.setRightCheck(bean.isPushStrategySwitch());
                                                    }
                                                });

                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e("Exception:"+e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //设置AI报警消息推送
    private void setAiPush(final boolean isSwitch) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("iotId", mDeviceId);
        requestParams.put("pushStrategy", 0);
        requestParams.put("pushStrategySwitch", isSwitch);
        new IotRequestManager().sendRequest("/vision/customer/push/strategy/set", "1.0.0", requestParams,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        cancelLoading();
                        mHandler.sendEmptyMessage(1);
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                cloudAiAlarmPush.setRightCheck(!isSwitch);
                            }
                        });
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int respCode = ioTResponse.getCode();
                        cancelLoading();
                        if (respCode == 200) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            mHandler.sendEmptyMessage(1);
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    cloudAiAlarmPush.setRightCheck(!isSwitch);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        // The loading indicator shown here is closed by whichever callback of setAiPush runs.
        loading();
        setAiPush(isChecked);
    }
}
