/*
 * Shows a single-choice list of time zones loaded from the time_area_local string array, with one
 * row pre-checked from the zone text or index the caller passed in the intent. initData reads
 * those extras, builds the list and hands it to onGetTimeZones. onGetTimeZones installs a
 * SingleCheckAdapter and scrolls to the checked row. Picking a row, pressing back or tapping the
 * title bar's left button all go through finishCallback, which returns the current zone and index
 * as a RESULT_OK result.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.SingleCheckAdapter;
import com.evderix.jcoplus.device.listener.OnSingleCheckSelectCallback;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceZoneActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_device_time_zone_lv)
    ListView timeZoneLv;
    /**
     * Kept so the selection callback can still read the tapped entry after onGetTimeZones has
     * returned.
     */
    private List<String> zoneList;
    private String timeZone;
    /**
     * Row index handed back to the caller; -1 from the intent means none was given, which makes
     * onGetTimeZones fall back to a text search.
     */
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void onGetTimeZones(List<String> mList) {
        zoneList = mList;
        // A caller-supplied index wins over the text match: index 3 checks row 3 whatever timeZone
        // holds, while -1 triggers findZonePosition.
        int i = index >= 0 ? index : findZonePosition(mList, timeZone);

        timeZoneLv.setAdapter(new SingleCheckAdapter(DeviceZoneActivity.this, mList, i, new OnSingleCheckSelectCallback() {
            @Override
            public void onSelect(View view, String item, int position) {
                // Only the first nine characters of the chosen entry are returned as the zone, so
                // every array entry needs at least nine characters.
                timeZone = zoneList.get(position).substring(0, 9);
                DeviceZoneActivity.this.index = position;
                finishCallback();
            }
        }));

        timeZoneLv.smoothScrollToPosition(i);
        timeZoneLv.postInvalidate();
    }

    /**
     * Returns the first row whose text contains zone anywhere in it, or -1 for a null or empty
     * list or when no row matches.
     */
    private int findZonePosition(List<String> timeZoneList, String zone) {
        int matchPosition = -1;
        if (timeZoneList == null || timeZoneList.isEmpty()) {
            return matchPosition;
        }
        for (int i = 0; i < timeZoneList.size(); i++) {
            if (timeZoneList.get(i).indexOf(zone) >= 0) {
                matchPosition = i;
                break;
            }
        }

        return matchPosition;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(DeviceZoneActivity.this);
        }
        timeZone = intent.getStringExtra("time_zone");
        // Defaults to -1 so a missing extra can be told apart from row 0.
        index = getIntent().getIntExtra("time_zone_index", -1);
        String[] zontList = getResources().getStringArray(R.array.time_area_local);
        List<String> zoneList = new ArrayList<String>();
        if (zontList != null) {
            for (int i = 0; i < zontList.length; i++) {
                zoneList.add(zontList[i]);
            }
        }
        onGetTimeZones(zoneList);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.time_zone);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCallback();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishCallback();
    }

    /**
     * Sends the values even when nothing was picked, so back and the title button hand back what
     * the caller sent; "from" carries this class's name as the sender.
     */
    private void finishCallback() {
        Intent intent = new Intent();
        intent.putExtra("time_zone", timeZone);
        intent.putExtra("time_zone_index", index);
        intent.putExtra("from", DeviceZoneActivity.class.getName());
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(DeviceZoneActivity.this);
    }

}
