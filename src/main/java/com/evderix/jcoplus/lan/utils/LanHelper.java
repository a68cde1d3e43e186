/*
 * Sends JCP commands to LAN devices over UDP one at a time per device and matches replies to the
 * command awaiting them. send wraps the command text, gives it a new what number and appends it to
 * the device's queue. checkMsg moves the queue head from INIT to WAIT, sends it 200 ms later as
 * SEND, and schedules a 3 s timeout keyed by what. call parses each datagram for a device ID and a
 * [Success] or [Error] body, then on the main looper hands the result to the head if it is in
 * SEND. A reply or a timeout marks the head RESULT, after which checkMsg drops it and starts the
 * next one.
 */
package com.evderix.jcoplus.lan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.bean.UdpMsg;
import com.evderix.jcoplus.lan.bean.UdpResult;
import com.evderix.jcoplus.util.LogUtils;

import java.net.DatagramPacket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 局域网设备 UDP发送与接收
 */
public class LanHelper {
    public static final String TAG = "LanHelper";
    private static final LanHelper instance = new LanHelper();

    public static LanHelper getInstance() {
        return instance;
    }

    public interface Listener {
        void onResult(int cmdType, String id, boolean success, String data);
    }

    /**
     * Each datagram the UDP thread receives is handed to call.
     */
    private final UdpThread udpTool = new UdpThread(this::call);//UDP通讯类

    /**
     * Keyed by device ID; each list is a FIFO whose head is the only message in flight for that
     * device.
     */
    private final Map<String, LinkedList<UdpMsg>> msgMap = new HashMap<>();//存储设备对应的udp指令
    /**
     * Incremented on each send and used as the Handler message what, so the timeout for one
     * message can be cancelled alone; stop resets it.
     */
    private int whatId = 10000;

    private LanHelper() {

    }

    public void start() {
        udpTool.start();
    }

    public void stop() {
        // Shutting down also drops pending sends and timeouts and forgets all queues, so listeners
        // of queued messages are never called.
        udpTool.shutdown();
        handler.removeCallbacksAndMessages(null);
        whatId = 10000;
        msgMap.clear();
    }

    public void send(int cmdType, LanDevBean device, String msg, Listener listener) {
        String deviceID = device.id;
        // For example, device id A1 and command X give "JCPMETHOD * HDS/1.0\r\nID=A1#JcpCmd=X#".
        msg = "JCPMETHOD * HDS/1.0\r\nID=" + deviceID + "#JcpCmd=" + msg + "#";
        UdpMsg bean = new UdpMsg(++whatId, cmdType, deviceID, msg, listener);
        LinkedList<UdpMsg> queue = msgMap.get(deviceID);
        if (queue == null) {
            queue = new LinkedList<>();
            queue.add(bean);
            msgMap.put(deviceID, queue);
        } else {
            queue.add(bean);
        }
        // If the head is already waiting or sent, the new message just stays queued behind it.
        checkMsg(queue);
    }

    private void call(DatagramPacket packet) {
        // Copies only the received length, since the packet's buffer can be larger than the reply.
        byte[] tmpBuf = new byte[packet.getLength()];
        System.arraycopy(packet.getData(), 0, tmpBuf, 0, packet.getLength());
        try {
            String data = new String(tmpBuf);
            if (!data.contains("Device-ID:")) {
                return;
            }
            // The ID is the trimmed text after the last "Device-ID:" (10 characters); for
            // "[Success]ok\r\nDevice-ID: A1" this gives A1 and a body of "ok\r\n".
            String deviceID = data.substring(data.lastIndexOf("Device-ID:") + 10).trim();
            boolean success;
            if (data.contains("[Success]")) {
                success = true;
                // If "Device-ID:" comes before the marker, substring throws, and the catch below
                // only logs it.
                data = data.substring(data.indexOf("[Success]") + 9, data.lastIndexOf("Device-ID:"));
            } else if (data.contains("[Error]")) {
                success = false;
                data = data.substring(data.indexOf("[Error]") + 7, data.lastIndexOf("Device-ID:"));
            } else {
                return;
            }
            UdpResult dataBean = new UdpResult(success, deviceID, (packet.getAddress() == null ? null : packet.getAddress().getHostAddress()), data);
            // Queue and state changes are posted to the main looper, the same thread that runs the
            // send and timeout callbacks.
            handler.post(() -> {
                LinkedList<UdpMsg> queue = msgMap.get(dataBean.id);
                if (queue == null) {
                    return;
                }
                UdpMsg msg = queue.peekFirst();
                // A reply is accepted only while the head is SEND, so replies arriving during the
                // 200 ms wait or after a timeout are dropped; matching is by device ID only.
                if (msg != null && msg.state == UdpMsg.STATE.SEND) {
                    LogUtils.i(TAG, "receiver:" + dataBean.id + " data=" + dataBean.data);
                    msg.state = UdpMsg.STATE.RESULT;
                    if (msg.listener != null) {
                        msg.listener.onResult(msg.cmdType, msg.id, dataBean.success, dataBean.data);
                    }
                    // The listener is cleared so it cannot be called a second time.
                    msg.listener = null;
                    // Cancels this message's pending 3 s timeout.
                    handler.removeMessages(msg.what);

                    checkMsg(queue);
                }
            });
        } catch (Exception e) {
            LogUtils.i(TAG, "parse error:" + e.getMessage());
        }
    }

    private void checkMsg(LinkedList<UdpMsg> queue) {
        if (queue == null) {
            return;
        }
        UdpMsg msg = queue.peekFirst();
        if (msg == null) {
            //没有消息
            return;
        }
        // Keeps a single message in flight per device.
        if (msg.state == UdpMsg.STATE.WAIT || msg.state == UdpMsg.STATE.SEND) {
            //正在处理，正在发送
            return;
        }
        if (msg.state == UdpMsg.STATE.INIT) {
            //初始化，准备发送
            msg.state = UdpMsg.STATE.WAIT;//等待
            // The datagram goes out 200 ms after the message reaches the head.
            handler.postDelayed(() -> {
                msg.state = UdpMsg.STATE.SEND;
                udpTool.send(msg);
            }, 200);

            // The timeout is counted from queuing, not from sending, so a reply has about 2.8 s
            // after the datagram leaves.
            handler.sendMessageDelayed(handler.obtainMessage(msg.what, msg), 3000);//定时器
        } else {//其他消息，清理
            // A finished head is removed and the next message is checked at once.
            queue.removeFirst();
            checkMsg(queue);
        }
    }

    /**
     * Runs on the main looper; its only messages are the timeouts posted by checkMsg.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            UdpMsg udpMsg = (UdpMsg) msg.obj;
            if (udpMsg == null) {
                return;
            }
            // A message already answered is in RESULT, so a timeout that still arrives does
            // nothing.
            if (udpMsg.state == UdpMsg.STATE.SEND) {
                LogUtils.i(TAG, "receiver timeout:" + udpMsg.id);
                //发送消息后，3秒后收不到回复，结束这个消息
                udpMsg.state = UdpMsg.STATE.RESULT;
                if (udpMsg.listener != null) {
                    udpMsg.listener.onResult(udpMsg.cmdType, udpMsg.id, false, null);
                }
                udpMsg.listener = null;
                // checkMsg then removes this RESULT head and starts the next message.
                checkMsg(msgMap.get(udpMsg.id));
            }
        }
    };
}
