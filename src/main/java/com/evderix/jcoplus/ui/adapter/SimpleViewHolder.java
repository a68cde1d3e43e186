/*
 * A RecyclerView holder whose setters look up a child view by id, apply one property and return
 * the view cast to the caller's chosen type. Every setter goes through getView, which caches child
 * lookups in a SparseArray stored as the item view's tag, so repeated binds skip findViewById. The
 * holder also keeps the Context for string resources and an arbitrary caller-supplied object.
 */
package com.evderix.jcoplus.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    /**
     * Arbitrary payload for the caller, set and read only through setObject and getObject.
     */
    private Object object;

    public SimpleViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * The item view's layout params must already be RecyclerView.LayoutParams, or the cast fails.
     * Hiding sets GONE and also shrinks width and height to 0, so the row takes no space; showing
     * restores wrap-content height and match-parent width.
     */
    public void setVisibility(boolean visibility) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visibility) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }

    public <V extends TextView> V setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        // The cast to V is unchecked, so asking for the wrong subtype fails with
        // ClassCastException at the call site, not here.
        return (V) view;
    }

    public <V extends TextView> V setText(int viewId, int textId) {
        TextView view = getView(viewId);
        // The resource id is resolved through the Context stored at construction.
        view.setText(context.getString(textId));
        return (V) view;
    }

    public <V extends ImageView> V setImageRes(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
        return (V) view;
    }

    public <V extends View> V setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return (V) view;
    }

    public <V extends View> V setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return (V) view;
    }

    public <V extends View> V setBackgroundResource(int viewId, int res) {
        View view = getView(viewId);
        view.setBackgroundResource(res);
        return (V) view;
    }

    public <V extends View> V setBackgroundResource(int viewId, boolean enabled) {
        View view = getView(viewId);
        // Despite its name, this overload changes only the view's enabled state.
        view.setEnabled(enabled);
        return (V) view;
    }


    /**
     * The tag of itemView is owned by this cache: anything else stored there breaks the
     * SparseArray cast. A lookup that finds nothing stores null, so that id is searched again on
     * the next call.
     */
    public <V extends View> V getView(int viewId) {
        SparseArray<View> viewHolder = (SparseArray<View>) itemView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            itemView.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = itemView.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (V) childView;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Context getContext() {
        return context;
    }
}
