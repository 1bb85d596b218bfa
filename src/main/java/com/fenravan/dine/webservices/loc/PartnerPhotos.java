/*
 * Holds a partner id, photo count and untyped photo list, without accessors.
 */
package com.fenravan.dine.webservices.loc;

import java.util.List;

public class PartnerPhotos {
	private String partnerId;
	private int photosCount;
	private List<Object> photos;
}
