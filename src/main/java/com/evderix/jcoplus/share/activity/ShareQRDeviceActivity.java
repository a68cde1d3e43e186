/*
 * Lists the user's own devices from DeviceCache, and when a row is tapped opens
 * SharePermissionActivity for that device and closes itself. onCreate inflates the layout, binds
 * the annotated fields and then calls initViews, which needs tlTitle and listView to be set.
 * initViews ends by calling initData, which fills infoList. The click handler later reads infoList
 * by row position, so the list and the adapter must stay in step.
 */
package com.evderix.jcoplus.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.share.adapter.UnsharedDeviceAdapter;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;

import java.util.List;

public class ShareQRDeviceActivity extends BaseActivity {

    public static final int USER_NO_SHARED_DEVICE = 1;
    public static final int USER_SHARED_DEVICE = 2;

    @BindView(R.id.unshare_list_lv)
    ListView listView;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_user_tip)
    TextView tvUserTip;
    // 设备列表适配器
    private UnsharedDeviceAdapter shareDeviceAdapter;
    // 数据
    private List<DeviceInfoBean> infoList;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_share_qr_device);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        tlTitle.setTitle(R.string.share_select_device);
        // The back button removes this activity through ActivityStackUtil rather than calling
        // finish directly.
        tlTitle.setLeftButtonListener(view -> {
            ActivityStackUtil.remove(ShareQRDeviceActivity.this);
        });
        // 绑定条目点击事件监听器
        listView.setOnItemClickListener((parent, view, position, id) -> {

                Intent intent = new Intent(mContext, SharePermissionActivity.class);
                // The row position indexes infoList directly, which works because the adapter was
                // built from the same list; for example, tapping the third row sends the IoT id of
                // infoList.get(2).
                intent.putExtra("device_id", infoList.get(position).getIotId());
                intent.putExtra("add", 2);
                startActivity(intent);
                // Finishing here means pressing back on the permission screen does not return to
                // this list.
                finish();

        });
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        infoList = DeviceCache.getInstance().getAllMyDevices();
        // A null cache result removes the activity and leaves the list without an adapter; an
        // empty list still gets an adapter and shows no rows.
        if (infoList == null) {
            ActivityStackUtil.remove(this);
            return;
        }

        shareDeviceAdapter = new UnsharedDeviceAdapter(infoList, mContext);
        listView.setAdapter(shareDeviceAdapter);
    }
}
