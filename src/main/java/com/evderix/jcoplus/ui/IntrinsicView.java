/*
 * Builds a compound view of one image and one text, inflated into this LinearLayout, then styles
 * both from IntrinsicView attributes that are read once in the constructor. After construction,
 * enabled, activated and selected states set on the parent are passed on to both children, so
 * state-based drawables and colors on them follow the parent.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evderix.caihongyun.R;

public class IntrinsicView extends LinearLayout {

    private ImageView iv;
    private TextView tv;

    public IntrinsicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntrinsicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IntrinsicView, defStyleAttr, 0);

        //1.获取布局文件
        int layoutId = ta.getResourceId(0, R.layout.merge_intrinsic_tv);

        //2.渲染布局(将虚拟视图转换为实体视图)
        LayoutInflater.from(context)
                .inflate(layoutId, this,true);

        // The layout from index 0 replaces the default merge_intrinsic_tv and is attached to this
        // view. It must contain views with ids intrinsicIv and intrinsicTv, or these lookups
        // return null and the setters below fail.
        iv = findViewById(R.id.intrinsicIv);
        tv = findViewById(R.id.intrinsicTv);

        //3.设置view属性
        if(ta.hasValue(3)){
            iv.setImageResource(ta.getResourceId(3, 0));
        }
        if(ta.hasValue(5)){
            // The value is read as a resource id, so this attribute must reference a string
            // resource rather than hold literal text.
            tv.setText(ta.getResourceId(5, 0));
        }

        // The cast to LinearLayout.LayoutParams holds only when the image is a direct child of
        // this view, as with a merge root. Margins and height are changed only when set, then
        // written back so the change takes effect.
        LayoutParams lp = (LayoutParams)iv.getLayoutParams();
        if(ta.hasValue(2)){
            lp.topMargin = ta.getDimensionPixelSize(2, 0);
        }
        if(ta.hasValue(1)){
            lp.bottomMargin = ta.getDimensionPixelSize(1, 0);
        }
        if(ta.hasValue(4)){
            lp.height = ta.getDimensionPixelSize(4, 0);
        }
        iv.setLayoutParams(lp);

        if(ta.hasValue(6)){
            tv.setTextColor(ta.getColorStateList(6));
        }
        if(ta.hasValue(7)){
            // getDimensionPixelSize has already converted the size to pixels, so the unit passed
            // is PX to avoid scaling it twice; 14sp at a scale of 3 becomes 42 and is applied as
            // 42 pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(7, 0));
        }

        //4.回收
        ta.recycle();
    }

    public void setImageResource(int resid){
        iv.setImageResource(resid);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passing the state down lets selectors on the text and image follow the parent;
        // setActivated and setSelected below do the same.
        tv.setEnabled(enabled);
        iv.setEnabled(enabled);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        tv.setActivated(activated);
        iv.setActivated(activated);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        tv.setSelected(selected);
        iv.setSelected(selected);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }
}
