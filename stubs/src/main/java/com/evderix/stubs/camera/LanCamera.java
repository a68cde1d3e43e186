// Stand-in for IP cameras on the phone's LAN or on their own hotspot (a device: plain). The native
// camera library's stand-in (stubs/native/videoplayer.c) hands each call here. With no camera placed
// the network is empty, as before. A test places a camera (its id, model, password and an address
// on this machine); it carries its identity (product key of its model's product entry, device name
// = id, connect status), its own hotspot (wificfg: named HSIPC- and the last six digits of its Wi-Fi
// MAC, as the app names it), software (version: its product's, as PanelDevice answers it) and address
// (ethcfg, its gateway also its name server); its MACs and IMEI are its own (PanelDevice's factory
// values, from its device name), as is the MAC the search reports. Then:
// - the LAN search (SearchDev) reports it as "Key:value" lines (Device-ID, Device-IP, ...);
// - its text commands, through SearchDev.sendJcp, an open Session, a Decoder on its stream, or the
//   LAN helper's UDP messages ("JCPMETHOD ... ID=id#JcpCmd=cmd#" on udpPort(), answered
//   "<reply>\r\nDevice-ID:id"), are answered from its kept settings by PanelDevice.jcp, the logic
//   the cloud channel uses; "checkuser" checks and "userpasswd" changes its access password;
// - a Session opens for user "admin" with its password: 0, a wrong one 2 (bad password), none 1;
// - a stream (LanStream) opens for user "admin" with its password; else it ends with error 1 (no
//   camera there) or 2 (a wrong user or password).
package com.evderix.stubs.camera;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LanCamera {

    private static final Map<String, LanCamera> byIp = new LinkedHashMap<>();
    private static final Map<Object, LanCamera> sessions = new IdentityHashMap<>();
    private static final Map<Integer, LanCamera> streams = new HashMap<>();
    private static DatagramSocket udp;

    public final String id;
    public final String ip;
    public final String model;
    private String password;

    private LanCamera(String id, String ip, String model, String password) {
        this.id = id;
        this.ip = ip;
        this.model = model;
        this.password = password;
    }

    /** Places a camera at ip (an address on this machine, e.g. 127.0.0.1) with its access password. */
    public static synchronized LanCamera place(String id, String ip, String model, String password) {
        LanCamera camera = new LanCamera(id, ip, model, password);
        byIp.put(ip, camera);
        PanelDevice.jcp(id, "authmode -act set -mode 1");
        // What the camera carries: its identity in the IoT cloud (its model's product key), its own
        // hotspot (from its Wi-Fi MAC), its software and its wired address (gateway and name server .1
        // of its /24, or .254 when it is .1); its MACs are its own (PanelDevice's factory, from its device name).
        String net = ip.substring(0, ip.lastIndexOf('.') + 1);
        String gateway = net + (ip.equals(net + "1") ? "254" : "1");
        PanelDevice.jcp(id, "aliconfcfg -act set -product_key " + productKey(model) + " -device_name " + id
                + " -device_secret ds" + id + " -connect_status 1");
        String wifiMac = camera.kept("wificfg", "mac").replace(":", "");
        PanelDevice.jcp(id, "wificfg -act set -mode 0 -ssid HSIPC-" + wifiMac.substring(wifiMac.length() - 6) + " -status 0 -ip " + ip);
        PanelDevice.jcp(id, "version -act set -devid " + id + " -serverver " + camera.kept("otainfocfg", "version"));
        PanelDevice.jcp(id, "ethcfg -act set -ethdhcp 1 -ethip " + ip + " -ethmask 255.255.255.0 -ethgw " + gateway + " -dns " + gateway);
        return camera;
    }

    /** The product key of the model's entry (productType) in the product table, vendor-server/data.json. */
    private static String productKey(String model) {
        for (Object p : com.evderix.stubs.server.VendorStore.shippedData().getJSONArray("products")) {
            if (model.equals(((com.alibaba.fastjson.JSONObject) p).getString("productType"))) {
                return ((com.alibaba.fastjson.JSONObject) p).getString("productKey");
            }
        }
        throw new IllegalArgumentException("no product of model " + model);
    }

    /** The access password the camera holds now. */
    public synchronized String password() {
        return password;
    }

    /** The port on 127.0.0.1 where the placed cameras take the LAN helper's UDP messages. */
    public static synchronized int udpPort() throws java.io.IOException {
        if (udp == null) {
            udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            Thread t = new Thread(LanCamera::serveUdp, "lan-camera-udp");
            t.setDaemon(true);
            t.start();
        }
        return udp.getLocalPort();
    }

    private static void serveUdp() {
        byte[] buf = new byte[4096];
        DatagramSocket socket = udp;
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                String msg = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                int idAt = msg.indexOf("ID=");
                int cmdAt = msg.indexOf("#JcpCmd=");
                if (idAt < 0 || cmdAt < idAt) continue;
                String id = msg.substring(idAt + 3, cmdAt);
                String cmd = msg.substring(cmdAt + 8, msg.endsWith("#") ? msg.length() - 1 : msg.length());
                LanCamera camera = null;
                synchronized (LanCamera.class) {
                    for (LanCamera c : byIp.values()) if (c.id.equals(id)) camera = c;
                }
                if (camera == null) continue;
                byte[] out = (camera.command(cmd) + "\r\nDevice-ID:" + id).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (java.io.IOException e) {
                return;
            }
        }
    }

    /** What the search hears: one reply per placed camera. */
    public static synchronized String[] search() {
        List<String> found = new ArrayList<>();
        for (LanCamera c : byIp.values()) {
            found.add("Device-ID:" + c.id + "\r\nDevice-IP:" + c.ip + "\r\nDevice-Name:" + c.model
                    + "\r\nDevice-DevType:" + c.model + "\r\nDevice-RtspPort:554\r\nDevice-WebPort:80"
                    + "\r\nDevice-Username:admin\r\nDevice-Password:" + c.searchPassword()
                    + "\r\nDevice-Mac:" + c.kept("ethcfg", "ethmac") + "\r\nDevice-VerServer:" + c.kept("version", "serverver"));
        }
        return found.toArray(new String[0]);
    }

    /** A value of its settings, as it holds it (e.g. its wired MAC: "ethcfg", "ethmac"), or "". */
    private String kept(String command, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\]])" + key + "=([^;]*)").matcher(PanelDevice.jcp(id, command + " -act list"));
        return m.find() ? m.group(1) : "";
    }

    /** The password as the search carries it: a filler character after every three. */
    private synchronized String searchPassword() {
        return password.replaceAll("(.{3})", "$1*");
    }

    /** A command sent to the camera at ip (null ip: a broadcast, answered by the first camera); null when none is there. */
    public static String jcp(String ip, String cmd) {
        LanCamera camera;
        synchronized (LanCamera.class) {
            camera = ip == null || ip.isEmpty() ? byIp.values().stream().findFirst().orElse(null) : byIp.get(ip);
        }
        return camera == null ? null : camera.command(cmd);
    }

    /** Opens a session to the camera at host (rtsp://ip/...): 0 opened, 1 no camera there, 2 wrong user or password. */
    public static synchronized int open(Object session, String host, String user, String pwd) {
        LanCamera camera = at(host);
        if (camera == null) return 1;
        if (!"admin".equals(user) || !camera.password().equals(pwd)) return 2;
        sessions.put(session, camera);
        return 0;
    }

    public static synchronized void close(Object session) {
        sessions.remove(session);
    }

    /** A command on an open session; null when the session is not open. */
    public static String sessionJcp(Object session, String cmd) {
        LanCamera camera;
        synchronized (LanCamera.class) {
            camera = sessions.get(session);
        }
        return camera == null ? null : camera.command(cmd);
    }

    /**
     * A decoder's stream num goes to host as user/pwd; its commands then reach that camera. Gives 0
     * when it opens, else the error it ends with: 1 no camera there, 2 a wrong user or password.
     */
    public static synchronized int stream(int num, String host, String user, String pwd) {
        LanCamera camera = at(host);
        if (camera == null) {
            streams.remove(num);
            return 1;
        }
        streams.put(num, camera);
        return "admin".equals(user) && camera.password().equals(pwd) ? 0 : 2;
    }

    public static String streamJcp(int num, String cmd) {
        LanCamera camera;
        synchronized (LanCamera.class) {
            camera = streams.get(num);
        }
        return camera == null ? null : camera.command(cmd);
    }

    private static LanCamera at(String host) {
        if (host == null) return null;
        try {
            String h = URI.create(host).getHost();
            return byIp.get(h != null ? h : host);
        } catch (IllegalArgumentException e) {
            return byIp.get(host);
        }
    }

    private String command(String cmd) {
        String[] words = cmd.trim().split("\\s+");
        String user = value(words, "-user");
        String pwd = value(words, "-password");
        synchronized (this) {
            if ("checkuser".equals(words[0])) {
                return "admin".equals(user) && password.equals(pwd) ? "[Success]" : "[Error]result=-5";
            }
            if ("userpasswd".equals(words[0]) && "admin".equals(user) && pwd != null) {
                password = pwd;
                return "[Success]";
            }
        }
        return PanelDevice.jcp(id, cmd);
    }

    private static String value(String[] words, String key) {
        for (int i = 0; i + 1 < words.length; i++) if (key.equals(words[i])) return words[i + 1];
        return null;
    }
}
