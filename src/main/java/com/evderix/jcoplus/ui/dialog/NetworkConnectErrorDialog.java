/*
 * Shows a centered, non-cancelable error dialog whose only control is an underlined retry text,
 * and passes taps on it to a callback. The constructor stores the context before initView runs,
 * because initView reads the retry string and the highlight color through it. The callback
 * receives the dialog and is responsible for dismissing it.
 */
package com.evderix.jcoplus.ui.dialog;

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

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class NetworkConnectErrorDialog extends Dialog implements View.OnClickListener {

    private TextView backTV;
    private OnDialogCallback callback;

    private Context mContext;

    public NetworkConnectErrorDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_network_connect_error_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        // Must be set before initView below, which dereferences mContext.
        mContext = context;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        backTV = view.findViewById(R.id.tv_retry);
        String value = mContext.getResources().getString(R.string.firmware_retry);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(value);
        // The underline covers the whole string, from index 0 to its length; exclusive-inclusive
        // means text appended at the end would also be underlined.
        ssb.setSpan(new UnderlineSpan(), 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        backTV.setText(ssb);
        backTV.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color keeps the text from being tinted while it is pressed.
        backTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        // The click listener is on the whole text view, so a tap anywhere on it reaches onClick.
        backTV.setOnClickListener(this);
    }

    public NetworkConnectErrorDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_retry:
                if (callback != null) {
                    callback.onClick(this);
                }
                break;
            default:
                break;
        }
    }

    public static NetworkConnectErrorDialog create(Context context) {
        NetworkConnectErrorDialog dialog = new NetworkConnectErrorDialog(context);
        // With cancelable off, the back key does not close it, and retry is the only way out.
        dialog.setCancelable(false);
        return dialog;
    }

    public interface OnDialogCallback {
        void onClick(NetworkConnectErrorDialog alertDialog);
    }
}
