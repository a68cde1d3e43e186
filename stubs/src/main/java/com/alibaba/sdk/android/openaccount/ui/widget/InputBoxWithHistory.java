// Stand-in for the OpenAccount UI login-id box with history: the ids that signed in before are
// kept (newest first, at most MAX_LOGINID_HISTORY) as a JSON array under historySavedKey in the
// SecurityGuardService store; the history list shows them and a tap puts one in the box.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.sdk.android.openaccount.security.SecurityGuardService;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class InputBoxWithHistory extends InputBoxWithClear {

    public static int MAX_LOGINID_HISTORY = 5;
    public static String historySavedKey = "openaccount_login_id_history";

    public InputBoxWithHistory(Context context) {
        super(context);
    }

    public InputBoxWithHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHistoryView(ListView historyView) {
        final List<String> history = loadHistory();
        historyView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, history));
        historyView.setOnItemClickListener((parent, view, position, id) -> {
            getEditText().setText(history.get(position));
            getEditText().setSelection(getEditText().length());
        });
    }

    /** Puts a login id at the top of the saved history. */
    public static void saveHistory(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        List<String> history = loadHistory();
        history.remove(loginId);
        history.add(0, loginId);
        while (history.size() > MAX_LOGINID_HISTORY) {
            history.remove(history.size() - 1);
        }
        SecurityGuardService.getInstance().putValueInDynamicDataStore(historySavedKey, new JSONArray(history).toString());
    }

    private static List<String> loadHistory() {
        List<String> history = new ArrayList<>();
        String saved = SecurityGuardService.getInstance().getValueFromDynamicDataStore(historySavedKey);
        if (TextUtils.isEmpty(saved)) {
            return history;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    history.add(item);
                }
            }
        } catch (Exception ignored) {
        }
        return history;
    }
}
