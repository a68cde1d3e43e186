/*
 * Shows a filter popup that returns either a chosen camera channel number or a camera-type choice
 * to the activity that started it. onCreate binds the views, then initData reads the channel list,
 * current channel and type index from the launching Intent and restores the button styling.
 * loadShowInfo shows the channel grid when the list has entries, otherwise the fixed/PTZ buttons.
 * Clicks on those views toggle local state, and ClickReset or ClickOk puts the result in an Intent
 * with RESULT_OK: "mChanneNo" when channels exist, "mIndex" when they do not.
 */
package com.evderix.jcoplus.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.message.adapter.ChannelFilterAdapter;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;

import java.util.List;

public class SliderPopupWindow extends BaseActivity {

    @BindView(R.id.layout_qpc)
    LinearLayout layoutQpc;
    @BindView(R.id.btn_fixed)
    Button btnFixed;
    @BindView(R.id.btn_ptz)
    Button btnPtz;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private ChannelFilterAdapter filterAdapter;
    private List<ChannelBean> mChannelList;
    /**
     * Channel number currently highlighted in the grid; seeded from the "mChn" extra and replaced
     * on each item click.
     */
    private int mChanneNo;
    /**
     * Type filter code: 0 for none or both, 1 for fixed, 2 for PTZ, as read from and returned
     * through the "mIndex" extra.
     */
    private int mIndex;
    /**
     * Toggle states of the two type buttons; ClickOk combines them into mIndex.
     */
    private boolean selectFixed;
    private boolean selectPtz;
    private boolean hasResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popu_window_slider);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because it restyles bound buttons, and before the adapter is
        // built because the adapter needs mChannelList and mChanneNo.
        initData();

        // Lays the channels out in three vertical columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        filterAdapter = new ChannelFilterAdapter(this, mChannelList);
        recyclerView.setAdapter(filterAdapter);
        // Marks the channel passed in by the caller as selected before any click.
        filterAdapter.updateData(mChanneNo);
        filterAdapter.setOnItemClickListener(new ChannelFilterAdapter.OnItemClickListener() {
            @Override
            public void onChannelClickListener(int position, ChannelBean channel) {
                mChanneNo = channel.getChannelNumber();
                // Re-marks the grid so that only the clicked channel appears selected.
                filterAdapter.updateData(mChanneNo);
            }
        });
    }

    private void initData() {
        String iotId = getIntent().getStringExtra("iotId");
        mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
        // Missing extras default to 0, so with no "mIndex" neither type button starts selected.
        mChanneNo = getIntent().getIntExtra("mChn", 0);
        mIndex = getIntent().getIntExtra("mIndex", 0);

        // Restores the button highlight for the incoming index so the toggles in
        // ClickFixed/ClickPtz start from a matching state.
        if (mIndex == 0) {
            selectFixed = false;
            selectPtz = false;
        }else if(mIndex == 1){//固定
            btnFixed.setTextColor(getResources().getColor(R.color.tab_color));
            btnFixed.setBackgroundResource(R.drawable.bg_btn_blue);
            selectFixed = true;
            selectPtz = false;
        }else if(mIndex == 2){//ptz
            btnPtz.setTextColor(getResources().getColor(R.color.tab_color));
            btnPtz.setBackgroundResource(R.drawable.bg_btn_blue);
            selectFixed = false;
            selectPtz = true;
        }

        loadShowInfo();
    }
    /**
     * 是否显示
     */
    private void loadShowInfo() {
        // Only one of the two filters is visible: a non-empty channel list hides the type buttons,
        // and an empty or null list hides the grid.
        if (!DataUtil.isEmpty(mChannelList)) {
            recyclerView.setVisibility(View.VISIBLE);
            layoutQpc.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            layoutQpc.setVisibility(View.VISIBLE);
        }
    }



    @OnClick(R.id.rootView)
    void rootView(){
        // A tap on the backdrop closes the popup without setting a result.
        finish();
    }
    /**
     * Gives the content panel its own click handler so taps inside it are consumed there instead
     * of reaching the backdrop handler that finishes the activity.
     */
    @OnClick(R.id.pop_layout)
    void popLayout(){
    }


    @OnClick(R.id.btn_fixed)
    void ClickFixed(){
        // Flips the flag and swaps the button between the blue selected style and the grey
        // unselected style.
        if(selectFixed){//true时
            selectFixed = false;
            btnFixed.setTextColor(getResources().getColor(R.color.font_333333));
            btnFixed.setBackgroundResource(R.drawable.bg_btn_grey);
        }else{
            selectFixed = true;
            btnFixed.setTextColor(getResources().getColor(R.color.tab_color));
            btnFixed.setBackgroundResource(R.drawable.bg_btn_blue);
        }

    }

    @OnClick(R.id.btn_ptz)
    void ClickPtz(){
        if(selectPtz){//true时
            selectPtz = false;
            btnPtz.setTextColor(getResources().getColor(R.color.font_333333));
            btnPtz.setBackgroundResource(R.drawable.bg_btn_grey);
        }else{
            selectPtz = true;
            btnPtz.setTextColor(getResources().getColor(R.color.tab_color));
            btnPtz.setBackgroundResource(R.drawable.bg_btn_blue);
        }
    }



    @OnClick(R.id.btn_reset)
    void ClickReset(){
        Intent intent = new Intent();
        // The reset result uses the same extra key as ClickOk, so the caller reads it in the same
        // way: channel number 1 with channels, index 0 without.
        if (!DataUtil.isEmpty(mChannelList)) {
            intent.putExtra("mChanneNo", 1);
        }else{
            mIndex = 0;
            intent.putExtra("mIndex", mIndex);
        }
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }
    @OnClick(R.id.btn_ok)
    void ClickOk(){
        Intent intent = new Intent();
        if (!DataUtil.isEmpty(mChannelList)) {
            intent.putExtra("mChanneNo", mChanneNo);
        }else{
            // Maps the two toggles to one code: both or neither gives 0, fixed alone gives 1, PTZ
            // alone gives 2; for example, fixed on and PTZ off returns mIndex 1.
            if(selectPtz==true&&selectFixed==true){
                mIndex = 0;
            }else if(selectPtz==false&&selectFixed==false){
                mIndex = 0;
            }else if(selectFixed==true&&selectPtz==false){
                mIndex = 1;
            }else if(selectFixed==false&&selectPtz==true){
                mIndex = 2;
            }

            intent.putExtra("mIndex", mIndex);
        }
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

}
