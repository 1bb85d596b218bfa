package com.fenravan.android.analyticskit.ui.screenshot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenravan.android.analyticskit.R;
import com.fenravan.android.analyticskit.annotations.Introspector;
import com.fenravan.android.analyticskit.backend.models.Page;
import com.fenravan.android.analyticskit.backend.models.PageFrame;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.util.Logger;
import com.fenravan.android.analyticskit.util.ViewUtils;

import java.util.List;

/**
 * This is the main class for the screen shot machinery. You can call the static
 * getter (getInstance) with the {@link Context} and then inspect a page to
 * collect the view hierarchy and the rectangles associated with the containing
 * views.
 * 
 * 
 */
public class HierarchyInspector {

	/** Reference to {@link Resources} instance */
	private static Resources sResources;
	/** Width of the window dimensions */
	private static float windowWidth;
	/** Height of the window dimensions */
	private static float windowHeight;
	/** The singleton instance of this class for static getter */
	private static HierarchyInspector instance;

	/**
	 * The singleton static method for client use.
	 * 
	 * @param context to seed the instance.
	 */
	public static HierarchyInspector getInstance(Context context) {
		// Only the first context is used. Later calls return the same instance and ignore their
		// argument.
		if (instance == null) {
			instance = new HierarchyInspector(context);
		}
		return instance;
	}

	/**
	 * Private constructor to use the passed in {@link Context} to seed the
	 * {@link #sResources} instance.
	 * 
	 * @param context used to seed the {@link Resources} instance of this class.
	 */
	private HierarchyInspector(Context context) {
		// A static field is set from the constructor, so the first instance decides which
		// Resources are used.
		sResources = context.getResources();
	}

