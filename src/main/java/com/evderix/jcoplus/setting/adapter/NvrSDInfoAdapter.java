/*
 * Binds a list of disk entries to rows showing a numbered title, capacity, status, used and free
 * percentages, and a format button. getView reuses a ViewHolder kept in the row's tag and calls
 * setData. setData fills the sizes through showSDCardInfo only when the disk status is 0, and
 * otherwise blanks them with clearSDCardInfo. Two constructor flags, never changed afterwards,
 * control visibility: one hides the format button and the other hides the record section. Taps on
 * the format button go to the listener together with that row's disk bean.
 */
package com.evderix.jcoplus.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localconnect.bean.SDCardBean;
import com.evderix.jcoplus.setting.bean.Diskinfoall;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.List;

/**
 * 录制sd卡信息
 */
public class NvrSDInfoAdapter extends BaseAdapter {

    private List<Diskinfoall.DiskinfoallBean> mList;
    private Context context;
    private OnNvrSDInfoClickListener listener;
    /**
     * When true, showSDCardInfo hides the format button even for a disk whose sizes are valid.
     */
    private boolean mIsFormat;
    /**
     * When true, the record section stays hidden for status 0 disks, though its texts are still
     * filled in.
     */
    private boolean mDiskHide;
    public NvrSDInfoAdapter(List<Diskinfoall.DiskinfoallBean> mList, Context context, boolean isFormat,boolean diskHide) {
        this.mList = mList;
        this.context = context;
        this.mIsFormat = isFormat;
        this.mDiskHide = diskHide;
    }

    public interface OnNvrSDInfoClickListener {
        void clickFormart(Diskinfoall.DiskinfoallBean diskinfoallBean);
    }
    public void setOnNvrSDInfoClickListener(OnNvrSDInfoClickListener onNvrSDInfoClickListener) {
        this.listener = onNvrSDInfoClickListener;
    }
    @Override
    public int getCount() {
        return mList == null ?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nvr_sd_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        setData(holder, position);
        return convertView;
    }
    class ViewHolder {
        LinearLayout linearRecord;
        TextView tvDiskTitle;
        TextView tvCapacity;
        TextView tvStatus;
        TextView tvRecorded;
        TextView tvRemaining;
        TextView tvFormat;

        public ViewHolder(View view) {
            linearRecord  = view.findViewById(R.id.linear_record);
            tvDiskTitle = view.findViewById(R.id.tv_disk_title);
            tvCapacity = view.findViewById(R.id.tv_capacity);//容量
            tvStatus = view.findViewById(R.id.tv_status);//状态
            tvRecorded = view.findViewById(R.id.tv_recorded);//已录制
            tvRemaining = view.findViewById(R.id.tv_remaining);//剩余
            tvFormat = view.findViewById(R.id.tv_format);//格式化
        }
    }

    private void setData(ViewHolder holder, int position) {
        Diskinfoall.DiskinfoallBean diskinfoallBean = mList.get(position);
        int disk_status = diskinfoallBean.getDisk_status();
        // Sizes are filled only for status 0. Any other status hides and clears the sizes and sets
        // the title and the click handler.
        if (disk_status == 0) {
            SDCardBean sdCardBean = new SDCardBean();
            // Both raw sizes are multiplied by 1024 three times before formatting. The percentages
            // below divide free by total, so this scale cancels out there and only affects the
            // capacity text.
            long diskTotalSize = DataUtil.convertToLong(diskinfoallBean.getDisk_total_siz(), 0L);//总容量
            long diskFreeSize = DataUtil.convertToLong(diskinfoallBean.getDisk_free_size(), 0L);//剩余容量
            sdCardBean.setTotalSize(diskTotalSize*1024*1024*1024);
            sdCardBean.setFreeSize(diskFreeSize*1024*1024*1024);
            if(mDiskHide){
                holder.linearRecord.setVisibility(View.GONE);
            }else {
                holder.linearRecord.setVisibility(View.VISIBLE);
            }
            showSDCardInfo(sdCardBean,holder);
        } else {
            holder.linearRecord.setVisibility(View.GONE);
            clearSDCardInfo(holder);
        }
        // Disks are numbered from 1: position 0 fills the title format with 1.
        holder.tvDiskTitle.setText(String.format(context.getString(R.string.title_disk_tip), position+1));
        // The handler is set on every bind, so a recycled row passes the bean of the disk it
        // currently shows.
        holder.tvFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.clickFormart(diskinfoallBean);
                }
            }
        });

    }
    /**
     * 显示SD卡的总内存
     */
    private void showSDCardInfo(SDCardBean bean,ViewHolder holder) {
        // A total of 0 or less, including a size that converted to 0, shows a failure toast and
        // blanks the row; this repeats on each bind of such a row.
        if (bean != null && bean.getTotalSize()>0) {
            String formatedTotalSize = StringUtil.formatFileSizeFF(bean.getTotalSize());
            double formatedFree = Double.parseDouble(bean.getFreeSize() + "") / Double.parseDouble(bean.getTotalSize() + "");
            // The free share is truncated to a whole percent and the used share is its complement.
            // For example, free 30 and total 128 give 0.234375, so 23% remaining and 77% recorded.
            int formatedResult = (int) (formatedFree * 100);
            holder.tvCapacity.setText(formatedTotalSize);
            holder.tvStatus.setText(R.string.normal);
            holder.tvRecorded.setText(100 - formatedResult + "%");
            holder.tvRemaining.setText(formatedResult + "%");
            if(mIsFormat){
                holder.tvFormat.setVisibility(View.GONE);
            }else {
                holder.tvFormat.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.show(R.string.get_sd_information_fail);
            clearSDCardInfo(holder);
        }
    }

    /**
     * Empties the four text fields and hides the format button, so a recycled row shows nothing
     * from the disk it held before.
     */
    private void clearSDCardInfo(ViewHolder holder) {
        holder.tvCapacity.setText("");
        holder.tvStatus.setText("");
        holder.tvRecorded.setText("");
        holder.tvRemaining.setText("");
        holder.tvFormat.setVisibility(View.GONE);
    }
}
