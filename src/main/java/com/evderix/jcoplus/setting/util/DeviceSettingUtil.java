/*
 * Builds two settings dialogs and reports the user's pick through listener interfaces.
 * showChoiceDialog shows a single-choice list, closes on the first tap and passes the tapped
 * position to OnChoiceListener. It also resizes the shown window relative to the screen.
 * showTimeTypeDialog shows period options for a SLBaseBean: picks 0 to 2 report at once with zero
 * times, while pick 3 opens a two-time picker seeded from the bean and reports only when that
 * picker is confirmed.
 */
package com.evderix.jcoplus.setting.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evderix.jcoplus.setting.bean.SLBaseBean;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ScreenUtil;

import java.util.Arrays;
import java.util.List;

public class DeviceSettingUtil {
    public static void showChoiceDialog(Context activity, String title, List<String> list, int checkItem, final OnChoiceListener listener){
        // The inflater comes from a Material light dialog theme wrapper, so rows are inflated with
        // that theme rather than the caller's.
        final LayoutInflater dialogInflater = (LayoutInflater) (new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light_Dialog)).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayAdapter itemAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when one is given; otherwise a new row is inflated. In
                // both cases text1 is set to the item at this position.
                if (convertView == null) {
                    convertView = dialogInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(this.getItem(position));
                return convertView;
            }
        };

        DialogInterface.OnClickListener dialogItem = (dialog, which) -> {
            // The dialog is closed before the listener runs; which is the zero-based position of
            // the tapped row in list.
            dialog.dismiss();
            listener.onChoice(which);
        };

        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(itemAdapter, checkItem, dialogItem).create();
        dialog.show();
        // The size is applied after show(): 50% of screen height and 90% of screen width,
        // truncated to int. For example, a 1920 by 1080 screen gives a height of 960 and a width
        // of 972.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = (int)(ScreenUtil.getScreenHeight(activity)*0.5);
        layoutParams.width = (int)(ScreenUtil.getScreenWidth(activity)*0.9);
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**显示时段配置对话框
     *
     * @param activity 上下文
     * @param bean 时段配置bean
     * @param timeArray 时间日期数组
     * @param title 标题
     * @param listener 时段选择回调
     */
    public static void showTimeTypeDialog(Context activity, SLBaseBean bean, String[] timeArray, String title, final OnTimeTypeListener listener){
        // Options come from timeArray in order, so the callback index is the position in that
        // array; bean.place is passed on to the select dialog.
        CommonSelectDialog.create(activity, Arrays.asList(timeArray), title, bean.place)
                .setOnDialogCallback((dialog, index) -> {
                    dialog.dismiss();
                    //每天、周一至周五、周六日、自定义返回index和起始/结束时间值
                    if(index==0 || index==1 || index==2){
                        listener.onSelect(index, 0, 0, 0, 0);
                    }
                    //自定义到时间选择窗口
                    else if(index==3){
                        // The picker starts at the bean's stored begin and end hour and minute.
                        DoubleTimePickerDialog timePickerDialog = DoubleTimePickerDialog.create(activity, bean.beginhour, bean.beginmin, bean.endhour, bean.endmin);
                        timePickerDialog.setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {

                            @Override
                            public void onCancel(DoubleTimePickerDialog dialog) {
                                // Cancelling only closes the picker; the listener is not told, so
                                // no selection is reported.
                                dialog.dismiss();
                            }

                            @Override
                            public void onOk(DoubleTimePickerDialog dialog, int startHour, int startMinutes, int endHour, int endMinutes) {
                                dialog.dismiss();
                                // index is captured from the outer callback and is always 3 here;
                                // the four picked values are passed through unchanged.
                                listener.onSelect(index, startHour, startMinutes, endHour, endMinutes);
                            }
                        });
                        timePickerDialog.show();
                    }
                }).show();
    }


    /**
     * Receives the zero-based row position chosen in showChoiceDialog.
     */
    public interface OnChoiceListener {
        void onChoice(int arrayIndex);
    }


    /**
     * 时段配置选择返回回调
     */
    public interface OnTimeTypeListener {
        /**
         * 返回选择的时段以及起始分钟结束分钟，如果没有选择自定义，都默认返回0
         * @param index 选择的时段
         * @param startHour 起始小时
         * @param startMinutes 起始分钟
         * @param endHour 结束小时
         * @param endMinutes 结束分钟
         */
        void onSelect(int index, int startHour, int startMinutes, int endHour, int endMinutes);
    }
}
