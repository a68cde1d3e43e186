/*
 * Shows a centred error dialog with two underlined text actions and reports which one was tapped
 * to one caller-supplied callback, as type 0 for the back text and type 1 for the solution text.
 * The constructor inflates the layout, sizes the window and then builds both texts in initView.
 * Taps made before setOnDialogCallback is called are ignored. create makes the dialog
 * non-cancelable, so back presses and outside taps leave it open and closing is left to the
 * caller; setOnDialogCallback returns the dialog so it can be chained after create.
 */
package com.evderix.jcoplus.device4g.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class Search4GDeviceErrorDialog extends Dialog implements View.OnClickListener {

    private OnDialogCallback callback;
    private TextView backTV;
    private TextView solutionTV;
    private Context mContext;

    public Search4GDeviceErrorDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_search_device_error_layout, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background leaves only what the inflated layout draws itself
        // visible around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A fixed 150 is taken off the screen width, so a screen width of 1080 gives a dialog
        // width of 930.
        int margin = 90 + 30 + 30;
        lp.width = ScreenUtil.getScreenWidth(context) - margin;
        lp.gravity = Gravity.CENTER;
        // mContext must be assigned before initView runs, because initView reads both strings and
        // the highlight colour through it.
        this.mContext = context;
        getWindow().setAttributes(lp);
        initView(rootView);

    }

    private void initView(View rootView) {
        backTV = rootView.findViewById(R.id.tv_local_back);
        solutionTV = rootView.findViewById(R.id.tv_local_solution);

        String message = mContext.getResources().getString(R.string.g4_search_device_error_retry);
        SpannableStringBuilder messageStyle = new SpannableStringBuilder();
        messageStyle.append(message);
        UnderlineSpan span = new UnderlineSpan();
        // The underline covers the whole string, and EXCLUSIVE_INCLUSIVE would also underline text
        // appended at the end, though none is appended here.
        messageStyle.setSpan(span, 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        backTV.setText(messageStyle);
        backTV.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight colour keeps the pressed text from being tinted.
        backTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        String message2 = mContext.getResources().getString(R.string.chek_out_solution);
        SpannableStringBuilder messageStyle2 = new SpannableStringBuilder();
        messageStyle2.append(message2);
        UnderlineSpan span2 = new UnderlineSpan();
        messageStyle2.setSpan(span2, 0, message2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        solutionTV.setText(messageStyle2);
        solutionTV.setMovementMethod(LinkMovementMethod.getInstance());
        solutionTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        backTV.setOnClickListener(this);
        solutionTV.setOnClickListener(this);
    }

    public Search4GDeviceErrorDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static Search4GDeviceErrorDialog create(Context context) {
        Search4GDeviceErrorDialog dialog = new Search4GDeviceErrorDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Each view id maps to a type code, and views with other ids fall through without any
        // callback.
        switch (view.getId()) {
            case R.id.tv_local_back:
                if (this.callback != null) {
                    this.callback.onClick(this, 0);
                }
                break;
            case R.id.tv_local_solution:
                if (this.callback != null) {
                    this.callback.onClick(this, 1);
                }
                break;
        }
    }

    public interface OnDialogCallback {
        void onClick(Search4GDeviceErrorDialog dialog, int type);
    }
}
