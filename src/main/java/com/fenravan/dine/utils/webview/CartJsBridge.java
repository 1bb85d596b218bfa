/*
 * Exposes methods that JavaScript in a WebView page can call. Two of them only log what the page
 * passes. parse turns a serialized page string into a SingleAppCart with Gson and reports the
 * outcome to the CartLoadCallback given at construction.
 */
package com.fenravan.dine.utils.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

public class CartJsBridge {
    private CartLoadCallback cb;
    public CartJsBridge(CartLoadCallback cartLoadCallback) {
        cb = cartLoadCallback;
    }

    public CartJsBridge() {
    }

    @JavascriptInterface
    public void customAjax(String tag, String message){
        DineLog.info(tag, message);
    }
    @JavascriptInterface
    public void customSubmit(String one, String two){
        DineLog.info("NS JS BS", one);
        DineLog.info("NS JS BS", two);
    }
    @JavascriptInterface
    public void parse(String content) {

        DineLog.info("CONTENT:",  content);
        if (content == null ) {
            cb.onCartFailed(new Error("Response was empty"));
            return;
        }
        try {
            Gson gson = new Gson();
            SingleAppCart cart = gson.fromJson(content, SingleAppCart.class);
            cb.onCartLoaded(cart);
        } catch (JsonSyntaxException e) {
            cb.onCartFailed(new Error(e));
        }

    }

}
