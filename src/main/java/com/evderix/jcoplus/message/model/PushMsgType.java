/*
 * Lists push message kinds, each with an int code, and maps a received code back to a constant
 * through getMsgType. Codes are not unique: PASSENGER and EBIKE reuse 21 and 22, the codes of
 * DEV_OFFLINE and DEV_ONLINE.
 */
package com.evderix.jcoplus.message.model;

public enum PushMsgType {

    MOTION(1),//移动侦测
    SOUND(2),//声音侦测
    INFRARED(3),//红外报警
    DEV_OFFLINE(21),//设备离线
    DEV_ONLINE(22),//设备上线
    VIDEO_LOST(32),    //视频信号丢失
    VIDEO_MASK(33),     //视频遮挡
    DISK_FULL(34),     //磁盘满
    DISK_ERR(35),//磁盘错误
    DISK_NO_FORMAT(36),    //磁盘无格式化
    HUMAN_DETECT(71),   //人体侦测
    TRIP_WIRE(77), //绊线
    INTRUSION(78), //入侵
    KEY(7),
    PIR(8),
    EXPIRE(9),
    LOWPOWER(10),   //低电量
    CAT(12),
    DOG(13),
    FALL(14),
    FACE(15),
    CAR(16),
    POULTRY(17),
    PREVENT(20), //布防状态
    PASSENGER(21), //人员入侵
    EBIKE(22), //电动车进梯
    THROW(23); //高空抛物

    private int num;

    PushMsgType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Tests the code against thirteen constants in declaration order, MOTION through INTRUSION,
     * and takes the first match. For example, 34 fails eight tests and returns DISK_FULL, and 21
     * gives DEV_OFFLINE. Codes of the later constants, such as 7, match none of the tests and so
     * reach the last branch.
     */
    public static PushMsgType getMsgType(int num) {
        //未匹配的类型按移动侦测处理
        PushMsgType type;
        if (num == MOTION.num) {  //1
            type = MOTION;
        } else if (num == SOUND.num) {
            type = SOUND;
        } else if (num == INFRARED.num) {   //  3红外侦测
            type = INFRARED;
        }  else if (num == DEV_OFFLINE.num){
            type = DEV_OFFLINE;
        } else if (num == DEV_ONLINE.num) {
            type = DEV_ONLINE;
        }else if (num == VIDEO_LOST.num) {
            type = VIDEO_LOST;
        } else if (num == VIDEO_MASK.num) {
            type = VIDEO_MASK;
        } else if (num == DISK_FULL.num) {
            type = DISK_FULL;
        } else if (num == DISK_ERR.num) {
            type = DISK_ERR;
        } else if (num == DISK_NO_FORMAT.num) {
            type = DISK_NO_FORMAT;
        } else if (num == HUMAN_DETECT.num) {
            type = HUMAN_DETECT;
        } else if (num == TRIP_WIRE.num) {
            type = TRIP_WIRE;
        } else if (num == INTRUSION.num) {
            type = INTRUSION;
        } else {
            type = MOTION;
        }
        return type;
    }

}
