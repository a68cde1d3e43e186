/*
 * Screen with a single switch that turns a device's indicator light on and off through
 * JcpServiceManager commands keyed by the "iotId" intent extra. On creation it sends a "gpio -act
 * list" query to read the current state. Toggling the switch sends a set command with a value of 1
 * or 0. Results come back through the listener, which routes every UI change through a main-looper
 * Handler: message 0 ends the loading state, message 1 applies the read status to the switch, and
 * message 2 shows a toast text.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

/**
 * 图片和声音
 *
 */

public class DevicePicAndSoundActivity extends BaseActivity {

    @BindView(R.id.rl_title)         TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_indicator)   SettingsItemCheckView  viewIndicator;       //指示灯


    /**
     * Last indicator value read from the device. Only 0 and 1 change the switch.
     */
    private int status;
    private String iotId;


    private JcpServiceManager jcpManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_and_sound);
        ButterKnife.bind(this);
        // The extra must be present for the commands to address a device. It is passed unchanged
        // to JcpServiceManager.
        iotId = getCurrentIntent().getStringExtra("iotId");
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.indicator_status_tip);
        // The back button removes this activity through ActivityStackUtil instead of calling
        // finish() directly.
        tlTitle.setLeftButtonListener((v->{
            ActivityStackUtil.remove(this);
        }));

        viewIndicator.setLeftText(R.string.indicator_status_tip);
        // Each toggle shows the loading state, which the listener's Handler message 0 later
        // cancels. This listener uses jcpManager, which is assigned further down in this same
        // method.
        viewIndicator.setOnCheckedChangeListener((view, isChecked) -> {

            if( isChecked ){
                loading();
                jcpManager.sendJCPCmd("gpio -act set -index_led 1", 0, JcpDataType.SET_DATA);
            }else{
                loading();
                jcpManager.sendJCPCmd("gpio -act set -index_led 0", 0, JcpDataType.SET_DATA);
            }
        });

        // Created only when absent, so the listener is registered once per instance.
        if( jcpManager == null)
            jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean successful) {
                    handler.sendEmptyMessage(0);
                    showToast( successful ? R.string.set_success : R.string.set_fail);
                }

                @Override
                public void onGetDataResult(boolean successful, String rsp) {
                    handler.sendEmptyMessage(0);
                    if( successful && rsp != null ){
                        // The response is split on ";" into a map. A missing or non-numeric
                        // "index_led" entry gives the default 0, which turns the switch off.
                        Map<String, String> map = StringUtil.strToMap( rsp, ";" );
                        if( map != null ){
                            status = DataUtil.convertToInt(map.get("index_led" ), 0);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        loading();
        jcpManager.sendJCPCmd("gpio -act list", 0, JcpDataType.GET_DATA);
    }

    /**
     * Resolves the string here and passes the text as msg.obj with what = 2, so the toast is shown
     * on the main looper.
     */
    private void showToast( int stringRes ){
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(stringRes);
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so listener callbacks from any thread update the views there.
     */
    private Handler handler = new Handler( Looper.getMainLooper() ){
        @Override
        public void handleMessage(Message msg) {
            switch ( msg.what ){
                case 0:
                    cancelLoading();
                    break;

                case 1:
                    // A status other than 0 or 1 leaves the switch as it is.
                    if( status == 0 ){
                        viewIndicator.setRightCheck( false );
                    }
                    else if( status == 1 ){
                        viewIndicator.setRightCheck( true );
                    }
                    break;

                case 2:
                    ToastUtil.show((String)msg.obj);
                    break;
            }
        }
    };
}
