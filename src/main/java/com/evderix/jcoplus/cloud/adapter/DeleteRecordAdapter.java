/*
 * Feeds a list-style AdapterView with cloud recording files. Each row shows a two-digit index, the
 * begin and end times, a check icon and a snapshot thumbnail. getView inflates a row only when no
 * recycled view is offered, keeps its ViewHolder in the view tag, and then always calls setData,
 * which rewrites every field. updateList only swaps the list reference, so the caller must call
 * notifyDataSetChanged before the view shows the new data.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cloud.vo.CloudRecordFileVO;
import com.evderix.jcoplus.util.StringUtil;

import java.util.List;

public class DeleteRecordAdapter extends BaseAdapter {

    private List<CloudRecordFileVO> mList;

    private Context context;

    public DeleteRecordAdapter(List<CloudRecordFileVO> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    /**
     * A null list is accepted here; getCount then reports 0 rows.
     */
    public void updateList(List<CloudRecordFileVO> list) {
        this.mList = list;
    }


    @Override
    public int getCount() {
        // Treating null as empty keeps the framework from calling getItem or getView on a missing
        // list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout parameters in the XML are
            // not resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delete_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The tag is read in both cases, so new and recycled rows go through the same binding
        // path.
        viewHolder = (ViewHolder) convertView.getTag();
        setData(viewHolder, position);
        return convertView;
    }

    private void setData(ViewHolder viewHolder, final int position) {
        CloudRecordFileVO fileVO = mList.get(position);
        // The index is one-based and zero-padded to two digits: position 0 gives "01." and
        // position 11 gives "12."; past 99 it simply grows to "100.".
        viewHolder.index.setText(String.format("%02d", position + 1) + ".");
        viewHolder.startTime.setText(fileVO.getBeginTime());
        viewHolder.endTime.setText(fileVO.getEndTime());
        // Both branches set the icon, which overwrites whatever a recycled row showed before.
        if (fileVO.isCheck()) {
            viewHolder.select.setBackgroundResource(R.drawable.ico_select1_yes);
        } else {
            viewHolder.select.setBackgroundResource(R.drawable.ico_select2_yes);
        }

        if (StringUtil.isEmpty(fileVO.getSnapshotUrl())) {
            viewHolder.thumbnail.setImageURI(Uri.parse("res://" + JcoApplication.get().getPackageName() + "/2131233990"));
        } else {
            viewHolder.thumbnail.setImageURI(Uri.parse(fileVO.getSnapshotUrl()));
        }

    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
        TextView index;
        TextView startTime;
        TextView endTime;
        ImageView select;
        SimpleDraweeView thumbnail;

        public ViewHolder(View view) {
            index = view.findViewById(R.id.tv_index);
            startTime = view.findViewById(R.id.tv_start_time);
            endTime = view.findViewById(R.id.tv_end_time);
            select = view.findViewById(R.id.iv_select);
            thumbnail = view.findViewById(R.id.iv_thumbnail);
        }
    }
}
