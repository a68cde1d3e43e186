/*
 * Lists a device's solar power records in a ListView through SolarPowerAdapter; the records arrive
 * in the intent as a serializable list of strings. onCreate sets the layout and binds views with
 * ButterKnife before reading the extras and filling the list, because initViews uses the bound
 * fields.
 */
package com.evderix.jcoplus.device4g.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.adapter.SolarPowerAdapter;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.List;

public class Device4GPowerInquiryActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.solar_list_lv)
    ListView solarListLv;
    private List<String> solarList;

    private SolarPowerAdapter solarPowerAdapter;

    private String iotId;
    private boolean online;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_inquiry);
        ButterKnife.bind(this);
        iotId = getCurrentIntent().getStringExtra("iotId");
        online = getCurrentIntent().getBooleanExtra("online", false);
        // Expects a list of strings under the solarList key. A missing extra yields null here.
        solarList = (List<String>) getIntent().getSerializableExtra("solarList");
        initViews();
    }

    private void initViews() {
        // The title and back button are set up before the empty check, so the screen can be left
        // even when there are no records.
        tlTitle.setTitle(R.string.solar_power_record_select_tip);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(Device4GPowerInquiryActivity.this);
            }
        });
        // When DataUtil reports the list as empty, the user gets a toast and the ListView is given
        // no adapter.
        if (DataUtil.isEmpty(solarList)) {
            ToastUtil.show(R.string.no_solar_power_record);
            return;
        }
        // The adapter shares this list object, so the rows show exactly the strings that were
        // passed in.
        solarPowerAdapter = new SolarPowerAdapter(mContext, solarList);
        solarListLv.setAdapter(solarPowerAdapter);
    }
}
