/*
 * Converts alarm information between three forms: numeric alarm codes, localized alarm texts and
 * PushMsgType values, and turns a PushMsgType into its display text or icon. getInstance builds,
 * once, a list of 22 localized strings. getPushMsgType(String) matches incoming text against that
 * list by position, so the add order in initData and the indexes checked there must stay aligned.
 * getPushMsgType(int, int) works from numeric codes and does not read the list. The static
 * getAlarmType and getAlarmBackground need no instance: the first reads string resources on every
 * call, the second picks a drawable by enum ordinal.
 */
package com.evderix.jcoplus.message.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.message.model.PushMsgType;

import java.util.ArrayList;
import java.util.List;

/*告警消息的描述 Alarm message description*/
public class AlarmMessageUtil {
    /**
     * Set only on the first getInstance() call, inside the lock, once messageList is filled in that
     * same block.
     */
    private static volatile AlarmMessageUtil instance = null;
    /**
     * Positional table for getPushMsgType(String): entry n is the text that the nth check there
     * compares against. For example, entry 3 holds the warn_message_human text, which maps to
     * HUMAN_DETECT. It is written only by initData, which getInstance calls before publishing the
     * instance, so any caller holding an instance sees it filled.
     */
    private static List<String> messageList = null;

    /**
     * Private so that every instance comes from getInstance, which guarantees the list is built
     * before getPushMsgType(String) can read it.
     */
    private AlarmMessageUtil() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two racing first callers from each running initData.
     */
    public static AlarmMessageUtil getInstance() {
        if (instance == null) {
            synchronized (AlarmMessageUtil.class) {
                if (instance == null) {
                    // Runs before the instance is assigned, so the volatile write publishes an
                    // already filled list.
                    initData();
                    instance = new AlarmMessageUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Texts are fetched through the application context at the first getInstance call and never
     * reloaded. If the locale changes later, the list still holds the earlier language, and text
     * in the new language falls through to MOTION in getPushMsgType(String).
     */
    private static void initData() {
        // The capacity of 32 only presizes the list; 22 entries are added below.
        messageList = new ArrayList<>(32);
        messageList.add(JcoApplication.get().getString(R.string.warn_message_motion));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_vg_line));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_vg_rect));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_human));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_disk_error));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_disk_full));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_disk_not_formatted));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_video_lost));
        messageList.add(JcoApplication.get().getString(R.string.warn_message_video_block));
        messageList.add(JcoApplication.get().getString(R.string.cloud_expire_remind));
        messageList.add(JcoApplication.get().getString(R.string.device_is_offline));
        messageList.add(JcoApplication.get().getString(R.string.alarm_low_power));
        messageList.add(JcoApplication.get().getString(R.string.pir_alarm_detect));
        messageList.add(JcoApplication.get().getString(R.string.ai_cloud_service_cat_recognition));
        messageList.add(JcoApplication.get().getString(R.string.ai_cloud_service_dog_recognition));
        messageList.add(JcoApplication.get().getString(R.string.ai_cloud_service_fall_recognition));
        messageList.add(JcoApplication.get().getString(R.string.device_is_online));
        messageList.add(JcoApplication.get().getString(R.string.face_recognition));
        messageList.add(JcoApplication.get().getString(R.string.vehicle_recognition));
        messageList.add(JcoApplication.get().getString(R.string.poultry_detection));
        messageList.add(JcoApplication.get().getString(R.string.key_video_alarm));
        messageList.add(JcoApplication.get().getString(R.string.prevent_dis_alarm));
    }

    // 空实现
    public void setPushMsgRead(String cursor) {
 
    }


    /**
     * Plain if-chain over numeric codes with no shared state. Any code not listed returns MOTION,
     * so unknown codes never produce null. For example, alarmType 0 with subType 0 or 1 gives
     * MOTION and subType 2 gives EXPIRE.
     */
    public PushMsgType getPushMsgType(int alarmType, int subType) {
        // With alarmType 0 and any other subType, such as 5, no branch returns. No later check
        // matches 0 either, so control reaches the final MOTION fallback.
        if (alarmType == 0) {
            if(subType==0){
                return PushMsgType.MOTION;
            }else if(subType==1){
                return PushMsgType.MOTION;
            }else if(subType==2){
                return PushMsgType.EXPIRE;
            }
        }
        if (alarmType == 1) {
            return PushMsgType.MOTION;
        }
        if (alarmType == 2) {
            return PushMsgType.PREVENT;
        }
        if (alarmType == 3) {
            return PushMsgType.HUMAN_DETECT;
        }
        if (alarmType == 5) {
            return PushMsgType.TRIP_WIRE;
        }
        if (alarmType == 6) {
            return PushMsgType.INTRUSION;
        }
        if (alarmType == 7) {
            return PushMsgType.KEY;
        }
        if (alarmType == 8) {
            return PushMsgType.PIR;
        }
        if (alarmType == 10) {
            return PushMsgType.LOWPOWER;
        }
        if(alarmType==11500){//猫识别
            return PushMsgType.CAT;
        }
        if(alarmType==11501){//犬识别
            return PushMsgType.DOG;
        }
        if(alarmType==11015){//人体摔倒
            return PushMsgType.FALL;
        }
        if(alarmType==10007){//人脸识别
            return PushMsgType.FACE;
        }
        if(alarmType==10005){//汽车识别
            return PushMsgType.CAR;
        }
        if(alarmType==11502){//家禽识别
            return PushMsgType.POULTRY;
        }
        if(alarmType==11023){//电动车
            return PushMsgType.EBIKE;
        }
        if(alarmType==11027){//高空抛物
            return PushMsgType.THROW;
        }
        if(alarmType==14001){
            return PushMsgType.PASSENGER;
        }
        // The fallback for every unmatched code, including negative values and codes such as 4 or
        // 9 that have no branch.
        return PushMsgType.MOTION;
    }

    /**
     * Compares with String.equals against the list entries in index order and returns at the first
     * match. If two resources resolve to the same text, the lower index wins. Empty or null input
     * returns MOTION before the list is touched.
     */
    public PushMsgType getPushMsgType(String alarmTypeMsg) {
        if (TextUtils.isEmpty(alarmTypeMsg)) {
            return PushMsgType.MOTION;
        }
        // Index 0 is the warn_message_motion text, added first in initData. Each index below must
        // name the resource added at that same position.
        if (messageList.get(0).equals(alarmTypeMsg)) {
            return PushMsgType.MOTION;
        }
        if (messageList.get(1).equals(alarmTypeMsg)) {
            return PushMsgType.TRIP_WIRE;
        }
        if (messageList.get(2).equals(alarmTypeMsg)) {
            return PushMsgType.INTRUSION;
        }
        if (messageList.get(3).equals(alarmTypeMsg)) {
            return PushMsgType.HUMAN_DETECT;
        }
        if (messageList.get(4).equals(alarmTypeMsg)) {
            return PushMsgType.DISK_ERR;
        }
        if (messageList.get(5).equals(alarmTypeMsg)) {
            return PushMsgType.DISK_FULL;
        }
        if (messageList.get(6).equals(alarmTypeMsg)) {
            return PushMsgType.DISK_NO_FORMAT;
        }
        if (messageList.get(7).equals(alarmTypeMsg)) {
            return PushMsgType.VIDEO_LOST;
        }
        if (messageList.get(8).equals(alarmTypeMsg)) {
            return PushMsgType.VIDEO_MASK;
        }
        if (messageList.get(9).equals(alarmTypeMsg)) {
            return PushMsgType.EXPIRE;
        }
        if (messageList.get(10).equals(alarmTypeMsg)) {
            return PushMsgType.DEV_OFFLINE;
        }
        if (messageList.get(11).equals(alarmTypeMsg)) {
            return PushMsgType.LOWPOWER;
        }
        if (messageList.get(12).equals(alarmTypeMsg)) {
            return PushMsgType.PIR;
        }
        if (messageList.get(13).equals(alarmTypeMsg)) {
            return PushMsgType.CAT;
        }
        if (messageList.get(14).equals(alarmTypeMsg)) {
            return PushMsgType.DOG;
        }
        if (messageList.get(15).equals(alarmTypeMsg)) {
            return PushMsgType.FALL;
        }
        if (messageList.get(16).equals(alarmTypeMsg)) {
            return PushMsgType.DEV_ONLINE;
        }
        if (messageList.get(17).equals(alarmTypeMsg)) {
            return PushMsgType.FACE;
        }
        if (messageList.get(18).equals(alarmTypeMsg)) {
            return PushMsgType.CAR;
        }
        if (messageList.get(19).equals(alarmTypeMsg)) {
            return PushMsgType.POULTRY;
        }
        if (messageList.get(20).equals(alarmTypeMsg)) {
            return PushMsgType.KEY;
        }
        if (messageList.get(21).equals(alarmTypeMsg)) {
            return PushMsgType.PREVENT;
        }

        // Text matching no entry, for example one produced in another language, also falls back to
        // MOTION.
        return PushMsgType.MOTION;
    }



    /**
     * Static and instance-free. A null type returns the motion text directly, so callers always
     * get a string. The StringBuilder only ever receives one resource string.
     */
    public static String getAlarmType(PushMsgType pushMsgType) {
        StringBuilder sb = new StringBuilder();
        Resources resources = JcoApplication.get().getResources();
        if(pushMsgType == null){
            return resources.getString(R.string.warn_message_motion);
        }
        switch (pushMsgType) {
            case MOTION:
                sb.append(resources.getString(R.string.warn_message_motion));
                break;
            case VIDEO_LOST:
                sb.append(resources.getString(R.string.warn_message_video_lost));
                break;
            case VIDEO_MASK:
                sb.append(resources.getString(R.string.warn_message_video_block));
                break;
            case SOUND:
                sb.append(resources.getString(R.string.warn_message_sound));
                break;
            case INFRARED:
                sb.append(resources.getString(R.string.warn_message_infrared));
                break;
            // DEV_ONLINE and DEV_OFFLINE read warn_message_online and warn_message_offline here.
            // The list in initData holds device_is_online and device_is_offline, so the text
            // returned here is not necessarily one that getPushMsgType(String) matches.
            case DEV_ONLINE:
                sb.append(resources.getString(R.string.warn_message_online));
                break;
            case DEV_OFFLINE:
                sb.append(resources.getString(R.string.warn_message_offline));
                break;
            case TRIP_WIRE:
                sb.append(resources.getString(R.string.warn_message_vg_line));
                break;
            case INTRUSION:
                sb.append(resources.getString(R.string.warn_message_vg_rect));
                break;
            case HUMAN_DETECT:
                sb.append(resources.getString(R.string.warn_message_human));
                break;
            case DISK_FULL:
                sb.append(resources.getString(R.string.warn_message_disk_full));
                break;
            case DISK_ERR:
                sb.append(resources.getString(R.string.warn_message_disk_error));
                break;
            case DISK_NO_FORMAT:
                sb.append(resources.getString(R.string.warn_message_disk_not_formatted));
                break;
            case EXPIRE:
                sb.append(resources.getString(R.string.cloud_expire_remind));
                break;
            case LOWPOWER:
                sb.append(resources.getString(R.string.alarm_low_power));
                break;
            case PIR:
                sb.append(resources.getString(R.string.pir_alarm_detect));
                break;
            case CAT://猫
                sb.append(resources.getString(R.string.ai_cloud_service_cat_recognition));
                break;
            case DOG://犬
                sb.append(resources.getString(R.string.ai_cloud_service_dog_recognition));
                break;
            case FALL://摔倒
                sb.append(resources.getString(R.string.ai_cloud_service_fall_recognition));
                break;
            case FACE://人脸
                sb.append(resources.getString(R.string.face_recognition));
                break;
            case CAR://汽车
                sb.append(resources.getString(R.string.vehicle_recognition));
                break;
            case POULTRY://家禽
                sb.append(resources.getString(R.string.poultry_detection));
                break;
            case KEY:
                sb.append(resources.getString(R.string.key_video_alarm));
                break;
            case PREVENT:
                sb.append(resources.getString(R.string.prevent_dis_alarm));
                break;
            case EBIKE:
                sb.append(resources.getString(R.string.ebike_detection));
                break;
            case THROW:
                sb.append(resources.getString(R.string.throw_detect_alarm));
                break;
            // Types without a case, such as PASSENGER, SOUND-like extras added later, or any new
            // enum value, display the motion text.
            default:
                sb.append(resources.getString(R.string.warn_message_motion));
                break;
        }
        return sb.toString();
    }

    /**
     * Chooses the icon by PushMsgType declaration position, not by name. Reordering or inserting
     * enum constants changes which icon each type gets. The return type is Integer because ordinal
     * 24 returns null, so callers must handle a missing icon.
     */
    public static Integer getAlarmBackground(PushMsgType pushMsgType) {
        // 按枚举声明顺序（ordinal）选择图标
        switch (pushMsgType.ordinal()) {
            case 0:
                return R.drawable.messages_move;
            case 10:
                return R.drawable.messages_human;
            case 11:
                return R.drawable.messages_line;
            case 12:
                return R.drawable.messages_area;
            case 1:
                return R.drawable.messages_audio;
            case 3:
                return R.drawable.messages_leave;
            case 4:
                return R.drawable.messages_online;
            case 15:
                return R.drawable.messages_cloud;
            case 16:
                return R.drawable.messages_lowpower;
            case 14:
                return R.drawable.messages_pir;
            case 17:
                return R.drawable.messages_cat;
            case 18:
                return R.drawable.messages_dog;
            case 19:
                return R.drawable.messages_fall;
            case 20:
                return R.drawable.messages_face;
            case 21:
                return R.drawable.messages_car;
            case 22:
                return R.drawable.messages_chicken;
            case 25:
                return R.drawable.messages_ebike;
            case 26:
                return R.drawable.messages_throw;
            case 24:
                return null;
            // Every ordinal not listed, for example 2 or 5, gets the motion icon.
            default:
                return R.drawable.messages_move;
        }
    }
}
