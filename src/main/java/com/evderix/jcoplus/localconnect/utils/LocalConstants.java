/*
 * Holds fixed strings for the local-connection code: storage folder paths, file suffixes, default
 * login values, reply markers and a long set of text commands for the device. Most commands name a
 * config group first and then -act with list, set, auto, clear or default; others are pelcod20ctrl
 * -type/-cmd pairs. Templates that contain %d or %s must be filled in Formatter style, for example
 * with String.format, before use, and the rest are complete as written. Every value is a
 * compile-time constant, so the class holds no state.
 */
package com.evderix.jcoplus.localconnect.utils;

public class LocalConstants {

    /**
     * These are plain key names; unlike the folder constants below, they hold no path.
     */
    public static final String EXTRA_FILE_PATH = "Extra_File_Path";
    public static final String ACTION_SCREEN_SHOT = "Action_Screen_Shot";
    /**
     * The folder values are relative and have no leading or trailing slash, so a separator is
     * needed on both sides when joining them to a base directory and a file name.
     */
    public final static String SNAPSHOT_FOLDER = "local/snapshot";//抓拍图片存储文件夹
    public final static String TEMP_SNAPSHOT_LOCATION = "local/snapshotHot";//抓拍图片缓存地址
    public static final String DEVICE_THUMB_FOLDER = "local/device";//设备缩略图存储文件夹
    public final static String RECORD_THUMB_FOLDER = "local/recordThumb";//录像缩略图存储文件夹
    public final static String RECORD_FOLDER = "local/record";// 设备录像
    public final static String TEMP_FOLDER = "local/temp";// 临时文件夹
    /**
     * The concatenation yields "cloud/". Unlike the folder constants above, these two end in a
     * slash, so a file name can follow directly.
     */
    public final static String TEMP_LOCATION_CLOUD = "cloud" + "/";
    public final static String TEMP_LOCATION_HOT = "hot" + "/";
    /**
     * Each suffix carries its leading dot, so it appends straight onto a base name: name plus
     * IMAGE_TYPE_JPG gives name.jpg.
     */
    public static final String IMAGE_TYPE_JPG = ".jpg";
    public static final String IMAGE_TYPE_PNG = ".png";
    public static final String IMAGE_TYPE_MP4 = ".mp4";
    public static final String SOUND_TYPE_AMR = ".amr";
    /**
     * These are bracketed reply markers, one for failure and one for success.
     */
    public final static String JCP_CMD_RETURN_ERROR_PREFIX = "[Error]";
    public final static String JCP_CMD_RETURN_SUCCESS_PREFIX = "[Success]";
    /**
     * The two unsupported-command phrasings differ only in their last word, command versus cmd.
     */
    public static final String JCP_CMD_RETURN_NO_SUPPORT_JCP = "no such command";
    public static final String JCP_CMD_RETURN_NO_SUPPORT_JCP_OLD = "no such cmd";

    /**
     * In this default login pair, the username and the password have the same value.
     */
    public static final String DEVICE_DEFAULT_USERNAME = "admin";
    public static final String DEVICE_DEFAULT_PASSWORD = "admin";

    public static final String CMD_GET_WIFIINFO = "wificfg -act list";
    public static final String CMD_GET_NVR_LAN_NETWORKING_DNS = "dns -act list";
    /**
     * The %d is the channel number, and the double spaces between tokens are part of the text;
     * channel 2 gives networking  -act  list  -chn  2.
     */
    public static final String CMD_GET_NVR_LAN_NETWORKING = "networking  -act  list  -chn  %d";

    public static final String CMD_NVR_DISK_COUNT = "diskcount  -act  list";
    /**
     * The %d is the disk index; CMD_NVR_DISK_FORMAT takes the same index in the same position.
     */
    public static final String CMD_NVR_DISK_INFO = "diskinfo  -act  list  -index  %d";
    public static final String CMD_NVR_DISK_FORMAT = "diskformat  -act  list  -index  %d";

