/*
 * Shows the QR bitmap that ScanningQrActivity stored in its static field, as a square as wide as
 * the screen, and closes when the parent layout is tapped. It sets window brightness to 0.8 on
 * open, and the seek bar changes it on the same 0 to 255 scale as the first screen. If the static
 * field is null, the image view is given null and shows no image.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * 配网 - 全屏显示WiFi二维码
 */
public class ScanningQrFullActivity extends BaseActivity {
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.iv_code)
    ImageView codeView;
    @BindView(R.id.seek_bar)
    IndicatorSeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_qrcode_full);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        ViewGroup.LayoutParams qrParams = codeView.getLayoutParams();
        qrParams.width = ScreenUtil.getScreenWidth(mContext);
        qrParams.height = ScreenUtil.getScreenWidth(mContext);

        codeView.setLayoutParams(qrParams);
        // Reads the static field directly; nothing here builds a QR code, so the image depends on
        // ScanningQrActivity having set it.
        codeView.setImageBitmap(ScanningQrActivity.bitmap);

        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through ActivityStackUtil, as the other screens in this flow do.
                ActivityStackUtil.remove(ScanningQrFullActivity.this);
            }
        });

        // 默认亮度
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 0.8f;
            getWindow().setAttributes(lp);
            // 0.8 × 255 = 204 keeps the bar in step with the brightness set just above.
            seekBar.setProgress(0.8f * 255);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // 手动调整屏幕亮度
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                try {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Progress 255 gives full brightness 1.0 and progress 0 gives 0.
                    lp.screenBrightness = (float) seekBar.getProgress() / 255;
                    getWindow().setAttributes(lp);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }
}
