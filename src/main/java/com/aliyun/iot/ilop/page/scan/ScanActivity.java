/*
 * Scanning screen built around a ScanFragment taken from the layout. onCreate reads the caller's
 * extras, builds and styles a ViewfinderView2 for the fragment, and wires up the album view, the
 * back view and a decode listener. Each decode callback that the listener handles goes through
 * finishWithResult. That method first offers non-empty content to the ScanManager plugins; then,
 * if the caller wants a result, it returns the content in the "result" extra and closes.
 */
package com.aliyun.iot.ilop.page.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.aep.component.scan.ScanPluginBean;
import com.aliyun.iot.aep.sdk.scan.manager.OnDecodeOverListener;

import java.util.ArrayList;

public class ScanActivity extends Activity implements View.OnClickListener {
    private ScanFragment scanFragment;
    private TextView albumText;
    private View backLayout;
    private boolean needResult;
    private ArrayList<ScanPluginBean> pluginBeans;
    private ViewfinderView2 viewfinder;



    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied before super.attachBaseContext, so the activity's resources are
        // built from the adjusted context.
        Context newContext = applyLocale(newBase);
        super.attachBaseContext(newContext);
    }

    private Context applyLocale(Context context) {
        // From API 24, the application's locale is copied into this context's configuration and a
        // new context is created from it. Older versions keep the context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context appContext = context.getApplicationContext();
            Configuration appConfig = appContext.getResources().getConfiguration();
            Configuration config = context.getResources().getConfiguration();
            config.setLocale(appConfig.locale);
            Context newContext = context.createConfigurationContext(config);
            return newContext;
        }
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        readIntentExtras();
        initViews();
        setListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing flag counts as true, which means the scan result is returned to the caller.
        needResult = intent.getBooleanExtra("KEY_ISNEED_RESULT", true);

        try {
            // If the extra is absent or reading it throws, pluginBeans stays null, and that null
            // is still passed to executePlugin.
            pluginBeans = intent.getParcelableArrayListExtra("pluginNameList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        String hintText = getString(R.string.ilop_page_scan_hint_text);
        scanFragment = (ScanFragment) getFragmentManager().findFragmentById(R.id.scan_fragment);
        viewfinder = new ViewfinderView2(this);
        viewfinder.setCorner(Color.parseColor("#FFFFFF"), 8.0F, 0.15F);
        viewfinder.setBorder(Color.parseColor("#CCCCCC"), 2.0F);
        viewfinder.setScanStyle(2);
        viewfinder.setScancolor(Color.parseColor("#1f00C1DE"));
        viewfinder.setHintText(hintText, DensityUtil2.dpToPx(this, 40.0F), Color.WHITE, ((int) DensityUtil2.dpToPx(this, 14.0F)));
        scanFragment.setScanRatio(0.5F);
        // The viewfinder is created in code and handed to the fragment, rather than coming from
        // the layout.
        scanFragment.setViewfinderView(viewfinder);
        backLayout = findViewById(R.id.scanactivity_back_linearlayout);
        albumText = (TextView) findViewById(R.id.scanactivity_album_textview);
    }

    private void setListeners() {
        // This needs initViews to have run first, because albumText, backLayout and scanFragment
        // are assigned there.
        albumText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        scanFragment.setOnDecodeOverListener(new ScanDecodeListener());
    }

    class ScanDecodeListener implements OnDecodeOverListener {

        @Override
        public void onDecodeSucessFormPic(String path) {
            // Both success paths answer RESULT_OK; a failure from a picture answers 200.
            finishWithResult(RESULT_OK, path);
        }

        @Override
        public void onDecodeSucess(String content) {
            finishWithResult(RESULT_OK, content);
        }

        @Override
        public void onDecodeFailFromPic() {
            String hintText = getString(R.string.ilop_page_scan_nobarcode_in_pic);
            Toast.makeText(getApplicationContext(), hintText, Toast.LENGTH_SHORT).show();
            finishWithResult(200, null);
        }

        @Override
        public void onDecodeFail() {

        }
    }


    private void finishWithResult(int resultCode, String result) {
        if (!TextUtils.isEmpty(result)) {
            // Null or empty results, such as the one from a failed picture, skip the plugins. If a
            // plugin handles the content and needResult is false, the method returns with the
            // activity still open.
            if (ScanManager.getInstance().executePlugin(this, result, pluginBeans)) {
                if (!needResult) {
                    return;
                }
            }
        }

        // When needResult is true, the result is returned even after a plugin has handled it. When
        // it is false and no plugin handled the content, nothing happens.
        if (needResult) {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            // The picture failure sends its code 200 with a null result.
            setResult(resultCode, intent);
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.scanactivity_album_textview) {
            scanFragment.openAlbum();
        } else if (id == R.id.scanactivity_back_linearlayout) {
            // Back closes without calling setResult, so the caller receives RESULT_CANCELED.
            finish();
        }
    }


}