    /**
     * These NVR forms, do_factory_def and power -cmd 1, are separate texts from the sysctrl-based
     * CMD_DEVICE_DEFAULT and CMD_DEVICE_REBOOT further down.
     */
    public static final String CMD_NVR_DEVICE_DEFAULT = "do_factory_def  -cmd  64";
    public static final String CMD_NVR_DEVICE_REST = "power  -cmd  1";

    public static final String WIFI_SSID_PREFIX = "HSIPC";
    public static final String WIFI_DEFAULT_PASSWORD = "12345678";

    public static final String CMD_SET_SAVING = "solarpowercfg -act set -enable %d";                 //设置省电模式
    public static final String CMD_GET_SOLAR_SETTING = "solarpowercfg -act list";                    //查询太阳能设置
    /**
     * The level and the enable flag are set by separate commands in the same solarpowercfg group,
     * each with one %d.
     */
    public static final String CMD_SET_SOLAR_LEVEL = "solarpowercfg -act set -level %d";             //设置太阳能等级

    /**
     * The %s is the month text, inserted bare without quotes.
     */
    public static final String CMD_QUERY_RECORD = "queryrecord -act list -month %s";
    /**
     * The %s sits inside single quotes with 00:00:00 appended, so the caller passes only the day
     * part; day D yields -node 'D 00:00:00'.
     */
    public static final String CMD_QUERY_RECNODE = "getrecnode -act list -node '%s 00:00:00'";

    public static final String CMD_GET_DISKINFO_ALL = "diskinfoall -act list";            //获取所有硬盘信息

    public static final String CMD_DEVICE_DEFAULT = "sysctrl -act set -cmd 2";                        //恢复出厂设置
    public static final String CMD_DEVICE_REBOOT = "sysctrl -act set -cmd 0";                     //重启

    /**
     * The four %d fill -id, -codec, -fps and -bps in that order; 0, 1, 25, 2048 gives devvecfg
     * -act set -id 0 -codec 1 -fps 25 -bps 2048.
     */
    public static final String CMD_SAVE_VIDEO_ENCODING = "devvecfg -act set -id %d -codec %d -fps %d -bps %d";

    public static final String CMD_GET_WIFI_LIST = "wifilist -act list";
    public static final String CMD_GET_GPIO = "gpio -act list";

    public static final String CMD_FOCUS_ADD = " pelcod20ctrl -type 1 -cmd 14";      //焦聚变大
    public static final String CMD_FOCUS_MINUS = " pelcod20ctrl -type 1 -cmd 13";      //焦聚变小
    public static final String CMD_ZOOM_ADD = "pelcod20ctrl -type 1 -cmd 10";      //变倍变大
    public static final String CMD_ZOOM_MINUS = "pelcod20ctrl -type 1 -cmd 11";      //变倍变小

    //云台转动
    public static final String CMD_PTZ_STOP = "pelcod20ctrl -type 1 -cmd 9";                  //停止
    /**
     * Horizontal moves put their %d in -data1 and vertical moves put it in -data2, while stop
     * takes no value; CMD_PTZ_LEFT with 32 gives pelcod20ctrl -type 1 -cmd 3 -data1 32.
     */
    public static final String CMD_PTZ_LEFT = "pelcod20ctrl -type 1 -cmd 3 -data1 %d";        //左
    public static final String CMD_PTZ_RIGHT = "pelcod20ctrl -type 1 -cmd 4 -data1 %d";       //右
    public static final String CMD_PTZ_UP = "pelcod20ctrl -type 1 -cmd 1 -data2 %d";          //上
    public static final String CMD_PTZ_DOWN = "pelcod20ctrl -type 1 -cmd 2 -data2 %d";

    //Ai点位
    public static final String CMD_PELCOD_SETTING = "pelcod20ctrl -type 2 -cmd 1 -data2 %d -packet \"%s\"";  //设置
    public static final String CMD_PELCOD_CALL_DO = "pelcod20ctrl -type 2 -cmd 2 -data2  %d";  //调用
    public static final String CMD_PELCOD_DELETE = "pelcod20ctrl -type 2 -cmd 3 -data2  %d";  // 清除
    public static final String CMD_PELCOD_LOCATION = "presetcfg -act list";  // 点位查询

