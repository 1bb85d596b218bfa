/*
 * Picasso transformation that computes a Palette for each bitmap it processes, stores it in a
 * shared cache keyed by that bitmap, and returns the bitmap unchanged. PaletteCallback later looks
 * the palette up through the bitmap its ImageView shows.
 */
package com.fenravan.dine.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Picasso transformation that generates and caches a Palette for each transformed bitmap
 */
public final class PaletteTransformation implements Transformation {

	private static final PaletteTransformation INSTANCE = new PaletteTransformation();
	/**
	 * Weak keys let an entry drop out once its bitmap is no longer referenced. The synchronized
	 * wrapper guards access from the thread running transform and from other threads.
	 */
	private static final Map<Bitmap, Palette> CACHE = Collections.synchronizedMap(new WeakHashMap<Bitmap, Palette>());

	public static Palette getPalette(Bitmap bitmap) {
		return CACHE.get(bitmap);
	}

	public static PaletteTransformation getInstance() {
		return INSTANCE;
	}

	private PaletteTransformation() {
		// No instances.
	}

	@Override
	public final Bitmap transform(Bitmap source) {
		Palette palette = Palette.from(source).generate();
		CACHE.put(source, palette);
		return source;
	}

	@Override
	public String key() {
		return "";
	}

	public abstract static class PaletteCallback implements Callback {

		/**
		 * Held weakly so a pending load does not keep the view alive; onSuccess does nothing if
		 * the view was collected.
		 */
		private final WeakReference<ImageView> mImageView;

		public PaletteCallback(ImageView imageView) {
			this.mImageView = new WeakReference<>(imageView);
		}

		@Override
		public final void onSuccess() {
			if (getImageView() != null) {
				// Assumes the view's drawable is a BitmapDrawable; the lookup yields null if that
				// bitmap never went through transform.
				onPaletteGenerated(getPalette(((BitmapDrawable) getImageView().getDrawable()).getBitmap()));
			}
		}

		private ImageView getImageView() {
			return this.mImageView.get();
		}

		@Override
		public void onError() {
		}

		protected abstract void onPaletteGenerated(Palette palette);
	}
}
