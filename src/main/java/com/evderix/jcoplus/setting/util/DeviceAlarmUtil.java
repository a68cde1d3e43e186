/*
 * Converts camera alarm settings between app values and the device's text formats. Schedules
 * become one "day:value," entry per weekday holding a 24-bit hour mask, and calculateDetectTime
 * parses them back. Motion areas are 18×22 grids of '0'/'1' rows ended by commas. Zone commands
 * are built from key/value maps, and geometry helpers map view pixels to a 1920×1080 space and
 * test points against lines and zones. The only shared state is the four static maps that
 * getAlarmManage fills from a config response before it may switch human detection on.
 */
package com.evderix.jcoplus.setting.util;

import android.graphics.Point;
import android.text.TextUtils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.bean.AlarmLevel;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.bean.VGLineVO;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备报警设置工具
 */

public class DeviceAlarmUtil {


	/**
	 * Zone coordinates live in this 1920×1080 space; getShowXPosition/getShowYPosition scale them
	 * down to view pixels and getSaveXPosition/getSaveYPosition scale view pixels back up.
	 */
	public static final int SCREEN_MAP_WIDTH = 1920;
	public static final int SCREEN_MAP_HEIGHT = 1080;
	/**
	 * One area string carries ROW_NUM rows, each COL_NUM characters of '0'/'1' followed by a
	 * comma.
	 */
	public static final int ROW_NUM = 18;//防区地图 行数
	public static final int COL_NUM = 22;//防区地图 列数

	public static final String ACTION_SAVE_DETECT_TIME = "SAVE_DETECT_TIME_ACTION";
	public static final String ACTION_SAVE_DETECT_TIME_RESULT = "SAVE_DETECT_TIME_RESULT_ACTION";
	public static final String ACTION_SAVE_DETECT_AREA = "SAVE_DETECT_AREA_ACTION";
	public static final String ACTION_SAVE_DETECT_AREA_RESULT = "SAVE_DETECT_AREA_RESULT_ACTION";

	//默认的检测周期
	public static final int MOTION_TIME_DEFAULT_START = 0;
	/**
	 * Hours are indexed 0..23, so the default 0..23 covers the whole day and leads
	 * createMotionTimeCmd to its all-day constant.
	 */
	public static final int MOTION_TIME_DEFAULT_END = 23;

	public static final int MOTION_AREA_DEFAULT_LEFT = 0;
	public static final int MOTION_AREA_DEFAULT_RIGHT = COL_NUM - 1;
	public static final int MOTION_AREA_DEFAULT_TOP = 0;
	/**
	 * 17 is the last row index (ROW_NUM - 1), so these four defaults select the whole grid.
	 */
	public static final int MOTION_AREA_DEFAULT_BOTTOM = 17;

	/**运动告警*/
	public static final int ALARM_TYPE_MOTION_DETECT = 1;

	/**虚拟防区*/
	public static final int ALARM_TYPE_VG_RECT = 2;

	/**虚拟警戒线*/
	public static final int ALARM_TYPE_VG_LINE = 3;

	/**人形检测*/
	public static final int ALARM_TYPE_HUMAN_DETECT = 4;

	/**
	 * Written only by getAlarmManage, one map per detection kind keyed by field name; a map is
	 * null when the device lacks that feature, so readers must check for null.
	 */
	public static Map<String, String> mHumanDetectMap, mMotionDetectMap, mVGRectMap, mVGLineMap;

	/**返回告警级别*/
	public static AlarmLevel getAlarmLevel(boolean isNew, int alarmEnable, int sensitivity){

		// Two threshold sets: with isNew, 100+ is High and 50+ Medium; otherwise 60+ is High and
		// 40+ Medium. For example, sensitivity 50 is Medium in both, while 45 is Low when isNew
		// and Medium otherwise. alarmEnable 0 wins over any sensitivity.
		AlarmLevel level = null;
		if(isNew){
			if(alarmEnable == 0){
				level = AlarmLevel.Close;
			}else{
				if(sensitivity >= 100){//高
					level = AlarmLevel.High;
				}else if(sensitivity >= 50){//中
					level = AlarmLevel.Medium;
				}else{
					level = AlarmLevel.Low;
				}
			}
		}else{
			if(alarmEnable == 0){
				level = AlarmLevel.Close;
			}else{
				if(sensitivity >= 60){//高
					level = AlarmLevel.High;
				}else if(sensitivity >= 40){//中
					level = AlarmLevel.Medium;
				}else{
					level = AlarmLevel.Low;
				}
			}
		}

		return level;
	}

	/**根据告警级别返回告警值*/
	public static int getAlarmValue(AlarmLevel level, boolean isNew){

		// Each returned value falls back into the same level through getAlarmLevel (for example
		// Low with isNew gives 15, and getAlarmLevel(true, 1, 15) gives Low). A null level throws
		// NullPointerException at the enum switch.
		int result = 0;
		if(isNew){
			switch (level){
				case Close:
					result = 0;
					break;
				case Low:
					result = 15;
					break;
				case Medium:
					result = 50;
					break;
				case High:
					result = 100;
					break;
			}
		}else{
			switch (level){
				case Close:
					result = 0;
					break;
				case Low:
					result = 20;
					break;
				case Medium:
					result = 40;
					break;
				case High:
					result = 60;
					break;
			}
		}
		return result;
	}

	/**根据告警级别返回string*/
	public static int getAlarmLevelString(AlarmLevel level){

		// Returns a string resource id, not text; R.string.level_close is the start value used for
		// the Close case.
		int result = R.string.level_close;
		switch (level){
			case Close:
				result = R.string.level_close;
				break;
			case Low:
				result = R.string.level_low;
				break;
			case Medium:
				result = R.string.level_medium;
				break;
			case High:
				result = R.string.level_high;
				break;
		}
		return result;
	}

