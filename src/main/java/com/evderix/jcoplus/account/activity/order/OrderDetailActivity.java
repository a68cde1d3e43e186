/*
 * Shows one order passed in by the launching intent and lets the user file an appeal on it or
 * withdraw one. onCreate fills the fixed header fields, then initOrder builds the multi-line
 * styled detail text, the state badge and the appeal button from the bean's current fields. The
 * button opens either the appeal form or a withdrawal confirmation, depending on appealStatus.
 * Both paths post to the server and, on success, change the same bean in place, set the activity
 * result to OK and call initOrder again, so the screen shows the new state without reloading the
 * order.
 */
package com.evderix.jcoplus.account.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.OrderBean;
import com.evderix.jcoplus.account.widget.OrderAppealDialog;
import com.evderix.jcoplus.account.widget.OrderAppealOkDialog;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.listener.SpannableBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

/***
 * 订单详情
 **/
public class OrderDetailActivity extends BaseActivity {
    /**
     * Order shown on this screen. It is read once from the intent and then changed in place by the
     * appeal and withdrawal callbacks, so initOrder can redraw from it.
     */
    private OrderBean bean;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;// 标题
    @BindView(R.id.ivOrderIcon)
    ImageView ivOrderIcon;
    @BindView(R.id.ivOrderState)
    ImageView ivOrderState;
    @BindView(R.id.tvOrderId)
    TextView tvOrderId;
    @BindView(R.id.tvOrderName)
    TextView tvOrderName;

    @BindView(R.id.tvOrderInfo)
    TextView tvOrderInfo;
    @BindView(R.id.tvAppealClick)
    TextView tvAppealClick;

    @BindView(R.id.tvKfInfo)
    TextView tvKfInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        // Precondition: the intent must carry a serializable OrderBean under the key "data",
        // because the lines below dereference it with no null check.
        bean = (OrderBean) getIntent().getSerializableExtra("data");

        tlTitle.setLeftButtonListener(v -> finish());
        tlTitle.setTitle(R.string.order_detail);

        tvOrderId.setText(getString(R.string.order_id) + "：" + bean.orderId);
        // Type 1 picks the cloud icon; every other type value, 0 included, falls to the 4g icon.
        ivOrderIcon.setImageResource((1 == bean.type) ? R.drawable.ic_order_icon_cloud : R.drawable.ic_order_icon_4g);
        tvOrderName.setText(getString(R.string.order_name) + "：" + bean.commodityName);
        tvKfInfo.setText(getString(R.string.order_hint2, "400-0000000", "support@mail.example"));

