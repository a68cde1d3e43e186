/*
 * Lets the user search all cached devices by nickname or id, and open the one they tap. Every text
 * change, and every "DEVICELIST_REFRESH_ACTION" broadcast, reruns filterSearch. It rebuilds
 * searchList from DeviceCache and DeviceGroupHelper, pairs each match with a group, then refreshes
 * the adapter, the count label and the scroll position. Tapping a row calls selectDevice: online
 * devices open a video screen and other devices open DeviceSettingActivity, with device properties
 * queried first for LPC and QPC types. Video screens use request code 233, so onActivityResult can
 * redraw the list.
 */
package com.evderix.jcoplus.device.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.activity.VideoAovActivity;
import com.evderix.jcoplus.ipcview.activity.VideoLpcActivity;
import com.evderix.jcoplus.ipcview.activity.VideoNvrActivity;
import com.evderix.jcoplus.ipcview.activity.VideoPageActivity;
import com.evderix.jcoplus.ipcview.activity.VideoQpcActivity;
import com.evderix.jcoplus.ipcview.activity.VideoThreeActivity;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.listener.STextWatcher;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.util.properties.PropertiesBean;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有设备搜索页
 */
public class DeviceSearchActivity extends BaseActivity
{
    @BindView(R.id.tlTitle)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSearchNum)
    TextView tvSearchNum;
    @BindView(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;

    /**
     * The adapter is given this list when it is built, so filterSearch clears and refills it in
     * place; it is final and never reassigned.
     */
    private final List<SearchBean> searchList = new ArrayList<>();
    private SimpleAdapter<SearchBean> searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_search);
        ButterKnife.bind(this);

        tlTitle.setTitle(R.string.search_device);
        tlTitle.setLeftButtonListener(v -> finish());

        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the group icon, nickname, id and matched group name; the offline overlay
        // appears for any online status other than ONLINE.
        searchAdapter = new SimpleAdapter<SearchBean>(this, searchList, R.layout.item_device_search)
        {
            @Override
            public void onBind(int position, SimpleViewHolder holder, SearchBean searchBean)
            {
                DeviceInfoBean device = searchBean.device;

                ImageView ivBg = (ImageView) holder.getView(R.id.ivBg);
                TextView tvNick = (TextView) holder.getView(R.id.tvNickName);
                TextView tvId = (TextView) holder.getView(R.id.tvId);
                TextView tvGroup = (TextView) holder.getView(R.id.tvGroup);
                View viewOffline = holder.getView(R.id.viewOffline);

                AppHelper.setGroupIcon(ivBg, device);

                tvNick.setText(device.getNickName());
                tvId.setText(device.getId());
                tvGroup.setText(searchBean.groupBean.groupName);
                viewOffline.setVisibility(device.getDeviceOnlineType() == DeviceOnlineType.ONLINE ? View.GONE : View.VISIBLE);

                // The listener captures this row's own bean, so a tap opens the device that was
                // bound here, even after the list is refiltered.
                holder.itemView.setOnClickListener(v -> selectDevice(searchBean.device));
            }
        };
        searchRecyclerView.setAdapter(searchAdapter);

        etSearch.addTextChangedListener(new STextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                filterSearch();
            }
        });

        etSearch.requestFocus();
        // Focus is requested once now and again 100 ms later through a Handler on the thread
        // running onCreate.
        new Handler().postDelayed(() -> etSearch.requestFocus(), 100);

        // With the search box still empty this call finds no matches, so the list starts empty and
        // the count reads "(0)".
        filterSearch();

        // Registered in onCreate and unregistered in onDestroy; these two calls must stay paired,
        // or onDestroy would try to unregister a receiver that was never registered.
        registerReceiver(receiver, new IntentFilter("DEVICELIST_REFRESH_ACTION"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        unregisterReceiver(receiver);
    }

    /**
     * An empty query adds nothing, so results appear only while text is entered. Nicknames are
     * matched by lowercase substring. Ids are matched only when the query is longer than 10
     * characters: a 4-character query such as "cam1" checks nicknames only, while an 11-character
     * query also checks ids.
     */
    private void filterSearch()
    {
        searchList.clear();

        List<GroupBean> groupList = DeviceGroupHelper.s().getGroupList();
        List<DeviceInfoBean> deviceCacheList = DeviceCache.getInstance().getDeviceCacheList();

        // The device nickname and id are lowercased the same way, so the match ignores case.
        String search = etSearch.getText().toString().toLowerCase();

        for (DeviceInfoBean device : deviceCacheList)
        {
            if (!TextUtils.isEmpty(search))
            {
                if (device.getNickName().toLowerCase().contains(search) || (search.length() > 10 && device.getId().toLowerCase().contains(search)))
                {
                    boolean isExist = false;

                    // The scan starts at index 1, so the first group is never searched. The first
                    // later group whose deviceList holds the iotId wins, so a device listed in
                    // several groups still appears once.
                    for (int i = 1; i < groupList.size(); i++)
                    {
                        GroupBean groupBean = groupList.get(i);

                        if (groupBean.deviceList.contains(device.getIotId()))
                        {
                            searchList.add(new SearchBean(device, groupBean));
                            isExist = true;
                            break;
                        }
                    }

                    // 不在任何分组中的设备归入第一个分组
                    if (!isExist)
                    {
                        // This fallback reads index 0, so it needs a non-empty group list whenever
                        // a matching device is found in no other group.
                        searchList.add(new SearchBean(device, groupList.get(0)));
                    }
                }
            }
        }

        // The adapter is notified only after the whole list is rebuilt, and the view jumps back to
        // the top so the new first match is visible.
        searchAdapter.notifyDataSetChanged();
        // The label shows the match count in parentheses, for example "(3)" for three matches.
        tvSearchNum.setText("(" + searchList.size() + ")");

        LinearLayoutManager lm = (LinearLayoutManager) searchRecyclerView.getLayoutManager();
        lm.scrollToPositionWithOffset(0, 0);
    }

    /**
     * When check is true, the device properties are queried. The sensor count is stored under the
     * iotId: the reported count, or 2 when data arrives without one. Nothing is stored when data
     * is null. The callback then gets the data, which may be null. When check is false, the
     * callback runs at once with null.
     */
    private void checkQpcSensor(DeviceInfoBean device, boolean check, Callback<PropertiesBean> callback)
    {
        if (check)
        {
            PropertiesHelper.getInstance().queryProperties(device.getIotId(), (status, data, error) ->
            {
                if (data != null && data.getDeviceSensorCount() != null)
                {
                    SharedPreferencesUtil.setQpcDeviceSensor(device.getIotId(), data.getDeviceSensorCount());
                } else if (data != null)
                {
                    SharedPreferencesUtil.setQpcDeviceSensor(device.getIotId(), 2);
                }

                callback.call(data);
            });
        } else
        {
            callback.call(null);
        }
    }

    /**
     * Online devices go to a video screen chosen by type, and all other devices go to the settings
     * page. LPC and QPC devices first query their properties, so for them the screen opens later,
     * inside a callback.
     */
    private void selectDevice(DeviceInfoBean device)
    {
        if (device.getDeviceOnlineType() == DeviceOnlineType.ONLINE)
        {
            if (DeviceUtil.deviceIsLpc(device))
            {
                PropertiesHelper.getInstance().queryProperties(device.getIotId(), (status, data, error) ->
                {
                    // A result that arrives while mContext is null is dropped, and no screen is
                    // opened.
                    if (mContext == null) return;

                    // A negative lineStatus is treated as an exhausted battery: a toast is shown
                    // and no video screen opens.
                    if (data != null && (data.lineStatus() != null && data.lineStatus() < 0))
                    {
                        //电池电量耗尽
                        ToastUtil.show(R.string.battery_exhausted_tip);
                        return;
                    }

                    Class cls = DeviceUtil.deviceIsAov(device) ? VideoAovActivity.class : VideoLpcActivity.class;
                    Intent intent = new Intent(mContext, cls);
                    intent.putExtra("iotId", device.getIotId());
                    // Request code 233 is what onActivityResult checks before redrawing the list.
                    startActivityForResult(intent, 233);
                });
            } else if (DeviceUtil.deviceIsQPC(device))
            {
                boolean isQpcLpc = DeviceUtil.deviceIsQpcLpc(device);
                // QPC devices without a stored sensor count are queried on their first tap. Later
                // taps on non-LPC QPC devices skip the query, because checkQpcSensor stored a
                // count.
                boolean noSensor = SharedPreferencesUtil.getQpcDeviceSensor(device.getIotId()) == null;
                checkQpcSensor(device, isQpcLpc || noSensor, new Callback<PropertiesBean>()
                {
                    @Override
                    public void call(PropertiesBean data)
                    {
                        if (mContext == null) return;

                        // The battery check applies only to QPC-LPC devices; for the others, data
                        // is null whenever no query was made.
                        if (isQpcLpc && data != null && (data.lineStatus() != null && data.lineStatus() < 0))
                        {
                            //电池电量耗尽
                            ToastUtil.show(R.string.battery_exhausted_tip);
                            return;
                        }

                        Class cls = DeviceUtil.deviceIsQpcThree(device) ? VideoThreeActivity.class : VideoQpcActivity.class;
                        Intent intent = new Intent(mContext, cls);
                        intent.putExtra("iotId", device.getIotId());
                        startActivityForResult(intent, 233);
                    }
                });
            } else if (DeviceUtil.deviceIsNVR(device))
            {
                Intent intent = new Intent(mContext, VideoNvrActivity.class);
                intent.putExtra("iotId", device.getIotId());
                startActivityForResult(intent, 233);
            } else
            {
                Intent intent = new Intent(mContext, VideoPageActivity.class);
                intent.putExtra("iotId", device.getIotId());
                startActivityForResult(intent, 233);
            }
        } else
        {
            if (DeviceUtil.deviceIsLpc(device))
            {
                PropertiesHelper.getInstance().queryProperties(device.getIotId(), (status, data, error) ->
                {
                    if (mContext == null) return;

                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                    intent.putExtra("iotId", device.getIotId());
                    // If the query returned no data, settings still opens, just without the
                    // preview and active flags.
                    if (data != null)
                    {
                        Integer activeStatus = data.activeStatus();
                        if (activeStatus != null && activeStatus == 1)
                        {
                            intent.putExtra("preview", true);
                            intent.putExtra("active", true);
                        }
                    }
                    startActivity(intent);
                });
            } else if (DeviceUtil.deviceIsQPC(device))
            {
                boolean isQpcLpc = DeviceUtil.deviceIsQpcLpc(device);
                boolean noSensor = SharedPreferencesUtil.getQpcDeviceSensor(device.getIotId()) == null;
                checkQpcSensor(device, isQpcLpc || noSensor, new Callback<PropertiesBean>()
                {
                    @Override
                    public void call(PropertiesBean data)
                    {
                        if (mContext == null) return;

                        Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                        intent.putExtra("iotId", device.getIotId());
                        // Only QPC-LPC devices get the active flag, and unlike the LPC branch they
                        // never get the preview flag.
                        if (isQpcLpc)
                        {
                            if (data != null)
                            {
                                Integer activeStatus = data.activeStatus();
                                if (activeStatus != null && activeStatus == 1)
                                {
                                    intent.putExtra("active", true);
                                }
                            }
                        }
                        startActivity(intent);
                    }
                });
            } else
            {
                Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                intent.putExtra("iotId", device.getIotId());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is only redrawn, not refiltered; a result without an Intent, or one that is not
        // RESULT_OK, is ignored.
        if (null != data && 233 == requestCode && RESULT_OK == resultCode)
        {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created when the activity object is built, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if ("DEVICELIST_REFRESH_ACTION".equals(action))
                {
                    filterSearch();
                }
            }
        }
    };

    /**
     * Pairs a matched device with the group whose name its row shows.
     */
    private static class SearchBean
    {
        public DeviceInfoBean device;
        public GroupBean groupBean;

        public SearchBean(DeviceInfoBean device, GroupBean groupBean)
        {
            this.device = device;
            this.groupBean = groupBean;
        }
    }
}