    //视频翻转和水平翻转
    public static final String CMD_SET_VIDEO_REVERSE = "vicfg -act set -reverse "; //翻转

    //设备信息
    public static final String CMD_QUERY_VIDEO_IMAGE = "vicfg -act list";                       //查询视频翻转和水平翻转信息
    public static final String CMD_QUERY_DEVICE_SUPPORT_PROPERTY = "devappopt -act list";           //查询设备支持属性
    public static final String CMD_QUERY_VERSION_INFO = "version -act list";                         //查询设备版本信息
    public static final String CMD_QUERY_PORT_INFO = "portcfg -act list";                            //查询Web端口
    public static final String CMD_QUERY_RESOLUTION = "resocfg -act list";                           //查询分辨率模式
    public static final String CMD_QUERY_AUDIO_INFO = "audiocfg -act list";                          //查询音频
    public static final String CMD_QUERY_SD_PLAN = "recplan -act list";                              //查询录像计划

    /**
     * One %d is followed by three %s: the enable flag, then week, start time and end time.
     * CMD_CLOSE_SD_PLAN sends enable 0 with no other fields.
     */
    public static final String CMD_SET_SD_PLAN = "recplan -act set -enable %d -week %s -start_time %s -end_time %s";                              //开启录像计划
    public static final String CMD_CLOSE_SD_PLAN = "recplan -act set -enable 0";                     //关闭录像计划
    public static final String CMD_SET_RESOLUTION = "resocfg -act set -nr %d";                       //设置分辨率模式
    public static final String CMD_SET_PORT_INFO = "portcfg -act set -web %s";                       //设置Web端口
    /**
     * This sets both volumes at once, input first; 5 and 7 give audiocfg -act set -involume 5
     * -outvolume 7. The two single-volume forms below each set one side only.
     */
    public static final String CMD_SET_AUDIO = "audiocfg -act set -involume %d -outvolume %d";
    public static final String CMD_SET_ML_AUDIO_OUTVOLUME = "audiocfg -act set -doorbell %d";
    public static final String CMD_SET_AUDIO_INVOLUME = "audiocfg -act set -involume %d";                    //设置输入音频音量
    public static final String CMD_SET_AUDIO_OUTVOLUME = "audiocfg -act set -outvolume %d";                   //设置输出音频音量
    /**
     * The user is fixed to admin and the group to 0; only the new password fills %s, and it is not
     * quoted.
     */
    public static final String CMD_UPDATE_PASSWORD = "userpasswd -act set -user  admin  -password  %s  -group 0"; //修改管理密码
    public static final String CMD_CHECK_USER = "checkuser -act set -user %s -password %s";          //校验用户
    public static final String CMD_SET_RECORD_TIME = "rectime -act set -recordtime %d";              //设置录像时间
    public static final String CMD_QUERY_REC_TIME = "rectime -act list";                            //查询录像时间
    public static final String CMD_OPEN_ALARM_RECORD = "recplan -act set -event_en 1";               //开启报警录像
    /**
     * This repeats the -id/-event_en pair for ids 0 and 1 in one command, whereas
     * CMD_OPEN_ALARM_RECORD gives no id.
     */
    public static final String CMD_OPEN_QPC_ALARM_RECORD = "recplan -act set -id 0 -event_en 1 -id 1 -event_en 1";               //开启报警录像
    /**
     * These have the same pelcod20ctrl -type 2 shape as CMD_PELCOD_DELETE and CMD_PELCOD_SETTING
     * (cmd 3 and cmd 1), with -data2 fixed at 255 and no packet.
     */
    public static final String CMD_CLOSE_DIGITAL_ZOOM_SWITCH = "pelcod20ctrl -type 2 -cmd 3 -data2 255"; //关闭数字变倍
    public static final String CMD_OPEN_DIGITAL_ZOOM_SWITCH = "pelcod20ctrl -type 2 -cmd 1 -data2 255"; //开启数字变倍