        initOrder();
    }

    /**
     * Rebuilds the whole detail text from scratch on each call, so it can run again after the bean
     * changes. Each row is a SpannableBean ending in a newline, and
     * AppHelper.createSpannableString joins them into one styled string.
     */
    private void initOrder() {
        List<SpannableBean> list = new ArrayList<>();
        if (1 == bean.type) {//云套餐
            // The device name row appears only when DeviceUtil finds a device for orderBelong; the
            // id row below is added for every type 1 order.
            DeviceInfoBean deviceInfoBean = DeviceUtil.getDeviceForPkdn(bean.orderBelong);
            if (deviceInfoBean != null) {
                String deviceName = getString(R.string.order_device_name) + "：" + deviceInfoBean.getNickName() + "\n";
                list.add(new SpannableBean(deviceName));
            }
            String deviceIdsTxt = getString(R.string.order_detail_id) + "：" + bean.orderBelong + "\n";
            list.add(new SpannableBean(deviceIdsTxt));
        } else {//4G套餐
            String deviceIdsTxt = getString(R.string.order_4g_card) + "：" + bean.orderBelong + "\n";
            list.add(new SpannableBean(deviceIdsTxt));
        }
        String timeBuyTxt = null;
        // createTime is first parsed as a long. If parsing throws, for non-numeric text or null,
        // the raw value is shown instead, so the buy-time row is added on either path.
        try {
            long time = Long.parseLong(bean.createTime);
            timeBuyTxt = getString(R.string.order_time_buy) + "：" + DateUtil.getFormatTime(time, "yyyy-MM-dd HH:mm:ss") + "\n";
            list.add(new SpannableBean(timeBuyTxt));
        } catch (Exception e) {
            timeBuyTxt = getString(R.string.order_time_buy) + "：" + bean.createTime + "\n";
            list.add(new SpannableBean(timeBuyTxt));
        }
        String moneyTxt = getString(R.string.order_money) + "：" + getString(R.string.money_yuan, bean.productPrice) + "\n";
        list.add(new SpannableBean(moneyTxt));
        // Only a payType equal to the compared literal, ignoring case, gets the first label; any
        // other value, null included, shows the second.
        String type = getString(("alipay".equalsIgnoreCase(bean.payType)) ? R.string.pay_type_alipay : R.string.pay_type_wechat);
        String payTxt = getString(R.string.order_detail_pay) + "：" + type + "\n";
        list.add(new SpannableBean(payTxt));
        // autoRenew 0 picks renew0 and any other value picks renew1, although the red notice below
        // requires exactly 1.
        String renewType = getString((bean.autoRenew == 0) ? R.string.order_detail_renew0 : R.string.order_detail_renew1);
        String renewTxt = getString(R.string.order_detail_renew) + "：" + renewType + "\n";
        list.add(new SpannableBean(renewTxt));
        // With autoRenew 1 and an appealStatus of 1 or less, the notice is added in red with 10dp
        // padding; statuses 2, 3 and 4 drop it.
        if (1 == bean.autoRenew && (bean.appealStatus <= 1)) {//开通自动续费并且未申诉或申诉中
            String orderInfo = getString(R.string.order_detail_renew_info) + "\n";
            int padding = DisplayUtils.dp2px(this, 10);
            list.add(new SpannableBean(orderInfo, Color.RED, padding));
        }
        //申诉状态 1-申诉中,2-已退款,3-审核未通过,4-已取消
        ivOrderState.setVisibility(View.VISIBLE);
        // Badge visibility, button text and button visibility are reset before the branches so
        // that a redraw after a state change starts from defaults. For example, after a withdrawal
        // turns status 1 into 4, branch 4 never sets the text, so this line swaps the withdraw
        // label back to the appeal label.
        tvAppealClick.setText(R.string.order_detail_appeal);
        tvAppealClick.setVisibility(View.VISIBLE);
        String key;
        if (bean.appealStatus == 1) {
            ivOrderState.setImageResource(R.drawable.ic_order_ssz);
            key = getString(R.string.order_time_appeal) + "：" + bean.appealTime + "\n";
            // Each status branch adds its own rows with a fixed ARGB colour. The trailing 0 is the
            // padding argument, as the 10dp call above shows.
            list.add(new SpannableBean(key, 0xff139CFF, 0));
            // While an appeal is pending, the button stays visible but is relabelled, and the
            // click handler treats status 1 as a request to withdraw.
            tvAppealClick.setText(R.string.order_detail_cancel);
        } else if (bean.appealStatus == 2) {
            ivOrderState.setImageResource(R.drawable.ic_order_ytk);
            key = getString(R.string.order_time_refund) + "：" + bean.processTime + "\n";
            list.add(new SpannableBean(key, 0xff09AFC5, 0));
            key = getString(R.string.order_detail_refund_money) + "：" + getString(R.string.money_yuan, bean.refundMoney) + "\n";
            list.add(new SpannableBean(key, 0xff09AFC5, 0));
            key = getString(R.string.order_detail_refund_info) + "\n";
            list.add(new SpannableBean(key, 0xff139CFF, 0));
            key = getString(R.string.order_detail_reply) + "：" + bean.processReply + "\n";
            list.add(new SpannableBean(key));
            // Statuses 2 and 3 hide the button, so no further appeal or withdrawal can start from
            // this screen.
            tvAppealClick.setVisibility(View.GONE);
        } else if (bean.appealStatus == 3) {
            ivOrderState.setImageResource(R.drawable.ic_order_wtg);
            key = getString(R.string.order_time_review) + "：" + bean.processTime + "\n";
            list.add(new SpannableBean(key, 0xff03C3DC, 0));
            key = getString(R.string.order_detail_wtg) + "\n";
            list.add(new SpannableBean(key, 0xff03C3DC, 0));
            key = getString(R.string.order_detail_reply) + "：" + bean.processReply + "\n";
            list.add(new SpannableBean(key));
            tvAppealClick.setVisibility(View.GONE);
        } else if (bean.appealStatus == 4) {
            ivOrderState.setImageResource(R.drawable.ic_order_yqx);
            key = getString(R.string.order_time_cancel) + "：" + bean.processTime + "\n";
            list.add(new SpannableBean(key, 0xff9A9A9A, 0));
            // After a withdrawal the button comes back only if supportAppeal is 1. cancelAppeal
            // sets it to 0, so after a withdrawal made here the button stays hidden.
            tvAppealClick.setVisibility((1 == bean.supportAppeal) ? View.VISIBLE : View.GONE);
        } else {
            // For any status outside 1 to 4, the badge is made INVISIBLE, so it keeps its layout
            // space, and the button shows only when supportAppeal is 1.
            ivOrderState.setVisibility(View.INVISIBLE);
            tvAppealClick.setVisibility((1 == bean.supportAppeal) ? View.VISIBLE : View.GONE);
        }

        SpannableString spannableString = AppHelper.createSpannableString(list, this);
        tvOrderInfo.setText(spannableString);
    }

    /**
     * Status 1 opens the withdrawal confirmation; every other value opens the appeal form, and
     * either can only be reached while the button is visible.
     */
    @OnClick(R.id.tvAppealClick)
    void tvAppealClick() {
        if (bean.appealStatus == 1) {//取消申诉
            cancelAppealDialog();
        } else {//申诉
            appealDialog();
        }
    }

    /**
     * Type 1 orders get seven reasons and other types get nine. Both lists share reasons 0, 1, 3,
     * 5 and 6 and end with reason6. The dialog hands back the chosen reason along with the entered
     * name and phone.
     */
    private void appealDialog() {
        ArrayList<String> reasonList = new ArrayList<>();
        if (bean.type == 1) {//云存储
            reasonList.add(getString(R.string.order_dialog_reason0));
            reasonList.add(getString(R.string.order_dialog_reason1));
            reasonList.add(getString(R.string.order_dialog_reason2));
            reasonList.add(getString(R.string.order_dialog_reason3));
            reasonList.add(getString(R.string.order_dialog_reason4));
            reasonList.add(getString(R.string.order_dialog_reason5));
            reasonList.add(getString(R.string.order_dialog_reason6));
        } else {
            reasonList.add(getString(R.string.order_dialog_reason0));
            reasonList.add(getString(R.string.order_dialog_reason1));
            reasonList.add(getString(R.string.order_dialog_reason7));
            reasonList.add(getString(R.string.order_dialog_reason3));
            reasonList.add(getString(R.string.order_dialog_reason8));
            reasonList.add(getString(R.string.order_dialog_reason5));
            reasonList.add(getString(R.string.order_dialog_reason9));
            reasonList.add(getString(R.string.order_dialog_reason10));
            reasonList.add(getString(R.string.order_dialog_reason6));
        }
        new OrderAppealDialog(this, reasonList, (dialog, reason, name, phone) ->
                appeal(dialog, reason, name, phone)).show();
    }

    /**
     * Posts the appeal and, on success, updates the bean locally instead of fetching the order
     * again.
     */
    private void appeal(OrderAppealDialog dialog, String reason, String name, String phone) {
        loading();
        ParamKeyValue[] params = {
                new ParamKeyValue("orderId", bean.orderId),
                new ParamKeyValue("complaintReason", reason),
                new ParamKeyValue("contactPhone", phone),
                new ParamKeyValue("contactName", name),
        };
        IServerCallback callback = new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum exceptionEnum) {
                // On a transport failure the form stays open, so the user can submit again.
                runOnUiThread(() -> cancelLoading());
                ToastUtil.show(AppHelper.httpFailure(exceptionEnum));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                runOnUiThread(() -> {
                    cancelLoading();
                    // setResult tells the caller the order changed. Status becomes 1 and
                    // appealTime becomes the current local time in the same pattern used for the
                    // buy time. initOrder then shows the pending badge and relabels the button to
                    // withdraw.
                    if (AppHelper.httpResponse(response)) {//OK
                        setResult(RESULT_OK);
                        bean.appealStatus = 1;
                        bean.appealTime = DateUtil.getFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                        initOrder();
                        // The form is dismissed only on success; after a rejected response it
                        // stays open with its entries.
                        dialog.dismiss();
                        new OrderAppealOkDialog(mContext, dialog1 -> dialog1.dismiss()).show();

                    } else {
                        // A rejected response shows its msg text, or the generic operation error
                        // when msg is null or empty.
                        String msg = response.getString("msg");
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.operation_exception) : msg);
                    }
                });
            }
        };
        ServerRequestUtil.request("/orderManage/orderAppeal", params, callback);
    }

    /**
     * Asks for confirmation first. Cancel only closes the dialog; only OK sends the withdrawal
     * request.
     */
    private void cancelAppealDialog() {
        SureDialog.create(this, getString(R.string.order_detail_cancel_hint),
                getString(R.string.ok)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                cancelAppeal();
            }
        }).show();
    }


    /**
     * Withdraws the pending appeal, sending only the order id.
     */
    private void cancelAppeal() {
        loading();
        ParamKeyValue[] params = {new ParamKeyValue("orderId", bean.orderId)};
        IServerCallback callback = new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum exceptionEnum) {
                runOnUiThread(() -> cancelLoading());
                ToastUtil.show(AppHelper.httpFailure(exceptionEnum));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                runOnUiThread(() -> {
                    cancelLoading();
                    if (AppHelper.httpResponse(response)) {//OK
                        setResult(RESULT_OK);
                        // Status 4 and supportAppeal 0 make initOrder show the cancelled badge and
                        // keep the appeal button hidden. processTime is set to the current time
                        // for the cancel-time row.
                        bean.appealStatus = 4;
                        bean.supportAppeal = 0;
                        bean.processTime = DateUtil.getFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                        initOrder();
                    } else {
                        String msg = response.getString("msg");
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.operation_exception) : msg);
                    }
                });
            }
        };
        ServerRequestUtil.request("/orderManage/cancelComplaint", params, callback);
    }

}
