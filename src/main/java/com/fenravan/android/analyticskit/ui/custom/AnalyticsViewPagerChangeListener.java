/*
 * Reports a page view to Ams each time a ViewPager backed by a FragmentPagerAdapter has a page
 * selected, by looking up the fragment at the selected position.
 */
package com.fenravan.android.analyticskit.ui.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.util.Logger;

import java.lang.ref.WeakReference;

public class AnalyticsViewPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final WeakReference<ViewPager> viewPager;

	public AnalyticsViewPagerChangeListener(ViewPager pager) {
		this.viewPager = new WeakReference<>(pager);
		// The adapter type is checked only here, so replacing the pager's adapter later with
		// another type makes the cast in onPageSelected fail.
		if (!(pager.getAdapter() instanceof FragmentPagerAdapter)) {
			throw new IllegalArgumentException("AnalyticsPageListener requires an instance of FragmentPagerAdapter");
		}
	}

	@Override
	public void onPageSelected(int position) {
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.get().getAdapter();
		// For a FragmentPagerAdapter, instantiateItem returns the fragment already added for this
		// position or creates one; fragments without a tag are not tracked.
		Fragment fragment = (Fragment) adapter.instantiateItem(viewPager.get(), position);
		String tag = fragment.getTag();
		if (tag != null) {
			Logger.log("AnalyticsPageListener", "onPageSelected: P:" + position + " Tag: " + tag);
			Ams.get().trackPage(fragment);
		}
	}
}