    /**
     * There are three placeholders: %d for -research, then two %s. The start keeps a trailing
     * space inside its quotes and the end gets 23:59:59 appended, so day D for both searches from
     * 'D ' to 'D 23:59:59', with at most 50 items.
     */
    public static final String CMD_QUERY_SDCARD_RECORD = "searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50";

    /**
     * Unlike CMD_QUERY_SDCARD_RECORD, -research is fixed at 1, -type is 4 and the end gets no time
     * suffix, so both %s values must carry the full start and end text.
     */
    public static final String CMD_QUERY_SDCARD_ALARM_RECORD = "searchfilecfg -act list -research 1 -type 4 -suffix 2 -starttime '%s ' -endtime '%s' -itemnum 50"; //查询内置SD卡报警记录
    public static final String CMD_QUERY_SDCARD_INFO = "devrecordcfg -act list";                     //查询SD卡信息
    public static final String CMD_FORMAT_SD_CARD = "format -name %s -enable 1";                     //格式化SD卡
    public static final String CMD_CHECK_SD_CARD = "mkdosfsprogbar -act list -progbar ";             //查询SD卡格式化状态
    public static final String CMD_QUERY_MOTION_DETECT_LINK = "ca2mdcfg -act list";                  //查询移动侦测报警联动信息
    /**
     * This is built by concatenation from DETECT_TIME_DEFAULT and DETECT_ZONE_DEFAULT, both
     * declared further down. All three are constant expressions, so the forward reference is
     * resolved at compile time and the full text, never null, is used.
     */
    public static final String CMD_SET_MOTION_DETECT_ENABLE = "mdmbcfg -act set -enable 1 -level 2 -timestrategy " + LocalConstants.DETECT_TIME_DEFAULT + " -mbdesc " + LocalConstants.DETECT_ZONE_DEFAULT;   //开启移动侦测（全布防）
    public static final String CMD_SET_MOTION_DETECT_DISABLE = "mdmbcfg -act set -enable 0";        //关闭移动侦测
    public static final String CMD_QUERY_MOTION_DETECT = "mdmbcfg -act list";                        //查询移动侦测信息
    /**
     * This holds only the first four fields of CMD_SET_WIFIINFO: quoted SSID, quoted key, then
     * auth type and encrypt type as %d.
     */
    public static final String CMD_SET_PWD_WIFIINFO = "wificfg -act set -mode 1 -ssid \"%s\"  -weppasswd \"%s\"  -wepauthtype %d -encrypttype %d";
    public static final String CMD_GET_TIME_INFO = "timecfg -act list";
    public static final String CMD_GET_FOLLOW_AUTO = "followcfg -act auto";
    public static final String CMD_AUTH_MODE_LIST = "authmode -act list";
    public static final String CMD_CLEAR_PASSENGER = "passengercfg -act clear";
    public static final String CMD_ALI_DEVICE_INFO = "aliconfcfg -act list";

    /**
     * There are eight placeholders in order: quoted SSID, quoted key, -wepauthtype %d,
     * -encrypttype %d, then ip, mask and gateway as bare %s, and finally -dhcp %d. Passing a
     * String where %d stands makes String.format throw.
     */
    public static final String CMD_SET_WIFIINFO = "wificfg -act set -mode 1 -ssid \"%s\"  -weppasswd \"%s\"  -wepauthtype %d -encrypttype %d -ip %s -mask %s -gw %s -dhcp %d";
    public static final String CMD_GET_DEVICE_PTZ_DIRECTION = "motorcfg -act list";                  //查询云台转动方向
    public static final String CMD_SET_DEVICE_PTZ_DIRECTION = "motorcfg -act set -reverse %d";       //设置云台转动方向

    //补光灯设置
    public static final String CMD_GET_LIGHT_EXT_CONFIG = "lightextcfg -act list";
    public static final String CMD_SET_LIGHT_EXT_CONFIG_GEAR = "lightextcfg -act set -lightgear %d";
    public static final String CMD_SET_LIGHT_EXT_CONFIG = "lightextcfg -act set -lightcontrol %d";

    public static final String CMD_GET_LIGHT_TYPE = "lightcfg -act list";
    /**
     * The LPC light and IR forms both set -shinemode %d, but in different groups, lightextcfg and
     * ircfg.
     */
    public static final String CMD_SET_LPC_LIGHT_CONFIG = "lightextcfg -act set -shinemode %d";

