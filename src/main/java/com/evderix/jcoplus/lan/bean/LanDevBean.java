package com.evderix.jcoplus.lan.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * One device found on the LAN, filled from the key/value fields of its reply.
 */
public class LanDevBean implements Serializable {

    public String name;//设备名称
    public String config;//配置信息
    public String devType;//设备类型
    public String update;//升级
    public String jcpver;//jcpver
    public String rtspPort;//rtspPort
    public String webPort;//webPort
    public String id;//id号
    public String verKernel;//内核版本
    public String verServer;//服务版本
    public String verWeb;//web版本
    public String username;//用户名
    public String pwd;//密码
    public String ip;//ip地址
    public String mac;//mac地址
    public String time;//时间
    public Map<String, String> map;//全部报文参数

    public boolean select = false;

    public String pk;
    public String dn;
    public Boolean p2pState;
    public String workTime;

    /**
     * Keeps map2 itself and reads each field from its "Device-*" key; a missing key leaves that
     * field null, and a null map2 throws.
     */
    public void setData(Map<String, String> map2) {
        this.map = map2;
        name = map2.get("Device-Name");
        config = map2.get("Device-Config");
        devType = map2.get("Device-DevType");
        update = map2.get("Device-Update");
        jcpver = map2.get("Device-Jcpver");
        rtspPort = map2.get("Device-RtspPort");
        webPort = map2.get("Device-WebPort");
        id = map2.get("Device-ID");
        verKernel = map2.get("Device-VerKernel");
        verServer = map2.get("Device-VerServer");
        verWeb = map2.get("Device-VerWeb");
        username = map2.get("Device-Username");
        pwd = map2.get("Device-Password");
        ip = map2.get("Device-IP");
        mac = map2.get("Device-Mac");
        time = map2.get("Device-Time");

        // A missing or empty user name falls back to "admin".
        if (TextUtils.isEmpty(username)) {
            username = "admin";
        }
    }

    public String getP2pID() {
        // Example: pk "a1" and dn "cam" give "a1@cam"; if either is null or empty the result is
        // "".
        if (TextUtils.isEmpty(pk) || TextUtils.isEmpty(dn)) return "";
        return pk + "@" + dn;
    }
}
