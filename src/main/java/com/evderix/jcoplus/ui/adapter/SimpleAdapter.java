package com.evderix.jcoplus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list, one row of the given layout per item. Subclasses fill a row
 * in onBind. The list is the caller's own, so changes to it show after a notify call.
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder> {
    protected Context context;
    protected List<T> list;
    private final int layoutId;

    public SimpleAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void onBind(int position, SimpleViewHolder holder, T bean);

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new SimpleViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        onBind(position, holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
