/*
 * Lists the account's devices that can be shared with one user and opens SharePermissionActivity
 * for the device tapped. The "from" extra picks the source. USER_NO_SHARED_DEVICE shows every
 * device in DeviceCache, and USER_SHARED_DEVICE shows those whose iotId is not in the
 * "device_list" extra. Any other value, or an empty "user_name", closes the screen before the
 * adapter is set. infoList is both the adapter's data and what the item click indexes, so a row
 * position picks its device directly.
 */
package com.evderix.jcoplus.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.share.adapter.UnsharedDeviceAdapter;
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要分享给该用户的设备
 */
public class SingleUserUnsharedDeviceActivity extends BaseActivity
{
    /**
     * Values of the "from" extra; SingleUserSharedDeviceActivity sends USER_SHARED_DEVICE along
     * with the ids already shared.
     */
    public static final int USER_NO_SHARED_DEVICE = 1;
    public static final int USER_SHARED_DEVICE = 2;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.unshare_list_lv)
    ListView listView;
    @BindView(R.id.tv_user_tip)
    TextView tvUserTip;

    private UnsharedDeviceAdapter shareDeviceAdapter;
    private String mUserName;
    /**
     * Rows shown in the list; item clicks index it by position.
     */
    private List<DeviceInfoBean> infoList;
    /**
     * Used only for the label's remark and to pass on; it is null when the intent is missing.
     */
    private ShareUserBean shareUserBean;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user_unshared_devicelist);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews()
    {
        tlTitle.setTitle(R.string.share_select_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityStackUtil.remove(SingleUserUnsharedDeviceActivity.this);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(mContext, SharePermissionActivity.class);
                // The user name comes from the "user_name" extra, not from the bean; unlike the
                // edit path, no "add" extra is sent.
                intent.putExtra("user_name", mUserName);
                intent.putExtra("device_id", infoList.get(position).getIotId());
                intent.putExtra("share_user", shareUserBean);
                startActivity(intent);
            }
        });
        initData();

    }

    private void initData()
    {

        Intent intent = getCurrentIntent();
        if (intent == null)
        {
            ActivityStackUtil.remove(this);
        }
        else
        {
            shareUserBean = (ShareUserBean) getCurrentIntent().getSerializableExtra("share_user");
        }

        // A missing "from" reads as 0, which matches neither constant and closes the screen below.
        int from = getCurrentIntent().getIntExtra("from", 0);
        infoList = new ArrayList<>();

        mUserName = getCurrentIntent().getStringExtra("user_name");
        // This check comes before any list is built, so an empty name leaves the list with no
        // adapter.
        if (TextUtils.isEmpty(mUserName))
        {
            ActivityStackUtil.remove(this);
            return;
        }

        String user_delivery_device;
        // The label shows the bean's remark when the bean and its remark exist, and the user name
        // otherwise.
        if (shareUserBean != null)
        {

            user_delivery_device = getString(R.string.select_device_share_to_user) + ": " +
                    "<font color='#00BCD4'> " + (shareUserBean.getRemark() != null ? shareUserBean.getRemark() : mUserName) + "</font>";
        }
        else
            user_delivery_device = getString(R.string.select_device_share_to_user) + ": <font color='#00BCD4'> " + mUserName + "</font>";

        tvUserTip.setText(Html.fromHtml(user_delivery_device));

        if (from == USER_NO_SHARED_DEVICE)
        {
            // Every device of the account is offered, since this user has none shared yet.
            infoList = DeviceCache.getInstance().getAllMyDevices();
        }
        else if (from == USER_SHARED_DEVICE)
        {
            //未分享的设备，先这样处理
            List<String> deviceList = getCurrentIntent().getStringArrayListExtra("device_list");
            List<DeviceInfoBean> deviceInfoBeanList = DeviceCache.getInstance().getAllMyDevices();
            // A null or empty DeviceCache list leaves infoList empty, so the screen shows no rows.
            if (deviceInfoBeanList != null && deviceInfoBeanList.size() > 0)
            {
                for (DeviceInfoBean deviceInfoBean : deviceInfoBeanList)
                {
                    boolean shared = false;
                    // Each device is checked against every shared id. With own devices A, B, C and
                    // device_list [B], the list shows A and C.
                    for (String deviceId : deviceList)
                    {
                        if (deviceInfoBean.getIotId().equals(deviceId))
                        {
                            shared = true;
                            break;
                        }
                    }
                    if (!shared)
                        infoList.add(deviceInfoBean);
                }
            }

        }
        else
        {
            ActivityStackUtil.remove(this);
            return;
        }


        // infoList is always set by now: either the fresh empty list, the cache's list, or the
        // filtered list.
        shareDeviceAdapter = new UnsharedDeviceAdapter(infoList, mContext);
        listView.setAdapter(shareDeviceAdapter);
    }
}
