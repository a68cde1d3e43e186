/*
 * Shows the details of a free cloud-storage package for one device and lets the user claim it with
 * a single server request. onCreate reads iotId and a FreeCommodityBean from the launching intent,
 * looks the device up in DeviceCache, then fills the labels. Pressing the button shows loading,
 * sets isBuyingCloud and sends the claim, and server results come back through mHandler. On
 * success the screen returns RESULT_OK with the device id and package type, then removes itself
 * through ActivityStackUtil. While isBuyingCloud is set, back presses are ignored and loading is
 * shown again on resume.
 */
package com.evderix.jcoplus.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.FreeCommodityBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

public class CloudFreePayActivity extends BaseActivity{
    /**
     * 网络请求异常
     */
    private static final int MSG_WHAT_RECEIPT_EXCEPTION=1;
    /**
     * 领取成功
     */
    private static final int MSG_WHAT_RECEIPT_SUCC=2;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv_record_type)
    TextView tvRecordType;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * This is the intent extra that names the device, and it is echoed back to the caller as
     * freeSuccessIotId on success.
     */
    private String iotId;
    /**
     * freshUI and the claim request use this with no null check, so the device must already be in
     * DeviceCache under iotId when the screen starts.
     */
    private DeviceInfoBean deviceBean;
    private FreeCommodityBean commodityBean;

    /**
     * This is set when a claim starts and cleared only in the MSG_WHAT_RECEIPT_EXCEPTION case.
     * After a success or a rejected claim it stays set while the activity removes itself.
     */
    private boolean isBuyingCloud;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_free_pay);
        ButterKnife.bind(this);

        iotId=getIntent().getStringExtra("iotId");
        deviceBean=DeviceCache.getInstance().getDevice(iotId);
        commodityBean=(FreeCommodityBean) getIntent().getSerializableExtra("freeCommodityBean");
        initViews();
        freshUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user comes back to this screen while a claim is still in flight, the loading
        // indicator is shown again.
        if(isBuyingCloud){
            loading();
        }
    }

    private void initViews(){
        tlTitle.setTitle(R.string.cloud_free_title);
        tlTitle.setLeftButtonListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(CloudFreePayActivity.this);
            }
        });
        //领取
        btnOk.setText(R.string.confirm_receipt);
    }

    private void freshUI(){
        tvPayTitle.setText(String.format(getString(R.string.label_pay_title),commodityBean.getLifecycle()));
        tvDeviceName.setText(String.format(getString(R.string.label_pay_device_name),deviceBean.getNickName()));
        tvDeviceId.setText(String.format(getString(R.string.label_pay_device_id),deviceBean.getProductKey()+"@"+deviceBean.getDeviceName()));
        // A type of 1 shows the continuous-recording label, and any other value, for example 2,
        // shows the event-recording label. The lifecycle value appears in both this label and the
        // title.
        tvRecordType.setText(String.format(getString(R.string.label_pay_record_type),commodityBean.getLifecycle(),
                        (commodityBean.getType()==1?getString(R.string.record_continuous):getString(R.string.record_event))));
        tvServiceTime.setText(String.format(getString(R.string.label_pay_month),commodityBean.getMonths()));
        // The amount shown is fixed at "0" and is not read from the bean.
        tvMoney.setText(String.format(getString(R.string.label_pay_money),"0"));
    }


    @OnClick(R.id.btn_ok)
    void clickCreateOrder(){
        // The flag is raised before the request goes out, so back presses stay blocked for the
        // whole request.
        loading(getString(R.string.receipting),false);
        isBuyingCloud=true;
        receiptFreeCommodity();
    }

    private void receiptFreeCommodity(){
        // The request sends iotId, productKey and deviceName taken from the cached deviceBean, not
        // the intent extra, along with the current user name.
        ServerRequestUtil.request( "/orderTask/v2/cosumeFreeCommodityInfo",
                new ParamKeyValue[]{new ParamKeyValue("iotId",deviceBean.getIotId()),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
                new ParamKeyValue("productKey", deviceBean.getProductKey()),
                new ParamKeyValue("deviceName", deviceBean.getDeviceName())},
                new IServerCallback() {

                    @Override
                    public void onCallFailure( LinkExceptionEnum lee) {
                        // A transport failure goes to the base activity's reqestExceptionCallback
                        // with MSG_WHAT_RECEIPT_EXCEPTION. The handler's matching case reads
                        // msg.obj as the String to show.
                        reqestExceptionCallback(mHandler,MSG_WHAT_RECEIPT_EXCEPTION,lee);
                    }

                    @Override
                    public void onCallResponse( JSONObject obj) {
                        boolean flag;
                        // Success needs a non-null body, a code that converts to 200 (the fallback
                        // is 0) and any non-null data. For example, {code:200,data:{}} succeeds,
                        // while {code:200} or {code:500,data:{}} is a rejection.
                        if(obj!=null&& DataUtil.convertToInt(obj.get("code"),0)==200&&obj.get("data")!=null){
                            flag=true;
                        }else{
                            flag=false;
                        }
                        if(flag){
                            mHandler.sendEmptyMessage(MSG_WHAT_RECEIPT_SUCC);
                        }else{
                            // A rejected claim bypasses mHandler and is posted to the main thread:
                            // it hides loading, shows receive_failed and removes this activity
                            // without clearing isBuyingCloud.
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelLoading();
                                    ToastUtil.show(R.string.receive_failed);
                                    ActivityStackUtil.remove(CloudFreePayActivity.this);
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * The Handler is created while the activity is being constructed, so it is tied to that
     * thread's looper, and results from the request callbacks are applied there.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage( Message msg) {
            switch (msg.what){
                case MSG_WHAT_RECEIPT_SUCC:
                    // setResult runs before the activity removes itself so that the caller
                    // receives the result intent.
                    cancelLoading();
                    Intent responseIntent=new Intent();
                    responseIntent.putExtra("freeStatus",true);
                    responseIntent.putExtra("freeSuccessIotId",iotId);
                    responseIntent.putExtra("commodityType",commodityBean.getType());
                    setResult(Activity.RESULT_OK,responseIntent);
                    ActivityStackUtil.remove(CloudFreePayActivity.this);
                    break;
                case MSG_WHAT_RECEIPT_EXCEPTION:
                    cancelLoading();
                    // This is the only path that clears the flag, which lets the user retry or
                    // leave the screen.
                    isBuyingCloud=false;
                    ToastUtil.show((String)msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While a claim is running, back presses are swallowed so the screen cannot be left before
        // a result arrives.
        if(!isBuyingCloud){
            super.onBackPressed();
        }
    }

}
