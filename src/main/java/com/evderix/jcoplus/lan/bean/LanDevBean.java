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
     * Keeps replyMap itself and reads each field from its "Device-*" key; a missing key leaves that
     * field null, and a null replyMap throws.
     */
    public void setData(Map<String, String> replyMap) {
        this.map = replyMap;
        name = replyMap.get("Device-Name");
        config = replyMap.get("Device-Config");
        devType = replyMap.get("Device-DevType");
        update = replyMap.get("Device-Update");
        jcpver = replyMap.get("Device-Jcpver");
        rtspPort = replyMap.get("Device-RtspPort");
        webPort = replyMap.get("Device-WebPort");
        id = replyMap.get("Device-ID");
        verKernel = replyMap.get("Device-VerKernel");
        verServer = replyMap.get("Device-VerServer");
        verWeb = replyMap.get("Device-VerWeb");
        username = replyMap.get("Device-Username");
        pwd = replyMap.get("Device-Password");
        ip = replyMap.get("Device-IP");
        mac = replyMap.get("Device-Mac");
        time = replyMap.get("Device-Time");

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
