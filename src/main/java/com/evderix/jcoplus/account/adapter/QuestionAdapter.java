/*
 * Adapter for a ListView of common questions: each row is the platform's one-line text item
 * showing a question's title. Rows are reused through convertView, and an item's ID is its
 * position.
 */
package com.evderix.jcoplus.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderix.jcoplus.account.bean.QuestionBean;

import java.util.List;

/**
 * Rows of common questions, one title per row. The list is read live, so a change to it shows
 * after notifyDataSetChanged().
 */
public class QuestionAdapter extends BaseAdapter {

    private final List<QuestionBean> mList;
    private final LayoutInflater mInflater;

    public QuestionAdapter(List<QuestionBean> list, Context context) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public QuestionBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tvTitle = convertView.findViewById(android.R.id.text1);
        tvTitle.setText(getItem(position).getTitle());
        return convertView;
    }
}