	/**
	 * After the instance is created, this can be called with the
	 * {@link ViewGroup} to run the drill down inspection on.
	 * 
	 * @param vg to start the drill down inspection, or null to use the root
	 *        view of the window.
	 */
	public Page inspectPage(String sessionID, Window window, ViewGroup vg, List<Fragment> fragments) {
		View contentView = window.getDecorView();
		if (vg == null) {
			vg = (ViewGroup) contentView.getRootView();
		}
		
		Display display = window.getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    
	    // getRealSize includes the system bars, so every frame is a fraction of the full physical
	    // screen.
	    display.getRealSize(size);
	    
	    // createPageFrame divides by these statics. They must be set here before any frame is
	    // created.
	    windowWidth = size.x;
	    windowHeight = size.y;
		
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		
		Page page = new Page(sessionID);
		
		// The root is added while the page has no frames, so a sized root becomes the first frame.
		// addPageFrame names that frame after the page.
		if (page.getFrames().isEmpty() || isTaggedView(vg)) {
			addPageFrame(vg, page, 0);
		}
		
		Introspector introspector = Introspector.get();
		// Each fragment view adds frames at level 0. The last frame added is renamed to the
		// fragment's page id.
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.getView() != null) {
				int framesBefore = page.getFrames().size();
				addPageFrame(fragment.getView(), page, 0);
				int framesAfter = page.getFrames().size();
				if (framesAfter > framesBefore) {
					PageFrame pageFrame = page.getFrames().get(framesAfter - 1);
					pageFrame.setIdentifier(introspector.getPageId(fragment));
				}
			}
		}
		
		// Children of the root start at level 0 and each nesting adds one.
		return drillDown(vg, page, 0);
	}

	/**
	 * This is the drill down method that traverses the entire view hierarchy
	 * and then calls into the helper method addPageFrame for further
	 * processing.
	 * 
	 * @param vg {@link ViewGroup} this is the starting drill down point.
	 * @param page the Page object that stores the view attributes.
	 * @param level the view in the hierarchy depth.
	 */
	private static Page drillDown(ViewGroup vg, Page page, int level) {
		// Pre-order traversal: a parent's frame is always added before the frames of its
		// descendants.
		final int n = vg.getChildCount();
		Logger.log("ContentValues", vg.toString());
		for (int i = 0; i < n; ++i) {
			final View child = vg.getChildAt(i);
			Logger.log("ContentValues", child.toString());
			if (isTaggedView(child) || isMenuItem(child)) {
				// If the view is tagged with a R.id.analytic_tag value or is menu item
				// submit the Page with this view.
				addPageFrame(child, page, level);
			}
			// Recursively drilling down the view hierarchy to the nested views
			if (child instanceof ViewGroup) {
				drillDown((ViewGroup) child, page, level + 1);
			}
		}
		return page;
	}

	private static boolean isMenuItem(View view) {
		return  (view instanceof MenuItem) || 
				(view instanceof ActionMenuItemView) ||
		        (view instanceof ActionMenuView);
	}
	
	private static boolean isTaggedView(View child) {
		return (child.getTag(R.id.analytic_tag) != null);
	}
	
	/**
	 * Adds one frame per identifier. The first frame the page receives takes the page name instead
	 * of its own identifier.
	 */
	private static void addPageFrame(View view, Page page, int level) {
		String[] ids = splitMultiplesIds(view);
		for (String identifier : ids) {
			PageFrame frame = createPageFrame(identifier, view, level);
			if (frame != null) {
				if (page.getFrames().isEmpty()) {
					frame.setIdentifier(page.getName());
				}
				page.getFrames().add(frame);
			}
		}
	}

	/**
	 * Helper method to get the identifiers of a view. If the view tag is an
	 * {@link AbstractClickContextBuilder}, its context id is split on ","
	 * characters; otherwise the resource entry name of the view is used.
	 * 
	 * @param view
	 *            {@link View} to get the identifiers for
	 * @return {@link String}[] identifiers of the view
	 */
	private static String[] splitMultiplesIds(View view) {
		Object tag = view.getTag(R.id.analytic_tag);
		String[] ids;
		if (tag instanceof AbstractClickContextBuilder) {
			AbstractClickContextBuilder clickContext = (AbstractClickContextBuilder) tag;
			// A context id of "a,b" yields two frames, "a" and "b", with the same bounds.
			ids = clickContext.getContextId().split(",");
		} else {
			// Untagged views, such as menu items, the root and fragment views, use their resource
			// entry name.
			ids = new String[] { ViewUtils.getResourceEntryName(view) };
		}
		return ids;
	}

	/**
	 * This is the helper create method used to create the {@link PageFrame} object
	 * to be listed in the created screen shot.
	 * 
	 * @param sessionID {@link String} identifier of the view
	 * @param view {@link View} this is the view that contain the information
	 *        used to inspect.
	 * @param level the depth of this view. Children have higher level values
	 *        than parents.
	 */
	private static PageFrame createPageFrame(String sessionID, View view, int level) {
		int viewX, viewY, width, height;
		float x, y, w, h;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		viewX = location[0];
		viewY = location[1];
		// The window sizes are floats, so this is not integer division. On a 1080-wide screen, x
		// 540 gives 0.5, and a width of 270 gives w 0.25.
		x = (viewX / windowWidth);
		y = (viewY / windowHeight);
		
		width = view.getWidth();
		w = (width / windowWidth);
	
		height = view.getHeight();
		h = (height / windowHeight);
		
		// if the view's h and w are zero, then it is not visible (onscreen).
		// So, we don't need to keep track of it.

		PageFrame pageFrame = null;
		
		// A frame is skipped only when both sizes are zero. A view with just one zero dimension
		// still gets a frame.
		if (h == 0 & w == 0) {
			// No frame for views without size
		} else {

			// Convert the calculated and captured data to a frame object that can be submitted later.
			Logger.log("Mesurement", String.format("name:%s, x:%f, y:%f, mW:%d, mH:%d, w:%f, h:%f", sessionID, x, y, width, height, w, h));
			pageFrame = new PageFrame(sessionID, x, y, level, w, h, view.getClass().getSimpleName());
		}
		return pageFrame;
	}
	
	/**
	 * Get a {@link Bitmap} that is a capture of the screen shot of the current
	 * view.
	 * 
	 * @param window {@link Window} used to check the hierarchy.
	 * @return {@link Bitmap} the captured image of the current {@link View}
	 */
	public static Bitmap takeScreenshot(Window window) {
		View contentView = window.getDecorView().getRootView();
		ViewGroup vg = (ViewGroup) contentView;
		
		// Create cache of the view and convert that to a bitmap 
		// that can be stored/transmitted.
		vg.setDrawingCacheEnabled(true);
		Bitmap draw = vg.getDrawingCache();
		Bitmap bitmap = null;
		if(draw != null){
			// The cached bitmap is copied before the cache is disabled, because disabling it
			// destroys that bitmap.
			bitmap = Bitmap.createBitmap(draw);
			vg.setDrawingCacheEnabled(false);
		}
		return bitmap;	
	}
}
