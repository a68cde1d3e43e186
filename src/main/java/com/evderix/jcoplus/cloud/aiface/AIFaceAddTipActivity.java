/*
 * Shows an intro screen with an add-face button, opens the upload screen for a result, and passes
 * that screen's refresh flag back to whichever screen opened this one. The tip screen closes
 * itself only after a successful result comes back.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AIFaceAddTipActivity extends BaseActivity {
    //region 初始化变量

    protected static final int AI_REFRESH = 102;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_face_add)
    Button btnFaceAdd;

    /**
     * Device id taken from the launching intent's "device_id" extra; null when the extra is
     * absent.
     */
    private String mDeviceId;

    //endregion

    //region 初始化

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_face_add_tip);
        // bind must follow setContentView because binding looks up views in the content just set,
        // and initViews uses the bound fields.
        ButterKnife.bind(this);

        initVariables();
        initViews();
    }

    private void initVariables(){
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    private void initViews(){
        tlTitle.setTitle(R.string.view_face_manage);
        btnFaceAdd.setText(R.string.btn_add_face_title);
    }

    //endregion

    //region 点击事件

    @OnClick(R.id.btn_face_add)
    void clickFaceStart(){
        Intent intent = new Intent(this, AIAddFaceUploadActivity.class);
        // The request code AI_REFRESH is what lets onActivityResult pick out the result from this
        // screen.
        startActivityForResult(intent, AI_REFRESH);
    }

    //endregion

    //region 回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no intent, leaves this screen open and sets no result of
        // its own.
        if (data != null && resultCode == Activity.RESULT_OK){
            if (requestCode == AI_REFRESH){
                // A missing extra reads as false. For example, when the upload returns RESULT_OK
                // with refresh=true, this screen returns RESULT_OK with refresh=true and closes,
                // so its caller sees the same flag one level up.
                boolean State = data.getBooleanExtra("refresh",false);
                Intent intent = new Intent();
                intent.putExtra("refresh", State);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    //endregion
}
