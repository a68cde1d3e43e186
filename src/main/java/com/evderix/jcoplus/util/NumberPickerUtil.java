/*
 * Adjusts the NumberPicker widgets inside a picker container such as a date or time picker.
 * resizePikcer finds the pickers, gives each a fixed width with side margins, then recolours its
 * selection divider through reflection. One overload takes the divider colour as a resource id,
 * and the other always uses the platform holo red light colour.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NumberPickerUtil {

    public static void resizePikcer(FrameLayout tp, int width){
        List<NumberPicker>  npList = findNumberPicker(tp);
        for(NumberPicker np:npList){
            resizeNumberPicker(np,width);

            setNumberPickerDivider(tp.getContext() , np, android.R.color.holo_red_light);
        }
    }

    public static void resizePikcer(FrameLayout tp, int width, int lineColorResId){
        List<NumberPicker>  npList = findNumberPicker(tp);
        for(NumberPicker np:npList){
            resizeNumberPicker(np,width);
            setNumberPickerDivider(tp.getContext() , np, lineColorResId);
        }
    }

    /**
     * Collects NumberPicker children at this level, descending only into LinearLayout children;
     * the first nested LinearLayout that yields any picker is returned on its own, without pickers
     * found earlier at this level.
     */
    private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
        List<NumberPicker>  npList = new ArrayList<NumberPicker>();
        View child = null;
        if(null != viewGroup){
            for(int i = 0;i<viewGroup.getChildCount();i++){
                child = viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                }
                else if(child instanceof LinearLayout){
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if(result.size()>0){
                        return  result;
                    }
                }
            }
        }
        return npList;
    }


    private static void resizeNumberPicker(NumberPicker np, int width){
        // The width is in pixels, the height wraps content, and 10 px margins are added on the
        // left and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }


    /**
     * 通过反射修改NumberPicker分割线的颜色
     *
     * @param numberPicker
     * @param colorId
     */
    private static void setNumberPickerDivider(Context context, NumberPicker numberPicker, int colorId) {
        // Writes the private mSelectionDivider field with a ColorDrawable built from the colour
        // resource; failures such as a missing field are logged and the picker keeps its divider.
        int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                Field mSelectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                mSelectionDivider.setAccessible(true);
                mSelectionDivider.set(numberPicker, new ColorDrawable(ContextCompat.getColor(context, colorId)));
                numberPicker.invalidate();
            } catch (Exception e) {
                Log.w("setNumberPickerTxtClr", e);
            }
        }
    }
}
