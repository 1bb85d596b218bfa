/*
 * Butter Knife binding for SelectionViewHolder. The constructor finds the root layout and the text
 * view in the given view and assigns them to the holder's fields, throwing if either is missing or
 * of the wrong type. unbind nulls those fields and works only once; a second call throws
 * IllegalStateException.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class SpinnerSelectionPageAdapter$SelectionViewHolder_ViewBinding implements Unbinder {
	private SpinnerSelectionPageAdapter.SelectionViewHolder target;

	public SpinnerSelectionPageAdapter$SelectionViewHolder_ViewBinding(SpinnerSelectionPageAdapter.SelectionViewHolder target, View source) {
		this.target = target;

		target.root = Utils.findRequiredViewAsType(source, R.id.booking_selection_root, "field 'root'", LinearLayout.class);
		target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
	}

	@Override
	public void unbind() {
		SpinnerSelectionPageAdapter.SelectionViewHolder target = this.target;
		if (target != null) {
			// Clearing target first sends any later call into the throwing branch.
			this.target = null;

			target.root = null;
			target.text1 = null;
		} else {
			throw new IllegalStateException("Bindings already cleared.");
		}
	}
}