    //红外灯配置
    public static final String CMD_GET_IR_CONFIG = "ircfg -act list";
    /**
     * Two %d fill -irswitchmode and then -turnonlux.
     */
    public static final String CMD_SET_IR_CONFIG = "ircfg -act set -irswitchmode %d -turnonlux %d";
    public static final String CMD_SET_LPC_IR_CONFIG = "ircfg -act set -shinemode %d";

    public static final String CMD_GET_SEE_FACE = "aeawbblccfg -act list";                         //查询夜间人脸模式
    public static final String CMD_SET_SEE_FACE = "aeawbblccfg -act set -nightfacemode %d";        //设置夜间人脸模式

    public static final String CMD_GET_PIR = "pircfg -act list";                                   //查询PIR
    public static final String CMD_GET_PIR_INFO = "feature -act list";

    public static final String CMD_QUERY_HUMAN_DETECT_LINK = "ca2humandetectcfg -act list";         //查询人形侦测报警信息
    /**
     * Human, car, virtual line and virtual area detection all turn on with -enable 1 -level 2 and
     * off with -enable 0; only the group name changes. Throw detection turns on with no level.
     */
    public static final String CMD_SET_HUMAN_DETECT_ENABLE = "humandetectcfg -act set -enable 1 -level 2";                        //开启人形侦测
    public static final String CMD_SET_HUMAN_DETECT_DISABLE = "humandetectcfg -act set -enable 0";   //关闭人形侦测
    public static final String CMD_QUERY_HUMAN_DETECT = "humandetectcfg -act list";                  //查询人形侦测信息

    public static final String CMD_QUERY_CAR_DETECT_LINK = "ca2cardetectcfg -act list";              //查询车辆侦测信息
    public static final String CMD_SET_CAR_DETECT_ENABLE = "cardetectcfg -act set -enable 1 -level 2";                                 //开启车辆侦测
    public static final String CMD_SET_CAR_DETECT_DISABLE = "cardetectcfg -act set -enable 0";      //关闭车辆侦测

    public static final String CMD_QUERY_ALARM_SOUND = "alarmaudio -act list";                      //查询报警声音信息
    public static final String CMD_QUERY_ALARM_MANAGE = "alarmmanage -act list";                     //查询报警通道管理信息
    public static final String CMD_GET_DEVICE_AUDIO_ALARM = "audioalarmcfg -act list";               //查询声音报警
    public static final String CMD_GET_DEVICE_IO_ALARM = "ioalarmcfg -act list";                     //查询IO报警
    public static final String CMD_GET_DEVICE_LIGHT_ALARM = "lightalarmcfg -act list";               //查询灯光报警
    public static final String CMD_GET_OSD_INFO = "osdcfg -act list";                                //查询OSD
    public static final String CMD_GET_OSD_CFG_NFO = "osdstrcfg -act list";                        //查询OSD字符信息

    /**
     * Two %d fill -id and then -reverse. CMD_SET_VIDEO_REVERSE has no placeholder and ends with a
     * space after -reverse, so its value must be appended by concatenation; String.format on it
     * would add nothing.
     */
    public static final String CMD_SET_QPC_VIDEO_REVERSE = "vicfg -act set -id %d -reverse %d";             //翻转
    public static final String CMD_GET_LAN_NETWORKING = "ethcfg -act list";                        //获取有限网络信息
    /**
     * Eight %s fill -nic, -ethip, -ethmask, -ethgw, -ethdhcp, -ipadaen, -dns and -ethmac in that
     * order. Since every field is %s, an int passed for a flag still formats.
     */
    public static final String CMD_SET_LAN_NETWORKING = "ethcfg -act set -nic %s -ethip %s -ethmask %s -ethgw %s -ethdhcp %s -ipadaen %s -dns %s -ethmac %s";                        //设置有限网络信息

