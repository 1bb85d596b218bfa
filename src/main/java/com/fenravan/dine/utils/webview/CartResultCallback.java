/*
 * Callback pairing a loaded SingleAppCart with an Error outcome.
 */
package com.fenravan.dine.utils.webview;

import com.fenravan.dine.webservices.singleapp.SingleAppCart;

public interface CartResultCallback {
    void onSuccess(SingleAppCart singleAppCart);

    void onError(Error e);
}