	/**运动告警检测时间*/
	public static String createMotionTimeCmd(RecordPlan plan){

		if(plan == null){
			return  null;
		}

		// Start and end are parsed as hour numbers; equal values are taken to mean the whole day.
		int start = Integer.parseInt(plan.getStart_time());
		int end = Integer.parseInt(plan.getEnd_time());
		if(start == end){
			start = MOTION_TIME_DEFAULT_START;
			end = MOTION_TIME_DEFAULT_END;
		}

		// The constant matches what the loops below would build for every hour: 24 set bits
		// (0xFFFFFF) plus 0x80000000 gives 2164260863 for each of the seven days.
		if(plan.getWeek_count() == 7 && start == 0 && end == 23){
			return "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
		}

		// One row per day, one char per hour, '1' (0x31) when detection is on.
		char[][] allWeekDates = new char[7][24];
		if(plan.getWeek_count() == 7 && start < end){

			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 24; j++){
					if(j >= start && j <= end){
						allWeekDates[i][j] = 0x31;
					}else{
						allWeekDates[i][j] = 0x30;
					}
				}
			}
		}else if(plan.getWeek_count() == 7 && start > end){
			// Window that wraps past midnight: for start 22 and end 6, hours 22, 23 and 0..6 are
			// on and 7..21 off.
			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 24; j++){
					if(j > end && j < start){
						allWeekDates[i][j] = 0x30;
					}else{
						allWeekDates[i][j] = 0x31;
					}
				}
			}
		} else{
			// Used for any day set other than seven days. Row 0 is Sunday and other rows use
			// Weekday.getWeekday(i). One condition handles both normal and wrapping windows, and
			// days not in the plan get all zeros.
			for(int i = 0; i < 7; i++){

				Weekday tempWeekDay = Weekday.Sunday;
				if(i > 0){
					tempWeekDay = Weekday.getWeekday(i);
				}

				for(int j = 0; j < 24; j++){
					if( plan.getWeek().contains(tempWeekDay)
							&& (start <= end ? (j >= start && j <= end) : (j <= end || j >= start))){
						allWeekDates[i][j] = 0x31;
					}else{
						allWeekDates[i][j] = 0x30;
					}
				}
			}
		}

		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < 7; i++){

			String day = String.valueOf(allWeekDates[i]);
			// Reversing the string makes char j the least-significant-first bit j, so hour j maps
			// to bit j. For example, hours 8..17 give 262144 - 256 = 261888.
			String binaryStr = new StringBuffer(day).reverse().toString();
			long value = Long.parseLong(binaryStr, 2);
			// Days with at least one hour also get bit 31 set (261888 becomes 2147745536), and
			// calculateDetectTime relies on this to see at least 24 binary digits. Empty days stay
			// 0.
			if(value > 0){
				value += 0x80000000L;
			}

			// Output is seven "day:value," entries, each ending in a comma.
			builder.append(i);
			builder.append(':');
			builder.append(value);
			builder.append(',');
		}

		return builder.toString();
	}

	/**运动告警检测时间（本地时间）*/
	public static String createLocalMotionTimeCmd(RecordPlan plan){

		if(plan == null){
			return  null;
		}

		// Unlike createMotionTimeCmd, hours are clamped into 0..23 and start == end is kept as a
		// single hour instead of the whole day.
		int start = Integer.parseInt(plan.getStart_time());
		int end = Integer.parseInt(plan.getEnd_time());

		if(start < 0){
			start = 0;
		}
		if(end < 0){
			end = 0;
		}

		if(start > 23){
			start = 23;
		}
		if(end > 23){
			end = 23;
		}

		if(plan.getWeek_count() == 7 && start == 0 && end == 23){
			return "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
		}

		char[][] allWeekDates = new char[7][24];

		// Takes in start == end, so a seven-day plan with 5..5 turns on only hour 5.
		if(plan.getWeek_count() == 7 && start <= end){

			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 24; j++){
					if(j >= start && j <= end){
						allWeekDates[i][j] = 0x31;
					}else{
						allWeekDates[i][j] = 0x30;
					}
				}
			}
		}else if(plan.getWeek_count() == 7 && start > end){
			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 24; j++){
					if(j > end && j < start){
						allWeekDates[i][j] = 0x30;
					}else{
						allWeekDates[i][j] = 0x31;
					}
				}
			}
		} else{
			for(int i = 0; i < 7; i++){

				Weekday tempWeekDay = Weekday.Sunday;
				if(i > 0){
					tempWeekDay = Weekday.getWeekday(i);
				}

				for(int j = 0; j < 24; j++){

					// A week of fewer than seven days; each hour is on only for days in the plan
					// and inside the window, which wraps when start > end.
					if(start <= end){
						if( plan.getWeek().contains(tempWeekDay)
								&& j >= start && j <= end){
							allWeekDates[i][j] = 0x31;
						}else{
							allWeekDates[i][j] = 0x30;
						}
					}else if(start > end){
						if( plan.getWeek().contains(tempWeekDay)
								&& (j <= end || j >= start)) {
							allWeekDates[i][j] = 0x31;
						}else{
							allWeekDates[i][j] = 0x30;
						}
					}

				}
			}
		}

		// Same encoding as createMotionTimeCmd: hour j is bit j, plus 0x80000000 for any non-empty
		// day.
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < 7; i++){

			String day = String.valueOf(allWeekDates[i]);
			String binaryStr = new StringBuffer(day).reverse().toString();
			long value = Long.parseLong(binaryStr, 2);
			if(value > 0){
				value += 0x80000000L;
			}

			builder.append(i);
			builder.append(':');
			builder.append(value);
			builder.append(',');
		}
		return builder.toString();
	}

	/**
	 * 解析检测时间字符串到计划中
	 * @param detectTime
	 * @param plan
	 */
	public static void calculateDetectTime(String detectTime, RecordPlan plan){

		// A null plan is left alone. An empty string resets the plan to every day, hours 0..23.
		if(plan == null){
			return;
		}

		if(TextUtils.isEmpty(detectTime)){
			plan.setWeek(RepeatWeekBean.everyday().getWeek());
			plan.setStart_time(String.valueOf(MOTION_TIME_DEFAULT_START));
			plan.setEnd_time(String.valueOf(MOTION_TIME_DEFAULT_END));
			return;
		}

		// Fewer than seven comma-separated entries leaves the plan unchanged.
		String[] dayTime = detectTime.split(",");
		if(dayTime == null || dayTime.length < 7){
			return;
		}

		List<Weekday> weekday = new ArrayList<>();
		Map<String, Integer> timeMap = new HashMap<>();
		for(int i = 0; i < 7; i++){

			if(TextUtils.isEmpty(dayTime[i])){
				continue;
			}

			// Each entry is "day:value". The absolute value's binary digits are reversed so that
			// char j is bit j, which is hour j, the inverse of createMotionTimeCmd.
			String value = dayTime[i].split(":")[1];
			String binaryValeu = new StringBuffer(Long.toBinaryString(Math.abs(Long.parseLong(value)))).reverse().toString();
			// Only values with 24 or more binary digits count; the 0x80000000 flag guarantees this
			// for non-empty days, and shorter values such as 0 skip the day. Cutting to 24 chars
			// drops the flag bit.
			if(binaryValeu.length() >= 24){
				binaryValeu = binaryValeu.substring(0, 24);
				if(!binaryValeu.contains("1")){
					continue;
				}
				// Start and end come from the first active day only; later active days only add
				// their weekday.
				if(!timeMap.containsKey("startIndex")){
					timeMap.put("startIndex", binaryValeu.indexOf("1"));
					timeMap.put("endIndex", binaryValeu.lastIndexOf("1"));
					// A day with both hour 0 and hour 23 on is read as a window across midnight.
					// For example, hours 0..5 plus 22..23 give first '0' at 6 and last '0' at 21,
					// so end 5 and start 22.
					if(timeMap.get("startIndex") == 0 && timeMap.get("endIndex") == 23){
						if(binaryValeu.contains("0")){
							timeMap.put("endIndex", binaryValeu.indexOf("0") - 1);
							timeMap.put("startIndex", binaryValeu.lastIndexOf("0") + 1);
						}
					}
				}

				Weekday tempWeekDay = Weekday.Sunday;
				if(i > 0){
					tempWeekDay = Weekday.getWeekday(i);
				}
				weekday.add(tempWeekDay);
			}
		}

		// The week is always replaced, even with an empty list; start and end keep their old
		// values when no day was active.
		plan.setWeek(weekday);
		if(timeMap.containsKey("startIndex")){
			plan.setStart_time(String.valueOf(timeMap.get("startIndex")));
		}

		if(timeMap.containsKey("endIndex")){
			plan.setEnd_time(String.valueOf(timeMap.get("endIndex")));
		}
	}

	/**
	 * 運動告警檢測區域
	 * 区域为 18 行 x 22 列的格子，注意：左上角为(0,0)
	 * @param l 区域左边列, t 区域顶边行, r 区域右边列, b 区域底边行
	 * @return 每行以逗号结尾的区域字符串
	 */
	public static String createMotionAreaInfo(int l, int t, int r, int b){

		// Bounds are inclusive grid indices with (0,0) at top-left. l=0, t=0, r=21, b=17 yields 18
		// rows of 22 '1's.
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < ROW_NUM; i++){
			for(int j = 0; j < COL_NUM; j++){

				if( i >= t && j >= l && i <= b && j <= r){
					builder.append('1');
				}else{
					builder.append('0');
				}
			}
			builder.append(",");
		}
		return builder.toString();
	}

	/**
	 * 运动检测区域作设置回显
	 * @return
	 */
	public static Map<String, Integer> calculateMotionArea(String motionArea){

		// An empty string reads back as the full grid.
		Map<String, Integer> map = new HashMap<>();
		if(TextUtils.isEmpty(motionArea)){
			map.put("topIndex", MOTION_AREA_DEFAULT_TOP);
			map.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
			map.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
			map.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
			return map;
		}

		List<int[]> list = new ArrayList<int[]>();
		// Top and left come from the first row holding a '1' and its first '1'. Bottom and right
		// come from the last such row and its last '1'. Rows shorter than COL_NUM are skipped.
		String[] tempRows = motionArea.split(",");
		for(int i = 0, length = tempRows.length; i < length; i++){

			if(TextUtils.isEmpty(tempRows[i]) || tempRows[i].length() < COL_NUM){
				continue;
			}

			if(tempRows[i].indexOf("1") >= 0){
				list.add(new int[]{i, tempRows[i].indexOf("1")});
				break;
			}
		}

		for(int i = tempRows.length - 1; i >= 0; i--){

			if(TextUtils.isEmpty(tempRows[i]) || tempRows[i].length() < COL_NUM){
				continue;
			}

			if(tempRows[i].indexOf("1") >= 0){
				list.add(new int[]{i, tempRows[i].lastIndexOf("1")});
				break;
			}
		}

		// No '1' anywhere also falls back to the full grid.
		if(list.size() == 0){
			map.put("topIndex", MOTION_AREA_DEFAULT_TOP);
			map.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
			map.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
			map.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
			return map;
		}else if(list.size() == 1){
			map.put("topIndex", list.get(0)[0]);
			map.put("leftIndex", list.get(0)[1]);
			map.put("bottomIndex", list.get(0)[0]);
			map.put("rightIndex", list.get(0)[1]);

			return map;
		}

		// For a grid with '1' in rows 2..5 and columns 3..10, this gives top 2, left 3, bottom 5,
		// right 10, which feeds back into createMotionAreaInfo.
		map.put("topIndex", list.get(0)[0]);
		map.put("leftIndex", list.get(0)[1]);
		map.put("bottomIndex", list.get(list.size() - 1)[0]);
		map.put("rightIndex", list.get(list.size() - 1)[1]);
		return map;
	}

	/**
	 * 创建客流检测区域字符串
	 */
	public static String createPassengerZoneSaveStr(Map<String, String> passZoneMap){

		// A null map yields null. Missing or unconvertible coordinates become 0 through DataUtil
		// defaults, dir falls back to "0", and the command always carries -enable 1.
		if(passZoneMap == null){
			return  null;
		}

		return "passengercfg -act set -enable 1"
				+ " -mod "+ DataUtil.convertToInt(passZoneMap.get("mod"), 0)
				+ " -dir "+ DataUtil.convertToString(passZoneMap.get("dir"), "0")
				+ " -x0 "+ DataUtil.convertToInt(passZoneMap.get("x0"), 0)
				+ " -y0 "+ DataUtil.convertToInt(passZoneMap.get("y0"), 0)
				+ " -x1 "+ DataUtil.convertToInt(passZoneMap.get("x1"), 0)
				+ " -y1 "+ DataUtil.convertToInt(passZoneMap.get("y1"), 0)
				+ " -x2 "+ DataUtil.convertToInt(passZoneMap.get("x2"), 0)
				+ " -y2 "+ DataUtil.convertToInt(passZoneMap.get("y2"), 0)
				+ " -x3 "+ DataUtil.convertToInt(passZoneMap.get("x3"), 0)
				+ " -y3 "+ DataUtil.convertToInt(passZoneMap.get("y3"), 0)
				+ " -x4 "+ DataUtil.convertToInt(passZoneMap.get("x4"), 0)
				+ " -y4 "+ DataUtil.convertToInt(passZoneMap.get("y4"), 0)
				+ " -x5 "+ DataUtil.convertToInt(passZoneMap.get("x5"), 0)
				+ " -y5 "+ DataUtil.convertToInt(passZoneMap.get("y5"), 0)
				+ " -dx0 "+ DataUtil.convertToInt(passZoneMap.get("dx0"), 0)
				+ " -dy0 "+ DataUtil.convertToInt(passZoneMap.get("dy0"), 0)
				+ " -dx1 "+ DataUtil.convertToInt(passZoneMap.get("dx1"), 0)
				+ " -dy1 "+ DataUtil.convertToInt(passZoneMap.get("dy1"), 0);
	}

	/**
	 * 创建虚拟警戒线检测区域字符串
	 */
	public static String createVGLineZoneSaveStr(Map<String, String> zoneMap){

		// Same pattern as createPassengerZoneSaveStr for a two-point line plus dx/dy values;
		// missing values default to 0 or "0".
		if(zoneMap == null){
			return  null;
		}

		return "vgline -act set -enable 1"
				+ " -indoor "+ DataUtil.convertToString(zoneMap.get("indoor"), "0")
				+ " -blink "+ DataUtil.convertToString(zoneMap.get("blink"), "0")
				+ " -x0 "+ DataUtil.convertToInt(zoneMap.get("x0"), 0)
				+ " -y0 "+ DataUtil.convertToInt(zoneMap.get("y0"), 0)
				+ " -x1 "+ DataUtil.convertToInt(zoneMap.get("x1"), 0)
				+ " -y1 "+ DataUtil.convertToInt(zoneMap.get("y1"), 0)
				+ " -dx0 "+ DataUtil.convertToInt(zoneMap.get("dx0"), 0)
				+ " -dy0 "+ DataUtil.convertToInt(zoneMap.get("dy0"), 0)
				+ " -dx1 "+ DataUtil.convertToInt(zoneMap.get("dx1"), 0)
				+ " -dy1 "+ DataUtil.convertToInt(zoneMap.get("dy1"), 0);
	}

	/**
	 * 创建虚拟区域入侵检测区域 字符串
	 */
	public static String createVGRectZoneSaveStr(Map<String, String> zoneMap){

		// Four corner points plus indoor, dir and blink flags; missing values default to 0 or "0".
		if(zoneMap == null){
			return  null;
		}

		return "vgrect -act set -enable 1"
				+ " -indoor "+ DataUtil.convertToString(zoneMap.get("indoor"), "0")
				+ " -dir "+ DataUtil.convertToString(zoneMap.get("dir"), "0")
				+ " -blink "+ DataUtil.convertToString(zoneMap.get("blink"), "0")
				+ " -x0 "+ DataUtil.convertToInt(zoneMap.get("x0"), 0)
				+ " -y0 "+ DataUtil.convertToInt(zoneMap.get("y0"), 0)
				+ " -x1 "+ DataUtil.convertToInt(zoneMap.get("x1"), 0)
				+ " -y1 "+ DataUtil.convertToInt(zoneMap.get("y1"), 0)
				+ " -x2 "+ DataUtil.convertToInt(zoneMap.get("x2"), 0)
				+ " -y2 "+ DataUtil.convertToInt(zoneMap.get("y2"), 0)
				+ " -x3 "+ DataUtil.convertToInt(zoneMap.get("x3"), 0)
				+ " -y3 "+ DataUtil.convertToInt(zoneMap.get("y3"), 0);
	}

	/**
	 * 创建 抛物检测 区域 字符串
	 */
	public static String createThrowZoneSaveStr(Map<String, String> zoneMap){

		// Four corner points only; missing coordinates default to 0.
		if(zoneMap == null){
			return  null;
		}

		return "throwdetectcfg -act set -enable 1"
			+ " -x0 "+ DataUtil.convertToInt(zoneMap.get("x0"), 0)
			+ " -y0 "+ DataUtil.convertToInt(zoneMap.get("y0"), 0)
			+ " -x1 "+ DataUtil.convertToInt(zoneMap.get("x1"), 0)
			+ " -y1 "+ DataUtil.convertToInt(zoneMap.get("y1"), 0)
			+ " -x2 "+ DataUtil.convertToInt(zoneMap.get("x2"), 0)
			+ " -y2 "+ DataUtil.convertToInt(zoneMap.get("y2"), 0)
			+ " -x3 "+ DataUtil.convertToInt(zoneMap.get("x3"), 0)
			+ " -y3 "+ DataUtil.convertToInt(zoneMap.get("y3"), 0);
	}

	/**
	 * 报警检测区域转字符串
	 */
	public static String charArray2String( char[][] area){

		if(area == null){
			return null;
		}

		// Inverse of detectZoneStr2CharArray: each row's chars followed by a comma. The 500
		// capacity covers an 18×22 grid with separators (414 chars).
		StringBuilder builder = new StringBuilder(500);
		for(int i = 0, length = area.length; i < length; i++){

			for(int j = 0,length2 = area[i].length;j < length2; j++){
				builder.append(area[i][j]);
			}
			builder.append(",");
		}
		return builder.toString();
	}

	/**
	 * 检测区域 映射到 18 x 22 的字符数组
	 * @param detectZone
	 * @return
	 */
	public static char[][] detectZoneStr2CharArray(String detectZone){

		// Starts with every cell '0', so missing or short rows mean detection off.
		char[][] rect = new char[ROW_NUM][COL_NUM];
		for(int i = 0; i < ROW_NUM; i++){
			for(int j = 0; j < COL_NUM; j++){
				rect[i][j] = 0x30;
			}
		}

		if(!TextUtils.isEmpty(detectZone)){
			String[] tempDetects = detectZone.split(",");
			for(int i = 0, length = tempDetects.length; i < length; i++){
				if(TextUtils.isEmpty(tempDetects[i])){
					continue;
				}

				String row = tempDetects[i];
				// Rows shorter than COL_NUM are left all '0'; extra chars past column 21 are
				// ignored, and only '1' is copied, so any other char counts as off.
				if(row.length() >= COL_NUM){
					for(int j = 0; j < COL_NUM; j++){
						if(row.charAt(j) == 0x31){
							rect[i][j] = 0x31;
						}
					}
				}
			}
		}

		return rect;
	}

	/**
	 * 显示坐标在View上的位置
	 * @param viewSize
	 * @param coorPosition
	 * @return
	 */
	public static int getShowXPosition(int viewSize, int coorPosition, boolean isXAxis){
		// Multiplies before dividing to keep integer precision: coordinate 960 in a
		// 1080-pixel-wide view gives 960 * 1080 / 1920 = 540.
		return coorPosition * viewSize / SCREEN_MAP_WIDTH;
	}

	/**
	 * Same scaling against the 1080-unit height, for example 540 in a 720-pixel view gives 360.
	 */
	public static int getShowYPosition(int viewSize, int coorPosition, boolean isXAxis){
		return coorPosition * viewSize / SCREEN_MAP_HEIGHT;
	}

	/**
	 * View视图映射到 JCP 坐标系
	 * @param viewSize
	 * @param size
	 * @return
	 */
	public static int getSaveXPosition(int viewSize, int size, boolean isXAxis){

		// viewSize must be non-zero or the integer division throws ArithmeticException. For
		// example, 270 in a 540-pixel view gives 960; results past the edge are capped at 1920.
		int result = size * SCREEN_MAP_WIDTH / viewSize;
		return result <= SCREEN_MAP_WIDTH? result:SCREEN_MAP_WIDTH;
	}

	/**
	 * Same mapping for the vertical axis, capped at 1080.
	 */
	public static int getSaveYPosition(int viewSize, int size, boolean isXAxis){

		int result = size * SCREEN_MAP_HEIGHT / viewSize;
		return result <= SCREEN_MAP_HEIGHT? result:SCREEN_MAP_HEIGHT;
	}

	/**
	 * 两点间距离
	 * @param pointA
	 * @param pointB
	 * @return
	 */
	public static double point2PointDistance(Point pointA, Point pointB){
		// Plain Euclidean distance in the points' own units.
		double dis = Math.sqrt(Math.pow((pointA.x-pointB.x),2d)+Math.pow((pointA.y-pointB.y),2d));
		return dis;
	}

	/**点与点的距离是否过小*/
	public static boolean point2PointTooNear(Point pFirst, Point pSecond, float leastDistance){
		// Squaring both sides keeps the order of the values; the test is strict, so a distance
		// exactly equal to leastDistance is not too near.
		return  Math.pow(point2PointDistance(pFirst, pSecond), 2d) < Math.pow(leastDistance, 2d);
	}

	/**
	 * Measures how far pl2 lies from the line through point and pl1, using slope k and |k·x − y +
	 * c| / sqrt(k² + 1); a vertical line uses the x difference. Any null argument gives 0.
	 */
	public static double point2LineDistance(Point point, Point pl1, Point pl2){

		if(point == null || pl1 == null || pl2 == null){
			return 0;
		}

		double distance;
		if(point.x == pl1.x){//垂线与x轴平行
			distance = Math.abs(pl2.x - point.x);
		}else{
			float k = (pl1.y - point.y) * 1.0f / (pl1.x - point.x);
			distance = Math
					.abs(pl2.y - k * pl2.x + k * point.x - point.y)
					/ Math.pow(Math.pow(k, 2d) + 1, 0.5d);
		}
		return distance;
	}

	/**点是否在某条线*/
	public static boolean threePointInOneLine(Point pCheck, Point pFirst, Point pSecond){
		// Treats the three points as collinear when that distance is 10 units or less; any null
		// argument gives false.
		if(pCheck == null || pFirst == null || pSecond == null){
			return false;
		}

		double distance = point2LineDistance(pCheck, pFirst, pSecond);
		if(distance <= 10){//小误差
			return true;
		}
		return false;
	}

	/**获取一点到两点形成直线的向量值*/
	public static double  point2LineVector(Point pPoint, Point pLine1, Point pLine2){
		// A, B and C are the coefficients of the line through pLine1 and pLine2. The result is the
		// signed distance of pPoint, and its sign tells which side of the line the point is on.
		double A = (pLine2.y - pLine1.y);
		double B = (pLine1.x - pLine2.x);
		double C = (pLine2.x * pLine1.y - pLine1.x * pLine2.y);
		return (A * pPoint.x + B * pPoint.y + C) / Math.sqrt(Math.pow(A, 2d) + Math.pow(B, 2d));
	}

	/**
	 * 两点是否在直线的同侧
	 * @param pA
	 * @param pB
	 * @param pLine1
	 * @param pLine2
	 * @return
	 */
	public static boolean isPPLineSide(Point pA, Point pB, Point pLine1, Point pLine2){
		// A positive product means both points are strictly on the same side; a point on the line
		// gives 0 and so false.
		double val = point2LineVector(pA, pLine1, pLine2) * point2LineVector(pB, pLine1, pLine2);
		if (0 < val){
			return true;
		}

		return false;
	}

	/**
	 * Points within 10 units of line AB, AC or BC are rejected. A point is kept only when it is on
	 * C's side of AB, on A's side of BC, and not on B's side of AC.
	 */
	public static boolean isPointInZone(Point pCheck, Point pA, Point pB, Point pC){

		//在一条线上不包括
		if( threePointInOneLine(pA, pB, pCheck)
				|| threePointInOneLine(pA, pC, pCheck)
				|| threePointInOneLine(pB, pC, pCheck)) {
			return false;
		}


		//在同侧
		// Beyond AC, opposite B, as the fourth corner of a convex A, B, C, D zone must be.
		if(!isPPLineSide(pCheck, pC, pA, pB)
				|| !isPPLineSide(pCheck, pA, pB, pC)
				|| isPPLineSide(pCheck, pB, pA, pC)){
			return false;
		}

		return true;
	}

	/**计算两点连线相对x轴的角度（弧度，0 ~ 2π）*/
	public static double point2Degree(Point first, Point second){

		// Angle of second as seen from first in screen coordinates (y grows downward), so π/2
		// means second is below first. The 0.00001 tolerance on int coordinates amounts to an
		// equality check.
		if (0.00001 >= Math.abs(first.x - second.x)) {//平行于y轴
			if (first.y < second.y){
				return Math.PI / 2d;
			}else {
				return Math.PI * 3 / 2d;
			}
		} else if (0.00001 >= Math.abs(first.y - second.y)) {//平行于x轴
			if (first.x < second.x){
				return 0;
			}else {
				return Math.PI;
			}
		} else {
			double k = (second.y - first.y) * 1.0
					/ (second.x - first.x);
			// atan gives only (−π/2, π/2). Adding π when second is left of first, then folding
			// into [0, 2π), gives for example 5π/4 for (0,0) to (−1,−1).
			double mDegree = Math.atan(k);
			if (first.x > second.x){
				mDegree += Math.PI;
			}
			if (mDegree >= (Math.PI * 2) ){
				mDegree -= (Math.PI * 2);
			}
			else if (0 > mDegree){
				mDegree += (Math.PI * 2);
			}
			return mDegree;
		}
	}



	/**
	 * Returns degrees in (−180, 180] with the sign flipped so that upward on screen is positive.
	 * For example, (0,0) to (1,−1) gives 45, and second directly below first gives −90.
	 */
	public static double CalulateXYAnagle(Point first, Point second) {

		if (0.00001 >= Math.abs(first.x - second.x)) {//平行于y轴
			if (first.y < second.y){
				return -90;
			}else {
				return 90;
			}
		} else if (0.00001 >= Math.abs(first.y - second.y)) {//平行于x轴
			if (first.x < second.x){
				return 0;
			}else {
				return 180;
			}
		} else {
			double anage = (second.y - first.y) * 1.0 / (second.x - first.x);
			anage = Math.atan(Math.abs(anage));
			anage = 180 * anage / Math.PI;
			if (second.x > first.x && second.y > first.y) {
				return -anage;
			} else if (second.x > first.x && second.y < first.y) {
				return anage;
			} else if (second.x < first.x && second.y > first.y) {
				return anage - 180;
			} else {
				return 180 - anage;
			}
		}
	}


	public static VGLineVO getLineMidPointCoordinate(Point from, Point to, int height, int width) {

		// pointA and pointB lie 50 units on either side of the segment's midpoint, across the
		// segment: diagonal is the distance from `from` to each, and h = atan(100/d) is their
		// angle off the line. For example, from (100,100) to (300,100) gives (200,50) and
		// (200,150).
		double fdis = point2PointDistance(from, to);
		double fangle =   point2Degree(from, to);
		double x = Math.pow(fdis / 2, 2);
		double y = Math.pow(50, 2);
		double diagonal = Math.sqrt(x + y);
		double t = 100d / fdis;
		double h = Math.atan(t);

		double newFromX = from.x + diagonal * Math.cos(fangle - h);
		double newFromY =  from.y + diagonal * Math.sin(fangle - h);
		double newToX = from.x + diagonal * Math.cos(h + fangle);
		double newToY = from.y + diagonal * Math.sin(h + fangle);

		// Returns null when either new point leaves the 0..width by 0..height box; coordinates are
		// then cut to int.
		if(newFromX < 0 || newFromY < 0 || newToX < 0 || newToY < 0){//超出窗口左边界
			LogUtils.d("越界了-------------------");
			return null;
		}

		if(newFromX > width || newToX > width){//超出窗口右边界
			LogUtils.d("越界了-------------------");
			return null;
		}

		if(newFromY > height || newToY > height){//超出窗口下边界
			LogUtils.d("越界了-------------------");
			return null;
		}

		VGLineVO lineVO = new VGLineVO();
		lineVO.setfDegree(fangle);
		lineVO.setfLength(fdis);
		lineVO.setPointA(new Point((int) newFromX, (int) newFromY));
		lineVO.setPointB(new Point((int) newToX, (int) newToY));
		return lineVO;
	}


	/**判断方向点
	 * @param originPoint 转轴原点
	 * @param borderPoint 参考边界点
	 * @param oPoint 左边或者右边点
	 * @param pPoint  左边或者右边点
	 * @return   0 左;1 右；2 代表参考方向的两个点构成的线段太近了，类似重叠
	 */
	public static int judgeDirection(Point originPoint, Point borderPoint, Point oPoint,  Point pPoint) {

		// Result 2 when oPoint and pPoint are within 20 units, because the direction they show
		// can't be trusted.
		if (point2PointTooNear(oPoint, pPoint, 20)) {//点与点的距离是否过小
			//点距离太近了,因此上面给出的方向是无效的
			return 2;
		}

		//边界参考点相对于原点的偏度
		double borderDegree = DeviceAlarmUtil.point2Degree(originPoint, borderPoint);

		//点 o 相对于原点的偏度
		double oDegree = DeviceAlarmUtil.point2Degree(originPoint, oPoint);

		// Compares oPoint's angle with the border point's angle, both around originPoint. A gap
		// over π/2 flips the result so that angles near the 0/2π seam are handled: border 0.1 and
		// o 6.2 rad give 0, not 1.
		int dir = 0;//0 左; 1 右
		if (oDegree < borderDegree) {
			dir = 0;
		} else {
			dir = 1;
		}

		if (oDegree - borderDegree > Math.PI / 2) {
			dir = 0;
		} else if (borderDegree - oDegree > Math.PI / 2) {
			dir = 1;
		}

		return dir;
	}


	/**
	 * 返回包含 min_x min_y max_x max_y 的 map
	 *
	 * @param list
	 */
	public static Map<String, Integer> getPointMaxMinMap(List<Point> list) {
		// Returns null when DataUtil.isEmpty reports the list empty; otherwise returns the
		// bounding box under keys min_x, min_y, max_x, max_y, starting from the first point.
		Map<String, Integer> map = null;
		int min_x = 0;
		int min_y = 0;
		int max_x = 0;
		int max_y = 0;
		if (DataUtil.isEmpty(list)) {
			return null;
		}
		min_x = list.get(0).x;
		min_y = list.get(0).y;
		max_x = list.get(0).x;
		max_y = list.get(0).y;
		if (list.size() > 1) {
			for (int i = 1, len = list.size(); i < len; i++) {
				Point point = list.get(i);
				int px = point.x;
				int py = point.y;
				min_x = Math.min(min_x, px);
				max_x = Math.max(max_x, px);
				min_y = Math.min(min_y, py);
				max_y = Math.max(max_y, py);
			}
		}
		map = new HashMap<>();
		map.put("min_x", min_x);
		map.put("min_y", min_y);
		map.put("max_x", max_x);
		map.put("max_y", max_y);
		return map;
	}


	/**
	 * 将四个点按顺时针顺序排列，不是四个点时返回 null
	 *
	 * @param points
	 * @return
	 */
	public static List<Point> sortPoints(List<Point> points) {
		// Only a list of exactly four points is sorted; any other size gives null.
		int k = 0;
		int i, j = 0, s, p, q = 0;
		if (DataUtil.isEmpty(points) || points.size() != 4) {
			return null;
		}
		s = 0;
		p = 0;
		q = 0;
		int len = 4;
		// Tries each point in turn as the first corner q, with the other three taken in cyclic
		// order j, k, s.
		for (i = 0; i < len; i++) {
			q = i;
			j = i + 1;
			k = i + 2;
			s = i + 3;
			j = j % len;
			k = k % len;
			s = s % len;
			// Swaps j and s so that j is not left of s, letting j be tested as the right-hand
			// neighbour.
			if (points.get(j).x < points.get(s).x) {
				p = s;
				s = j;
				j = p;
			}
			// Accepts the order when i is above s and left of j, j is above k, and k is right of
			// s, which is top-left, top-right, bottom-right, bottom-left in screen coordinates,
			// the clockwise order on screen.
			if (points.get(i).x < points.get(j).x
					&& points.get(i).y < points.get(s).y
					&& points.get(j).x > points.get(i).x
					&& points.get(j).y < points.get(k).y
					&& points.get(k).x > points.get(s).x
					&& points.get(k).y > points.get(j).y
					&& points.get(s).x < points.get(k).x
					&& points.get(s).y > points.get(i).y) {
				break;
			}
		}
		// If no start passes, the order from the last try, starting at index 3, is returned.
		List<Point> pointList = new ArrayList<>();
		pointList.add(points.get(q));
		pointList.add(points.get(j));
		pointList.add(points.get(k));
		pointList.add(points.get(s));
		return pointList;
	}

	/**
	 * True only for a value converting to exactly 1.
	 */
	public static boolean jcpShow(Map<String, String> map){
		return jcpIntValue(map,"show") == 1;
	}

	public static boolean jcpEnable(Map<String, String> map){
		return jcpIntValue(map,"enable") == 1;
	}

	/**
	 * A missing key or a value that does not convert gives 0. The map itself must not be null.
	 */
	public static int jcpIntValue(Map<String, String> map,String key){
	    String value = map.get(key);
	    if (value == null){
	        return 0;
        }
		return DataUtil.convertToInt(value,0);
	}

	public static void getAlarmManage(String response, String deviceId, JcpServiceManager jcpServiceManager) {
		// These maps are shared static state. The motion map is always reset, the others when
		// the device supports them. A map for an unsupported feature is set to null and is
		// skipped in the enable checks below.
		if (mMotionDetectMap == null) {
			mMotionDetectMap = new HashMap<>();
		} else {
			mMotionDetectMap.clear();
		}
		//判断是否支持VGRect
		if (DeviceConfigHelper.getInstance().getDeviceSupportVGRect(deviceId)) {
			if (mVGRectMap == null) {
				mVGRectMap = new HashMap<>();
			} else {
				mVGRectMap.clear();
			}
		} else {
			mVGRectMap = null;
		}
		//判断是否支持VGLine
		if (DeviceConfigHelper.getInstance().getDeviceSupportVGLine(deviceId)) {
			if (mVGLineMap == null) {
				mVGLineMap = new HashMap<>();
			} else {
				mVGLineMap.clear();
			}
		} else {
			mVGLineMap = null;
		}
		//判断是否支持人形检测
		if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(deviceId)) {
			if (mHumanDetectMap == null) {
				mHumanDetectMap = new HashMap<>();
			} else {
				mHumanDetectMap.clear();
			}
		} else {
			mHumanDetectMap = null;
		}

		// The response is split into entries on ';'. Each key is "prefix:field", split on the
		// first ':' only, so a field may itself contain colons.
		Map<String, String> map = StringUtil.strToMap(response, ";");
		for (Map.Entry<String, String> entry : map.entrySet()) {

			String[] tempkeys = entry.getKey().split(":", 2);
			if (tempkeys == null || tempkeys.length != 2) {
				continue;
			}

			// Prefixes match by substring, and each entry goes to at most one map; entries for
			// features set to null above are dropped.
			if (tempkeys[0].contains("mdmbcfg") && mMotionDetectMap != null) {//运动检测
				mMotionDetectMap.put(tempkeys[1], entry.getValue());
				continue;
			}
			if (tempkeys[0].contains("vgrect") && mVGRectMap != null) {//虚拟区域入侵检测
				mVGRectMap.put(tempkeys[1], entry.getValue());
				continue;
			}
			if (tempkeys[0].contains("vgline") && mVGLineMap != null) {//虚拟警戒线检测
				mVGLineMap.put(tempkeys[1], entry.getValue());
				continue;
			}
			if (tempkeys[0].contains("humandetectcfg") && mHumanDetectMap != null) {//人形检测
				mHumanDetectMap.put(tempkeys[1], entry.getValue());
			}
		}

		//任一检测已开启则不处理
		if (mMotionDetectMap != null && DataUtil.convertToInt(mMotionDetectMap.get("enable"), 0) == 1) {
			return;
		}
		if (mVGRectMap != null && DataUtil.convertToInt(mVGRectMap.get("enable"), 0) == 1) {
			return;
		}
		if (mVGLineMap != null && DataUtil.convertToInt(mVGLineMap.get("enable"), 0) == 1) {
			return;
		}

		if (mHumanDetectMap != null && DataUtil.convertToInt(mHumanDetectMap.get("enable"), 0) == 1) {
			return;
		}

		//默认设置人形检测
		String cmd = "humandetectcfg -act set -enable 1";
		// Reached only when no detection kind reports enable 1, so human detection is switched on
		// by default.
		jcpServiceManager.sendJCPCmd(cmd, 0, JcpDataType.SET_DATA);
	}

	/**
	 * Same parsing and default as the JcpServiceManager overload, but the command goes out through
	 * JcpProxy with 10000 as its first argument.
	 */
	public static void getAlarmManage(String response, String deviceId, JcpProxy jcpProxy) {
		if (mMotionDetectMap == null) {
			mMotionDetectMap = new HashMap<>();
		} else {
			mMotionDetectMap.clear();
		}
		//判断是否支持VGRect
		if (DeviceConfigHelper.getInstance().getDeviceSupportVGRect(deviceId)) {
			if (mVGRectMap == null) {
				mVGRectMap = new HashMap<>();
			} else {
				mVGRectMap.clear();
			}
		} else {
			mVGRectMap = null;
		}
		//判断是否支持VGLine
		if (DeviceConfigHelper.getInstance().getDeviceSupportVGLine(deviceId)) {
			if (mVGLineMap == null) {
				mVGLineMap = new HashMap<>();
			} else {
				mVGLineMap.clear();
			}
		} else {
			mVGLineMap = null;
		}
		//判断是否支持人形检测
		if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(deviceId)) {
			if (mHumanDetectMap == null) {
				mHumanDetectMap = new HashMap<>();
			} else {
				mHumanDetectMap.clear();
			}
		} else {
			mHumanDetectMap = null;
		}

		Map<String, String> map = StringUtil.strToMap(response, ";");
		for (Map.Entry<String, String> entry : map.entrySet()) {

			String[] tempkeys = entry.getKey().split(":", 2);
			if (tempkeys == null || tempkeys.length != 2) {
				continue;
			}

			if (tempkeys[0].contains("mdmbcfg") && mMotionDetectMap != null) {//运动检测
				mMotionDetectMap.put(tempkeys[1], entry.getValue());
				continue;
			}
			if (tempkeys[0].contains("vgrect") && mVGRectMap != null) {//虚拟区域入侵检测
				mVGRectMap.put(tempkeys[1], entry.getValue());
				continue;
			}
			if (tempkeys[0].contains("vgline") && mVGLineMap != null) {//虚拟警戒线检测
				mVGLineMap.put(tempkeys[1], entry.getValue());
				continue;
			}
			if (tempkeys[0].contains("humandetectcfg") && mHumanDetectMap != null) {//人形检测
				mHumanDetectMap.put(tempkeys[1], entry.getValue());
			}
		}

		//任一检测已开启则不处理
		if (mMotionDetectMap != null && DataUtil.convertToInt(mMotionDetectMap.get("enable"), 0) == 1) {
			return;
		}
		if (mVGRectMap != null && DataUtil.convertToInt(mVGRectMap.get("enable"), 0) == 1) {
			return;
		}
		if (mVGLineMap != null && DataUtil.convertToInt(mVGLineMap.get("enable"), 0) == 1) {
			return;
		}

		if (mHumanDetectMap != null && DataUtil.convertToInt(mHumanDetectMap.get("enable"), 0) == 1) {
			return;
		}

		//默认设置人形检测
		String cmd = "humandetectcfg -act set -enable 1";
		jcpProxy.sendJCPCmd(10000, cmd);
	}

}
