// Stand-in for the IoT SDK's mobile-number country selector page (only named as a class by the app):
// a plain list of the countries IoTSmart reports; a pick ends the page with the country's iso code.
package com.aliyun.iot.aep.sdk.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.IoTSmart;

import java.util.ArrayList;
import java.util.List;

public class OAMobileCountrySelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(List<IoTSmart.Country> countries) {
                List<String> names = new ArrayList<>();
                for (IoTSmart.Country c : countries) {
                    names.add(c.areaName);
                }
                list.setAdapter(new ArrayAdapter<>(OAMobileCountrySelectorActivity.this,
                        android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    setResult(RESULT_OK, new Intent().putExtra("isoCode", countries.get(position).isoCode));
                    finish();
                });
            }

            @Override
            public void onFail(String api, int code, String message) {
            }
        });
    }
}
