/*
 * Static helpers shared by video screens: batch operations on views, setup of live and playback
 * players, SD card status prompts, a 4G notice dialog, time formatting, a one-time authorization
 * check and copying of a player's YUV frame. The class holds no state of its own;
 * show4GCloseDialog and checkAuthError keep theirs in fields of BaseVideoActivity, with
 * close4GDialog caching the dialog and checkAuthFirst limiting the check to one run per activity.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.activity.BaseVideoActivity;
import com.evderix.jcoplus.ipcview.bean.Yuv420Frame;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.dialog.CommDialog;
import com.evderix.jcoplus.ui.dialog.SDCardErrorDialog;
import com.evderix.jcoplus.util.AppUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.IotRequestManager;

import java.nio.Buffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Video辅助类
 */
public class VideoHelper {
    //录像时间4G网络限制
    public static final long timeMin4G = 1000 * 60 * 15;
    //播放器缓存帧数
    private static final int FRAMES_DEFAULT = 30;
    public static final int RECORD_TYPE = 0;
    public static final float AUDIOVOLUME_MINI = 0f, AUDIOVOLUME_MAX = 1f;


    /**
     * 批量设置控件的点击状态
     *
     * @param enabled
     * @param views
     */
    public static void setEnabled(boolean enabled, View... views) {
        // The varargs loops expect no null element; a null entry throws NullPointerException.
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    /**
     * 批量设置控件的touch监听
     *
     * @param listener
     * @param views
     */
    public static void setOnTouchListener(View.OnTouchListener listener, View... views) {
        for (View view : views) {
            view.setOnTouchListener(listener);
        }
    }

    /**
     * 批量设置控件的显示隐藏
     *
     * @param visibility
     * @param views
     */
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 批量移除控件
     *
     * @param views
     */
    public static void removeView(View... views) {
        for (View view : views) {
            try {
                // Views without a ViewGroup parent are skipped, and an exception from one view is
                // printed so the rest of the array is still processed.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实时播放器初始化
     *
     * @param livePlayer
     */
    public static void init(LVLivePlayer livePlayer, String iotId, boolean lowerPixel) {
        // Fill scaling and mute apply to every live player, but the buffered frame count is set
        // only when GlobalConfig has a country. For iso code CHN, a device that supports pixel
        // play gets FRAMES_DEFAULT (30) frames unless lowerPixel is set, and 3 otherwise. Every
        // other country gets 30, and with no country the count is left unchanged.
        livePlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        //设置缓存帧率
        if (GlobalConfig.getInstance().getCountry() != null) {
            if ("CHN".equals(GlobalConfig.getInstance().getCountry().isoCode)) {
                boolean isSupportPixelPlay = DeviceConfigHelper.getInstance().getDeviceSupportPixelPlay(iotId);
                if (isSupportPixelPlay && !lowerPixel) {
                    livePlayer.setBufferedFrameCount(FRAMES_DEFAULT);
                } else {
                    livePlayer.setBufferedFrameCount(3);
                }
            } else {
                livePlayer.setBufferedFrameCount(FRAMES_DEFAULT);
            }
        }
        livePlayer.mute(true);

    }

    /**
     * 回放播放器初始化
     *
     * @param vodPlayer
     */
    public static void init(LVVodPlayer vodPlayer) {
        // Playback players are scaled to fill, muted, and draw black once stopped.
        vodPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        vodPlayer.mute(true);
        vodPlayer.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
    }


    /**
     * 根据sd卡状态弹出提示框
     *
     * @param sdCardInfo
     * @param isShare
     * @param showSdError
     * @param confirm
     * @param cancel
     */
    public static Dialog checkSdCard(Activity context, Map<String, String> sdCardInfo, boolean isShare, boolean showSdError, Callback<Object> confirm, Callback<Object> cancel) {
        // Returns the dialog it showed, or null when none was shown; nothing is shown for a
        // finishing or destroyed activity, or when isShare is false.
        if (context.isFinishing() || context.isDestroyed())
            return null;
        if (!isShare) return null;
        // Both flags are read with 0 as the default value given to convertToInt.
        int sd_stat = DataUtil.convertToInt(sdCardInfo.get("sd_stat"), 0);
        int has_exFat = DataUtil.convertToInt(sdCardInfo.get("has_exfat"), 0);
        // An exFAT card is handled only through to_format: with to_format 1 the format prompt
        // appears, otherwise null is returned and sd_stat errors are not reported for this card.
        if (has_exFat == 1) {
            //exFat格式的卡
            int to_format = DataUtil.convertToInt(sdCardInfo.get("to_format"), 0);
            if (to_format == 1) {
                //未格式化，弹框提示去格式化
                CommDialog exFatDialog = CommDialog.create(context)
                        .setTitleColor(AppUtils.getColor(context, R.color.viewfinder_laser))
                        .setContentColor(AppUtils.getColor(context, R.color.viewfinder_laser))
                        .setPositiveText(R.string.format)
                        .setPositiveListener((dialog) -> {
                            //确定格式化
                            dialog.dismiss();
                            confirm.call(null);
                        })
                        .setCloseShow(false);
                // Not cancelable, so the user must pick a button.
                exFatDialog.setCancelable(false);
                // sd_stat 0 shows the initialization prompt whatever showSdError is, and its
                // negative button only dismisses; otherwise, with showSdError set, the negative
                // button also calls cancel.
                if (sd_stat == 0) {
                    exFatDialog.setTitleText(R.string.tip)
                            .setContentText(R.string.sdcard_init)
                            .setNegativeText(R.string.cancel)
                            .setNegativeListener((dialog) -> {
                                dialog.dismiss();
                            });
                    exFatDialog.show();
                    return exFatDialog;
                }
                if (showSdError) {
                    exFatDialog
                            .setTitleText(R.string.tf_card_tip)
                            .setContentText(R.string.tf_to_format)
                            .setNegativeText(R.string.stop_alerte)
                            .setNegativeListener((dialog) -> {
                                dialog.dismiss();
                                cancel.call(null);
                            });
                    exFatDialog.show();
                    return exFatDialog;
                }
                return null;
            }
            return null;
        }
        if (sd_stat == 0) {
            return null;
        }
        // For a non-exFAT card with nonzero sd_stat, the values 1, 2 and 3 pick the read, write
        // and read-and-write messages, and any other value leaves func empty. For example, sd_stat
        // 2 with showSdError set shows tf_tip_des filled with cannot_write.
        if (showSdError) {
            String func = "";
            if (sd_stat == 1) {
                //无法读取sd卡
                func = context.getString(R.string.unable_read);
            } else if (sd_stat == 2) {
                //无法写入sd卡
                func = context.getString(R.string.cannot_write);
            } else if (sd_stat == 3) {
                //无法读取/写入sd卡
                func = context.getString(R.string.cannot_read_and_write);
            }
            SDCardErrorDialog sdCardErrorDialog = SDCardErrorDialog.create(context, context.getString(R.string.tf_tip_des, func), true);
            // After dismissing, onNoTip calls cancel and onHelp calls confirm, each with null; the
            // callback a path uses must be non-null.
            sdCardErrorDialog.setOnDialogCallback(new SDCardErrorDialog.OnDialogCallback() {
                @Override
                public void onNoTip(SDCardErrorDialog view) {
                    //不再提示
                    view.dismiss();
                    cancel.call(null);
                }

                @Override
                public void onHelp(SDCardErrorDialog view) {
                    //确定格式化
                    view.dismiss();
                    confirm.call(null);
                }
            }).show();
            return sdCardErrorDialog;
        }
        return null;
    }

    public static void show4GCloseDialog(Context context) {
        // Acts only for a BaseVideoActivity that is not finishing. The dialog is built once,
        // cached in close4GDialog and reused later, and a call while it is already showing does
        // nothing.
        if (!(context instanceof BaseVideoActivity)) return;
        BaseVideoActivity appCompatActivity = (BaseVideoActivity) context;
        if (appCompatActivity.isFinishing()) return;
        if (appCompatActivity.close4GDialog != null && appCompatActivity.close4GDialog.isShowing())
            return;
        if (appCompatActivity.close4GDialog == null) {
            CommDialog close4GDialog = CommDialog.create(appCompatActivity)
                    .setPositiveListener((dialog) -> {
                        dialog.dismiss();

                    })
                    .setTitleText(R.string.tip)
                    .setContentText(R.string.close_4g_dialog)
                    .setNegativeShow(false)
                    .setCloseShow(false);
            close4GDialog.setCancelable(true);
            appCompatActivity.close4GDialog = close4GDialog;
        }
        appCompatActivity.close4GDialog.show();
    }

    //交换数组中的两个元素
    public static <T> void swap(T[] array, int i, int j) {
        T t = array[i];
        array[i] = array[j];
        array[j] = t;
    }

    /**
     * Compares with ==, so it finds the same object reference rather than an equal one; returns -1
     * when absent.
     */
    public static <T> int indexOf(T[] array, T t) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == t) return i;
        }
        return -1;
    }

    public static void addView(ViewGroup parent, View view, ViewGroup.LayoutParams params) {
        // Moves the view only when it is not already a child of parent. It is detached from any
        // old parent first, because a view that has a parent cannot be added elsewhere, then
        // inserted as the first child.
        if (view.getParent() != parent) {
            VideoHelper.removeView(view);
            parent.addView(view, 0, params);
        }
    }

    /**
     * 获取时间
     *
     * @param duration
     * @return
     */
    public static String getTimeByCurrentSecond(int duration) {
        //默认是秒
        int hour = duration / 60 / 60;
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as 01:02:05;
        // hours are padded to two digits but not capped, so 360000 seconds gives 100:00:00.
        int min = duration / 60 % 60;
        int second = duration % 60;
        String hourString = hour < 10 ? "0" + hour : hour + "";
        String minString = min < 10 ? "0" + min : min + "";
        String secondString = second < 10 ? "0" + second : second + "";
        String time = hourString + ":" + minString + ":" + secondString;
        return time;
    }

    public static void checkAuthError(BaseVideoActivity videoActivity) {
        // The flag is cleared before the request is sent, so the check runs once per activity.
        if (videoActivity.checkAuthFirst) {
            videoActivity.checkAuthFirst = false;
            HashMap<String, Object> objectObjectMap = new HashMap<>();
            objectObjectMap.put("pageNo", 1);
            objectObjectMap.put("pageSize", 1);
            // A one-item page request used only for its status: a 401 response shows the
            // activity's error on the UI thread, and failures or other codes are ignored.
            new IotRequestManager().sendRequest("/uc/getShareNoticeList", "1.0.2", objectObjectMap, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                }

                @Override
                public void onResponse(IoTRequest request, IoTResponse response) {
                    if (response.getCode() == 401) {
                        videoActivity.runOnUiThread(() -> {
                            videoActivity.showError(null, response);
                        });
                    }
                }
            });

        }
    }

    /**
     * 获取Player的Yuv帧数据
     *
     * @return Yuv420p类型帧
     */
    public static Yuv420Frame getPlayerYuvFrame(PlayerProxy playerProxy) {
        // Every lock is paired with unlockYuv420pFrame, both when the frame is null and in the
        // finally block after copying.
        Yuv420pFrame frame = playerProxy.lockAndGetYuv420pFrame(LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
        if (frame == null) {
            playerProxy.unlockYuv420pFrame();
            return null;
        }
        try {
            // A YUV420p frame is a full-size Y plane plus U and V planes of a quarter size each,
            // so 640x480 needs 640*480*3/2 = 460800 bytes.
            byte[] data = new byte[frame.width * frame.height * 3 / 2];
            // The bulk get advances the buffer position, so it is saved and restored to leave the
            // player's buffer as found; the cast to Buffer makes the call resolve to
            // Buffer.position(int).
            int position = frame.getDirectBuffer().position();
            frame.getDirectBuffer().get(data);
            ((Buffer) frame.getDirectBuffer()).position(position);
            return new Yuv420Frame(data, frame.width, frame.height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            playerProxy.unlockYuv420pFrame();
        }
    }
}
