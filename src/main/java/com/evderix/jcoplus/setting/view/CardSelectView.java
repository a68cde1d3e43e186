/*
 * Selectable card that inflates a title/content layout into itself and passes every click on the
 * whole card to an optional listener. Selection is not changed by clicking: the owner calls
 * setItemCheck, which swaps both text colours and the view's selected state so state-list
 * backgrounds can react. The text setters write straight into the two inflated TextViews, which
 * every constructor looks up through initView before returning.
 */
package com.evderix.jcoplus.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evderix.caihongyun.R;

public class CardSelectView extends RelativeLayout {
    private Context context;
    private boolean isSelected;
    private OnSelectedListener listener;
    private TextView tvTitle;
    private TextView tvContent;

    public CardSelectView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CardSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CardSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates with this as the root so the layout's children become the card's own children;
     * tv_title and tv_content must exist in that layout for the setters below to work.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_card_select, this);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        // The click is forwarded whether or not the card is already checked; with no listener set,
        // clicks do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onViewClick(v);
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setContentText(int resId) {
        tvContent.setText(resId);
    }

    public void setContentText(String value) {
        tvContent.setText(value);
    }


    /**
     * Checked shows both texts in white, while unchecked restores two different colours for title
     * and content; setSelected drives any state-list drawables on this view.
     */
    public void setItemCheck(boolean isCheck) {
        this.isSelected = isCheck;
        if (isCheck) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            setSelected(true);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color));
            tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.time_gray));
            setSelected(false);
        }
    }

    public interface OnSelectedListener {
        void onViewClick(View v);
    }
}
