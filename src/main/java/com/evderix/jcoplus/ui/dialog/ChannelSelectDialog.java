/*
 * Shows a bottom-anchored list of channels with a check mark on the current one. It works in one
 * of two modes, fixed by mShare at construction. In count mode the rows are channels 1 to
 * channelNum. In share mode each row shows the number from a ChannelBean in mChannelList. The
 * adapter and the item-click handler both branch on mShare to choose the label and the channel
 * reported. A row tap passes the channel number and row index to the callback without closing the
 * dialog. The close icon dismisses it directly.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.ChannelBean;

import java.util.List;

public class ChannelSelectDialog extends Dialog
{
    private ListView          listView;
    private ImageView         ivClose;
    /**
     * Holds a channel number, not a row index. In count mode channels start at 1.
     */
    private int               currChannel = 0;
    private SelectChannelAdapter adapter;
    private boolean           mShare      = false;
    private Context           mContext;
    private List<ChannelBean> mChannelList;
    /**
     * Only count mode uses this as the row count.
     */
    private int                 channelNum;

    /**
     * Count mode: mChannelList stays null and mShare stays false, so only channelNum and
     * currChannel drive the list.
     */
    public ChannelSelectDialog(Context context, int channel, int currChannel)
    {
        super(context, R.style.common_dialog_style);
        mContext    = context;
        channelNum  = channel;
        this.currChannel = currChannel;
        View contentView = getLayoutInflater().inflate(R.layout.layout_channel_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        initView(contentView);
    }

    /**
     * Share mode when share is true. If share is false, channelNum keeps its default of 0 and the
     * list shows no rows.
     */
    public ChannelSelectDialog(Context context, List<ChannelBean> channelBeanList, int currChannel, boolean share)
    {
        super(context, R.style.common_dialog_style);
        mContext = context;
        mChannelList = channelBeanList;
        this.currChannel = currChannel;
        mShare = share;
        View contentView = getLayoutInflater().inflate(R.layout.layout_channel_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        initView(contentView);
    }

    private void initView(View view)
    {
        listView       = (ListView) view.findViewById(R.id.channel_list);
        ivClose   = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes the dialog directly, without going through the callback.
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Count mode derives the channel from the position: tapping row 2 reports channel
                // 3. Share mode reads the bean: with channel numbers 5 and 7, tapping row 1
                // reports 7. Both modes also pass the row index.
                if (callback != null) callback.onItemSelect(ChannelSelectDialog.this, mShare ? mChannelList.get(position).getChannelNumber() : (position + 1), position);
            }
        });
        adapter  = new SelectChannelAdapter();
        listView.setAdapter(adapter);
    }

    public class SelectChannelAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The row count follows the mode: the size of the bean list in share mode, or
            // channelNum otherwise.
            return mShare ? mChannelList.size() : channelNum;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates a row only when no recycled view is offered, and keeps its ViewHolder in
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_channel, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            setData(holder, position);
            return convertView;
        }

        private void setData(ViewHolder holder, int position)
        {
            if (mShare)
            {
                ChannelBean channelBean = mChannelList.get(position);
                holder.tvChannel.setText(channelBean.getChannelNumber() + "");
            }
            else holder.tvChannel.setText((position + 1) + "");
            // Finds which row should carry the check mark, in either mode.
            if (mShare)
            {
                // Scans every bean for one whose number equals currChannel. A later match
                // overwrites an earlier one, and if none matches, index stays 0 and the first row
                // is checked. Example: numbers 2, 4, 6 with currChannel 4 gives index 1.
                int index = 0;
                for (int i = 0; i < mChannelList.size(); i++)
                {
                    if (currChannel == mChannelList.get(i).getChannelNumber())
                    {
                        index = i;
                    }
                }
                if (position == index)
                    holder.ivCheck.setVisibility(View.VISIBLE);
                else
                    holder.ivCheck.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Maps the 1-based channel to a 0-based row: currChannel 3 checks row 2. A
                // currChannel of 0 gives -1, so no row is checked.
                if (position == currChannel - 1)
                    holder.ivCheck.setVisibility(View.VISIBLE);
                else
                    holder.ivCheck.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Caches the label and check-mark views of one recycled row.
     */
    class ViewHolder
    {
        TextView tvChannel;
        ImageView ivCheck;

        public  ViewHolder(View view)
        {
            tvChannel = view.findViewById(R.id.channel_tv);
            ivCheck = view.findViewById(R.id.channel_cb);
        }
    }

    /* ======================================== 回调 ======================================== */
    public ChannelSelectDialog setOnDialogCallback(OnDialogCallback callback)
    {
        // Returns this so the call can be chained after create.
        this.callback = callback;
        return this;
    }

    /**
     * Count mode, with channels 1 to channel.
     */
    public static ChannelSelectDialog create(Context context, int channel, int currChannel)
    {
        return new ChannelSelectDialog(context, channel, currChannel);
    }

    /**
     * The list is used only when isShareDevice is true.
     */
    public static ChannelSelectDialog create(Context context, List<ChannelBean> channel, int currChannel, boolean isShareDevice)
    {
        return new ChannelSelectDialog(context, channel, currChannel, isShareDevice);
    }

    /**
     * Stays null until set, and the item handler checks for null before calling it.
     */
    private OnDialogCallback callback;
    public interface OnDialogCallback
    {
        void onItemSelect(ChannelSelectDialog dialog, int channel, int which);

        void onCancel(ChannelSelectDialog dialog);
    }
}
