/*
 * Shows a common-problems screen whose title and first tip switch to alternate strings when the
 * launching intent sets the boolean extra "mc_way"; otherwise the layout's own texts stay.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class ComProblemActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_problem_title)
    TextView tvProblemTitle;
    @BindView(R.id.tv_problem_tip1)
    TextView tvProblemTip1;
    private boolean mcWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_problem);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // A missing extra reads as false, which keeps the texts from the layout.
        mcWay = getIntent().getBooleanExtra("mc_way", false);
        tlTitle.setTitle(R.string.common_problem);
        if (mcWay) {
            tvProblemTitle.setText(R.string.scanning_qr_no_tip_blue_light);
            tvProblemTip1.setText(R.string.no_voice_tip1_blue_light);
        }
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button removes this activity through ActivityStackUtil.
                ActivityStackUtil.remove(ComProblemActivity.this);
            }
        });
    }

}
