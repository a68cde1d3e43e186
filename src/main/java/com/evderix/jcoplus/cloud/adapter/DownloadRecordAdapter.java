/*
 * Feeds a list-style AdapterView with cloud recording files, one row per file. Each row shows a
 * two-digit index, the begin and end times and a snapshot thumbnail. Tapping the thumbnail area
 * hands the row's position and file object to the registered listener. getView reuses recycled
 * rows through the ViewHolder kept in the view tag, and setData rebinds every shown field on each
 * call. updateList only replaces the list reference, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cloud.vo.CloudRecordFileVO;
import com.evderix.jcoplus.util.StringUtil;

import java.util.List;

public class DownloadRecordAdapter extends BaseAdapter {

    private List<CloudRecordFileVO> mList;

    private OnItemClickListener onItemClickListener;

    /**
     * Receives the position and the file object that were bound when the row was last filled.
     */
    public interface OnItemClickListener {
        void onDownloadClickListener(int position, CloudRecordFileVO entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private Context context;

    public DownloadRecordAdapter(List<CloudRecordFileVO> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    /**
     * Accepts null, in which case getCount reports no rows.
     */
    public void updateList(List<CloudRecordFileVO> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Null counts as empty, so getItem and getView are never asked for rows of a missing list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the XML root's layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Read for both new and recycled rows so they share one binding path.
        viewHolder = (ViewHolder) convertView.getTag();
        setData(viewHolder, position);
        return convertView;
    }

    private void setData(ViewHolder viewHolder, final int position) {
        final CloudRecordFileVO info = mList.get(position);
        // For example, position 4 shows "05."; the index starts from 1, not 0.
        viewHolder.index.setText(String.format("%02d",position + 1) + ".");
        viewHolder.startTime.setText(info.getBeginTime());
        viewHolder.endTime.setText(info.getEndTime());
        // A new listener replaces the old one on each bind; it captures info, so the callback gets
        // the object bound here even if the list reference changes before the row is rebound.
        viewHolder.rlThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDownloadClickListener(position, info);
                }
            }
        });

        if (StringUtil.isEmpty(info.getSnapshotUrl())) {
            viewHolder.thumbnail.setImageURI(Uri.parse("res://" + JcoApplication.get().getPackageName() + "/2131233990"));
        } else {
            viewHolder.thumbnail.setImageURI(Uri.parse(info.getSnapshotUrl()));
        }

    }

    /**
     * Caches the row's child views once per inflation so later binds reuse them.
     */
    class ViewHolder {
        TextView index;
        TextView startTime;
        TextView endTime;
        ImageView download;
        SimpleDraweeView thumbnail;
        RelativeLayout rlThumbnail;

        public ViewHolder(View view) {
            index = view.findViewById(R.id.tv_index);
            startTime = view.findViewById(R.id.tv_start_time);
            endTime = view.findViewById(R.id.tv_end_time);
            download = view.findViewById(R.id.btn_delete);
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            rlThumbnail = view.findViewById(R.id.rl_thumbnail);
        }
    }
}
