/*
 * Assigns MainActivity's five bound view fields by id. The single-argument constructor searches
 * under the window's decor view, and each lookup fails when the id is missing or the view has
 * another type. Calling unbind nulls the fields and drops the target.
 */
package com.fenravan.dine.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;
import com.fenravan.dine.views.search.Carousel;
import com.fenravan.dine.views.search.SearchBar;

public class MainActivity_ViewBinding implements Unbinder {

	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar,
			"field 'searchBar'", SearchBar.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.main_content,
			"field 'container'", FrameLayout.class);
		target.bottomCarousel = Utils.findRequiredViewAsType(source, R.id.carousel, "field 'bottomCarousel'", Carousel.class);
		target.carouselBanner = Utils.findRequiredViewAsType(source, R.id.carousel_banner, "field 'carouselBanner'", Carousel.class);
		target.locationSelector = Utils.findRequiredViewAsType(source, R.id.location_selector, "field 'locationSelector'", Button.class);
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		// A second unbind finds target already null and throws, so bindings can be cleared only
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.searchBar = null;
		target.container = null;
		target.bottomCarousel = null;
		target.carouselBanner = null;
		target.locationSelector = null;
	}
}
