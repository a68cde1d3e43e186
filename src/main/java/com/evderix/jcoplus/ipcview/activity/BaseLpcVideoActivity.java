/*
 * Wakes a low-power device before playback. wakeUp asks the device to wake, reads its properties,
 * and either starts playback at once or schedules delayed checks on a main-thread handler until
 * the device reports it is active. Subclasses supply the device id and receive onWake, whose flag
 * is true only for the first playback start of this activity.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;

/**
 * lpc休眠唤醒需求
 */
public abstract class BaseLpcVideoActivity extends BaseVideoActivity{

    private static final int MSG_WHAT_ACTIVE_ING = 100;//门铃唤醒 延时检查激活状态
    private static final int MSG_WHAT_ACTIVE_CHECK = 101;//门铃唤醒 分步查询是否激活
    private boolean wakeFirst = true; //是否第一次唤醒
    private boolean confirmActivation = false; //是否已经确认好状态

    private Handler myHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_WHAT_ACTIVE_ING:
                    if(isActivityPaused)return;
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_ING);
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                    // This flag is the argument passed to wakeUp, not the field. On a first wake,
                    // playback starts after the delay without any polling.
                    boolean wakeFirst = (boolean)msg.obj;
                    if(wakeFirst) startPlay();
                    else {
                        confirmActivation = false;
                        // Starting at 22 gives 21 polls 500 ms apart, because each check
                        // decrements before testing. The message carrying 1 reaches zero about
                        // 10.5 s later and starts playback even if no active report came.
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK,Integer.valueOf(22)));
                    }
                    break;
                case MSG_WHAT_ACTIVE_CHECK:
                    if(isActivityPaused) return;
                    int times = (int)msg.obj;
                    times = times - 1;
                    if(times<=0) {
                        confirmActivation = true;
                        startPlay();
                    }else if(!confirmActivation){
                        PropertiesHelper.getInstance().queryProperties(wakeIotId(),(iotId, result, error) -> {
                            if(result!=null && result.activeStatus()!=null){
                                if(result.activeStatus()==1 && !confirmActivation){
                                    confirmActivation = true;
                                    myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                                    //激活完成开始播放
                                    startPlay();
                                }
                            }
                        });
                        myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK,Integer.valueOf(times)),500);
                    }
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending checks so that no delayed poll or playback start runs after the activity
        // is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract String wakeIotId();
    protected abstract void onWake(boolean wakeFirst);
    protected void wakeUp(boolean wakeFirst) {
        String iotId = wakeIotId();
        PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iotId,1,null);
        PropertiesHelper.getInstance().queryProperties(iotId,(iotId1, result, error) -> {
            if(isActivityPaused) return;
            if(result!=null && result.activeStatus()!=null){
                if(result.activeStatus()==1){
                    startPlay();
                }else{
                    // A non-active answer waits 4 s on a first wake and 3 s otherwise. A missing
                    // result or status starts playback at once instead.
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_ING,Boolean.valueOf(wakeFirst)),wakeFirst?4000:3000);
                }
            }else {startPlay();}
        });
    }
    private void startPlay(){
        onWake(wakeFirst);
        wakeFirst = false;
    }
}
