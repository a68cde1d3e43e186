/*
 * An EditText whose editor-action listener swallows send, done and Enter key-down events, so the
 * default handling for them does not run.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class NormalEditText extends EditText {
    public NormalEditText(Context context) {
        super(context);
        init(context);
    }

    public NormalEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NormalEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // 拦截发送、完成及回车按下事件
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled. Other actions, such as next, and
                // Enter key-up events return false and keep their default behavior. When event is
                // null, only the action id decides.
                return actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (null != event && KeyEvent.KEYCODE_ENTER ==
                                event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction());
            }
        });
    }
}
