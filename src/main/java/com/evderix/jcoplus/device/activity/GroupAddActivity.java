/*
 * Lets the user name a new device group, either by typing or by tapping one of twelve preset
 * names, then creates it through DeviceGroupHelper and hands the new id back to the caller. The
 * save view is enabled only while the text field holds at least one character. Saving rejects a
 * name equal to any existing group's name. It then shows loading until the helper's callback
 * arrives. A non-null id sets RESULT_OK with a "groupId" extra and closes the screen.
 */
package com.evderix.jcoplus.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.listener.STextWatcher;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;

import java.util.Arrays;
import java.util.List;

public class GroupAddActivity extends BaseActivity {
  @BindView(R.id.tlTitle) TitleBarRelativeLayout tlTitle;
  @BindView(R.id.etEditName) ClearEditText etEditName;
  @BindView(R.id.nameRecyclerView) RecyclerView nameRecyclerView;
  @BindView(R.id.viewSave) View viewSave;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_add);
    ButterKnife.bind(this);
    tlTitle.setTitle(R.string.group_add);
    tlTitle.setLeftButtonListener(view -> finish());

    etEditName.setInputType(InputType.TYPE_CLASS_TEXT);
    etEditName.addTextChangedListener(new STextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        // Runs on every edit, so clearing the field disables save and typing one character enables
        // it.
        viewSave.setEnabled(s.length() >= 1);
      }
    });

    // The watcher only reacts to later edits, so the starting enabled state is set once here.
    viewSave.setEnabled(etEditName.getText().length() >= 1);

    // Four columns lay the twelve preset names out as three rows.
    nameRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

    List<Integer> list = Arrays.asList(
        R.string.group_name0,
        R.string.group_name1,
        R.string.group_name2,
        R.string.group_name3,
        R.string.group_name4,
        R.string.group_name5,
        R.string.group_name6,
        R.string.group_name7,
        R.string.group_name8,
        R.string.group_name9,
        R.string.group_name10,
        R.string.group_name11);

    nameRecyclerView.setAdapter(new SimpleAdapter<Integer>(mContext, list, R.layout.item_group_name) {
      @Override public void onBind(int position, SimpleViewHolder holder, Integer item) {
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        tvName.setText(item);
        tvName.setOnClickListener(view -> {
          etEditName.setText(item);
          // Moves the cursor after the inserted preset name so further typing appends to it.
          etEditName.setSelection(etEditName.getText().length());
        });
      }
    });
  }

  @OnClick(R.id.viewSave)
  void viewSave() {
    String name = etEditName.getText().toString();
    // Kept even though save is disabled on empty text, because viewSave can still be called
    // directly.
    if (TextUtils.isEmpty(name)) return;

    for (GroupBean bean : DeviceGroupHelper.s().getGroupList()) {
      // The match is exact and case-sensitive with no trimming, so "Home " and "Home" count as
      // different names.
      if (name.equals(bean.groupName)) {
        ToastUtil.show(R.string.group_add_same);
        return;
      }
    }

    loading();
    DeviceGroupHelper.s().add(name, groupId -> {
      cancelLoading();
      // A null id is treated as failure: loading is already cancelled, no toast is shown and the
      // screen stays open for another try.
      if (groupId != null) {
        ToastUtil.show(R.string.group_name_add_suc);
        setResult(Activity.RESULT_OK, new Intent().putExtra("groupId", groupId));
        finish();
      }
    });
  }
}
