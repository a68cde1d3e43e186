/*
 * Lets the user pick devices from other groups and move them into the group given by the "groupId"
 * extra. Each other group becomes a SelectBean row whose devices expand inline. A search mode
 * instead lists devices whose nickname contains the typed text. Both lists toggle iot ids in the
 * shared selectList, which sets the confirm button's state and count. Groups come from
 * DeviceGroupHelper's cache and are queried first if not yet loaded. Confirming sends one update
 * per selected id, re-queries, and then closes the screen.
 */
package com.evderix.jcoplus.device.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.listener.STextWatcher;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;
import com.evderix.jcoplus.util.group.GroupUpdateBean;

import java.util.ArrayList;
import java.util.List;

public class GroupTransferActivity extends BaseActivity {
    @BindView(R.id.tlTitle)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.layoutOpenSearch)
    View layoutOpenSearch;
    @BindView(R.id.layoutSearch)
    View layoutSearch;
    @BindView(R.id.viewCloseSearch)
    View viewCloseSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.layoutSearchResult)
    View layoutSearchResult;
    @BindView(R.id.tvSearchNum)
    TextView tvSearchNum;

    @BindView(R.id.selectRecyclerView)
    RecyclerView selectRecyclerView;
    @BindView(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;
    @BindView(R.id.viewOk)
    TextView viewOk;

    /**
     * The outer adapter is built on list and the search adapter on searchList, so both lists are
     * only changed in place.
     */
    private SimpleAdapter<SelectBean> adapter;
    private SimpleAdapter<SearchBean> searchAdapter;
    private final List<SelectBean> list = new ArrayList<>();
    private final List<SearchBean> searchList = new ArrayList<>();
    /**
     * Holds selected iot ids. Toggling adds an id or removes it, so each device appears at most
     * once.
     */
    private final List<String> selectList = new ArrayList<>();

    /**
     * The destination group. It is never shown as a source row, and the screen closes if the group
     * is not found.
     */
    private GroupBean groupBean;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_transfer);
        ButterKnife.bind(this);
        tlTitle.setTitle(R.string.group_transfer_title);
        tlTitle.setLeftButtonListener(v->finish());
        // Integer.MIN_VALUE is the default when the extra is absent; viewOk sends it as 0.
        groupId = getIntent().getIntExtra("groupId", Integer.MIN_VALUE);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectRecyclerView.setAdapter(adapter=new SimpleAdapter<SelectBean>(this, list, R.layout.item_group_transfer_parent) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, SelectBean bean) {
                TextView tvName = holder.getView(R.id.tvName);
                TextView tvNum = holder.getView(R.id.tvNum);
                View viewClickExpand = holder.getView(R.id.viewClickExpand);
                tvName.setText(bean.groupBean.groupName);
                tvNum.setText("(" + bean.groupBean.cacheList.size() + ")");
                // Runs on bind and on each tap, so a reused row always matches its bean's expand
                // flag rather than an earlier row's state.
                setExpandData(holder, bean);
                viewClickExpand.setOnClickListener(v->{
                    bean.expand = !bean.expand;
                    setExpandData(holder, bean);
                });
            }

            private void setExpandData(SimpleViewHolder holder, SelectBean bean){
                ImageView ivExpand = holder.getView(R.id.ivExpand);
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                // The arrow view is activated while the group is collapsed.
                ivExpand.setActivated(!bean.expand);
                recyclerView.setVisibility(bean.expand?View.VISIBLE:View.GONE);
                if(bean.expand){
                    // A new child adapter is built on each expand and reads the group's cacheList
                    // directly.
                    recyclerView.setLayoutManager(new LinearLayoutManager(GroupTransferActivity.this.mContext));
                    recyclerView.setAdapter(new SimpleAdapter<DeviceInfoBean>(context, bean.groupBean.cacheList, R.layout.item_group_transfer_select) {
                        @Override
                        public void onBind(int position, SimpleViewHolder holder, DeviceInfoBean data) {
                            ImageView ivSelect = holder.getView(R.id.ivSelect);
                            ImageView ivBg = holder.getView(R.id.ivBg);
                            TextView tvNickName = holder.getView(R.id.tvNickName);
                            TextView tvId = holder.getView(R.id.tvId);
                            AppHelper.setGroupIcon(ivBg, data);
                            tvNickName.setText(data.getNickName());
                            tvId.setText(data.getId());
                            // Selection comes from selectList, not from the view, so rows rebound
                            // after scrolling or re-expanding show the right state.
                            ivSelect.setActivated(selectList.contains(data.getIotId()));
                            holder.itemView.setOnClickListener(v->{
                                if(selectList.contains(data.getIotId())){
                                    selectList.remove(data.getIotId());
                                    ivSelect.setActivated(false);
                                }else{
                                    selectList.add(data.getIotId());
                                    ivSelect.setActivated(true);
                                }
                                changeNum();
                            });
                        }
                    });

                }else{
                    // Collapsing drops the child adapter so hidden rows are not bound.
                    recyclerView.setAdapter(null);
                }
            }

        });

        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(searchAdapter=new SimpleAdapter<SearchBean>(this, searchList, R.layout.item_group_transfer_search) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, SearchBean data) {
                DeviceInfoBean device = data.device;
                ImageView ivSelect = holder.getView(R.id.ivSelect);
                ImageView ivBg = holder.getView(R.id.ivBg);
                TextView tvNickName = holder.getView(R.id.tvNickName);
                TextView tvId = holder.getView(R.id.tvId);
                TextView tvGroup = holder.getView(R.id.tvGroup);
                AppHelper.setGroupIcon(ivBg, device);
                tvNickName.setText(device.getNickName());
                tvId.setText(device.getId());
                tvGroup.setText(data.groupBean.groupName);
                ivSelect.setActivated(selectList.contains(device.getIotId()));
                holder.itemView.setOnClickListener(v->{
                    if(selectList.contains(device.getIotId())){
                        selectList.remove(device.getIotId());
                        ivSelect.setActivated(false);
                    }else{
                        selectList.add(device.getIotId());
                        ivSelect.setActivated(true);
                    }
                    changeNum();
                    // Rebinding the group list re-creates expanded sublists, so they show this
                    // selection when search is closed.
                    adapter.notifyDataSetChanged();
                });
            }
        });

        // Called before data loads so the confirm button starts disabled with its plain label.
        changeNum();
        etSearch.addTextChangedListener(new STextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                filterSearch();
            }
        });

        // Uses the helper's cached groups if they are already loaded, and queries only otherwise.
        if(DeviceGroupHelper.s().isDataSucceed()){
            initData();
        }else{
            loading();
            DeviceGroupHelper.s().query(ok->{
                cancelLoading();
                if(ok){
                    initData();
                }else{
                    ToastUtil.show(R.string.request_exception);
                }
            });
        }
    }

    private void initData(){
        // selectList is cleared too, so reloading drops any earlier selection.
        list.clear();
        selectList.clear();
        for(GroupBean item : DeviceGroupHelper.s().getGroupList()){
            if(item.groupId==this.groupId){
                this.groupBean=item;
            }else{
                list.add(new SelectBean(item));
            }

        }
        // If no group matches groupId, the screen closes without showing data.
        if(groupBean==null){
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        filterSearch();
    }

    private void filterSearch(){
        searchList.clear();
        String filter = etSearch.getText().toString();
        for(SelectBean item : this.list){
            for(DeviceInfoBean device : item.groupBean.cacheList){
                String nickName = device.getNickName();
                // An empty filter matches nothing, so results stay empty until the user types. The
                // match is case-sensitive: "Lamp" finds "Desk Lamp" but not "desk lamp". Devices
                // already in the destination group are never listed, because list excludes it.
                if(nickName!=null && !TextUtils.isEmpty(filter) && nickName.contains(filter)) {
                    searchList.add(new SearchBean(item.groupBean, device));
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
        tvSearchNum.setText("(" + searchList.size() + ")");
    }

    private void changeNum(){
        viewOk.setEnabled(!selectList.isEmpty());
        // With three ids selected the label gets " (3)" appended; with none it is the plain label
        // and the button is disabled.
        viewOk.setText(getString(R.string.group_transfer_ok)+(selectList.isEmpty()?"":(" ("+selectList.size()+")")));
    }

    @OnClick(R.id.layoutOpenSearch)
    void layoutOpenSearch(){
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSearchResult.setVisibility(View.VISIBLE);
        layoutOpenSearch.setVisibility(View.GONE);
        selectRecyclerView.setVisibility(View.GONE);
        etSearch.requestFocus();
        // Rebinds search rows so they show selections made in the group list.
        searchAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.viewCloseSearch)
    void viewCloseSearch(){
        layoutSearch.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.GONE);
        layoutOpenSearch.setVisibility(View.VISIBLE);
        selectRecyclerView.setVisibility(View.VISIBLE);
        // Clearing the text fires afterTextChanged, and filterSearch then empties the results.
        etSearch.setText("");
        AppHelper.hideSoftKeyboard(this);
        etSearch.clearFocus();
    }

    @OnClick(R.id.viewOk)
    void viewOk(){
        // Guards against a click arriving with nothing selected, even though changeNum disables
        // the button then.
        if(selectList.isEmpty()){
            return;
        }
        List<GroupUpdateBean> temp=new ArrayList<>();
        // A missing groupId (Integer.MIN_VALUE) is sent as group 0.
        int finalGroupId=groupId==Integer.MIN_VALUE?0:groupId;
        for(String item : selectList){
            temp.add(new GroupUpdateBean(finalGroupId, item));
        }
        loading();
        // The loading state lasts until the re-query finishes; on failure the screen stays open
        // with the selection kept.
        DeviceGroupHelper.s().updateDevice(temp, ok->{
            if(ok){
                // Re-queries so the helper's cached groups include the moved devices. The screen
                // closes and shows success whatever queryOk is.
                DeviceGroupHelper.s().query(queryOk->{
                    cancelLoading();
                    finish();
                    ToastUtil.show(R.string.group_transfer_suc);
                });
            }else{
                cancelLoading();
                ToastUtil.show(R.string.set_fail);
            }
        });
    }

    /**
     * Wraps a source group with its expand flag, so the expanded state lives in the bean and
     * survives rebinding.
     */
    private static class SelectBean{

        public SelectBean(GroupBean groupBean) {
            this.groupBean = groupBean;
        }

        public GroupBean groupBean;
        public boolean expand=false;
    }

    /**
     * Pairs a matched device with its group so the search row can show the group's name.
     */
    private static class SearchBean{
        public SearchBean(GroupBean groupBean, DeviceInfoBean device) {
            this.groupBean = groupBean;
            this.device = device;
        }

        public GroupBean groupBean;
        public DeviceInfoBean device;
    }

}
