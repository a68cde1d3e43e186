/*
 * Fetches the country list from IoTSmart once in onCreate, fills mCountryList and shows a plain
 * text row for each kept entry in the same order, so a row's position indexes the list directly.
 * The mode flags are read from the intent before the list loads; in the calling-code mode each row
 * also shows the code. A click either hands the pick back to the caller or applies it through
 * IoTSmart.setCountry, whose callback chooses between returning, reopening sign-in and ending the
 * process.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.app.ApplicationHelper;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.mobilecode.AreaCodeModel;
import com.evderix.jcoplus.mobilecode.SelectPhoneCode;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The country/region list (IoTSmart.getCountryList).
 * <ul>
 * <li>From the start or login screen (no extra, or "firstLoad"): the pick becomes the IoTSmart
 * country; if the SDK needs a restart the process ends, else sign-in opens.</li>
 * <li>With "register": the pick becomes the IoTSmart country and RESULT_OK returns; the caller
 * re-reads IoTSmart.getCountry().</li>
 * <li>With EXTRA_PHONE_CODE (SelectPhoneCode): nothing is set; the pick's calling code returns as
 * an AreaCodeModel with SelectPhoneCode.RESULT_CODE.</li>
 * </ul>
 */
public class CountryListActivity extends BaseActivity {

    public static final String EXTRA_PHONE_CODE = "selectPhoneCode";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HEADER_COLOR = "stickHeaderColor";
    /**
     * The two title colour extras are colour strings passed to Color.parseColor, such as
     * "#RRGGBB".
     */
    public static final String EXTRA_TITLE_BG_COLOR = "titleBgColor";
    public static final String EXTRA_TITLE_TEXT_COLOR = "titleTextColor";

    private TitleBarRelativeLayout tlTitle;
    private ListView lvCountry;
    private final List<IoTSmart.Country> mCountryList = new ArrayList<>();
    private boolean isRegister;
    private boolean isPhoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class already finished this activity during onCreate, no layout is set up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_country_list);
        // Both flags default to false, which selects the start/login mode.
        isRegister = getIntent().getBooleanExtra("register", false);
        isPhoneCode = getIntent().getBooleanExtra(EXTRA_PHONE_CODE, false);
        tlTitle = findViewById(R.id.rl_title);
        lvCountry = findViewById(R.id.lv_country);
        initTitle();
        // Rows are built from mCountryList in order, so the position is an index into it.
        lvCountry.setOnItemClickListener((parent, view, position, id) -> onCountryClick(mCountryList.get(position)));
        loadCountries();
    }

    private void initTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing or empty title falls back to the string resource.
        if (StringUtil.isEmpty(title)) {
            tlTitle.setTitle(R.string.select_country_region);
        } else {
            tlTitle.setTitleText(title);
        }
        String bg = getIntent().getStringExtra(EXTRA_TITLE_BG_COLOR);
        if (!StringUtil.isEmpty(bg)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            tlTitle.setBackgroundColor(Color.parseColor(bg));
        }
        String text = getIntent().getStringExtra(EXTRA_TITLE_TEXT_COLOR);
        if (!StringUtil.isEmpty(text)) {
            tlTitle.getTvTitle().setTextColor(Color.parseColor(text));
        }
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadCountries() {
        loading();
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(List<IoTSmart.Country> countries) {
                cancelLoading();
                // Cleared first so the list and the rows are rebuilt from this reply alone; a null
                // reply leaves an empty list.
                mCountryList.clear();
                if (countries != null) {
                    for (IoTSmart.Country country : countries) {
                        // The calling-code list only offers entries that have a code.
                        if (!isPhoneCode || !StringUtil.isEmpty(country.code)) {
                            mCountryList.add(country);
                        }
                    }
                }
                List<String> names = new ArrayList<>();
                for (IoTSmart.Country country : mCountryList) {
                    // A calling-code row is the name followed by two spaces and the code after a
                    // plus sign, so code 44 shows as the name then "  +44".
                    names.add(isPhoneCode ? country.areaName + "  +" + country.code : country.areaName);
                }
                lvCountry.setAdapter(new ArrayAdapter<>(CountryListActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFail(String api, int code, String message) {
                cancelLoading();
                // On failure the server's message is shown and the list stays as it was, empty on
                // the first load.
                Toast.makeText(CountryListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onCountryClick(IoTSmart.Country country) {
        if (isPhoneCode) {
            Intent data = new Intent();
            // This mode never calls IoTSmart.setCountry; it only hands the name and code back.
            data.putExtra(SelectPhoneCode.EXTRA_AREA_CODE, new AreaCodeModel(country.areaName, country.code));
            setResult(SelectPhoneCode.RESULT_CODE, data);
            ActivityStackUtil.remove(this);
            return;
        }
        IoTSmart.setCountry(country, needRestart -> {
            // The register mode returns RESULT_OK whether or not the SDK asks for a restart.
            if (isRegister) {
                setResult(RESULT_OK);
                ActivityStackUtil.remove(CountryListActivity.this);
            } else if (needRestart) {
                killProcess();
            } else {
                // Without a restart, the app helpers are initialised again for the new country
                // before sign-in opens; if OpenAccountSDK has no context the process is ended
                // instead.
                ApplicationHelper.init(AApplication.getInstance());
                if (OpenAccountSDK.getAndroidContext() != null) {
                    startActivity(new Intent(CountryListActivity.this, OALoginActivity.class));
                    ActivityStackUtil.remove(CountryListActivity.this);
                } else {
                    killProcess();
                }
            }
        });
    }

    private void killProcess() {
        // The toast is shown first and the kill is posted with a delay of 2000, so the message can
        // be read before the process ends.
        LinkToast.makeText(this, R.string.region_restart_confirm).show();
        ThreadPool.MainThreadHandler.getInstance().post(() ->
                Process.killProcess(Process.myPid()), 2000);
    }
}
