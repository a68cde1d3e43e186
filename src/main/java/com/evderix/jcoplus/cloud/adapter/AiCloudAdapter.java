/*
 * Lists AI cloud services in a ListView, one row per AITypeBean, with title and tip strings picked
 * by service code and a switch that reflects isStatus(). Switch changes go to the listener set
 * through setOnHolderSelectListener. The row for service code 10007 also shows or hides an extra
 * entry that opens AIFaceStartActivity for the device id given to the constructor.
 * updateAiCloudList only swaps the list, so rows refresh only after the host calls
 * notifyDataSetChanged.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.cloud.aiface.AIFaceStartActivity;
import com.evderix.jcoplus.cloud.model.AITypeBean;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;

import java.util.List;

/**
 * ai云服务列表适配器
 */

public class AiCloudAdapter extends BaseAdapter {

    private List<AITypeBean> mList;
    private Context context;
    private String mIotId;


    /**
     * The list is kept by reference, so later edits to it by the caller show up on the next
     * getView.
     */
    public AiCloudAdapter(Context context, List<AITypeBean> list,String iotId) {
        this.mList = list;
        this.context = context;
        this.mIotId = iotId;

    }

    /**
     * 批量更新数据
     */
    public void updateAiCloudList(List<AITypeBean> list) {
        // Replaces the reference only; it does not call notifyDataSetChanged.
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and setData do not guard against null.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A ViewHolder is inflated and stored in the tag only for a fresh row; a recycled
        // convertView already carries one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_ai_cloud_adapter, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        setData((ViewHolder) convertView.getTag(), position);

        return convertView;
    }


    private void setData(final ViewHolder holder, final int position) {
        final AITypeBean obj = mList.get(position);
        // Each listed service code selects its own title and tip strings; a code not in this chain
        // leaves the texts already on the view unchanged.
        if (obj.getServiceCode() == 11501) {
            holder.cloudAiPlan.setTitleText(R.string.ai_cloud_service_dog_recognition);
            holder.cloudAiPlan.setContentText(R.string.ai_cloud_service_dog_recognition_tip);
        } else if (obj.getServiceCode() == 11500) {
            holder.cloudAiPlan.setTitleText(R.string.ai_cloud_service_cat_recognition);
            holder.cloudAiPlan.setContentText(R.string.ai_cloud_service_cat_recognition_tip);
        } else if (obj.getServiceCode() == 11015) {
            holder.cloudAiPlan.setTitleText(R.string.ai_cloud_service_fall_recognition);
            holder.cloudAiPlan.setContentText(R.string.ai_cloud_service_fall_recognition_tip);
        }else if (obj.getServiceCode() == 3) {
            holder.cloudAiPlan.setTitleText(R.string.ai_cloud_human_type_recognition);
            holder.cloudAiPlan.setContentText(R.string.ai_cloud_human_type_recognition_tip);
        }else if (obj.getServiceCode() == 10005) {
            holder.cloudAiPlan.setTitleText(R.string.vehicle_recognition);
            holder.cloudAiPlan.setContentText(R.string.vehicle_recognition_tip);
        }else if (obj.getServiceCode() == 10007) {
            holder.cloudAiPlan.setTitleText(R.string.face_recognition);
            holder.cloudAiPlan.setContentText(R.string.face_recognition_tip);
            // Only the 10007 row sets the label of the extra entry.
            holder.viewFaceMessage.setLeftText(R.string.view_face_manage);
        }else if (obj.getServiceCode() == 11502) {
            holder.cloudAiPlan.setTitleText(R.string.poultry_detection);
            holder.cloudAiPlan.setContentText(R.string.poultry_detection_tip);
        }

        // Hidden first so a recycled row does not keep the entry; it returns only for a 10007
        // service whose status is on.
        holder.viewFaceMessage.setVisibility(View.GONE);
        if (obj.isStatus()) {
            holder.cloudAiPlan.setRightCheck(true);
            if (obj.getServiceCode() == 10007) {
                holder.viewFaceMessage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.cloudAiPlan.setRightCheck(false);
        }


        // Replaces any listener left by an earlier bind of this view; with no outer listener set,
        // toggling does nothing here, not even the entry toggle.
        holder.cloudAiPlan.setOnCheckedChangeListener(new MultiItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (mListener!=null){
                    // Shows the face entry only while the 10007 row is switched on, matching the
                    // rule used at bind time.
                    if (mList.get(position).getServiceCode() == 10007 && isChecked) {
                        holder.viewFaceMessage.setVisibility(View.VISIBLE);
                    } else {
                        holder.viewFaceMessage.setVisibility(View.GONE);
                    }
                    // Only reports the new state; the bean's status is not changed here, so a
                    // rebind shows the old status unless the host updates the bean.
                    mListener.onChecktSet(position, isChecked, obj);
                }
            }
        });

        holder.viewFaceMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the constructor's device id under the extra key device_id.
                Intent intent = new Intent(context, AIFaceStartActivity.class);
                intent.putExtra("device_id", mIotId);
                context.startActivity(intent);
            }
        });

    }


    private OnHolderChecktListener mListener;

    public void setOnHolderSelectListener(OnHolderChecktListener listener) {
        mListener = listener;
    }

    public interface OnHolderChecktListener {
        void onChecktSet(int position, boolean isCkecked, AITypeBean obj);
    }


    /**
     * Stored in each row's tag so getView looks up the two views once per inflated row.
     */
    class ViewHolder {
        MultiItemCheckView cloudAiPlan;
        SettingsItemView viewFaceMessage;

        public ViewHolder(View view) {
            cloudAiPlan = (MultiItemCheckView) view.findViewById(R.id.cloud_ai_plan);
            viewFaceMessage = (SettingsItemView) view.findViewById(R.id.view_face_message);
        }
    }


}
