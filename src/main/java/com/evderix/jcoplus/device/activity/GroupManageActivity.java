/*
 * Lists the user's device groups and lets them reorder, delete or add groups. onCreate shows a
 * loading state and queries DeviceGroupHelper; only a successful query reveals the list, the add
 * button and the Edit button. The activity also registers as a group listener, and list is
 * refilled only in onGroupChange. The Edit button flips isEdit, which onBind reads to show delete
 * and drag handles; pressing it again sends the new order. Deleting a group that still holds
 * devices first asks for a receiving group, moves the devices there, then deletes the group.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.adapter.VerticalItemDecoration;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;
import com.evderix.jcoplus.util.group.GroupSortBean;
import com.evderix.jcoplus.util.group.GroupUpdateBean;
import com.evderix.jcoplus.util.group.OnGroupListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupManageActivity extends BaseActivity implements OnGroupListener {
    @BindView(R.id.tlTitle)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewAdd)
    View viewAdd;

    /**
     * The adapter is built on this same list, so its contents are only changed in place
     * (clear/addAll, swap) and the field is never reassigned.
     */
    private final List<GroupBean> list = new ArrayList<>();
    private GroupAdapter adapter;

    /**
     * Read by onBind on every rebind and by the title button; set true when entering edit mode and
     * false only after a save succeeds or when there is nothing to save.
     */
    private boolean isEdit = false;
    /**
     * Used by the sort handle's touch listener to start drags by hand, because the callback turns
     * off long-press drag.
     */
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        ButterKnife.bind(this);
        tlTitle.setTitle(R.string.group_manage);
        tlTitle.setLeftButtonListener(v->finish());
        // Stays hidden until the query succeeds and initView reveals it; if the query fails the
        // screen shows only the title bar.
        viewAdd.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter=new GroupAdapter(this));
        recyclerView.addItemDecoration(new VerticalItemDecoration(DisplayUtils.dp2px(this, 0.6f), 0xFFF5F5F5, false, 0, 0));
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        query();
        // Paired with removeListener in onDestroy so the activity does not stay registered after
        // it is gone.
        DeviceGroupHelper.s().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceGroupHelper.s().removeListener(this);
    }

    private void query(){
        loading();
        DeviceGroupHelper.s().query(ok->{
            cancelLoading();
            if(ok){
                initView();
            }else{
                ToastUtil.show(R.string.operation_exception);
            }
        });
    }

    private void initView(){
        viewAdd.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.edit);
        // Entering edit mode rebinds every row to show the delete and sort icons and hides the add
        // button. In edit mode the same button calls saveSort, which decides whether edit mode
        // ends.
        tlTitle.setRightButtonListener(v->{
            if(isEdit){
                saveSort();
            }else{
                isEdit = true;
                adapter.notifyDataSetChanged();
                viewAdd.setVisibility(View.INVISIBLE);
                tlTitle.setRightText(R.string.finish);
            }
        });
    }

    @Override
    public void onGroupChange(boolean isDeviceChange) {
        // In edit mode the fresh groups are sorted to keep the user's unsaved order. The
        // comparator scans list from the top and returns -1 if o1 is met first, 1 if o2 is met
        // first, and 0 if neither is there. For example, with list [A, C, B] and fresh [A, B, C],
        // comparing B with C passes A, then hits C as o2, returns 1, and C is placed before B.
        List<GroupBean> temp = DeviceGroupHelper.s().getGroupList();
        if(isEdit){
            Collections.sort(temp, (o1, o2) -> {
                for(GroupBean item : list){
                    if(item.groupId==o1.groupId){
                        return -1;
                    }else if(item.groupId==o2.groupId){
                        return 1;
                    }
                }
                return 0;
            });
        }
        // The contents are replaced rather than the field being reassigned, because GroupAdapter
        // holds this exact list instance.
        list.clear();
        list.addAll(temp);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.viewAdd)
    void viewAdd(){
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(new Intent(this, GroupAddActivity.class), 100);
    }

    private void saveSort(){
        List<GroupSortBean> temp = new ArrayList<>();
        // The first group stays fixed at the top and is not sorted
        for(int i = 1; i < list.size(); i++){
            GroupBean item = list.get(i);
            temp.add(new GroupSortBean(item.groupId, i));
        }
        // With one group or none there is nothing to send, so edit mode is left locally without a
        // request.
        if(temp.isEmpty()){
            isEdit = false;
            viewAdd.setVisibility(View.VISIBLE);
            tlTitle.setRightText(R.string.edit);
            adapter.notifyDataSetChanged();
            return;
        }
        loading();
        // On failure isEdit stays true, so the user stays in edit mode and can press Finish again.
        DeviceGroupHelper.s().updateSort(temp, ok->{
            cancelLoading();
            if(ok){
                ToastUtil.show(R.string.set_success);
                isEdit = false;
                viewAdd.setVisibility(View.VISIBLE);
                tlTitle.setRightText(R.string.edit);
            }else{
                ToastUtil.show(R.string.request_exception);
            }
        });
    }

    private void deleteGroupDialog(GroupBean data){
        // After confirmation an empty group is deleted at once; a group that still has devices
        // first goes through the transfer picker.
        SureDialog.create(this,
                getString(R.string.group_delete_title, data.groupName),
                getString(R.string.delete))
                .setOnDialogCallback(new SureDialog.OnDialogCallback(){
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        if(data.deviceList.size()==0){
                            deleteGroup(data);
                        }else{
                            transferGroupDialog(data);
                        }
                    }
                })
                .show();
    }


    private void transferGroupDialog(GroupBean deleteBean){
        // groupTemp and showList are filled in the same loop, so the dialog's selected index
        // `which` maps straight back to a group in groupTemp.
        List<GroupBean> groupTemp = new ArrayList<>();
        List<String> showList = new ArrayList<>();
        for(GroupBean item : this.list){
            if(item.groupId != deleteBean.groupId){
                groupTemp.add(item);
                showList.add(item.groupName);
            }
        }
        CommonSelectDialog.create(mContext, showList, getString(R.string.group_delete_transfer),-1)
                .setOnDialogCallback((dialog, which) -> {
                    dialog.dismiss();
                    transferGroup(deleteBean, groupTemp.get(which));
                })
                .show();
    }

    private void transferGroup(GroupBean deleteBean, GroupBean receiveBean){
        // A receiving group whose id is Integer.MIN_VALUE skips the device move and the group is
        // deleted straight away.
        if(Integer.MIN_VALUE==receiveBean.groupId){
            deleteGroup(deleteBean);
            return;
        }
        // Builds one update per device in the deleted group's cacheList, each pointing at the
        // receiving group's id.
        List<GroupUpdateBean> temp=new ArrayList<>();
        for(DeviceInfoBean item:deleteBean.cacheList){
            temp.add(new GroupUpdateBean(receiveBean.groupId, item.getIotId()));
        }
        loading();
        // Deletion runs only after the move succeeds; if the move fails the group is kept and the
        // loading state is closed here.
        DeviceGroupHelper.s().updateDevice(temp, ok->{
            if(ok){
                deleteGroup(deleteBean);
            }else{
                cancelLoading();
                ToastUtil.show(R.string.delete_fail);
            }
        });
    }

    private void deleteGroup(GroupBean deleteBean){
        loading();
        // list is not changed here; it is refilled only in onGroupChange.
        DeviceGroupHelper.s().delete(deleteBean, group->{
            cancelLoading();
            ToastUtil.show(group?R.string.delete_success:R.string.delete_fail);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add is only logged; the list is not reloaded from here.
        if(RESULT_OK==resultCode && 100==requestCode){

            LogUtils.i("onActivityResult", "100");
        }
    }


    /**
     * Binds rows from the activity's list and implements ItemTouchHelperAdapter so that
     * ItemTouchHelperCallback can forward drag moves to it.
     */
    private class GroupAdapter extends SimpleAdapter<GroupBean> implements ItemTouchHelperAdapter{

        public GroupAdapter(Context context) {
            super(context, GroupManageActivity.this.list, R.layout.item_group_manage);
        }

        @Override
        public void onBind(int position, SimpleViewHolder holder, GroupBean bean) {
            holder.setText(R.id.tvName, bean.groupName);
            holder.setText(R.id.tvNum, getString(R.string.group_manage_num, bean.getDeviceNum()));
            ImageView ivDelete=holder.getView(R.id.ivDelete);
            ImageView ivSort=holder.getView(R.id.ivSort);
            ImageView ivArrow=holder.getView(R.id.ivArrow);
            if(isEdit){
                // The first row gets INVISIBLE icons, which keeps their space, and cannot be
                // deleted or dragged; this matches the callback, which gives position 0 no drag
                // flags.
                ivDelete.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
                ivSort.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
                ivArrow.setVisibility(View.GONE);

                ivDelete.setOnClickListener(v->deleteGroupDialog(bean));

                // Touching the handle starts the drag at once, since long-press drag is off;
                // returning true consumes the down event.
                ivSort.setOnTouchListener((v, event) -> {
                    if(event.getAction()== MotionEvent.ACTION_DOWN){
                        touchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                });

                // View holders are reused, so the detail click set in normal mode would otherwise
                // stay active on an edit-mode row.
                holder.itemView.setOnClickListener(null);

            }else{
                ivDelete.setVisibility(View.GONE);
                ivSort.setVisibility(View.GONE);
                ivArrow.setVisibility(View.VISIBLE);

                // Opens the group's detail screen with the group id passed as the "groupId" extra.
                holder.itemView.setOnClickListener(v->{
                    Intent intent = new Intent(GroupManageActivity.this.mContext, GroupDetailActivity.class);
                    intent.putExtra("groupId", bean.groupId);
                    startActivity(intent);
                });
            }
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Swapping the backing list keeps it in the order shown, and saveSort later reads the
            // order from this list.
            Collections.swap(GroupManageActivity.this.list, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    private interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);
    }

    /**
     * Allows vertical drag only and no swipe, keeps row 0 fixed, and tints a row while it is held.
     */
    private static class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        private final ItemTouchHelperAdapter mAdapter;

        public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Off so that drags start only from the sort handle in onBind, which exists only in
            // edit mode.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Position 0 gets no drag flags, and the swipe flags are 0 for every row.
            int dragFlags = viewHolder.getAdapterPosition()==0?0:(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Refusing a move where either end is row 0 keeps the first group from being displaced
            // by a drop onto it.
            if(from==0 || to==0){
                return false;
            }
            mAdapter.onItemMove(from, to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Tints the row while it is dragged; clearView resets the background once the drag
                // ends.
                viewHolder.itemView.setBackgroundColor(0x33333333);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
