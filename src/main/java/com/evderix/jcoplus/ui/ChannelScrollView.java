/*
 * Shows a horizontally scrolling row of square channel buttons labelled 1 to the channel count,
 * and keeps one of them selected. The constructor builds every button at once, and init() marks
 * the one matching the initial 1-based selection. A click selects the clicked button, clears all
 * others and reports its 1-based number to an optional listener.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelScrollView extends HorizontalScrollView implements View.OnClickListener {

    private Context mContext;
    private int mChannelNum; // 通道数量
    /**
     * 1-based, matching the button labels; a value outside 1..channelNum leaves no button selected
     * at start.
     */
    private int mSelectedChannel; // 当前选中的通道
    private List<View> mViewList = new ArrayList<>();

    public ChannelScrollView(Context context, int channelNum, int channelSelected) {
        super(context);
        mContext = context;
        mChannelNum = channelNum;
        mSelectedChannel = channelSelected;
        init();
    }

    private void init() {
        LinearLayout contentView = new LinearLayout(mContext);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Button i gets the label i+1, so index 0 is channel 1; a channel count of zero or less
        // adds no buttons.
        for (int i = 0; i < mChannelNum; i++) {
            View channelView = View.inflate(mContext, R.layout.item_channel_text, null);
            TextView channelTv = channelView.findViewById(R.id.channel_tv);
            channelTv.setText((i + 1) + "");
            if (i + 1 == mSelectedChannel) {
                channelView.setSelected(true);
            }
            mViewList.add(channelView);
        }

        for (View view: mViewList) {
            // Each button is a fixed 50dp square, centred in the row, with a 5dp gap on its right.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 50), DensityUtil.dip2px(mContext, 50));
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = DensityUtil.dip2px(mContext, 5);

            contentView.addView(view, layoutParams);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The 1-based number comes from the clicked view's position in mViewList, so clicking the
        // third button gives 3; only buttons from this list get this listener.
        mSelectedChannel = mViewList.indexOf(v) + 1;
        // All other buttons are cleared, so exactly one stays selected after a click.
        for (int i = 0; i < mViewList.size(); i++) {
            if (mSelectedChannel == i + 1) {
                mViewList.get(i).setSelected(true);
            }
            else {
                mViewList.get(i).setSelected(false);
            }
        }
        // The listener is optional and only hears clicks; the selection passed to the constructor
        // is never reported.
        if (mListener != null) {
            mListener.onItemSelected(mSelectedChannel);
        }
    }

    private OnItemSelectedListener mListener;

    /**
     * 回调接口
     * */
    public interface OnItemSelectedListener {
        void onItemSelected(int channelSelected);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }
}