    /**
     * The %s takes the whole option list after set, including its own flags and spacing;
     * CMD_SET_QPC_OSD puts an -id %s in front of that list.
     */
    public static final String CMD_SET_OSD = "osdcfg -act set %s";                                   //OSD设置
    public static final String CMD_SET_QPC_OSD = "osdcfg -act set -id  %s %s";

    /**
     * Both fill %s with option text for a fixed -index, 4 and 0 respectively;
     * CMD_SET_POWER_OSD_SWITCH below uses index 7 with -enable %d.
     */
    public static final String CMD_SET_OSD_GUN = "osdstrcfg -act set -index 4 %s";
    public static final String CMD_SET_OSD_CFG = "osdstrcfg -act set -index 0 %s";

    public static final String CMD_GET_ADDDEV = "adddevcfg -act list";                             //获取接入设备
    public static final String CMD_SET_CALIBRATION = "calibrationcfg -act auto";                     //开始校准
    public static final String CMD_SET_CALIBRATION_DEFAULT = "calibrationcfg -act default";       //默认校准参数
    public static final String CMD_QUERY_ALIGN_CONFIRM = "calibrationcfg -act list";                //查询对齐校准确认信息
    /**
     * Cmd 2 and cmd 1 are two set forms in the same calibrationcfg group; CMD_SET_COMPLETE sets
     * -complete 1 in that group too.
     */
    public static final String CMD_SET_ALIGN_CONFIRM = "calibrationcfg -act set -cmd 2";            //对齐校准
    public static final String CMD_SET_ALIGN_CONFIRM_PLUS = "calibrationcfg -act set -cmd 1";
    public static final String CMD_SET_COMPLETE = "calibrationcfg -act set -complete 1";         //完成校准确认
    public static final String CMD_QUERY_VG_LINE_LINK = "ca2vglinecfg -act list";                    //查询虚拟警戒线报警联动信息
    public static final String CMD_SET_VG_LINE_ENABLE = "vgline -act set -enable 1 -level 2";                            //开启虚拟警戒线
    public static final String CMD_SET_VG_LINE_DISABLE = "vgline -act set -enable 0";                //关闭虚拟警戒线
    public static final String CMD_QUERY_VG_LINE = "vgline -act list";                               //查询虚拟警戒线信息

    public static final String CMD_QUERY_VG_RECT_LINK = "ca2vgrectcfg -act list";                   //查询虚拟警戒区信息
    public static final String CMD_SET_VG_RECT_ENABLE = "vgrect -act set -enable 1 -level 2";                            //开启虚拟警戒区
    public static final String CMD_SET_VG_RECT_DISABLE = "vgrect -act set -enable 0";               //关闭虚拟警戒区
    public static final String CMD_QUERY_VG_RECT = "vgrect -act list";                              //查询虚拟警戒区信息

    public static final String CMD_QUERY_THROW_DETECT_LINK = "ca2throwcfg -act list";                //查询抛物报警信息
    public static final String CMD_SET_THROW_DETECT_ENABLE = "throwdetectcfg -act set -enable 1";   //开启抛物报警
    public static final String CMD_SET_THROW_DETECT_DISABLE = "throwdetectcfg -act set -enable 0";  //关闭抛物报警

    public static final String GET_TAMPER_PROOF_ALARM = "antitamper -act list";               //获取防拆tamper参数
    /**
     * The %d is the on/off value for -enable.
     */
    public static final String SET_TAMPER_PROOF_ALARM = "antitamper -act set -enable %d";                //设置防拆tamper开关

