/*
 * Shows face slots in a RecyclerView, one per FaceUpdateBean. A bean with enable == 1 is a filled
 * slot: it shows its picture and a delete icon. Any other bean is an empty slot: it shows a
 * placeholder avatar and asks the host to add a face. The host passes in the list and an
 * OnItemClickListener. Delete taps reach onItemClickListener, and empty-slot taps reach
 * onAddItemListener, the latter gated by setClickDelete and a one-second tap throttle shared by
 * all instances.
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
import com.evderix.jcoplus.cloud.model.FaceUpdateBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;

import java.io.File;
import java.util.List;

/**
 * 添加人脸
 */
public class AddFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Minimum gap in milliseconds between accepted add taps; lastClickTime is static, so every
     * adapter instance shares one throttle.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    // 距上次点击已超过最小间隔时返回 true
    public static boolean isNotFastClick() {
        // The stamp moves on every call, even a rejected one: after a tap accepted at T, a tap at
        // T+800 returns false (gap 800), and one at T+1900 returns true because its gap of 1100 is
        // measured from T+800, not T.
        long currentTime = System.currentTimeMillis();
        boolean flag = (currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return flag;
    }
    private Context context;
    private List<FaceUpdateBean> datas;
    private DeviceInfoBean device;
    private int mChannel;
    /**
     * Overwritten on each bind with the current row's picture URL, so it only holds meaning inside
     * onBindViewHolder.
     */
    private String path;
    private String mIotid;
    private boolean mReally;
    /**
     * When true, taps on empty slots are ignored; the delete icon of filled slots still works.
     */
    private boolean clickDelete;
    private OnItemClickListener onItemClickListener;

    public void setClickDelete(boolean clickDelete) {
        this.clickDelete = clickDelete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClickListener fires from a filled slot's delete icon with that slot's bean;
     * onAddItemListener fires from a tap on an empty slot.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, FaceUpdateBean faceUpdateBean);

        void onAddItemListener(int position);
    }

    /**
     * This constructor also stores the device id; the other one leaves mIotid null.
     */
    public AddFaceAdapter(Context context, List<FaceUpdateBean> datas, DeviceInfoBean device, String iotId, int channel) {
        this.context = context;
        this.datas = datas;
        this.device = device;
        this.mChannel = channel;
        this.mIotid = iotId;
    }

    public AddFaceAdapter(Context context, List<FaceUpdateBean> datas, DeviceInfoBean device, int channel) {
        this.context = context;
        this.datas = datas;
        this.device = device;
        this.mChannel = channel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.adapter_add_face_item, viewGroup, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final FaceUpdateBean bean = datas.get(position);
        bean.getPicId();
        path = bean.getPicUrl();
        // enable == 1 marks a filled slot; every other value renders as an empty add slot.
        if (bean.getEnable() == 1) {

            if (!TextUtils.isEmpty(path)) {
                if (fileIsExists(path)) {
                    Uri uri = Uri.parse("file://" + path);
                    myHolder.ivImg.setImageURI(uri);
                } else {
                    Uri uri = Uri.parse(path);
                    myHolder.ivImg.setImageURI(uri);
                }
            } else {
                Uri uri = Uri.parse("res://" + JcoApplication.get().getPackageName() + "/" + R.drawable.bg_avatar_new);
                myHolder.ivImg.setImageURI(uri);
            }
            myHolder.deleteImageView.setVisibility(View.VISIBLE);
            // Cleared because a recycled holder may still carry the add listener from an earlier
            // empty row.
            myHolder.itemView.setOnClickListener(null);
            myHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position, datas.get(position));
                    }
                 }
            });

        } else {
            Uri uri = Uri.parse("res://" + JcoApplication.get().getPackageName() + "/" + R.drawable.bg_avatar_new);
            myHolder.ivImg.setImageURI(uri);
            // Hides the delete icon that a recycled holder may have shown for a filled row.
            myHolder.deleteImageView.setVisibility(View.GONE);
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && !clickDelete){
                        // Checked last, so taps dropped by clickDelete or a missing listener do
                        // not move the throttle stamp.
                        if(isNotFastClick()){
                            onItemClickListener.onAddItemListener(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when the path does not exist or building or checking the File throws; true
     * only when exists() reports true.
     */
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows.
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
