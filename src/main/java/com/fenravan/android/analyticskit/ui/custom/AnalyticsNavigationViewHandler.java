package com.fenravan.android.analyticskit.ui.custom;

import android.content.res.Resources;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.android.analyticskit.R;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.util.Logger;

public class AnalyticsNavigationViewHandler {
	/**
	 * Tags each menu item view of a {@link NavigationView} with a click
	 * context builder whose context id is the resource entry name of the
	 * matching menu item.
	 * 
	 * @param view
	 *            - the view being checked if it is a navigation view.
	 * @param builder
	 *            - the builder whose parent context builder id is used for
	 *            the menu items.
	 * @return {@code true}- if the view is an instance of NavigationView,
	 *         indicating the handling succeeded.
	 */
	public static boolean handle(View view, AbstractClickContextBuilder builder) {
		boolean result = false;
		if (view instanceof NavigationView) {
			NavigationView navigationView = (NavigationView) view;
			addMenu(navigationView, builder);
			result = true;
		}
		return result;
	}

	private static void addMenu(NavigationView navigationView, AbstractClickContextBuilder builder) {
		addMenuItems(navigationView.getMenu(), navigationView, 0, builder);
	}

	/**
	 * Walks the views depth-first. Each NavigationMenuItemView is paired, in order, with the next
	 * menu item that is both visible and enabled.
	 */
	private static void addMenuItems(Menu menu, ViewGroup menuView, int itemIndex, AbstractClickContextBuilder builder) {
		int childCount = menuView.getChildCount();
		for (int i = 0; i < childCount; i++) {

			View child = menuView.getChildAt(i);
			if (child instanceof NavigationMenuItemView) {
				// this represents a menu item - need to locate matching menu
				// item at the current position
				itemIndex = getNextActiveMenuIndex(menu, itemIndex);
				// getNextActiveMenuIndex returns menu.size() when no active item is left. Any
				// further item views then get no tag.
				if (itemIndex < menu.size()) {
					MenuItem item = menu.getItem(itemIndex);
					Resources resources = menuView.getContext().getResources();
					// The item id must be a resource id, or getResourceEntryName throws. For
					// example, R.id.nav_home gives "nav_home".
					String identifier = resources.getResourceEntryName(item.getItemId());
					Logger.log(String.format("AnalyticsNavigationViewHandler: %s", identifier));
					// The parent id is passed as a String, so it is used verbatim and no parent
					// walk happens.
					child.setTag(R.id.analytic_tag, new AbstractClickContextBuilder(identifier, builder.getParentContextBuilderId(), true) {
						@Override
						public void constructContext() {
							// Do nothing.
						}
					});
					// Moves past the matched item, so the next item view takes the next active
					// item.
					itemIndex++;
				}
			} else if (child instanceof ViewGroup) {
				addMenuItems(menu, (ViewGroup) child, itemIndex, builder);
			}
		}
	}

	private static int getNextActiveMenuIndex(Menu menu, int currentIndex) {
		for (int i = currentIndex; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible() && menu.getItem(i).isEnabled()) {
				return i;
			}
		}
		return menu.size();
	}
}
