/*
 * Lists the channels of one device as numbered buttons, highlights the current channel and
 * switches channels on click. The current channel is stored in mCurrChannel, whose meaning depends
 * on mIsShare. In share mode it is a ChannelBean channel number; otherwise it is the 1-based list
 * position. clickChannel updates that value, rebinds the list and then notifies the
 * OnChannelChangeListener with the new channel.
 */
package com.evderix.jcoplus.ipcview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.ui.ChannelTextView;

import java.util.List;

public class DeviceSingleChannelAdapter extends BaseAdapter {
	private Context mContext;
	private int mChannelNum;
	private int mCurrChannel;
	private boolean mIsShare;
	private List<ChannelBean> mChannelList;
	
    public interface OnChannelChangeListener {
        void onChangeChannel(int channel);
    }
    
    private OnChannelChangeListener mListener;
    
    public DeviceSingleChannelAdapter(Context context, List<ChannelBean> deviceItemBeans, int currChannel, boolean isShare) {
        mContext = context;
        // The count is fixed from the list size at construction.
        mChannelNum = deviceItemBeans.size();
        mChannelList = deviceItemBeans;
        mCurrChannel = currChannel;
        mIsShare = isShare;
    }

    @Override
    public int getCount() {
        return mChannelNum;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelHolder holder;
        ChannelBean currChannel = mChannelList.get(position);
        if (convertView == null) {
            holder = new ChannelHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_item, null);
            holder.textView = convertView.findViewById(R.id.channel_view);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }
        
        if (mIsShare) {
        	// In share mode the selected row is the one whose channel number equals mCurrChannel;
        	// with numbers 3, 5, 8 and current 5, that is position 1. If several rows match the
        	// last one wins, and if none match position 0 is highlighted.
        	int shareChannelPos = 0;
        	for(int i = 0; i < mChannelList.size(); i++) {
        		if(mCurrChannel == mChannelList.get(i).getChannelNumber()) {
        			shareChannelPos = i;
        		}
        	}
        	if (position == shareChannelPos) {
        		setChannelState(holder, true);
        	} else {
        		setChannelState(holder, false);
        	}
        } else {
        	// Outside share mode, position 0 is channel 1, so current channel 3 highlights
        	// position 2.
        	if (mCurrChannel == (position + 1)) {
        		setChannelState(holder, true);
        	} else {
        		setChannelState(holder, false);
        	}
        }
        
        if (mIsShare) {
        	holder.textView.setText(currChannel.getChannelNumber() + "");
        } else {
        	holder.textView.setText((position + 1) + "");
        }
        holder.textView.setOnClickListener(getOnChannelClickListener(position));
	    return convertView;
    }
    
    private View.OnClickListener getOnChannelClickListener(final int position) {
    	return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Share mode always switches, even on the current channel, so tapping it rebinds
				// the list and notifies the listener again.
				if(mIsShare) {
					clickChannel(position);
				}else {
					//仅在与当前通道不同时切换
					if(mCurrChannel != position +1)
						clickChannel(position);
				}
			}
		};
    }

    private void clickChannel(final int position) {
    	if(mIsShare) {
    		// The new value keeps the same two meanings used in getView, so after
    		// notifyDataSetChanged the highlight lands on the clicked row.
    		mCurrChannel = mChannelList.get(position).getChannelNumber();
    	}else {
    		mCurrChannel = position + 1;
    	}
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onChangeChannel(mCurrChannel);
        }
    }
    
    private class ChannelHolder {
    	public ChannelTextView textView;
    }
    
    private void setChannelState(ChannelHolder holder, boolean isSelect) {
    	if (isSelect) {
    		holder.textView.setBackgroundResource(R.drawable.channel_selected);
    	} else {
    		holder.textView.setBackgroundResource(R.drawable.channel_normal);
    	}
    }
    
    public void setOnChannelChangeListener(OnChannelChangeListener listener) {
        mListener = listener;
    }
}
