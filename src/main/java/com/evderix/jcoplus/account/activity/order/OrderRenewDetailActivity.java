/*
 * Shows an auto-renew order from the intent's OrderBean as two plain-text blocks and lets the user
 * end the renewal. onCreate builds everything once: the header fields, an order block like the one
 * on the order detail screen but labelled with the sign time, and a second block with the next
 * deduction time, next price and commodity name. Tapping the close view opens a confirmation
 * dialog. A successful cancel request returns RESULT_OK and finishes, so nothing is redrawn
 * locally.
 */
package com.evderix.jcoplus.account.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.OrderBean;
import com.evderix.jcoplus.account.widget.RenewCloseDialog;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

/***
 * 订单详情
 **/
public class OrderRenewDetailActivity extends BaseActivity {
    private OrderBean bean;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;// 标题
    @BindView(R.id.ivOrderIcon)
    ImageView ivOrderIcon;
    @BindView(R.id.tvOrderId)
    TextView tvOrderId;
    @BindView(R.id.tvOrderName)
    TextView tvOrderName;
    @BindView(R.id.tvOrderInfo)
    TextView tvOrderInfo;
    @BindView(R.id.tvOrderInfo2)
    TextView tvOrderInfo2;
    @BindView(R.id.viewClose)
    View viewClose;
    @BindView(R.id.tvKfInfo)
    TextView tvKfInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_renew_detail);
        ButterKnife.bind(this);

        // Precondition: the intent must carry a serializable OrderBean under "data", because the
        // lines below use it with no null check.
        bean = (OrderBean) getIntent().getSerializableExtra("data");
        tlTitle.setLeftButtonListener(v -> finish());
        tlTitle.setTitle(R.string.order_detail);

        tvOrderId.setText(getString(R.string.order_id) + "：" + bean.orderId);
        ivOrderIcon.setImageResource((1 == bean.type) ? R.drawable.ic_order_icon_cloud : R.drawable.ic_order_icon_4g);
        tvOrderName.setText(getString(R.string.order_name) + "：" + bean.commodityName);


        // This is plain StringBuilder text, so unlike the order detail screen no row gets colour
        // or padding. The device name row appears only when DeviceUtil resolves orderBelong.
        StringBuilder builder = new StringBuilder();
        if (1 == bean.type) {//云套餐
            DeviceInfoBean deviceInfoBean = DeviceUtil.getDeviceForPkdn(bean.orderBelong);
            if (deviceInfoBean != null) {
                builder.append(getString(R.string.order_device_name)).append("：").append(deviceInfoBean.getNickName()).append("\n");
            }
            builder.append(getString(R.string.order_detail_id)).append("：").append(bean.orderBelong).append("\n");
        } else {
            builder.append(getString(R.string.order_4g_card)).append("：").append(bean.orderBelong).append("\n");
        }

        // A numeric createTime is formatted with the pattern; anything else, including null, makes
        // parseLong throw, and the raw value is appended instead.
        try {
            long time = Long.parseLong(bean.createTime);
            builder.append(getString(R.string.order_time_sign)).append("：").append(DateUtil.getFormatTime(time, "yyyy-MM-dd HH:mm:ss")).append("\n");
        } catch (Exception e) {
            builder.append(getString(R.string.order_time_sign)).append("：").append(bean.createTime).append("\n");
        }
        builder.append(getString(R.string.order_money)).append("：").append(getString(R.string.money_yuan, bean.productPrice)).append("\n");
        // Only a payType matching the compared literal, ignoring case, gets the first label; null
        // or any other value shows the second.
        String type = getString((("alipay".equalsIgnoreCase(bean.payType)) ? R.string.pay_type_alipay : R.string.pay_type_wechat));
        builder.append(getString(R.string.order_detail_pay)).append("：").append(type).append("\n");
        String renewType = getString(bean.autoRenew == 0 ? R.string.order_detail_renew0 : R.string.order_detail_renew1);
        builder.append(getString(R.string.order_detail_renew)).append("：").append(renewType).append("\n");
        tvOrderInfo.setText(builder.toString());

        StringBuilder builder2 = new StringBuilder();
        // nextDeductionTime is appended as stored, with no parsing or formatting.
        builder2.append(getString(R.string.order_detail_next_time)).append("：").append(bean.nextDeductionTime).append("\n");
        builder2.append(getString(R.string.order_detail_next_money)).append("：").append(getString(R.string.money_yuan, bean.nextPrice)).append("\n");
        builder2.append(getString(R.string.order_detail_combo)).append("：").append(bean.commodityName).append("\n");
        tvOrderInfo2.setText(builder2.toString());

        tvKfInfo.setText(getString(R.string.order_hint2, "400-0000000", "support@mail.example"));
    }

    @OnClick(R.id.viewClose)
    void viewClose() {
        // The callback ignores its dialog argument and goes straight to cancelOrder.
        RenewCloseDialog dialog = new RenewCloseDialog(this, getString(R.string.order_dialog_renew_cloud), dialog1 -> {
            cancelOrder();
        });
        dialog.show();
    }

    private void cancelOrder() {
        loading();
        // The order id is sent under the agreementNo key, so this request treats orderId as the
        // agreement number.
        ParamKeyValue[] params = {new ParamKeyValue("agreementNo", bean.orderId)};
        IServerCallback callback = new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum exceptionEnum) {
                // A transport failure only clears the loading indicator and shows a toast; the
                // screen stays open.
                runOnUiThread(() -> cancelLoading());
                ToastUtil.show(AppHelper.httpFailure(exceptionEnum));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                runOnUiThread(() -> {
                    cancelLoading();
                    // Success ends the screen with RESULT_OK so the caller can refresh. A rejected
                    // response keeps the screen open with the generic error and, unlike the appeal
                    // requests, never reads the response's msg.
                    if (AppHelper.httpResponse(response)) {//OK
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(R.string.operation_exception);
                    }
                });
            }
        };
        //取消自动续费
        ServerRequestUtil.request("/orderManage/cancelAgreement", params, callback);
    }
}
