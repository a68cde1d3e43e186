/*
 * Shows a full-width channel list anchored to the bottom of the screen. Each tap flips the tapped
 * ChannelBean's check flag and reports the whole list to the callback. The dialog holds the
 * caller's list reference, so flags changed here are seen by the caller and by the adapter, which
 * reads its rows from that same list. The row count is fixed from the list size at construction.
 * The close icon only forwards to onCancel, and the dialog never dismisses itself.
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

public class PermissChannelDialog extends Dialog {

    private ListView listView;

    private SelectChannelAdapter adapter;
    private Context mContext;

    private int currChannel = 0;
    /**
     * The adapter's row count, set once in the constructor from channelList.size() and not updated
     * afterwards.
     */
    private int channelNum;
    private OnDialogCallback callback;
    private ImageView ivClose;
    private List<ChannelBean> mChannelList;

    public PermissChannelDialog(Context context, List<ChannelBean> channelList, int currChannel) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        this.channelNum = channelList.size();
        this.currChannel = currChannel;

        this.mChannelList = channelList;
        View conentView;

        conentView = getLayoutInflater().inflate(R.layout.layout_channel_popup, null);

        setContentView(conentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window spans the full width, anchored to the bottom.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        initView(conentView);
    }

    private void initView(View conentView) {
        listView = (ListView) conentView.findViewById(R.id.channel_list);
        // Looked up through the dialog's own findViewById, which finds the view only because
        // setContentView has already run in the constructor.
        ivClose = (ImageView) findViewById(R.id.iv_close);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The flag is toggled only when a callback is set, so without one a tap changes
                // nothing; notifyDataSetChanged then redraws the rows after the callback has seen
                // the new state.
                if (callback != null) {
                    mChannelList.get(position).setCheck(!mChannelList.get(position).isCheck());
                    callback.onItemSelect(PermissChannelDialog.this, mChannelList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel(PermissChannelDialog.this);
                }
            }
        });
        // Forces the close icon visible whatever visibility the layout gives it.
        ivClose.setVisibility(View.VISIBLE);
        adapter = new SelectChannelAdapter();
        listView.setAdapter(adapter);
    }



    public PermissChannelDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static PermissChannelDialog create(Context context, List<ChannelBean> channelList, int currChannel) {
        return new PermissChannelDialog(context, channelList, currChannel);
    }

    public interface OnDialogCallback {
        void onItemSelect(PermissChannelDialog dialog, List<ChannelBean> channelList);

        void onCancel(PermissChannelDialog dialog);
    }

    /**
     * 对话框通道列表适配器
     */
    public class SelectChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channelNum;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the ChannelBean, so anything reading items
            // gets an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_channel, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            setData((ViewHolder) convertView.getTag(), position);

            return convertView;
        }

        /**
         * The label is the 1-based position, for example "1" for position 0, because position + 1
         * is added before the string is concatenated. The check image is INVISIBLE when isCheck()
         * is true and VISIBLE otherwise.
         */
        private void setData(ViewHolder holder, int position) {
            ChannelBean bean = mChannelList.get(position);
            holder.tvChannel.setText(position + 1 + "");

            if (bean.isCheck()) {
                holder.ivCheck.setVisibility(View.INVISIBLE);
            } else {
                holder.ivCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stored as the row's tag, so a recycled convertView reuses these references instead of
     * calling findViewById again.
     */
    class ViewHolder {

        TextView tvChannel;
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            tvChannel = (TextView) itemView.findViewById(R.id.channel_tv);
            ivCheck = (ImageView) itemView.findViewById(R.id.channel_cb);
        }
    }
}
