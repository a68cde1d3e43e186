/*
 * Shows a bottom-anchored, non-cancelable two-step appeal form. Step one lists the reasons from
 * dataList as single-choice rows and collects a name and phone number; picking the last row
 * reveals a free-text reason box. Next validates the input, stores it in reasonStr, nameStr and
 * phoneStr, and swaps to step two. OK in step two hands those stored strings to the Callback. The
 * list adapter and the button listeners share the select index.
 */
package com.evderix.jcoplus.account.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.List;

public class OrderAppealDialog extends Dialog {
    /**
     * onOk is only invoked from the OK button, and the dialog does not dismiss itself, so the
     * receiver decides whether to close it.
     */
    public interface Callback{
        void onOk(OrderAppealDialog dialog, String reason, String name, String phone);
    }
    public OrderAppealDialog(Activity activity, List<String> dataList, Callback callback){
        super(activity, R.style.common_dialog_style);
        setContentView(R.layout.dialog_order_appeal);
        // Back presses and outside touches do not close the dialog; only viewClose and viewCancel
        // call cancel().
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        viewClose = findViewById(R.id.viewClose);
        tvTitle = findViewById(R.id.tvTitle);
        recyclerView = findViewById(R.id.recyclerView);
        layoutReason = findViewById(R.id.layoutReason);
        etReason = findViewById(R.id.etReason);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        viewNext = findViewById(R.id.viewNext);
        layoutStep1 = findViewById(R.id.layoutStep1);
        layoutStep2 = findViewById(R.id.layoutStep2);
        tvKfInfo = findViewById(R.id.tvKfInfo);
        viewCancel = findViewById(R.id.viewCancel);
        viewOk = findViewById(R.id.viewOk);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new SimpleAdapter<String>(activity, dataList, R.layout.item_dialog_appeal) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, String data) {
                holder.setText(R.id.tvName, data);
                // Each row compares its position with select to pick the checked or unchecked
                // icon. notifyDataSetChanged below rebinds every row, so the previously checked
                // row is cleared.
                holder.setImageRes(R.id.ivIcon, OrderAppealDialog.this.select == position ? R.drawable.ic_group_check_yes : R.drawable.ic_group_check_no);
                holder.itemView.setOnClickListener(v -> {
                    AppHelper.hideSoftKeyboard(OrderAppealDialog.this.getContext(), OrderAppealDialog.this.getCurrentFocus());
                    OrderAppealDialog.this.select = position;
                    // The last entry acts as the custom reason: with four reasons, only tapping
                    // position 3 shows layoutReason, and tapping any other row hides it again.
                    OrderAppealDialog.this.layoutReason.setVisibility(position == dataList.size()-1 ? View.VISIBLE : View.GONE);
                    notifyDataSetChanged();
                });
            }
        });

        // Formats the contact-info string resource with the fixed number literal as its argument.
        tvKfInfo.setText(activity.getString(R.string.order_dialog_appeal12, "400-0000000"));
        tvTitle.setText(R.string.order_dialog_appeal7);
        layoutStep1.setVisibility(View.VISIBLE);
        // Step two starts INVISIBLE rather than GONE, so it keeps its space in the layout.
        layoutStep2.setVisibility(View.INVISIBLE);

        viewClose.setOnClickListener(v -> cancel());
        viewCancel.setOnClickListener(v -> cancel());
        viewNext.setOnClickListener(v -> {
            AppHelper.hideSoftKeyboard(getContext(), getCurrentFocus());
            // With no row picked, select is -1 and the reason becomes empty. For the last row, the
            // typed text replaces the list label.
            reasonStr = select < 0 ? "" : dataList.get(select);
            if(select == dataList.size()-1) reasonStr = etReason.getText().toString().trim();
            nameStr = etName.getText().toString().trim();
            phoneStr = etPhone.getText().toString().trim();
            // This catches both a missing selection and a custom reason left blank or only
            // whitespace; each failed check shows a toast and stays on step one.
            if(select < 0 || reasonStr.isEmpty()){
                ToastUtil.show(R.string.order_dialog_appeal15);
                return;
            }
            if(nameStr.isEmpty()){
                ToastUtil.show(R.string.order_dialog_appeal17);
                return;
            }
            if(phoneStr.isEmpty()){
                ToastUtil.show(R.string.order_dialog_appeal16);
                return;
            }
            // Only reached when all three fields are non-empty. Step one is hidden with INVISIBLE
            // so the dialog height does not jump.
            tvTitle.setText(R.string.order_dialog_appeal8);
            layoutStep1.setVisibility(View.INVISIBLE);
            layoutStep2.setVisibility(View.VISIBLE);});
        // Sends the values saved by the last successful Next press, not whatever the fields hold
        // now.
        viewOk.setOnClickListener(v -> callback.onOk(this, reasonStr, nameStr, phoneStr));
    }

    /**
     * Index of the chosen reason row; -1 means nothing has been picked yet.
     */
    private int select = -1;
    private String reasonStr, nameStr, phoneStr;
    private View viewClose;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private View layoutReason;
    private EditText etReason;
    private EditText etName;
    private EditText etPhone;
    private View viewNext;
    private View layoutStep1;
    private View layoutStep2;
    private TextView tvKfInfo;
    private View viewCancel;
    private View viewOk;
}