    public static final String CMD_SET_MAIL_TEST = "alarmtest -act set -mail 1";                    //邮箱测试报警
    public static final String CMD_GET_EMAIL = "emailcfg -act list";                                        //通过链路层查询邮箱参数
    /**
     * Four bare %s fill the SMTP server, SMTP user, SMTP password and recipient address in that
     * order; none of them is quoted.
     */
    public static final String CMD_SET_SVAE_EMAIL = "emailcfg -act set -smtpserver %s -smtpuser %s -smtppasswd %s -toaddr %s";                                    //保存邮箱参数
    //NVR设置
    public static final String CMD_DEVICE_SCHEDULED_MIAN = "sysctrl -act list";                 //设备定时休眠
    /**
     * The %d sets -arben; CMD_SET_DEVICE_AUTO_REBOOT_SAVE sets -arbweek and -arbtm in the same
     * sysctrl group.
     */
    public static final String CMD_SET_DEVICE_SCHEDULED_MIAN = "sysctrl  -act set -arben %d";       //设置设备定时休眠
    public static final String CMD_DEVICE_NVR_AUTO_REBOOT = "autoreboot -act list";             //获取设备自动重启信息
    /**
     * Two %d fill -day and then -hour; turning the feature on or off is a separate command,
     * CMD_SET_DEVICE_NVR_AUTO_REBOOT.
     */
    public static final String CMD_SET_DEVICE_NVR_AUTO_REBOOT_SAVE = "autoreboot  -act set -day %d -hour %d";//设置设备自动重启信息
    public static final String CMD_SET_DEVICE_NVR_AUTO_REBOOT = "autoreboot  -act set -enable %d";  //设置设备自动重启功能
    public static final String CMD_SET_DEVICE_AUTO_REBOOT_SAVE = "sysctrl  -act set -arbweek %d -arbtm %d";   //设置设备自动重启时间

    //除雾设置
    public static final String CMD_GET_DEVICE_DEMIST = "demistcfg -act list";
    /**
     * Five %d fill begin hour, begin minute, end hour, end minute and -demtime in that order; 22,
     * 0, 6, 30, 10 gives -beginhour 22 -beginmin 0 -endhour 6 -endmin 30 -demtime 10.
     */
    public static final String CMD_SET_DEVICE_DEMIST = "demistcfg -act set -beginhour %d -beginmin %d -endhour %d -endmin %d -demtime %d";
    public static final String CMD_SET_DEVICE_DEMIST_MANUAL = "demistcfg  -act set -manual %d";
    public static final String CMD_SET_DEVICE_DEMIST_SWITCH = "demistcfg  -act set -enable %d";

    //驱离设置
    public static final String CMD_GET_DEVICE_DRIVE_OUT = "driveoutcfg -act list";
    /**
     * Each drive-out option is set on its own with one %d: -audioen, -time and -whiteen.
     */
    public static final String CMD_SET_DEVICE_DRIVE_OUT_AUDIO = "driveoutcfg -act set -audioen %d";
    public static final String CMD_SET_DEVICE_DRIVE_OUT_TIME = "driveoutcfg -act set -time %d";
    public static final String CMD_SET_DEVICE_DRIVE_OUT_WHITE = "driveoutcfg  -act set -whiteen %d";

    public static final String CMD_GET_BOOT_INFO = "bootargs -act list";                            //获取Boot信息

    /**
     * Eighteen rows, each the same run of '1' characters, are joined by commas, with a comma after
     * the last row as well. The // numbers only count rows and are not part of the string.
     * CMD_SET_MOTION_DETECT_ENABLE passes the result as -mbdesc.
     */
    public static final String DETECT_ZONE_DEFAULT = "1111111111111111111111," + //1
            "1111111111111111111111," + //2
            "1111111111111111111111," + //3
            "1111111111111111111111," + //4
            "1111111111111111111111," + //5
            "1111111111111111111111," + //6
            "1111111111111111111111," + //7
            "1111111111111111111111," + //8
            "1111111111111111111111," + //9
            "1111111111111111111111," + //10
            "1111111111111111111111," + //11
            "1111111111111111111111," + //12
            "1111111111111111111111," + //13
            "1111111111111111111111," + //14
            "1111111111111111111111," + //15
            "1111111111111111111111," + //16
            "1111111111111111111111," + //17
            "1111111111111111111111" + //18
            ",";

    /**
     * There are seven entries keyed 0 to 6, each in the form id:number followed by a comma,
     * including the last, and all with the same number. The string is passed as -timestrategy in
     * CMD_SET_MOTION_DETECT_ENABLE.
     */
    public static final String DETECT_TIME_DEFAULT = "0:2164260863," +
            "1:2164260863," +
            "2:2164260863," +
            "3:2164260863," +
            "4:2164260863," +
            "5:2164260863," +
            "6:2164260863,";

