/*
 * Callback through which the web classes toggle a loading indicator and report a parsed cart or an
 * error.
 */
package com.fenravan.dine.utils.webview;

import com.fenravan.dine.webservices.singleapp.SingleAppCart;

public interface CartLoadCallback {
    void setLoadingState(int state);
    void onCartLoaded(SingleAppCart singleAppCart);
    void onCartFailed(Error e);

}
