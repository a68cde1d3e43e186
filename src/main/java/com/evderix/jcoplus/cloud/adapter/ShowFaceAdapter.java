/*
 * Binds a list of face records, held by reference, into RecyclerView rows inflated from one item
 * layout. Each bind picks an image source and sets the delete mark from the current mode. The tap
 * handler reads the mode and the live adapter position only when tapped, then routes to one of the
 * two listener methods. After setClickDelete or a list change, the caller must notify the adapter
 * for visible rows to redraw.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cloud.model.FaceUserInfo;

import java.util.List;

/**
 * 已添加人脸: shows each saved face's thumbnail. In delete mode each face shows the delete mark
 * and a tap reports onItemClickListener; otherwise a tap reports onItemListener. The channel the
 * faces belong to is not needed to show them.
 */
public class ShowFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder never reads it.
     */
    private List<FaceUserInfo> datas;
    /**
     * Starts false, so faces show without the delete mark until setClickDelete(true).
     */
    private boolean clickDelete;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int position, FaceUserInfo data);

        void onItemListener(int position, FaceUserInfo data);
    }

    public ShowFaceAdapter(Context context, List<FaceUserInfo> datas, int channel) {
        this.context = context;
        this.datas = datas;
    }

    public void setClickDelete(boolean clickDelete) {
        this.clickDelete = clickDelete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.adapter_add_face_item, viewGroup, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final FaceUserInfo bean = datas.get(position);
        // Thumbnail first, with the full picture as fallback when the thumbnail URL is null or
        // empty.
        String path = bean.getFaceThumbPicUrl();
        if (TextUtils.isEmpty(path)) {
            path = bean.getFacePictureUrl();
        }
        if (TextUtils.isEmpty(path)) {
            myHolder.ivImg.setImageURI(Uri.parse("res://" + JcoApplication.get().getPackageName() + "/" + R.drawable.bg_avatar_new));
        } else {
            myHolder.ivImg.setImageURI(Uri.parse(path));
        }
        // Set on every bind because holders are recycled and would otherwise keep the previous
        // row's mark.
        myHolder.deleteImageView.setVisibility(clickDelete ? View.VISIBLE : View.GONE);
        myHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            // The position is looked up at tap time because rows can move after binding;
            // NO_POSITION means the holder no longer maps to an item.
            int pos = myHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (clickDelete) {
                onItemClickListener.onItemClickListener(pos, datas.get(pos));
            } else {
                onItemClickListener.onItemListener(pos, datas.get(pos));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        String id = datas.get(position).getFaceUserId();
        // A face with an id uses the id's hash; a face without one, at row 3, gets id 3.
        return id == null ? position : id.hashCode();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteImageView;
        private SimpleDraweeView ivImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            deleteImageView = itemView.findViewById(R.id.delete_image_view);
        }
    }
}
