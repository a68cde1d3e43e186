/*
 * Shows a full-width list of numbered channel rows anchored to the bottom of the screen, with a
 * check mark on the current channel. Taps on rows are passed to an OnDialogCallback together with
 * the row index, while the close icon dismisses the dialog. SelectChannelAdapter takes its row
 * count from channelNum, or from mGradeList when mShare is set. ViewHolder caches each row's views
 * in the row's tag so recycled rows skip findViewById.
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

import java.util.List;

public class VolumeSelectDialog extends Dialog {

    private ListView listView;
    private List<String> mGradeList;
    private SelectChannelAdapter adapter;
    private OnDialogCallback callback;
    /**
     * 1-based number of the current channel; 0 puts the check mark on no row.
     */
    private int currChannel = 0;
    private int channelNum;
    private boolean mShare = false;
    private ImageView ivClose;
    private Context mContext;

    public VolumeSelectDialog(Context context, List<String> gradeList, int channelNum, int currChannel) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        mGradeList = gradeList;
        this.channelNum = channelNum;
        this.currChannel = currChannel;
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_volume_popup,null);
        setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window spans the full screen width.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Pins the window to the bottom edge, so the list opens from the screen bottom.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.channel_list);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null){
                    // channel is 1-based and row 0-based, e.g. the third
                    // row gives 3 and 2. The dialog is not dismissed here.
                    callback.onItemSelect(VolumeSelectDialog.this,position + 1, position);
                }
            }
        });
        adapter = new SelectChannelAdapter();
        listView.setAdapter(adapter);
    }

    public VolumeSelectDialog setOnDialogCallback(OnDialogCallback callback){
        this.callback = callback;
        return this;
    }

    public static VolumeSelectDialog create(Context context, List<String> list, int channelNum, int currChannel){
        return new VolumeSelectDialog(context, list, channelNum, currChannel);
    }


    public class SelectChannelAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if (mShare){
                return mGradeList.size();
            }else {
                return channelNum;
            }
        }

        @Override
        public Object getItem(int position) {
            // The position itself serves as the item, since each row's label is built from the
            // position alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // Inflates and tags a row only when there is no recycled view; reused rows keep their
            // ViewHolder in the tag.
            if (rowView == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.item_popu_volume,null);
                rowView.setTag(new ViewHolder(rowView));
            }

            setData((ViewHolder) rowView.getTag(),position);
            return rowView;
        }

        private void setData(ViewHolder holder, int position) {

            // volume_no is formatted with the 1-based channel number, e.g. position 0 gives
            // channel 1.
            holder.tvChannel.setText(String.format(mContext.getString(R.string.volume_no), (position + 1)));

            // currChannel is 1-based, so currChannel 2 checks position 1.
            if(position == currChannel - 1){
                holder.ivCheck.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned
                // whether or not a row is checked.
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }

        }
    }

    class ViewHolder{
        TextView tvChannel;
        ImageView ivCheck;
        public ViewHolder(View rowView){
            tvChannel= (TextView) rowView.findViewById(R.id.channel_tv);
            ivCheck = (ImageView) rowView.findViewById(R.id.channel_cb);
        }
    }


    public interface OnDialogCallback{
        void onItemSelect(VolumeSelectDialog dialog, int channel, int row);
        void onCancel(VolumeSelectDialog dialog);
    }
}
