/*
 * Pairs a screenshot bitmap with an application name; the fields are package-private and start
 * null.
 */
package com.fenravan.android.analyticskit.backend.models;

import android.graphics.Bitmap;

public class ImageUploadBody {
    Bitmap screenshot;
    String application;
}
