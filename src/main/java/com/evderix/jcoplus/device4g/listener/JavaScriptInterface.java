/*
 * Declares two methods that page JavaScript can call when an implementation is added to a WebView.
 */
package com.evderix.jcoplus.device4g.listener;

import android.webkit.JavascriptInterface;

public interface JavaScriptInterface {
    /**
     * 显示相关商品的界面
     */
    @JavascriptInterface
    void showCommodityType(String deviceId);

    /**
     * 购买相关商品的商品
     * @param data 关于购买商品的相关信息
     */
    @JavascriptInterface
    void buyCommodity(String data);
}
