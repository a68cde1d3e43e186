/*
 * Asks the user to accept the registration agreement. The dialog holds a web view showing the
 * agreement page, an info line with tappable terms and privacy links, and agree and disagree
 * buttons. create builds it and loads the page for the current language. The web view client's
 * page events dismiss the loading dialog and enable and recolor the buttons. Links in the page or
 * in the info line open separate activities, and the buttons dismiss the dialog before reporting
 * the choice to the OnAgreementListener.
 */
package com.evderix.jcoplus.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.UserProtocolAndPrivacyActivity;
import com.evderix.jcoplus.account.activity.WebViewActivity;
import com.evderix.jcoplus.ui.ScrollWebView;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.ScreenUtil;

public class RegisterAgreementDialog extends Dialog implements View.OnClickListener {
    private ScrollWebView webview;
    private Button okBtn;
    private Button cancelBtn;
    private OnAgreementListener callback;
    private TextView mInfo;
    private Context mContext;

    public RegisterAgreementDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        // Any exception during layout and window setup is caught and ignored, so fields meant to
        // be set after the failing step stay null; create checks webview to detect this.
        try {
            View rootView = getLayoutInflater().inflate(R.layout.dialog_agreement_layout, null);
            setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContext = context;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Width is the screen width less 100 pixels, and height is 65 percent of the screen
            // height, truncated to int; a 2000-pixel-high screen gives 1300.
            layoutParams.width = ScreenUtil.getScreenWidth(context) - 100;
            layoutParams.height = (int)(ScreenUtil.getScreenHeight(context) * 0.65);
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
            initView(rootView);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                if (e.getMessage().contains("webview")) {

                }
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View rootView) {
        webview = rootView.findViewById(R.id.web_view);
        okBtn = (Button) rootView.findViewById(R.id.btn_agree);
        cancelBtn = (Button) rootView.findViewById(R.id.btn_dis_agree);
        mInfo = rootView.findViewById(R.id.tv_info);
        // Builds the info text as agreement_info_1, the terms link, agreement_info_2, then the
        // privacy link; each link gets a color span plus a ClickableSpan that draws in the same
        // color without an underline.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getContext().getString(R.string.agreement_info_1));
        SpannableString termsText = new SpannableString(getContext().getString(R.string.terms_of_service));
        termsText.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")), 0, termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                seeService();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));//去超链接外部下划线
            }
        }, 0, termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(termsText);
        spannableStringBuilder.append(getContext().getString(R.string.agreement_info_2));
        SpannableString privacyText = new SpannableString(getContext().getString(R.string.privacy_policy));
        privacyText.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")), 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                seePrivate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));//去超链接外部下划线
            }
        }, 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(privacyText);
        mInfo.setText(spannableStringBuilder);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
        // highlight keeps a tapped link from being shaded.
        mInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mInfo.setHighlightColor(Color.TRANSPARENT);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // JavaScript is enabled so the page can call clickService on the object registered under
        // the name "clickServiceInterfaceName".
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog loading = LoadingDialog.getDialog();
                if (loading != null) loading.dismiss();
                okBtn.setEnabled(true);
                cancelBtn.setEnabled(true);
                okBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                cancelBtn.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.createDefault(mContext);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("TITLE", url.startsWith("https://terms.alicdn.com/legal-agreement") ? "阿里百川平台隐私权政策" : "");
                    intent.putExtra("URL", url);
                    mContext.startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                if (callback != null) {
                    dismiss();
                    callback.onAgree();
                }
                break;
            case R.id.btn_dis_agree:
                if (callback != null) {
                    dismiss();
                    callback.onDisagree();
                }
                break;
        }
    }

    public RegisterAgreementDialog setOnAgreementListener(OnAgreementListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Loads the agreement page for the current language right after construction. It is
     * non-cancelable when the web view was set up, so a choice is required.
     */
    public static RegisterAgreementDialog create(Context context) {
        RegisterAgreementDialog dialog = new RegisterAgreementDialog(context);
        dialog.setCancelable(dialog.webview == null);
        String url = LanguageUtil.getHtmlUrlByFileName("register_agreement");
        if (dialog.webview != null) {
            dialog.webview.loadUrl(url);
        }
        return dialog;
    }

    /**
     * Opens the terms document; it differs from seePrivate only in the TITLE extra passed to
     * UserProtocolAndPrivacyActivity.
     */
    private void seeService(){
        Intent intent = new Intent();
        intent.putExtra("TITLE", "User_Protocol");
        intent.setClass(mContext, UserProtocolAndPrivacyActivity.class);
        mContext.startActivity(intent);
    }

    private void seePrivate() {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "privacy_agreement");
        intent.setClass(mContext, UserProtocolAndPrivacyActivity.class);
        mContext.startActivity(intent);
    }

    class ServiceJavaScriptInterface {

        @JavascriptInterface
        public void clickService(int type) {
            if(type == 0){
                seeService();
            }else{
                seePrivate();
            }
        }

    }

    /**
     * Both methods are called after the dialog has already been dismissed.
     */
    public interface OnAgreementListener {
        void onAgree();

        void onDisagree();
    }
}
