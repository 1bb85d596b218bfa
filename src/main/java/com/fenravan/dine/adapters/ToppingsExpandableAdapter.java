/*
 * Expandable list of menu toppings. Each group is a MenuItemsEntity, and its children are the
 * PricesEntity list stored in the map under that entity's name. A group row shows the name, and
 * also the price inline when the entity has exactly one price. Child rows show a title and price
 * and are built only when a group has more than one child. One ToppingViewHolder class serves both
 * row layouts and is kept in each view's tag for reuse. No child row reports as selectable.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenravan.dine.R;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter to handle Menu Toppings
 */

public class ToppingsExpandableAdapter extends BaseExpandableListAdapter {
	
	private LayoutInflater layoutInflater;
	private Context mContext;
	
	private List<MenuItemsEntity> mToppingHeaders;
	/**
	 * Lookups go by group name, so two groups with the same name share one child list.
	 */
	private HashMap<String, List<PricesEntity>> mToppingChildList;
	/**
	 * Holds the holder last fetched for a row; every getChildView and getGroupView call resets it,
	 * so it carries nothing between rows.
	 */
	private ToppingViewHolder mMainVH = null;

	public ToppingsExpandableAdapter(Context context, List<MenuItemsEntity> headerList, HashMap<String, List<PricesEntity>> childList) {
		this.mContext = context;
		this.mToppingHeaders = headerList;
		this.mToppingChildList = childList;
		layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return this.mToppingHeaders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose name has no map entry counts as having zero children.
		return (this.mToppingChildList.get(this.mToppingHeaders.get(groupPosition).getName()) != null) ? this.mToppingChildList.get(this.mToppingHeaders.get(groupPosition).getName()).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public MenuItemsEntity getGroupItem(int groupPosition) {
		return this.mToppingHeaders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}
	
	public PricesEntity getChildItem(int groupPosition, int childPosition) {
		// Throws NullPointerException if the group's name has no map entry. The list asks only for
		// children that getChildrenCount reported, which is zero in that case.
		return this.mToppingChildList.get(this.mToppingHeaders
				.get(groupPosition).getName()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, matching hasStableIds reporting false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final PricesEntity item = getChildItem(groupPosition, childPosition);

		// With one child or none, nothing is inflated and convertView is returned unchanged; a
		// single price is shown on the group row by bindHeader instead. For example, a group with
		// two prices gets two child rows, and a group with one price gets none.
		if (getChildrenCount(groupPosition) > 1) {
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.menu_item_toppings_list_item, parent, false);
				mMainVH = new ToppingViewHolder(convertView);
				convertView.setTag(mMainVH);
			}
			else {
				mMainVH = (ToppingViewHolder) convertView.getTag();
			}

			convertView.setClickable(false);
			mMainVH.bindTopping(item);
		}
		
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final MenuItemsEntity headerName = getGroupItem(groupPosition);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.menu_item_details_section_header, parent, false);
			mMainVH = new ToppingViewHolder(convertView);
			convertView.setTag(mMainVH);
		}
		else {
			mMainVH = (ToppingViewHolder) convertView.getTag();
		}
		if (headerName.getPrices().size() == 1) {
			convertView.setClickable(false);
		}
		mMainVH.bindHeader(headerName);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * View Holder for Toppings Group and Child Views
	 */
	private class ToppingViewHolder extends RecyclerView.ViewHolder {
		/**
		 * findViewById leaves null any view that the inflated layout lacks, which is why the price
		 * and title views are checked before use.
		 */
		protected TextView toppingItemTitle, toppingItemPrice, toppingHeader;

		public ToppingViewHolder(View childView) {
			super(childView);
			toppingItemTitle = (TextView) childView.findViewById(R.id.toppings_item_title);
			toppingItemPrice = (TextView) childView.findViewById(R.id.topping_price);
			toppingHeader = (TextView) childView.findViewById(R.id.header);
		}

		public void bindHeader(MenuItemsEntity entity) {
			this.toppingHeader.setText(entity.getName());
			// With exactly one price, the header switches to normal weight and shows that price
			// beside it. With zero or several prices, the price view is hidden.
			if (entity.getPrices().size() == 1 && (toppingItemPrice != null)) {
				this.toppingHeader.setTypeface(null, Typeface.NORMAL);
				this.toppingItemPrice.setText(entity.getPrices().get(0).getFormattedPrice());
				this.toppingItemPrice.setVisibility(View.VISIBLE);
			}
			else {
				this.toppingItemPrice.setVisibility(View.GONE);
			}
		}

		public void bindTopping(PricesEntity item) {
			// Binding is skipped when the inflated layout lacks either the title or the price
			// view.
			if ((toppingItemTitle != null) && (toppingItemPrice != null)) {
				this.toppingItemTitle.setText(item.getTitle());
				this.toppingItemPrice.setText(item.getFormattedPrice());
			}
		}
	}

}
