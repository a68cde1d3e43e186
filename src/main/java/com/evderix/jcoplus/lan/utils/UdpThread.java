/*
 * Runs a UDP broadcast link on two threads. The receiver owns the single DatagramSocket, hands
 * each incoming packet to UdpCall, and reopens the socket 3 s after any failure. The sender takes
 * queued messages and broadcasts them through whichever socket the receiver has published. The
 * shared socket field is guarded by this object's monitor so the sender can wait for it. start()
 * always tears down the previous pair first, and either shutdown() or the end of the receiver
 * stops both threads.
 */
package com.evderix.jcoplus.lan.utils;

import com.evderix.jcoplus.lan.bean.UdpMsg;
import com.evderix.jcoplus.util.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpThread {
    private final static String TAG = "LanHelper";
    private UdpCall call;
    /**
     * Unbounded, so send never blocks; shutdown clears it, so messages queued before a stop are
     * dropped.
     */
    private final LinkedBlockingQueue<UdpMsg> queue = new LinkedBlockingQueue<>();
    private Thread udpReceiveThread = null;
    private Thread udpSendThread = null;
    /**
     * Shared by both threads and by any later pair; start() sets it back to true.
     */
    private volatile boolean isRunning = true;
    private volatile DatagramSocket socket = null;

    public UdpThread(UdpCall call) {
        this.call = call;
    }

    public void start() {
        shutdown();
        isRunning = true;
        udpReceiveThread = new Thread() {
            public void run() {
                while (isRunning && !isInterrupted()) {
                    DatagramSocket s = null;
                    try {
                        s = new DatagramSocket();
                        s.setBroadcast(true);
                        // Handed to the sender only once it can broadcast; wakes a waiting send.
                        synchronized (UdpThread.this) {
                            socket = s;
                            UdpThread.this.notifyAll();
                        }
                        // One 2048-byte buffer is reused for every packet, so UdpCall must copy
                        // what it needs before returning; larger datagrams are truncated.
                        byte[] data = new byte[2048];
                        DatagramPacket packe = new DatagramPacket(data, data.length);
                        while (isRunning && !isInterrupted()) {
                            s.receive(packe);
                            // The callback runs on this receive thread, and no further packet is
                            // read until it returns.
                            call.call(packe);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i(TAG, "广播运行失败:" + e.getMessage());
                    } finally {
                        if (s != null) {
                            s.close();
                        }
                        // Clears the shared field only if it still holds this socket, so a newer
                        // socket is not wiped here.
                        if (socket == s) {
                            socket = null;
                        }
                    }
                    if (isRunning && !isInterrupted()) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Restoring the interrupt flag makes the outer loop exit instead of
                            // retrying.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                // When the receive loop ends, the sender thread is stopped as well, unless a later
                // start() has already replaced this pair.
                if (udpReceiveThread == this) shutdown();
            }
        };
        udpSendThread = new Thread() {
            public void run() {
                while (isRunning && !isInterrupted()) {
                    try {
                        UdpMsg msg = queue.take();
                        // Keeps the message while the receiver has no socket yet or is in its 3 s
                        // retry. shutdown() interrupts this wait too.
                        DatagramSocket s;
                        synchronized (UdpThread.this) {
                            while ((s = socket) == null) {
                                UdpThread.this.wait();
                            }
                        }
                        // Rechecked after waiting, because shutdown may have happened while the
                        // message waited for a socket.
                        if (isRunning && !isInterrupted()) {
                            LogUtils.i(TAG, "send:" + msg.msg);
                            byte[] data = msg.msg.getBytes();
                            // Sent to the limited broadcast address on port 8002, unless the system
                            // properties lan.broadcast.address and lan.broadcast.port point it
                            // elsewhere. getBytes uses the platform default charset.
                            InetAddress ip = InetAddress.getByName(System.getProperty("lan.broadcast.address", "255.255.255.255"));
                            DatagramPacket packet = new DatagramPacket(data, data.length, ip, Integer.getInteger("lan.broadcast.port", 8002));
                            s.send(packet);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i(TAG, "广播发出失败:" + e.getMessage());
                    }
                }
            }
        };
        udpReceiveThread.start();
        udpSendThread.start();
    }

    /**
     * Interrupting alone does not unblock DatagramSocket.receive, so close() is what wakes the
     * receiver, which then leaves through its loop checks.
     */
    public void shutdown() {
        isRunning = false;
        queue.clear();
        if (udpReceiveThread != null) {
            udpReceiveThread.interrupt();
            udpReceiveThread = null;
        }
        if (udpSendThread != null) {
            udpSendThread.interrupt();
            udpSendThread = null;
        }
        close();
    }

    public void send(UdpMsg msg) {
        // Dropped once stopped; messages queued before start() are cleared by the shutdown() call
        // inside it.
        if (!isRunning) {
            return;
        }
        try {
            queue.put(msg);
        } catch (InterruptedException e) {
            LogUtils.i(TAG, "广播发送失败:" + e.getMessage());
        }
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called on the receive thread with the shared, reused packet.
     */
    public interface UdpCall {
        void call(DatagramPacket userData);
    }
}
