/*
 * Turns a list of Weekday values into a display label for a repeat schedule and builds the common
 * preset lists. Each day maps to one bit, from Monday 1 to Sunday 64, and the combined mask
 * decides whether a list counts as everyday, workday or weekend. Otherwise the label falls back to
 * one day's name or a comma-joined list. Labels come from string resources, so a Context is
 * needed, and the instance getRepeatString takes it from JcoApplication.get().
 */
package com.evderix.jcoplus.device.bean;

import android.content.Context;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.setting.model.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepeatBean implements Serializable {
    /**
     * Holds the list reference passed in, not a copy, so later changes to that list show up in
     * this bean and in its label.
     */
    List<com.evderix.jcoplus.setting.model.Weekday> week;


    public RepeatBean( List<com.evderix.jcoplus.setting.model.Weekday> week) {
        this.week = week;

    }

    public RepeatBean() {

    }

    public  String getRepeatString() {
        return getRepeatString(JcoApplication.get(), week);
    }

    /**
     * Null and empty both count as a single, non-repeating run.
     */
    public static boolean isOnce( List<com.evderix.jcoplus.setting.model.Weekday> week){
        if (week == null || week.isEmpty()) {
            return true;
        }else {
            return false;
        }
    }
    /**
     * 0x7f has all seven bits set, from Monday 1 to Sunday 64, so any list holding every day
     * matches, duplicates included.
     */
    public static boolean isEveryday( List<com.evderix.jcoplus.setting.model.Weekday> week){
        int bits = bitsCalc(week);
        if(bits==0x7f){
            return true;
        }else {
            return false;
        }
    }
    /**
     * 0x1f is Monday to Friday, 1+2+4+8+16 = 31; adding Saturday gives 63, which fails the match.
     */
    public static boolean isWorkday( List<com.evderix.jcoplus.setting.model.Weekday> week){
        int bits = bitsCalc(week);
        if(bits==0x1f){
            return true;
        }else {
            return false;
        }
    }
    public static boolean isWeekend( List<Weekday> week){
        int bits = bitsCalc(week);
        if(bits==0x60){ //周六周日
            return true;
        }else {
            return false;
        }
    }
    /**
     * The custom() factory yields an empty list, which isOnce accepts, so isCustom is false for it
     * until days are added.
     */
    public static boolean isCustom( List<Weekday> week){
        return !(isOnce(week)||isEveryday(week)||isWeekend(week)||isWorkday(week));
    }


    /**
     * The order of checks matters: the size check runs before the mask checks, so [Sat] gives
     * Saturday's name, while [Sat, Sun, Sat] has size 3 and mask 96 = 0x60 and gives the weekend
     * label.
     */
    public static String getRepeatString(Context context,  List<Weekday> week) {
        if (isOnce(week)) {
            return context.getResources().getString(R.string.once);
        } else if(week.size()==1){
            return getWeekName(context, week.get(0));
        } else if(isEveryday(week)){
            return context.getResources().getString(R.string.everyday);
        }else if(isWorkday(week)){
            return context.getResources().getString(R.string.workday);
        }else if(isWeekend(week)){
            return context.getResources().getString(R.string.weekend);
        }else {
            return traverseWeekdays(context, week);
        }
    }

    /**
     * 遍历星期weekdays数组，将其内容转成字符串
     * @param context
     * @return
     */
    private static String traverseWeekdays(Context context, List<Weekday> week) {
        // Output follows the order Weekday.getWeekday gives for 1 to 7, not the list's order, and
        // each day appears once however often it is listed.
        if (week == null || week.isEmpty()) {
            return context.getResources().getString(R.string.once);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            Weekday day = Weekday.getWeekday(i);
            if (week.contains(day)) {
                sb.append(getWeekName(context, day));
                sb.append(",");
            }
        }
        // Removes the comma left after the last appended name.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * The bare case labels show Weekday is an enum; a constant without a case keeps stringRes at 0
     * and returns an empty string.
     */
    public static String getWeekName(Context context, Weekday day){
        int stringRes = 0;
        switch (day) {
            case Monday:
                stringRes = R.string.monday;
                break;
            case Tuesday:
                stringRes = R.string.tuesday;
                break;
            case Wednesday:
                stringRes = R.string.wednesday;
                break;
            case Thursday:
                stringRes = R.string.thursday;
                break;
            case Friday:
                stringRes = R.string.friday;
                break;
            case Saturday:
                stringRes = R.string.saturday;
                break;
            case Sunday:
                stringRes = R.string.sunday;
                break;
        }
        if (stringRes == 0) {
            return "";
        }
        return context.getResources().getString(stringRes);
    }

    private static int bitsCalc( List<Weekday> week) {
        int bits = 0;
        if (week == null || week.isEmpty()) {
            return bits;
        }

        // Days are compared with ==, and OR sets a bit only once, so repeated days leave the mask
        // unchanged: [Mon, Mon, Tue] gives 3.
        for(Weekday w:week){
            if(w==Weekday.Monday){
                bits |= 1;
            }else if(w==Weekday.Tuesday){
                bits |= 2;
            }else if(w==Weekday.Wednesday){
                bits |= 4;
            }else if(w==Weekday.Thursday){
                bits |= 8;
            }else if(w==Weekday.Friday){
                bits |= 16;
            }else if(w==Weekday.Saturday){
                bits |= 32;
            }else if(w==Weekday.Sunday){
                bits |= 64;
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

    public static RepeatBean everyday(){
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Monday);
        week.add(Weekday.Tuesday);
        week.add(Weekday.Wednesday);
        week.add(Weekday.Thursday);
        week.add(Weekday.Friday);
        week.add(Weekday.Saturday);
        week.add(Weekday.Sunday);
        return new RepeatBean(week);
    }

    public static RepeatBean workday(){
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Monday);
        week.add(Weekday.Tuesday);
        week.add(Weekday.Wednesday);
        week.add(Weekday.Thursday);
        week.add(Weekday.Friday);
        return new RepeatBean(week);
    }

    public static RepeatBean weekend(){
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Saturday);
        week.add(Weekday.Sunday);
        return new RepeatBean(week);
    }

    public static RepeatBean custom(){
        List<Weekday> week = new ArrayList<>();
        return new RepeatBean(week);
    }

    public static RepeatBean once(){
        return new RepeatBean(new ArrayList<>());
    }
}
