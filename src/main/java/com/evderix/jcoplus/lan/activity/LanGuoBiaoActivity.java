/*
 * Shows and edits a device's settings over a JCP text-command channel. onCreate binds the views
 * and looks up the device from the "iotId" intent extra. Only when the device is found does it
 * label the rows and send "guobiaocfg -act list"; the reply is parsed into the shared params map,
 * which setData renders into the rows. Each row click opens a select or text dialog that writes
 * back into params and re-renders, so edits stay on the phone until Save builds one "guobiaocfg
 * -act set" command from the keys present in params. Refresh repeats the list request and merges
 * the new reply over the current map.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.EditTextDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife in onCreate, and the binding class routes each clickable row to
 * the method of the same name.
 */
public class LanGuoBiaoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layoutContent)
    View layoutContent;
    @BindView(R.id.viewRefresh)
    Button viewRefresh;
    @BindView(R.id.viewSave)
    Button viewSave;
    @BindView(R.id.itemSwitch)
    SettingsItemView itemSwitch;
    @BindView(R.id.itemCivilcode)
    SettingsItemView itemCivilcode;
    @BindView(R.id.itemSrvid)
    SettingsItemView itemSrvid;
    @BindView(R.id.itemSrvip)
    SettingsItemView itemSrvip;
    @BindView(R.id.itemPort)
    SettingsItemView itemPort;
    @BindView(R.id.itemAuthname)
    SettingsItemView itemAuthname;
    @BindView(R.id.itemDevid)
    SettingsItemView itemDevid;
    @BindView(R.id.itemPassword)
    SettingsItemView itemPassword;
    @BindView(R.id.itemState)
    SettingsItemView itemState;
    @BindView(R.id.itemVideochannel)
    SettingsItemView itemVideochannel;
    @BindView(R.id.itemReginterval)
    SettingsItemView itemReginterval;
    @BindView(R.id.itemHbinterval)
    SettingsItemView itemHbinterval;
    @BindView(R.id.itemLocalport)
    SettingsItemView itemLocalport;
    @BindView(R.id.itemUsername)
    SettingsItemView itemUsername;
    @BindView(R.id.itemAlarmid)
    SettingsItemView itemAlarmid;
    @BindView(R.id.itemDevsysname)
    SettingsItemView itemDevsysname;

    /**
     * Key passed to LanDevHelper.findDevice, taken from the "iotId" extra.
     */
    private String iotId;
    /**
     * Working copy of the device settings, keyed by the names in the list reply. getData fills it,
     * the dialogs change it, and setData and viewSave read it. Entries are only ever put, never
     * removed, so a key reported once stays even if a later refresh leaves it out.
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * Channel for the text commands. It is created with jcpListener, whose body is empty, so
     * replies are handled only by the callback passed to each sendJCPCmd.
     */
    private JcpProxy jcpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_guo_biao);
        ButterKnife.bind(this);

        // initViews, and with it the first list request, runs only when initData found the device;
        // otherwise the activity has already been removed from the stack.
        if (initData()) {
            initViews();
        }
    }

    private boolean initData() {
        // Falls back to an empty Intent so that getStringExtra yields null instead of failing when
        // there is no intent.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        LanDevBean devBean = LanDevHelper.findDevice(iotId);
        jcpHelper = LanDevHelper.getJcpHelper(devBean, jcpListener);
        // A device that cannot be found shows an error toast and removes this activity. Returning
        // false keeps onCreate from building the screen.
        if (devBean == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        } else {
            return true;
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.gb_setting);
        tlTitle.setLeftButtonListener(v -> finish());

        itemSwitch.setLeftText(R.string.gb_switch);
        itemCivilcode.setLeftText(R.string.gb_civilcode);
        itemSrvid.setLeftText(R.string.gb_srvid);
        itemSrvip.setLeftText(R.string.gb_srvip);
        itemPort.setLeftText(R.string.gb_port);
        itemAuthname.setLeftText(R.string.gb_authname);
        itemDevid.setLeftText(R.string.gb_devid);
        itemPassword.setLeftText(R.string.gb_password);
        itemState.setLeftText(R.string.status);
        itemVideochannel.setLeftText(R.string.gb_videochannel);
        itemReginterval.setLeftText(R.string.gb_reginterval);
        itemHbinterval.setLeftText(R.string.gb_hbinterval);
        itemLocalport.setLeftText(R.string.gb_localport);
        itemUsername.setLeftText(R.string.gb_username);
        itemAlarmid.setLeftText(R.string.gb_alarmid);
        itemDevsysname.setLeftText(R.string.gb_devsysname);

        // Masks the password shown in the row.
        itemPassword.getRightTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The status row is only reported by the device and has no click handler, so its right
        // side is made invisible.
        itemState.setRightVisisble(View.INVISIBLE);

        // Index 0 and 1 of both lists stand for the values "0" and "1" that setData and the select
        // dialogs map to and from. The lists must be filled before getData, because setData
        // indexes into them.
        switchList.add(getString(R.string.gb_switch0));
        switchList.add(getString(R.string.gb_switch1));

        streamList.add(getString(R.string.main_stream));
        streamList.add(getString(R.string.sub_stream));

        getData();
    }

    /**
     * Shows the loading state, then asks the device for its settings. On success the parsed pairs
     * are merged into the field params, the content and both buttons are made visible and the rows
     * are redrawn. A reply of "no such command" gets its own message, and any other failure gets a
     * generic one.
     */
    private void getData() {
        loading();
        jcpHelper.sendJCPCmd(0, "guobiaocfg -act list", (code, success, data) -> {
            cancelLoading();
            if (success) {
                // This local map shadows the field, which is why the merge goes through
                // this.params.
                Map<String, String> params = LanUtils.parseJcp(data);
                this.params.putAll(params);
                layoutContent.setVisibility(View.VISIBLE);
                viewRefresh.setVisibility(View.VISIBLE);
                viewSave.setVisibility(View.VISIBLE);
                setData();
            } else if ("no such command".equals(data)) {
                ToastUtil.show(R.string.code_28571);
            } else {
                ToastUtil.show(R.string.request_exception);
            }
        });
    }

    private void setData() {
        // Any enable value other than "1", including a missing one, shows entry 0. For example,
        // "1" shows switchList[1], while "0" or null shows switchList[0].
        itemSwitch.setRightText(switchList.get("1".equals(params.get("enable")) ? 1 : 0));
        itemCivilcode.setRightText(params.get("civilcode"));
        itemSrvid.setRightText(params.get("srvid"));
        itemSrvip.setRightText(params.get("srvip"));
        itemPort.setRightText(params.get("port"));
        itemAuthname.setRightText(params.get("authname"));
        itemDevid.setRightText(params.get("devid"));
        itemPassword.setRightText(params.get("password"));
        // The online or offline text is decided by LanUtils.isEnable on connect_status.
        itemState.setRightText(LanUtils.isEnable(params, "connect_status") ? R.string.online : R.string.offline);
        itemVideochannel.setRightText(streamList.get("1".equals(params.get("videochannel")) ? 1 : 0));
        itemReginterval.setRightText(params.get("reginterval"));
        itemHbinterval.setRightText(params.get("hbinterval"));
        itemLocalport.setRightText(params.get("localport"));
        itemUsername.setRightText(params.get("username"));
        itemAlarmid.setRightText(params.get("alarmid"));
        itemDevsysname.setRightText(params.get("devsysname"));

        // Hide the items whose keys the device did not report
        List<String> keyList = Arrays.asList("enable", "civilcode", "srvid", "srvip", "port", "authname", "devid", "password", "connect_status", "videochannel", "reginterval", "hbinterval", "localport", "username", "alarmid", "devsysname");
        // viewList must stay in the same order as keyList, because index i pairs a key with its
        // row. Nothing here sets a row visible again, so a row once hidden stays hidden on this
        // screen.
        List<SettingsItemView> viewList = Arrays.asList(itemSwitch, itemCivilcode, itemSrvid, itemSrvip, itemPort, itemAuthname, itemDevid, itemPassword, itemState, itemVideochannel, itemReginterval, itemHbinterval, itemLocalport, itemUsername, itemAlarmid, itemDevsysname);
        for (int i = 0; i < keyList.size(); i++) {
            if (!params.containsKey(keyList.get(i))) {
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.viewRefresh)
    void viewRefresh() {
        getData();
    }

    @OnClick(R.id.viewSave)
    void viewSave() {
        // Appends " -key value" for each key present in params, in the fixed order of keyList.
        // connect_status is not in this list, so it is never sent. For example, enable=1 and
        // port=5060 give: guobiaocfg -act set -enable 1 -port 5060.
        StringBuilder cmd = new StringBuilder();
        cmd.append("guobiaocfg -act set");
        List<String> keyList = Arrays.asList("enable", "civilcode", "srvid", "srvip", "port", "authname", "devid", "password", "videochannel", "reginterval", "hbinterval", "localport", "username", "alarmid", "devsysname");
        for (String key : keyList) {
            if (params.containsKey(key)) {
                cmd.append(" -");
                cmd.append(key);
                cmd.append(" ");
                cmd.append(quoted(params.get(key)));
            }
        }

        // Any value the user typed goes in after its key, quoted where the device would otherwise
        // split it or read it as a key.
        jcpHelper.sendJCPCmd(0, cmd.toString(), (code, success, data) -> {
            cancelLoading();
            if (success) {
                ToastUtil.show(R.string.set_success);
            } else {
                ToastUtil.show(getString(R.string.set_fail) + (data == null ? "" : "：" + data));
            }
        });
    }

    /**
     * The value as one word of the device command: as it is, or in "..." when it is empty, holds a
     * blank or a quote, or starts with a dash ('...' when it holds a double quote). For example,
     * 5060 goes as it is and Front door as "Front door".
     */
    private static String quoted(String value) {
        // (?s) lets . match line breaks, so a value with a newline in its middle is still caught
        // by \s and quoted. For example, "-5" starts with a dash and goes to cmdQuoted, while "5"
        // is returned unchanged.
        if (!value.isEmpty() && !value.startsWith("-") && !value.matches("(?s).*[\\s\"'].*")) {
            return value;
        }
        return StringUtil.cmdQuoted(value, "");
    }

    @OnClick(R.id.itemSwitch)
    void itemSwitch() {
        // Preselects the current value. The choice only updates params and the rows; it reaches
        // the device on Save.
        int position = "1".equals(params.get("enable")) ? 1 : 0;
        CommonSelectDialog.create(mContext, switchList, getString(R.string.gb_switch), position).setOnDialogCallback((dialog, pos) -> {
            dialog.dismiss();
            params.put("enable", pos == 0 ? "0" : "1");
            setData();
        }).show();
    }

    @OnClick(R.id.itemCivilcode)
    void itemCivilcode() {
        editText("civilcode", R.string.gb_civilcode, null);
    }

    @OnClick(R.id.itemSrvid)
    void itemSrvid() {
        editText("srvid", R.string.gb_srvid, null);
    }

    @OnClick(R.id.itemSrvip)
    void itemSrvip() {
        editText("srvip", R.string.gb_srvip, null);
    }

    @OnClick(R.id.itemPort)
    void itemPort() {
        EditTextDialog dialog = editText("port", R.string.gb_port, null);
        // The digit filter is set after editText has already shown the dialog, so it limits typing
        // but not the prefilled text.
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @OnClick(R.id.itemAuthname)
    void itemAuthname() {
        editText("authname", R.string.gb_authname, null);
    }

    @OnClick(R.id.itemDevid)
    void itemDevid() {
        editText("devid", R.string.gb_devid, null);
    }

    @OnClick(R.id.itemPassword)
    void itemPassword() {
        EditTextDialog dialog = editText("password", R.string.gb_password, null);
        // The dialog opens empty instead of showing the stored password. Pressing OK without
        // typing stores "", which quoted sends in quotes.
        dialog.getEtName().setText("");
    }

    @OnClick(R.id.itemVideochannel)
    void itemVideochannel() {
        // Same mapping as the switch row: "1" selects sub stream (index 1), and anything else
        // selects main stream (index 0).
        int position = "1".equals(params.get("videochannel")) ? 1 : 0;
        CommonSelectDialog.create(mContext, streamList, getString(R.string.gb_videochannel), position).setOnDialogCallback((dialog, pos) -> {
            dialog.dismiss();
            params.put("videochannel", pos == 0 ? "0" : "1");
            setData();
        }).show();
    }

    @OnClick(R.id.itemReginterval)
    void itemReginterval() {
        EditTextDialog dialog = editText("reginterval", R.string.gb_reginterval, null);
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @OnClick(R.id.itemHbinterval)
    void itemHbinterval() {
        EditTextDialog dialog = editText("hbinterval", R.string.gb_hbinterval, null);
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @OnClick(R.id.itemLocalport)
    void itemLocalport() {
        EditTextDialog dialog = editText("localport", R.string.gb_localport, null);
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @OnClick(R.id.itemUsername)
    void itemUsername() {
        editText("username", R.string.gb_username, null);
    }

    @OnClick(R.id.itemAlarmid)
    void itemAlarmid() {
        editText("alarmid", R.string.gb_alarmid, null);
    }

    @OnClick(R.id.itemDevsysname)
    void itemDevsysname() {
        editText("devsysname", R.string.gb_devsysname, null);
    }

    /**
     * Opens a text dialog titled titleId and prefilled with params[key]. On OK, a checkText that
     * returns false leaves the dialog open and params unchanged; otherwise the dialog closes, the
     * text is stored under key and the rows are redrawn. The dialog is returned already shown so
     * callers can adjust its input field. Every caller here passes null, so no check runs.
     */
    private EditTextDialog editText(String key, int titleId, CheckText checkText) {
        EditTextDialog dialog = EditTextDialog.create(mContext).setOnDialogCallback(new EditTextDialog.OkCallback() {
            @Override
            public void onOk(EditTextDialog dialog, String editString) {
                if (checkText != null && !checkText.check(editString)) {
                    return;
                }
                dialog.dismiss();
                params.put(key, editString);
                setData();
            }
        });
        dialog.getTvTitle().setText(titleId);
        dialog.getEtName().setText(params.get(key));
        dialog.show();
        return dialog;
    }

    /**
     * Filled in initViews; see the mapping note there.
     */
    private final List<String> switchList = new ArrayList<>();
    private final List<String> streamList = new ArrayList<>();

    /**
     * Optional validator for editText; returning false keeps the dialog open.
     */
    private interface CheckText {
        boolean check(String editString);
    }

    /**
     * Field initializers run when the object is constructed, so this is set before onCreate passes
     * it to getJcpHelper. Its empty body ignores every event it is given.
     */
    private JcpListener jcpListener = (code, success, data) -> {
    };
}
