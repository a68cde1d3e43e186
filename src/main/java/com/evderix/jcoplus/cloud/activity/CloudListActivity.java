/*
 * Lists the cloud-storage packages a device has opened and lets the user enable one. onCreate
 * reads iotId from the intent, builds the adapter around openedCommodityList and queries the
 * server, and tapping a row enables that package. A row with an aliyunOrderId is a paid package:
 * CloudPlanHelper is first asked whether a recording plan is bound, one is added if not, and only
 * then is the paid package enabled. A row without one goes straight to the free request. Each
 * accepted server reply replaces the list through json2List, and all view updates go through
 * mHandler.
 */
package com.evderix.jcoplus.cloud.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.adapter.OpenCommodityAdapter;
import com.evderix.jcoplus.cloud.model.OpenedCommodityBean;
import com.evderix.jcoplus.cloud.util.CloudPlanHelper;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

public class CloudListActivity extends BaseActivity{
    /**
     * 请求成功
     */
    private static final int MSG_WHAT_QUERY_SUCC=1;
    /**
     * 请求失败
     */
    private static final int MSG_WHAT_QUERY_ERROR=0;

    /**
     * 设置成功
     */
    private static final int MSG_WHAT_SET_SUCC=2;
    /**
     * 设置失败
     */
    private static final int MSG_WHAT_SET_ERROR=3;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.listview)
    ListView listView;

    /**
     * The adapter starts with the initial list object and is given the current list through
     * updateList on every refresh, because json2List replaces the field rather than filling it.
     */
    private OpenCommodityAdapter mAdapter;
    /**
     * This list is replaced rather than mutated on each non-empty reply, so code that needs the
     * current rows must read this field again.
     */
    private List<OpenedCommodityBean> openedCommodityList=new ArrayList<>();

    private String iotId;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_list);
        ButterKnife.bind(this);
        iotId=getIntent().getStringExtra("iotId");
        initViews();
        queryData();
    }

    private void initViews(){
        tlTitle.setTitle(R.string.buy_cloud_commodity);
        tlTitle.setLeftButtonListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(CloudListActivity.this);
            }
        });

        mAdapter=new OpenCommodityAdapter(openedCommodityList,mContext);
        mAdapter.setOnCommodityClickListener(new OpenCommodityAdapter.OnCommodityClickListener(){
            @Override
            public void clickCommodity(OpenedCommodityBean bean) {
                setCommodityEnable(bean);
            }
        });
        listView.setAdapter(mAdapter);
    }

    /**
     * 设置云套餐，非连续套餐都是免费套餐
     * @param bean
     */
    private void setCommodityEnable(OpenedCommodityBean bean){
        LogUtils.e(iotId+";"+bean.getAliyunOrderId()+";"+UserUtil.getInstance().getUserName());
        // The loading shown here is hidden by whichever handler case the chosen path ends in.
        loading();
        // A non-empty aliyunOrderId takes the paid path through the recording-plan check, and a
        // null or empty one sends the free request.
        if(!StringUtil.isEmpty(bean.getAliyunOrderId())){
            //连续套餐
            queryContinuity(bean);
        }else{
            //免费套餐
            setFreeCommodityEnable(bean);
        }
    }

    /**
     * 设置付费套餐
     * @param bean
     */
    private void setPayCommodityEnable(final OpenedCommodityBean bean){
        // This sends iotId, the user name and the row's aliyunOrderId. A code-200 reply also
        // reloads the list from its data, so the success case redraws the rows.
        ServerRequestUtil.request( "/orderTask/v2/setCommodityEnable",
                new ParamKeyValue[]{new ParamKeyValue("iotId",iotId),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
                new ParamKeyValue("aliyunOrderId", bean.getAliyunOrderId())},
                new IServerCallback() {

                    @Override
                    public void onCallFailure( LinkExceptionEnum lee) {
                        // Transport failures are reported under MSG_WHAT_QUERY_ERROR rather than
                        // MSG_WHAT_SET_ERROR, so the handler shows the String in msg.obj instead
                        // of set_fail.
                        reqestExceptionCallback(mHandler,MSG_WHAT_QUERY_ERROR,lee);
                    }

                    @Override
                    public void onCallResponse( JSONObject obj) {
                        try {
                            boolean flag;
                            // A null obj throws here, and a data value that is not an array throws
                            // in json2List; both are caught below as MSG_WHAT_SET_ERROR. Unlike
                            // the query, code 200 alone counts as success even with no data.
                            if(DataUtil.convertToInt(obj.get("code"),0)==200){
                                json2List(obj);
                                flag=true;
                            }else{
                                flag=false;
                            }
                            mHandler.sendEmptyMessage(flag?MSG_WHAT_SET_SUCC:MSG_WHAT_SET_ERROR);
                        }catch ( Exception e){
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_WHAT_SET_ERROR);
                        }
                    }
                }
        );
    }

    /**
     * 设置免费套餐
     * @param bean
     */
    private void setFreeCommodityEnable(OpenedCommodityBean bean){
        // No field of the row is sent; only iotId and the user name go with this request.
        ServerRequestUtil.request( "/orderTask/v2/setFreeCommodityEnable",
                new ParamKeyValue[]{new ParamKeyValue("iotId",iotId),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())},
                new IServerCallback() {

                    @Override
                    public void onCallFailure( LinkExceptionEnum lee) {
                        reqestExceptionCallback(mHandler,MSG_WHAT_QUERY_ERROR,lee);
                    }

                    @Override
                    public void onCallResponse( JSONObject obj) {
                        try {
                            boolean flag;
                            if(DataUtil.convertToInt(obj.get("code"),0)==200){
                                json2List(obj);
                                flag=true;
                            }else{
                                flag=false;
                            }
                            mHandler.sendEmptyMessage(flag?MSG_WHAT_SET_SUCC:MSG_WHAT_SET_ERROR);
                        }catch ( Exception e){
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_WHAT_SET_ERROR);
                        }
                    }
                }
        );
    }

    /**
     * The initial load sends the device id under the key deviceId, while the set requests use
     * iotId.
     */
    private void queryData(){
        loading();
        ServerRequestUtil.request( "/orderTask/v2/queryDeviceOpenedCloudDetail2",
                new ParamKeyValue[]{new ParamKeyValue("deviceId",iotId),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())},
                new IServerCallback() {

                    @Override
                    public void onCallFailure( LinkExceptionEnum lee) {
                        reqestExceptionCallback(mHandler,MSG_WHAT_QUERY_ERROR,lee);
                    }

                    @Override
                    public void onCallResponse( JSONObject obj) {
                        boolean flag;
                        try{
                            // This needs code 200 and a non-null data. A null obj, or a data value
                            // that is not an array, throws and is caught as the same failure.
                            if(DataUtil.convertToInt(obj.get("code"),0)==200&&obj.get("data")!=null){
                                json2List(obj);
                                flag=true;
                            }else{
                                flag=false;
                            }
                        }catch ( Exception e){
                            e.printStackTrace();
                            flag=false;
                        }
                        if(flag){
                            mHandler.sendEmptyMessage(MSG_WHAT_QUERY_SUCC);
                        }else{
                            // The failure message carries the service_abnormal text in msg.obj
                            // because the query-error case shows msg.obj as a String.
                            Message msg=Message.obtain();
                            msg.what=MSG_WHAT_QUERY_ERROR;
                            msg.obj=getString(R.string.service_abnormal);
                            mHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    /**
     * The list is replaced only when data is a non-empty array. For example, a data of [] or a
     * missing data leaves the previous rows in place, and a data that is not a JSONArray throws
     * ClassCastException to the caller.
     */
    private void json2List( JSONObject obj){
        JSONArray array=(JSONArray) obj.get("data");
        if(array!=null&&array.size()>0){
            if(openedCommodityList==null){
                openedCommodityList=new ArrayList<>();
            }else{
                openedCommodityList.clear();
            }
            openedCommodityList=JSONObject.parseArray(array.toJSONString(),OpenedCommodityBean.class);
        }
    }

    /**
     * 查询是否已添加录制计划，有则启用付费套餐，无则先开启云录制计划
     * @param bean
     */
    private void queryContinuity(final OpenedCommodityBean bean){
        // Only onGetBindStatus is acted on here. True means a plan already exists, so the paid
        // package is enabled directly, and false adds a plan first.
        CloudPlanHelper.getInstance().queryPlan(iotId,new CloudPlanHelper.RecordPlanListener() {

            @Override
            public void onBindStatus(boolean status) {
            }

            @Override
            public void onUnbindStatus(boolean status) {

            }

            @Override
            public void onGetBindStatus(boolean status) {
                if(status){
                    setPayCommodityEnable(bean);
                }else{
                    openCloudPlan(bean);
                }
            }
        });
    }

    /**
     * 开启云录制计划
     * @param bean
     */
    private void openCloudPlan(final OpenedCommodityBean bean){
        // Only onBindStatus matters here. Success goes on to enable the paid package, and failure
        // ends with set_fail and loading hidden.
        CloudPlanHelper.getInstance().addRecordPlan(iotId,new CloudPlanHelper.RecordPlanListener() {
            @Override
            public void onBindStatus(boolean status) {
                if(status){
                    setPayCommodityEnable(bean);
                }else{
                    mHandler.sendEmptyMessage(MSG_WHAT_SET_ERROR);
                }
            }

            @Override
            public void onUnbindStatus(boolean status) {

            }

            @Override
            public void onGetBindStatus(boolean status) {

            }
        });
    }

    /**
     * The Handler is built during activity construction, so results posted from the request and
     * plan callbacks are applied to the views on that thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage( Message msg) {
            switch (msg.what){
                case MSG_WHAT_QUERY_SUCC:
                    cancelLoading();
                    // An empty list hides the ListView. The adapter is still given the list so
                    // that it matches the field.
                    if(DataUtil.isEmpty(openedCommodityList)){
                        listView.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.updateList(openedCommodityList);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_WHAT_QUERY_ERROR:
                    cancelLoading();
                    ToastUtil.show((String)msg.obj);
                    break;
                // This is the same redraw as a query success plus a set_success toast, using the
                // list json2List parsed from the set reply.
                case MSG_WHAT_SET_SUCC:
                    cancelLoading();
                    if(DataUtil.isEmpty(openedCommodityList)){
                        listView.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.updateList(openedCommodityList);
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_ERROR:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
            }
        }
    };
}
