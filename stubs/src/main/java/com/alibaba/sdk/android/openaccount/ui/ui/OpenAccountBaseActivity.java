// Stand-in for the base of the OpenAccount UI screens (an android.app.Activity): fills the
// subclass's @Autowired fields from OpenAccountSDK's services, shows the layout named by
// getLayoutName(), and finds the SDK's views in it by id name. A view the layout lacks is created
// and added at the end of the layout's root, so every screen has the fields it reads.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.pluto.Pluto;
import com.alibaba.sdk.android.openaccount.rpc.AccountServer;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;

import java.util.function.Supplier;

public abstract class OpenAccountBaseActivity extends Activity {

    protected SessionManagerService sessionManagerService = SessionManagerService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pluto.inject(this);
        int layoutId = getResources().getIdentifier(getLayoutName(), "layout", getPackageName());
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            setContentView(root);
        }
    }

    protected abstract String getLayoutName();

    /** The view with the given id name, or null. */
    public View findViewById(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** Closes the screen after a finished flow. */
    public void finishWithoutCancel() {
        finish();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findOrAdd(String name, Supplier<T> creator) {
        View found = findViewById(name);
        if (found != null) {
            return (T) found;
        }
        T view = creator.get();
        int id = getResources().getIdentifier(name, "id", getPackageName());
        view.setId(id != 0 ? id : View.generateViewId());
        contentRoot().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    protected TextView newTextView(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        return view;
    }

    protected Button newButton(String text) {
        Button view = new Button(this);
        view.setText(text);
        return view;
    }

    /**
     * Lets the code box's button ask the account service for a code to the address the supplier
     * reads, under the calling code that locationCode reads for a number (null for an e-mail address;
     * "register" needs a new account, "reset" an existing one); reports what it answered.
     */
    protected void bindSendCode(CheckCodeInputBox box, Supplier<String> address, Supplier<String> locationCode,
                                String purpose) {
        box.getSendButton().setOnClickListener(v -> {
            String to = address.get();
            Result<String> result = AccountServer.sendCode(locationCode == null ? null : locationCode.get(), to, purpose);
            ToastUtils.toast(this, result.message, result.code);
            if (result.code == 1) {
                onCodeSent(to);
            }
        });
    }

    /** Called after a code was sent; the e-mail screens tell their callback. */
    protected void onCodeSent(String address) {
    }

    private ViewGroup contentRoot() {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root instanceof ScrollView && ((ScrollView) root).getChildAt(0) instanceof ViewGroup) {
            return (ViewGroup) ((ScrollView) root).getChildAt(0);
        }
        return root instanceof ViewGroup ? (ViewGroup) root : content;
    }
}
