/*
 * Represents the weekdays on which something repeats and turns such a set into display text. Each
 * Weekday maps to one bit: Monday is 0x01, then doubling for each day up to Sunday at 0x40. The
 * resulting mask is compared with three fixed masks for every day, workdays and weekend. Any other
 * set is listed by day name, joined with commas. The static factories build the preset lists. The
 * instance getRepeatString uses the application context with the stored list.
 */
package com.evderix.jcoplus.setting.bean;

import android.content.Context;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.setting.model.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 重複周bean
 */

public class RepeatWeekBean implements Serializable {
    /**
     * 星期一 到星期日
     */
    List<Weekday> week;

    public RepeatWeekBean(List<Weekday> week) {
        this.week = week;
    }

    public RepeatWeekBean() {
    }

    /**
     * 获取重复周的字符串
     */
    public String getRepeatString() {
        // The stored week must not be null, because the static overload calls size() on it.
        return getRepeatString(JcoApplication.get(), week);
    }

    /**
     * 是否为每天
     */
    public static boolean isEveryday(List<Weekday> week) {
        // 0x7f has all seven day bits set. Duplicates do not change the mask, so a list with
        // Monday twice still sets only bit 0x01.
        int bits = bitsCalc(week);
        return bits == 0x7f;
    }

    /**
     * 是否为工作日
     */
    public static boolean isWorkday(List<Weekday> week) {
        int bits = bitsCalc(week);
        // 0x1f is 0x01 + 0x02 + 0x04 + 0x08 + 0x10 = 31, which is Monday to Friday. Adding
        // Saturday gives 0x3f, so that set no longer counts as workdays.
        return bits == 0x1f;
    }

    /**
     * 是否为周末
     */
    public static boolean isWeekend(List<Weekday> week) {
        int bits = bitsCalc(week);
        // 0x60 is Saturday 0x20 combined with Sunday 0x40.
        return bits == 0x60;
    }

    /**
     * 是自定义周的数据
     */
    public static boolean isCustom(List<Weekday> week) {
        // An empty or null list has mask 0, matches none of the presets, and so counts as custom.
        return !isEveryday(week) && !isWeekend(week) && !isWorkday(week);
    }

    /**
     * 根据周的列表生成字符串
     */
    public static String getRepeatString(Context context, List<Weekday> list) {
        String str = "";
        // A one-element list returns that day's name directly, so [Sunday] shows the Sunday string
        // rather than a preset label. A null list throws NullPointerException here. An empty list
        // falls through to traverseWeekdays and yields the "once" string.
        if (list.size() == 1) {
            return getWeekName(context, list.get(0));
        } else {
            if (isEveryday(list)) {
                str = context.getResources().getString(R.string.everyday);
            } else if (isWorkday(list)) {
                str = context.getResources().getString(R.string.workday);
            } else if (isWeekend(list)) {
                str = context.getResources().getString(R.string.weekend);
            } else {
                str = traverseWeekdays(context, list);
            }
            return str;
        }
    }

    private static String traverseWeekdays(Context context, List<Weekday> list) {
        if (list == null || list.isEmpty()) {
            return context.getResources().getString(R.string.once);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // The output order comes from Weekday.getWeekday(1..7), not from the list's order, so
            // [Friday, Monday] is listed in the same order as [Monday, Friday].
            for (int i = 1; i <= 7; i++) {
                Weekday weekday = Weekday.getWeekday(i);
                if(list.contains(weekday)){
                    stringBuilder.append(getWeekName(context,weekday));
                    stringBuilder.append(",");
                }
            }
            // This removes the comma appended after the last name.
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            return stringBuilder.toString();
        }
    }

    public static String getWeekName(Context context, Weekday weekday) {
        // A resId of 0 stays as the sentinel when no case matches, and that yields an empty
        // string. A null weekday throws NullPointerException at the switch.
        int resId = 0;
        switch (weekday) {
            case Monday:
                resId = R.string.monday;
                break;
            case Tuesday:
                resId = R.string.tuesday;
                break;
            case Wednesday:
                resId = R.string.wednesday;
                break;
            case Thursday:
                resId = R.string.thursday;
                break;
            case Friday:
                resId = R.string.friday;
                break;
            case Saturday:
                resId = R.string.saturday;
                break;
            case Sunday:
                resId = R.string.sunday;
                break;
        }
        if (resId == 0) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    /**
     * 将周的列表计算成位数
     */
    private static int bitsCalc(List<Weekday> list) {
        int bits = 0x00;
        if (list == null || list.isEmpty()) {
            return bits;
        }
        // Days are combined by bitwise OR, so [Saturday, Sunday] gives 0x20 | 0x40 = 0x60, which
        // isWeekend recognises.
        for (Weekday weekday : list) {
            if (weekday == Weekday.Monday) {
                bits |= 0x01;
            } else if (weekday == Weekday.Tuesday) {
                bits |= 0x02;
            } else if (weekday == Weekday.Wednesday) {
                bits |= 0x04;
            } else if (weekday == Weekday.Thursday) {
                bits |= 0x08;
            } else if (weekday == Weekday.Friday) {
                bits |= 0x10;
            } else if (weekday == Weekday.Saturday) {
                bits |= 0x20;
            } else if (weekday == Weekday.Sunday) {
                bits |= 0x40;
            }
        }
        return bits;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    /**
     * 每天
     */
    public static RepeatWeekBean everyday() {
        // This list's mask is 0x7f, so getRepeatString shows the every-day label for it.
        List<Weekday> list = new ArrayList<>();
        list.add(Weekday.Monday);
        list.add(Weekday.Tuesday);
        list.add(Weekday.Wednesday);
        list.add(Weekday.Thursday);
        list.add(Weekday.Friday);
        list.add(Weekday.Saturday);
        list.add(Weekday.Sunday);
        return new RepeatWeekBean(list);
    }

    /**
     * 工作日
     */
    public static RepeatWeekBean workday() {
        List<Weekday> list = new ArrayList<>();
        list.add(Weekday.Monday);
        list.add(Weekday.Tuesday);
        list.add(Weekday.Wednesday);
        list.add(Weekday.Thursday);
        list.add(Weekday.Friday);
        return new RepeatWeekBean(list);
    }

    /**
     * 周末
     */
    public static RepeatWeekBean weekend() {
        List<Weekday> list = new ArrayList<>();
        list.add(Weekday.Saturday);
        list.add(Weekday.Sunday);
        return new RepeatWeekBean(list);
    }

    /**
     * 自定义
     */
    public static RepeatWeekBean custom() {
        // Returns an empty, mutable list for the caller to fill. Until something is added, it
        // formats as "once".
        List<Weekday> list = new ArrayList<>();
        return new RepeatWeekBean(list);
    }
}
