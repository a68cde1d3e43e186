/*
 * Shows the device's recording plan, fetched over the local connection, and lets the user toggle
 * it or open the add or edit screen. onResume and pull-to-refresh send "recplan -act list" through
 * the LocalSessionUtils session. The reply is posted to myHandler, which parses it into at most
 * one RecordPlan shown through SdAdapter, or shows the empty view. Toggling a row sends "recplan
 * -act set". On success, closed plans are removed and the empty state appears when none remain. On
 * failure, the toggle is reverted. The add button is hidden while an open plan is listed.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalRecordPlanListActivity extends BaseActivity {


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_sd_manage_list_lv)
    ListView sdPlanLv;
    @BindView(R.id.sd_manage_empty_layout)
    View emptyView;
    @BindView(R.id.setting_sd_manage_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    @BindView(R.id.setting_view_line)
    View lineView;
    @BindView(R.id.setting_view_plan_line)
    View linePlanView;
    /**
     * True when the last list reply contained an event_en key, whatever its value; passed to the
     * add screen as "support_cross".
     */
    private boolean supportCrossDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan_manage);
        // Binding must follow setContentView, because the binding searches the decor view for the
        // layout's ids.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in the add or edit screen after returning.
        loadData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.record_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LocalRecordPlanListActivity.this);
            }
        });
        tlTitle.setRightBackground(R.drawable.ico_add);
        // This button is visible only in the empty state, and it opens the add screen without a
        // plan, meaning a new one.
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListAdapter adapter = sdPlanLv.getAdapter();
                int maxNo = 0;
                if (adapter != null && adapter instanceof SdAdapter) {
                    SdAdapter sdAdapter = (SdAdapter) adapter;
                    for (int i = 0, len = sdAdapter.getCount(); i < len; i++) {
                        RecordPlan plan = (RecordPlan) sdAdapter.getItem(i);
                        if (plan != null) {
                            maxNo = Math.max(plan.getRecord_no(), maxNo);
                        }
                    }
                }
                toActivity(null);
            }
        });
        sdPlanLv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ListAdapter adapter = sdPlanLv.getAdapter();
                if (adapter != null && adapter instanceof SdAdapter) {
                    SdAdapter sdAdapter = (SdAdapter) adapter;

                    RecordPlan plan = (RecordPlan) sdAdapter.getItem(position);
                    toActivity(plan);
                }
            }
        });

        refreshSwl.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light)
                , getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_green_light));
        // Pull-to-refresh reruns the same load; the spinner is stopped by callbackRecordPlan or by
        // handler messages 1 to 3.
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * A null plan still goes into the extra; the add screen receives the cross-day flag from the
     * last parsed reply either way.
     */
    private void toActivity(RecordPlan plan) {
        Intent intent = new Intent(LocalRecordPlanListActivity.this,
                LocalAddRecordPlanActivity.class);
        intent.putExtra("KEY_PLAN", plan);
        intent.putExtra("support_cross", supportCrossDay);
        startActivity(intent);
    }


    /**
     * Receives the plan parsed in message 4; a fresh one-item adapter replaces any earlier list,
     * so at most one plan is shown.
     */
    private void callbackRecordPlan(RecordPlan p) {
        //刷新结束
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        if (p != null && p.isStatus_open()) {
            emptyView.setVisibility(View.GONE);
            sdPlanLv.setVisibility(View.VISIBLE);
            tlTitle.setRightVisibility(View.GONE);
            linePlanView.setVisibility(View.VISIBLE);
            List<RecordPlan> planList = new ArrayList<>();
            planList.add(p);
            sdPlanLv.setAdapter(new SdAdapter(planList, this));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            sdPlanLv.setVisibility(View.GONE);
            tlTitle.setRightVisibility(View.VISIBLE);
            linePlanView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a successful set (message 6): removes plans whose status is closed, and if the
     * list becomes empty, posts message 1 to show the empty state. Example: turning the single
     * plan off makes it closed, the count drops from 1 to 0, and message 1 follows. The adapter is
     * assumed to be an SdAdapter.
     */
    public void callbackModifyPlanSucc() {
        if (sdPlanLv.getAdapter() != null) {
            SdAdapter adapter = (SdAdapter) sdPlanLv.getAdapter();
            if (adapter.getCount() > 0) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    RecordPlan p = (RecordPlan) adapter.getItem(i);
                    if (!p.isStatus_open()) {
                        adapter.removeItem(i);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                myHandler.sendEmptyMessage(1);
            }

        }
    }


    private void loadData() {
        loadDataFromLocal();
    }

    /**
     * 从局域网加载数据：发送获取录像计划的cmd，解析返回结果
     */
    private void loadDataFromLocal() {
        // Without a live connection and session, no command is sent; the spinner is stopped and an
        // error toast shown.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
            loading();
            // The reply is only passed on through myHandler, whose message cases do all the view
            // updates.
            LocalSessionUtils.getInstance().getSession().jcpCmd("recplan -act list", new IJcpCallback() {
                @Override
                public void onResult(int backtype, int cmdtye, String result) {
                    LogUtils.d(result == null ? "null" : result);
                    // A reply counts as a plan only if it holds both "[Success]" and "start_time";
                    // anything else, including null, becomes message 3 and a failure toast.
                    if (result != null && result.contains("[Success]") && result.contains("start_time")) {
                        Message message = new Message();
                        message.obj = result;
                        message.what = 4;
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.sendEmptyMessage(3);
                    }
                }
            });

        } else {
            if (refreshSwl.isRefreshing()) {
                refreshSwl.setRefreshing(false);
            }
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Created during construction on the activity's thread, so messages run there. Codes: 1 shows
     * the empty state, 2 stops loading, 3 reports a load failure, 4 parses a list reply, 5 reports
     * a failed set, 6 a successful one.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    //屏蔽下拉刷新的旋转
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    sdPlanLv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    tlTitle.setRightVisibility(View.VISIBLE);
                    linePlanView.setVisibility(View.GONE);
                    break;
                case 2:
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    break;
                case 3:
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case 4:
                    cancelLoading();
                    String str = (String) msg.obj;
                    // "[Success]" is nine characters long, so this drops that prefix before the
                    // rest is split into key-value pairs on ";".
                    str = str.substring(9);
                    Map<String, String> map = StringUtil.strToMap(str, ";");
                    if (map == null) return;
                    supportCrossDay = map.get("event_en") != null;
                    String en = map.get("enable");
                    // An enable value that converts to 0 means there is no active plan, so the
                    // empty state is shown through message 1.
                    if (DataUtil.convertToInt(en, 0) == 0) {
                        myHandler.sendEmptyMessage(1);
                    } else {
                        RecordPlan recordPlan = new RecordPlan();
                        recordPlan.setStatus_open(true);
                        recordPlan.setStart_time(map.get("start_time"));
                        recordPlan.setEnd_time(map.get("end_time"));
                        // The week value is a comma list read by position, 0 for Sunday through 6
                        // for Saturday, where "1" marks a recording day. Example: "0,1,1,1,1,1,0"
                        // gives Monday to Friday. At least seven entries are indexed.
                        String[] week = map.get("week").split(",");
                        Weekday[] weeks = {Weekday.Sunday, Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday, Weekday.Thursday, Weekday.Friday, Weekday.Saturday};
                        List<Weekday> wls = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            int w = DataUtil.convertToInt(week[i], 0);
                            if (w == 1) {
                                wls.add(weeks[i]);
                            }
                        }
                        recordPlan.setWeek(wls);
                        callbackRecordPlan(recordPlan);
                    }

                    break;
                case 5:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    // The toggle changed the plan's status before the command was sent, so a
                    // failure flips it back and redraws the checkbox.
                    if (msg.obj instanceof RecordPlan && sdPlanLv.getAdapter() != null) {
                        RecordPlan failed = (RecordPlan) msg.obj;
                        failed.setStatus_open(!failed.isStatus_open());
                        ((BaseAdapter) sdPlanLv.getAdapter()).notifyDataSetChanged();
                    }
                    break;
                case 6:
                    cancelLoading();
                    callbackModifyPlanSucc();
                    break;
            }
        }
    };


    private void modifyPlan(RecordPlan p) {
        modifyPlanFromLocal(p);
    }

    /**
     * Builds the week flags in the same Sunday-first order used by parsing. Day value 7 goes to
     * slot 0, and any other value is used directly as the slot index. Example: values 1 and 7 give
     * "1","1","0","0","0","0","0". A closed plan, or one without a week, is sent with enable 0 and
     * all zero flags.
     */
    private void modifyPlanFromLocal(RecordPlan p) {
        String week[] = {"0", "0", "0", "0", "0", "0", "0"};
        int enable = 0;
        if (p.isStatus_open() && p.getWeek() != null) {
            enable = 1;
            for (Weekday w : p.getWeek()) {
                if (w.getDayValue() == 7) {
                    week[0] = "1";
                } else {
                    week[w.getDayValue()] = "1";
                }
            }
        }
        // Start and end times are sent exactly as stored in the plan.
        String cmd = String.format("recplan -act set -enable %d -week %s -start_time %s -end_time %s", enable, StringUtil.arrayToCharacter(week), p.getStart_time(), p.getEnd_time());
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int backtype, int cmdtye, String result) {
                    if (result != null && result.contains("[Success]")) {
                        myHandler.sendEmptyMessage(6);
                    } else {
                        // The plan travels in the message so that case 5 can revert its status.
                        myHandler.obtainMessage(5, p).sendToTarget();
                    }
                }
            });
        } else {
            // Without a connection the toggle is undone at once, since no command could be sent.
            p.setStatus_open(!p.isStatus_open());
            if (sdPlanLv.getAdapter() != null) {
                ((BaseAdapter) sdPlanLv.getAdapter()).notifyDataSetChanged();
            }
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }


    private void initData() {
    }

    /**
     * Backs the list with the given list object and removes entries from it in place.
     */
    class SdAdapter extends BaseAdapter {

        private List<RecordPlan> planList;
        private Context context;

        public SdAdapter(List<RecordPlan> planList, Context context) {
            super();
            this.planList = planList;
            this.context = context;
        }

        public void removeItem(int pos) {
            // Out-of-range positions are ignored rather than throwing.
            if (pos >= 0 && pos < getCount()) {
                planList.remove(pos);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return planList.size();
        }

        @Override
        public Object getItem(int position) {
            return planList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {

            // The toggle listener is attached only when a row is inflated. It writes the checkbox
            // state into the plan before sending the set command.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_sd_manage_view, null);
                ViewHolder viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
                viewHolder.toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isCheck = ((CheckBox) v).isChecked();
                        RecordPlan plan = planList.get(position);
                        plan.setStatus_open(isCheck);
                        modifyPlan(plan);
                    }
                });
            }

            // Runs for both new and recycled rows, so every row is refilled from its plan.
            setData((ViewHolder) view.getTag(), position);

            return view;
        }

        private void setData(ViewHolder holder, int position) {
            RecordPlan plan = planList.get(position);
            boolean isCrossDay = StringUtil.recordPlanTimeAcrossDay(plan);
            String values = modifyTime(plan.getStart_time()) + " - ";
            // For a plan that StringUtil judges to cross midnight, the next-day label goes between
            // the dash and the end time. Example: "22:00:00" to "06:00:00" shows "22:00 - "
            // followed by the label and "06:00".
            String nextDayStr = isCrossDay ? (values + getString(R.string.next_day)) : values;
            nextDayStr += modifyTime(plan.getEnd_time());
            holder.timeTv.setText(nextDayStr);
            String planString = getPlanString(plan.getWeek());
            holder.dayTv.setText(planString);
            holder.toggle.setChecked(plan.isStatus_open());
        }

        /**
         * Reduces an "h:m:s" time to a whole hour, moving to the next hour when the minutes are
         * 59. Example: "07:59:59" gives hour 8, and "23:59:59" gives hour 24, both padded by
         * StringUtil.getZeroStr with ":00" appended. Times with another number of parts are
         * returned unchanged, and an empty time gives "". Non-numeric parts make parseInt throw.
         */
        private String modifyTime(String time) {
            if (TextUtils.isEmpty(time)) return "";
            String[] arr = time.split(":");
            if (arr.length == 3) {
                int h = Integer.parseInt(arr[0]);
                int min = Integer.parseInt(arr[1]);
                if (min == 59) h = h + 1;
                return StringUtil.getZeroStr(h) + ":00";
            }
            return time;
        }

        private String getPlanString(List<Weekday> daysList) {
            return RepeatBean.getRepeatString(context, daysList);
        }


    }

    /**
     * Caches a row's three child views and is stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    class ViewHolder {
        TextView timeTv;
        TextView dayTv;
        CheckBox toggle;

        public ViewHolder(View view) {
            timeTv = view.findViewById(R.id.sd_manage_tv_time);
            dayTv = view.findViewById(R.id.sd_manage_tv_day);
            toggle = view.findViewById(R.id.sd_manage_toggle);
        }
    }
}
