/*
 * Read-only contract for a parcelable deal product: an id that takes no language, and text fields
 * that each take a language argument choosing which translation is returned.
 */
package com.fenravan.android.webservice.bo;

import android.os.Parcelable;

public interface DealProductDetailsIntf extends Parcelable {

    String getId();

    String getTitle(String language);

    String getShortTitle(String language);

    String getSavings(String language);

    String getPrice(String language);

    String getRegularPrice(String language);

    String getBody(String language);

    String getUrl(String language);
}
