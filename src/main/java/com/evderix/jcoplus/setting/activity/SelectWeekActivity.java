/*
 * Lets the user tick weekdays for a repeat plan and returns them as a RepeatBean. onCreate fills
 * the list with the labels of RepeatBean.everyday(), then preselects the days from the
 * "KEY_REPEAT_BEAN" extra. That order matters because preselection needs the adapter set by
 * loadData. List position p corresponds to Weekday day value p + 1 in both directions. Back or the
 * title's left button returns RESULT_OK with the bean and a "WEEK_NULL" flag.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.MultiCheckAdapter;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectWeekActivity extends BaseActivity {
	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(R.id.repeat_plan_select_lv)
	ListView repeatPlanLv;

	/**
	 * Bean returned as the result; finishCallback creates a fresh one when it is null.
	 */
	private RepeatBean repeatBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_select_week);
		ButterKnife.bind(this);
		initViews();
		initIntent();
	}

	private void initIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		Serializable serializable = intent.getSerializableExtra("KEY_REPEAT_BEAN");
		if (serializable != null && serializable instanceof RepeatBean) {
			onGetRepeatBean((RepeatBean) serializable);
		}
	}

	/**
	 * Marks each incoming Weekday at position dayValue - 1, e.g. day value 3 ticks row 2. This
	 * does nothing if the list has no MultiCheckAdapter.
	 */
	private void onGetRepeatBean(RepeatBean repeatBean) {
		List<Weekday> selectedWeekdays = repeatBean.getWeek();
		if (repeatPlanLv != null && repeatPlanLv.getAdapter() != null) {
			ListAdapter listAdapter = repeatPlanLv.getAdapter();
			if (listAdapter instanceof MultiCheckAdapter) {
				MultiCheckAdapter adapter = (MultiCheckAdapter) listAdapter;
				for (Weekday w : selectedWeekdays) {
					adapter.setSelectItem(w.getDayValue() - 1);
				}
			}
		}
	}

	private void initViews() {
		tlTitle.setTitle(R.string.repeat);
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishCallback();
			}
		});
		loadData();
	}

	private void loadData() {
		// Row order follows the weekdays of RepeatBean.everyday(), which the value-minus-one
		// mapping relies on.
		List<Weekday> weekdays = RepeatBean.everyday().getWeek();
		List<String> list = new ArrayList<>();
		for (Weekday w : weekdays) {
			list.add(RepeatBean.getWeekName(this, w));
		}
		repeatPlanLv.setAdapter(new MultiCheckAdapter(this, list, new ArrayList<>()));
	}


	@Override
	public void onBackPressed() {
		finishCallback();
	}

	/**
	 * Converts each selected position back with Weekday.getWeekday(index + 1), drops null results,
	 * stores the list in the bean, and sets RESULT_OK before removing the activity.
	 */
	private void finishCallback() {
		Intent intent = new Intent();
		List<Weekday> selectedWeek = new ArrayList<>();
		ListAdapter adapter = repeatPlanLv.getAdapter();
		if (adapter != null && adapter instanceof MultiCheckAdapter) {
			MultiCheckAdapter multiCheckAdapter = (MultiCheckAdapter) adapter;
			List<Integer> selectedIndices = multiCheckAdapter.getSelectedPositions();
			if (selectedIndices != null) {
				for (Integer index : selectedIndices) {
					Weekday day = Weekday.getWeekday(index + 1);
					if (day != null) {
						selectedWeek.add(day);
					}
				}
			}
		}

		boolean isRepeatNull = true;

		if (repeatBean == null) {
			repeatBean = new RepeatBean();
		}
		repeatBean.setWeek(selectedWeek);

		intent.putExtra("KEY_REPEAT_BEAN", repeatBean);
		// True exactly when no weekday was selected.
		intent.putExtra("WEEK_NULL", selectedWeek.size() > 0 ? false : isRepeatNull);
		setResult(Activity.RESULT_OK, intent);
		ActivityStackUtil.remove(this);
	}
}
