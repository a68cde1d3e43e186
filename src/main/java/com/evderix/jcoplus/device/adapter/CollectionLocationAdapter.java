/*
 * Binds preset entries into rows that each show a snapshot image and a caption. An entry whose
 * enable value is 1 is a saved preset, and its image is loaded from a file path. Any other entry
 * is drawn as an "add" slot. The really flag picks the image source: a device path from FileHelper
 * keyed by device id, channel and preset id, or a local snapshot folder. Taps go to an
 * OnItemClickListener. Saved rows call onItemClickListener, and add rows call onAddItemListener,
 * which is also gated by delete mode and a shared debounce.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ipcview.bean.PresetBean;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;
import java.util.List;

public class CollectionLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String mIotid;
    private List<PresetBean> datas;
    /**
     * Delete mode flag, read only while binding: it shows the delete icon on saved rows and blocks
     * the add callback.
     */
    private boolean clickDelete;
    private int mChannel;
    /**
     * Selects the image source in onBindViewHolder; when true, the path is built from mIotid and
     * mChannel.
     */
    private boolean  mReally;
    /**
     * 两次点击按钮之间的点击间隔不能少于1000毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so one debounce window is shared by every instance of this adapter and every caller
     * of isNotFastClick; it starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * Returns true only when at least 1000 ms have passed since the previous call, and it stamps
     * the time on every call, even a rejected one. A steady run of taps less than a second apart
     * therefore keeps failing: calls at 5000, 5600, 6400 and 7500 ms give true, false (gap 600),
     * false (gap 800), true (gap 1100).
     */
    public static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public CollectionLocationAdapter(Context context,
                                     List<PresetBean> datas,
                                     String iotid,
                                     int channel,
                                     boolean really){
        this.context = context;
        this.datas = datas;
        this.mChannel = channel;
        this.mIotid = iotid;
        this.mReally = really;
    }

    /**
     * Same as the other constructor, except the device id is read from a device bean.
     */
    public CollectionLocationAdapter(Context context,
                                     List<PresetBean> datas,
                                     DeviceInfoBean mTabDeviceInfo,
                                     int channel,
                                     boolean really){
        this.context = context;
        this.datas = datas;
        this.mChannel = channel;
        // The player's pan dialog passes no device; it builds with really false, which reads no id.
        this.mIotid = mTabDeviceInfo == null ? null : mTabDeviceInfo.getIotId();
        this.mReally = really;
    }

    /**
     * Only stores the flag, so rows pick it up the next time they are bound.
     */
    public void setClickDelete(boolean clickDelete) {
        this.clickDelete = clickDelete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        inflate = LayoutInflater.from(context).inflate(R.layout.adapter_collection_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // The preset id names the snapshot file and the packet text is the caption; a null caption
        // is shown as empty.
        PresetBean presetBean = datas.get(position);
        int id = presetBean.getId();
        String desc = presetBean.getPacket();
        if (desc == null){
            desc = "";
        }
        String  filepath;
        // In really mode the path comes from FileHelper, keyed by device id, channel and preset
        // id. Otherwise it is "<id>.png" in the local snapshot directory, so id 3 gives
        // ".../3.png".
        if (mReally){
            filepath = FileHelper.getInstance().getHotPath(mIotid,mChannel,id);
        }else {
            filepath = LocalFileUtils.getSnapshotLocationPath()+File.separator+id+".png";
        }
        if (presetBean.getEnable() == 1) {
            viewHolder.tvDescribe.setText(desc);
            // An unreadable or missing file falls back to a bundled placeholder image instead of
            // the snapshot.
            if(FileUtil.canRead(filepath)) {
                Uri uri = Uri.parse("file://" + filepath);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Fresco caches by URI, so a snapshot rewritten at the same path would otherwise
                // show the cached bitmap; evicting the memory and disk entries forces the current
                // file to load.
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
                viewHolder.ivImg.setImageURI(uri);
            }else {
                Uri uri = Uri.parse("res://" + JcoApplication.get().getPackageName() + "/2131233990");
                viewHolder.ivImg.setImageURI(uri);
            }
            // The delete icon appears only on saved rows and only in delete mode; add rows always
            // hide it below.
            if (clickDelete){
                viewHolder.deleteImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteImageView.setVisibility(View.GONE);
            }
            viewHolder.viewClickPsp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Re-reads the entry at the position captured at bind time and drops
                            // the tap if that entry is no longer a saved preset.
                            if (datas.get(position).getEnable() == 1) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClickListener(position, datas.get(position));
                                }
                            }
                        }
                    });
        } else {
            // Add slot: fixed caption and the add icon, never a snapshot.
            viewHolder.tvDescribe.setText(R.string.add_preset);
            Uri uri = Uri.parse("res://" + JcoApplication.get().getPackageName() + "/" + R.drawable.icon_add);
            viewHolder.ivImg.setImageURI(uri);
            viewHolder.deleteImageView.setVisibility(View.GONE);
            viewHolder.viewClickPsp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (datas.get(position).getEnable() == 0) {
                                // The add callback fires only outside delete mode and when
                                // isNotFastClick passes, which holds back repeated add requests from
                                // quick taps.
                                if (onItemClickListener != null && !clickDelete && isNotFastClick()){
                                    onItemClickListener.onAddItemListener(position);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Optional; while it is null every tap is ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClickListener(int position, PresetBean presetBean);

        void onAddItemListener(int position);
    }

    /**
     * Looks up the clickable area, image, caption and delete icon once per inflated row.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder{
        public View viewClickPsp;
        private SimpleDraweeView ivImg;
        public TextView tvDescribe;
        public ImageView deleteImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            viewClickPsp = itemView.findViewById(R.id.viewClickPsp);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            deleteImageView = itemView.findViewById(R.id.delete_image_view);
        }
    }
}
