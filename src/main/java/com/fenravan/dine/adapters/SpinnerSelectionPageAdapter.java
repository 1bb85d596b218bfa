/*
 * Horizontal pager of simple text pages, three per screen, each built from a SelectionItem whose
 * id is stored in the root view's tag. instantiateItem inflates and binds a new holder per page
 * and records both the holder and the view by position; destroyItem removes only the view record.
 * Because every page reports POSITION_NONE, notifyDataSetChanged rebuilds all live pages from the
 * list.
 */
package com.fenravan.dine.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.models.SelectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to support passing Views to ViewPager.
 */
public class SpinnerSelectionPageAdapter extends PagerAdapter {
	private final List<SelectionItem> list;
	private final LayoutInflater mLayoutInflater;
	private final SparseArray<SelectionViewHolder> holders = new SparseArray<>();
	/**
	 * Keyed by page position, so recreating a page replaces its earlier entry.
	 */
	private final SparseArray<View> holders1 = new SparseArray<>();

	public SpinnerSelectionPageAdapter(Activity context, List<SelectionItem> list) {
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = mLayoutInflater.inflate(R.layout.booking_selection_2_items, container, false);
		SelectionItem model = list.get(position);

		SelectionViewHolder h = new SelectionViewHolder(itemView);
		h.bind(model, position);

		holders.put(position, h);
		holders1.put(position, itemView);

		// The view added is h.root while itemView is returned as the key, and isViewFromObject
		// compares the two by identity. So root must be the inflated layout's top-level view.
		container.addView(h.root);
		return itemView;
	}

	@Override
	public float getPageWidth(int position) {
		// Each page takes a third of the pager's width, so three show side by side.
		return 1 / 3f;
	}

	@Override
	public int getItemPosition(Object object) {
		// Force pages to be recreated on every data change
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		holders1.remove(position);
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	/**
	 * An index at or past the end is moved back by two, then clamped at zero. With 5 items, 5
	 * gives item 3 and 6 gives item 4; with 1 item, 1 becomes -1 and is clamped to 0.
	 */
	public SelectionItem getItemAt(int currentItem) {
		if (currentItem >= list.size()) {
			currentItem -= 2;
		}
		if (currentItem < 0) {
			currentItem = 0;
		}
		return list.get(currentItem);
	}

	/**
	 * Builds items for indices 0 to size - 1, passing each index both as a string and as an int; a
	 * size of zero or less gives an empty list.
	 */
	public static List<SelectionItem> createItems(int size) {
		List<SelectionItem> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			list.add(new SelectionItem(String.valueOf(i), null, i));
		}
		return list;
	}


	/**
	 * ViewHolder for Selection View Holder
	 */
	public class SelectionViewHolder extends BaseViewHolder<SelectionItem> {
		@BindView(R.id.text1)
		TextView text1;
		@BindView(R.id.booking_selection_root)
		LinearLayout root;

		SelectionViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		@Override
		public void bind(SelectionItem model, int pos) {
			text1.setText(model.text1);
			// The id is stored as a string tag on the root view so it can be read back from the
			// page.
			root.setTag("" + model.id);
		}

	}
}
