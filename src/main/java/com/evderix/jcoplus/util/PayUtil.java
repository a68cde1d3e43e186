/*
 * Helpers for payment pages shown in a WebView. They check whether a payment app can handle a
 * scheme URL, hand payment scheme URLs to the system, and refresh or notify the page when the
 * screen resumes.
 */
package com.evderix.jcoplus.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evderix.caihongyun.R;

import java.util.Map;

public class PayUtil {

	/**
	 * 检查支付宝客户端是否安装
	 * @param context
	 * @return
	 */
	public static boolean  checkAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Installation is judged by whether any activity resolves the scheme URL.
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	/**
	 * Returns true for any URL with a handled payment scheme, even when no app opens it (a toast
	 * is shown then), and false for all other URLs.
	 */
	public static boolean h5pay(Context context, String url) {
		if (url.startsWith("weixin://wap/pay?")|| url.startsWith("alipays://") || url.startsWith("alipay://")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {

				}
			}
			if(url.startsWith("alipay")){
				ToastUtil.show(R.string.alipay_installed_tip);
			}else{
				ToastUtil.show(R.string.wx_installed_tip);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 页面恢复时：URL相同则通知页面，否则重新加载
	 * @param url
	 */
	public static void onResume(WebView webView,String url, Map<String,String> headers){
		if(null == url || null == headers)
			return;

		try {
			// When the page is unchanged, its onAppResume JavaScript function is called; otherwise
			// the URL is reloaded with the headers and the history is cleared.
			if (url.equals(webView.getUrl())) {
				LogUtils.i("onAppResume", "onAppResume");
				webView.evaluateJavascript("javascript:onAppResume()", value -> {
				});
			} else {
				webView.loadUrl(url,headers);
				//清空历史记录
				webView.clearHistory();
				LogUtils.i("onAppResume", "loadUrl:" + webView.canGoBack());
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
