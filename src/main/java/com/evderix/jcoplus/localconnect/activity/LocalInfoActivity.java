/*
 * Shows the local device's ID, device number and service version. The ID comes from the launching
 * intent's extras; the other two come from a "version -act list" command sent over the local
 * session. The command callback parses the reply into map and signals a main-looper handler, which
 * fills the rows or shows a connection error if map is still null.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.InfoItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

public class LocalInfoActivity extends BaseActivity {


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.left_txt_view)
    TextView leftTxtView;
    @BindView(R.id.view_device_id)
    TextView infoItemDeviceId;

    @BindView(R.id.view_device_no)
    InfoItemView infoItemDeviceNo;

    @BindView(R.id.view_service_version)
    InfoItemView infoItemServiceVersion;

    /**
     * Written by the command callback and read by myHandler; it stays null when no successful
     * reply has arrived.
     */
    private Map<String, String> map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_info);
        ButterKnife.bind(this);

        initViews();
        queryVersion();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.my_wifi_device);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LocalInfoActivity.this);
            }
        });

        infoItemDeviceNo.setLeftText(R.string.IDC_DEVNUM);
        infoItemServiceVersion.setLeftText(R.string.IDC_SERVERSION);

        leftTxtView.setText(R.string.IDC_DEVICE_ID);

        // The ID row is filled only when both extras are non-empty, for example "pk" and "dev"
        // give "pk@dev"; otherwise the row keeps its layout text.
        String deviceName = getIntent().getStringExtra("device_name");
        String productKey = getIntent().getStringExtra("product_key");
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(productKey)) {
            infoItemDeviceId.setText(productKey + "@" + deviceName);
        }

    }

    /**
     * Bound explicitly to the main looper, so the view updates run there whichever thread sends
     * message 0.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                cancelLoading();
                if (map != null) {
                    infoItemDeviceNo.setRightText(map.get("devid"));

                    String verstr = map.get("serverver");
                    // Keeps only the first two dash-separated parts, for example "1.2-3-4" becomes
                    // "1.2-3". "1.2-" splits to one part, so the full string is shown instead.
                    if (!TextUtils.isEmpty(verstr) && verstr.contains("-")) {
                        String[] vers = verstr.split("-");
                        if (vers.length >= 2) {
                            infoItemServiceVersion.setRightText(vers[0] + "-" + vers[1]);
                        } else {
                            infoItemServiceVersion.setRightText(verstr);
                        }
                    } else {
                        // A null or dash-free version is passed on unchanged.
                        infoItemServiceVersion.setRightText(verstr);
                    }

                } else {
                    ToastUtil.show(R.string.local_device_conn_error);
                }
            }
        }
    };

    private void queryVersion() {
        // With no connected session, only a toast appears and the loading indicator is never
        // started.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd("version -act list", new IJcpCallback() {
                @Override
                public void onResult(int errcode, int paramValue, String result) {
                    LogUtils.e(null == result ? "null" : result);
                    // Any reply containing "[Success]" is accepted. Its first nine characters, the
                    // length of "[Success]", are dropped, so "[Success]abc" leaves "abc", which is
                    // split on ';' into the map.
                    if (null != result && result.indexOf("[Success]") >= 0) {
                        String param = result.substring(9);
                        map = StringUtil.strToMap(param, ";");
                    }
                    // Sent on every reply, including failures, so loading always ends; a failed
                    // reply leaves map null and the handler shows the error toast.
                    myHandler.sendEmptyMessage(0);
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

}
