/*
 * Builds a general centred message dialog with a title, body text, a close icon and two buttons.
 * The views are looked up once in the constructor. Every setter returns this, so text, colours,
 * visibility and listeners can be chained after create and before show. The close icon dismisses
 * the dialog itself. Each button only calls its listener, which is left to decide whether to
 * dismiss.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.bbplayer.utils.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;

public class CommDialog extends Dialog implements View.OnClickListener
{
    private TextView tvTitle;
    private ImageView viewClose;
    private TextView tvContent;
    private Button btnPositive;
    private Button btnNegative;
    /**
     * Either listener may stay null, and pressing a button with no listener set does nothing.
     */
    private OnDialogCallback positiveCall;
    private OnDialogCallback negativeCall;

    public CommDialog(Context context)
    {
        super(context, R.style.common_dialog_style);
        // The layout must be set before the findViewById calls below, which search it.
        setContentView(R.layout.dialog_comm);
        Window window = getWindow();
        // getWindow can return null, so window sizing and background are applied only when a
        // window exists.
        if (window != null)
        {
            window.setGravity(Gravity.CENTER);
            // The width is the screen width minus the pixel value DisplayUtils.dp2px returns for
            // 48, and the height wraps the content.
            window.setLayout(ScreenUtil.getScreenWidth(context) - DisplayUtils.dp2px(context, 48.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        tvTitle = findViewById(R.id.tvTitle);
        viewClose = findViewById(R.id.viewClose);
        tvContent = findViewById(R.id.tvContent);
        btnPositive = findViewById(R.id.btnPositive);
        btnNegative = findViewById(R.id.btnNegative);

        viewClose.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the view id, because one listener serves the close icon and both buttons.
        int vId = v.getId();
        if (vId == R.id.viewClose)
        {
            dismiss();
        } else if (vId == R.id.btnPositive)
        {
            if (positiveCall != null)
            {
                // The dialog stays open here, so the listener must dismiss it if that is wanted.
                positiveCall.call(this);
            }
        } else if (vId == R.id.btnNegative)
        {
            if (negativeCall != null)
            {
                negativeCall.call(this);
            }
        }
    }

    public CommDialog setTitleText(String text)
    {
        tvTitle.setText(text);
        return this;
    }

    public CommDialog setTitleText(int resId)
    {
        tvTitle.setText(resId);
        return this;
    }

    public CommDialog setTitleColor(int color)
    {
        tvTitle.setTextColor(color);
        return this;
    }

    public CommDialog setContentText(String text)
    {
        tvContent.setText(text);
        return this;
    }

    public CommDialog setContentText(int resId)
    {
        tvContent.setText(resId);
        return this;
    }

    public CommDialog setContentColor(int color)
    {
        tvContent.setTextColor(color);
        return this;
    }

    public CommDialog setPositiveText(String text)
    {
        btnPositive.setText(text);
        return this;
    }

    public CommDialog setPositiveText(int resId)
    {
        btnPositive.setText(resId);
        return this;
    }

    public CommDialog setNegativeText(String text)
    {
        btnNegative.setText(text);
        return this;
    }

    public CommDialog setNegativeText(int resId)
    {
        btnNegative.setText(resId);
        return this;
    }

    public CommDialog setCloseShow(boolean isShow)
    {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        viewClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommDialog setPositiveShow(boolean isShow)
    {
        btnPositive.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommDialog setNegativeShow(boolean isShow)
    {
        btnNegative.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Stores the positive button's listener and returns this for chaining.
     */
    public CommDialog setPositiveListener(OnDialogCallback callback)
    {
        this.positiveCall = callback;
        return this;
    }

    public CommDialog setNegativeListener(OnDialogCallback callback)
    {
        this.negativeCall = callback;
        return this;
    }


    /**
     * The same as the constructor. Configure the dialog through the chained setters before calling
     * show.
     */
    public static CommDialog create(Context context)
    {
        return new CommDialog(context);
    }

    /**
     * Receives the dialog itself, so a handler can dismiss or update it without holding its own
     * reference.
     */
    public interface OnDialogCallback
    {
        void call(CommDialog dialog);
    }
}