    public static final String CMD_LINK_INFO = "linkagecfg -act list";
    public static final String CMD_SET_LINK_PTZ_REST = "linkagecfg -act auto";

    public static final String CMD_LENS_LIST = "x4x8ctrl -act list";

    public static final String CMD_GET_CCLI_POWER = "power -act list";

    public static final String CMD_SET_POWER_OSD_SWITCH_LIST = "osdstrcfg -act list"; // osd 时间 和 电池插座显示开关查询
    /**
     * The %d is the on/off value for -enable at index 7. CMD_SET_POWER_OSD_SWITCH_LIST has the
     * same text as CMD_GET_OSD_CFG_NFO.
     */
    public static final String CMD_SET_POWER_OSD_SWITCH = "osdstrcfg -act set -index 7 -enable %d"; // 插座显示开关
    public static final String CMD_SET_POWER_SAVE = " power -act set -powersaving %d"; // 省电 自动 开启 关闭 省电
    public static final String CMD_SET_POWER_ALARM_SWITCH = "power -act set -alarm_switch %d"; //报警开关
    /**
     * The gun-ball and follow groups each set one field per command, each with a single
     * placeholder, so changing several fields takes several commands.
     */
    public static final String CMD_SET_GUN_BALL_PRESET = "linkagecfg  -act set -preset %d"; //枪球联动参数

    public static final String CMD_SET_GUN_BALL_ENABLE = "linkagecfg  -act set -enable %d"; //枪球联动参数
    public static final String CMD_SET_GUN_BALL_IDLE = "linkagecfg  -act set -idle %d"; //枪球联动参数
    public static final String CMD_SET_GUN_BALL_SCREEN_ENABLE = "linkagecfg  -act set -screenenable %d"; //枪球联动参数

    public static final String CMD_GET_MOTION_FOLLOW = "followcfg  -act list"; //查询联动参数
    public static final String CMD_SET_MOTION_FOLLOW_PRESET = "followcfg  -act set -preset %d"; //联动参数
    public static final String CMD_SET_MOTION_FOLLOW_IDLE = "followcfg  -act set -idle %d"; //联动参数
    /**
     * This is the only follow field filled with %s; the others use %d.
     */
    public static final String CMD_SET_MOTION_FOLLOW_TIME_STRATEGY = "followcfg  -act set -timestrategy %s"; //联动参数
    public static final String CMD_SET_MOTION_FOLLOW_REVERSE = "followcfg  -act set -reverse %d"; //联动是否反转
    public static final String CMD_SET_MOTION_FOLLOW_ENABLE = "followcfg  -act set -enable %d"; //联动参数

    /**
     * This has the same text as GET_PASSEMGER_REPORT_INFO. The report kind comes only from the %d
     * after -type, and the time text goes in %s.
     */
    public static final String GET_YEAR_PASSEMGER_REPORT_INFO = "dbpassenger -act set -time %s -type %d"; //年报
    public static final String GET_PASSEMGER_REPORT_INFO = "dbpassenger -act set -time %s -type %d"; //日报表 月报表
    public static final String GET_PASSEMGER_CFG_INFO = "passengercfg -act list"; //查询人数设置信息

    public static final String CMD_GET_SIM_LIST = "sim4g -act list";                            //获取SIM信息
    /**
     * The %d gives the card number for -simcard_num.
     */
    public static final String CMD_GET_SIM_TOGGLE = "sim4g -act set -simcard_num %d";

    public static final String CMD_GET_VIDEO_ENCODING = "devvecfg -act list";                   //视频编码信息
    public static final String CMD_SET_LPC_QUICK = "quickresponse -act set -value %d";

    /**
     * Both take the -cmd number as %d and differ only in -data2: 0 here and 4 in
     * CMD_SET_PELCOD_AI.
     */
    public static final String CMD_SET_PELCOD = "pelcod20ctrl -type 3 -cmd %d -data2 0";
    public static final String CMD_SET_PELCOD_AI = "pelcod20ctrl -type 3 -cmd %d -data2 4";
}
