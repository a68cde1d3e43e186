/*
 * Shows the loading state, reads the Wi-Fi manager's latest scan results into list, then ends the
 * loading state. ButterKnife binds the list view and title bar before loading starts.
 */
package com.evderix.jcoplus.device.activity;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import java.util.ArrayList;

public class SelectWifiActivity extends BaseActivity {


    @BindView(R.id.list)
    ListView listview;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout trlTitle;
    private WifiManager wifiManager;
    private ArrayList<ScanResult> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wifi);
        ButterKnife.bind(this);
        loading();
        loadWifiList();
    }

    private void loadWifiList() {

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // getScanResults returns the results of the most recent scan; no new scan is started here.
        list = (ArrayList<ScanResult>) wifiManager.getScanResults();
        cancelLoading();

    }

    /**
     * Sorts the list in place by signal level, strongest first. After pass i, position i holds the
     * largest level among positions i onward. Levels are in dBm, so a network at -40 sorts before
     * one at -70.
     */
    private void sortByLevel(ArrayList<ScanResult> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 1; j < list.size(); j++) {
                if (list.get(i).level < list.get(j).level) {
                    ScanResult tmp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tmp);
                }
            }
        }
    }
}
