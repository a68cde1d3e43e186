/*
 * Shows a non-cancelable, centered dialog with two underlined text links and reports which link
 * was tapped to a callback the caller supplies. The constructor inflates the layout and sizes the
 * window, then initView underlines both links and registers the dialog itself as their click
 * listener. onClick maps the tapped view to a type code and passes it, along with the dialog, to
 * the callback. Tapping a link does not dismiss the dialog, so the callback decides whether to
 * close it.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

/**
 * 搜索设备失败弹框
 *
 */
public class SearchDeviceErrorDialog extends Dialog implements View.OnClickListener {

    private TextView backTV, solutionTV;

    private Context mContext;

    private OnDialogCallback callback;

    public SearchDeviceErrorDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_search_device_error_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width in pixels minus 150, e.g. 1080 gives 930, which leaves a
        // margin on each side.
        params.width = ScreenUtil.getScreenWidth(context) - 150;
        params.gravity = Gravity.CENTER;
        // mContext must be assigned before initView runs, because initView reads string and color
        // resources through it.
        mContext = context;
        getWindow().setAttributes(params);

        initView(view);
    }

    private void initView(View view) {
        backTV = (TextView) view.findViewById(R.id.tv_local_back);
        solutionTV = (TextView) view.findViewById(R.id.tv_local_solution);
        String strBack = mContext.getResources().getString(R.string.back_to_local_connect);
        SpannableStringBuilder backBuilder = new SpannableStringBuilder();
        backBuilder.append(strBack);
        UnderlineSpan urlSpan = new UnderlineSpan(); //添加下划线
        // The span runs from 0 to the string's length, so the whole label is underlined.
        backBuilder.setSpan(urlSpan, 0, strBack.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        backTV.setText(backBuilder);
        // No clickable span is attached here; taps are handled by the OnClickListener registered
        // at the end of initView.
        backTV.setMovementMethod(LinkMovementMethod.getInstance());
        backTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //可防止点击后TextView背景变色

        String strSolution = mContext.getResources().getString(R.string.chek_out_solution);
        SpannableStringBuilder solutionBuilder = new SpannableStringBuilder();
        solutionBuilder.append(strSolution);
        UnderlineSpan underlineSpan = new UnderlineSpan(); //添加下划线
        solutionBuilder.setSpan(underlineSpan, 0, strSolution.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        solutionTV.setText(solutionBuilder);
        solutionTV.setMovementMethod(LinkMovementMethod.getInstance());
        solutionTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //可防止点击后TextView背景变色

        backTV.setOnClickListener(this);
        solutionTV.setOnClickListener(this);
    }

    /**
     * Returns this so the setter can be chained after create, e.g.
     * create(ctx).setOnDialogCallback(cb).show().
     */
    public SearchDeviceErrorDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static SearchDeviceErrorDialog create(Context context) {
        SearchDeviceErrorDialog dialog = new SearchDeviceErrorDialog(context);
        // Not cancelable, so the back key does not close it; only the callback can close it,
        // through the dialog instance it receives.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Any other view id does nothing, and with a null callback both links are no-ops.
        switch (v.getId()) {
            case R.id.tv_local_back: //返回本地连接
                if (callback != null) {
                    callback.onClick(this, 0);
                }
                break;
            case R.id.tv_local_solution: //查看解决方案
                if (callback != null) {
                    callback.onClick(this, 1);
                }
                break;
        }
    }

    public interface OnDialogCallback {
        /**
         * @param dialog 弹框
         * @param type   0:返回本地连接 1:查看解决方案
         */
        void onClick(SearchDeviceErrorDialog dialog, int type);
    }
}
