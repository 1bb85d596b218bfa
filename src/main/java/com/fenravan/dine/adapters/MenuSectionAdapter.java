/*
 * Shows one menu's sections in a RecyclerView as a mix of header rows and clickable section rows.
 * Each MenuSectionItem's isHeader flag picks the view type, which picks the layout and holder
 * class, and onBindViewHolder passes the item at that position to the holder's bind. Section rows
 * share a single ItemClickListener that reads the bound item back from the row's plain tag and
 * forwards it to the caller's OnItemClickListener. The list passed to the constructor is kept by
 * reference, not copied.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenravan.android.analyticskit.ui.context.BaseClickContextBuilder;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.fragments.menumerchant.MenuSectionItem;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.analytics.PositionClickContextBuilder;
import com.fenravan.dine.webservices.singleapp.SectionEntity;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class MenuSectionAdapter extends RecyclerView.Adapter
{
	/**
	 * One shared click handler for every section row view; header views never get it.
	 */
	private final ItemClickListener listener;
	/**
	 * Replaced by the constructor's list; getItemCount and getItemViewType both read it by
	 * position.
	 */
	private ArrayList<MenuSectionItem> list = new ArrayList<>();
	private static final int VIEW_TYPE_CONTENT = 0;
	private static final int VIEW_TYPE_HEADER = 1;

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		bindLineItemViewHolder( ( BaseLineItemVH )holder, position );
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		return createLineItemViewHolder( parent, viewType );
	}

	public MenuSectionAdapter( ArrayList<MenuSectionItem> lineItems, int menuId, OnItemClickListener listener )
	{
		this.list = lineItems;
		this.listener = new ItemClickListener( listener );
	}

	public BaseLineItemVH createLineItemViewHolder( ViewGroup parent, int viewType )
	{
		// The view type comes from getItemViewType, so 1 means a header item and anything else a
		// section row.
		boolean isHeader = viewType == VIEW_TYPE_HEADER;

		if( isHeader )
		{
			View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.fragment_merchant_menu_section_header, parent, false );
			return new HeaderViewHolder( view );
		}
		else
		{
			View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.list_item_menu_1, parent, false );
			// Only rows are clickable; the listener casts the row's plain tag, which RowVH.bind
			// sets.
			view.setOnClickListener( listener );
			return new RowVH( view );
		}
	}

	@Override
	public int getItemViewType( int position )
	{
		return list.get( position ).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}

	public void bindLineItemViewHolder( BaseLineItemVH vh, int position )
	{
		vh.bind( list.get( position ), position );
	}

	/**
	 * Base holder for both view types; its bind attaches a menu_list_item analytics context, but
	 * both subclasses override bind without calling it.
	 */
	static abstract class BaseLineItemVH extends BaseViewHolder<MenuSectionItem>
	{
		@BindView( R.id.meal_type ) public TextView mMealTypeTitle;
		@BindView( R.id.available_hours ) public TextView mAvailableHours;

		BaseLineItemVH( View itemView )
		{
			super( itemView );
		}

		@Override
		public void bind( MenuSectionItem menuSectionItem, int position )
		{
			itemView.setTag( R.id.analytic_tag, new MenuListItemContext( menuSectionItem, itemView.getContext() ) );
		}

		/**
		 * Analytics context that reports the item's menu id under the %MENU_ID% key when its
		 * context is built.
		 */
		private static class MenuListItemContext extends PositionClickContextBuilder
		{
			private final MenuSectionItem lineItem;

			MenuListItemContext( MenuSectionItem lineItem, Object context )
			{
				super( "menu_list_item", context, true );
				this.lineItem = lineItem;
			}

			@Override
			public void constructContext()
			{
				addContext( "%MENU_ID%", lineItem.getMenuId() );
			}
		}

	}

	/**
	 * Row holder: its constructor tags the view with a sub_section_layout analytics context, which
	 * stays in place because bind does not call super.
	 */
	class RowVH extends BaseLineItemVH
	{
		@BindView( R.id.menu_sub_section ) public TextView mSubSectionTitle;
		@BindView( R.id.no_of_items ) public TextView mNoOfItems;

		RowVH( View view )
		{
			super( view );
			view.setTag( R.id.analytic_tag, new BaseClickContextBuilder( "sub_section_layout", view.getContext() ) );
		}

		@Override
		public void bind( MenuSectionItem menuSectionItem, int position )
		{
			final SectionEntity section = menuSectionItem.getSection();
			// An empty section name falls back to the menu name, e.g. "" under a menu named Lunch
			// shows "Lunch".
			if( !section.getName().isEmpty() )
			{
				mSubSectionTitle.setText( section.getName() );
			}
			else
			{
				mSubSectionTitle.setText( menuSectionItem.getMenuName() );
			}

			// The count is drawn in parentheses, e.g. 3 gives "(3)"; zero or less hides the label.
			if( section.getItemCount() > 0 )
			{
				mNoOfItems.setText( String.format( Locale.CANADA, "(%d)", section.getItemCount() ) );
				mNoOfItems.setVisibility( View.VISIBLE );
			}
			else
			{
				mNoOfItems.setVisibility( View.GONE );
			}

			// the click listener reads the item back from this tag
			itemView.setTag( menuSectionItem );
		}
	}

	/**
	 * Header holder: shows the capitalized menu name and optional hours and clears any analytics
	 * tag, so header views carry no click context.
	 */
	private class HeaderViewHolder extends BaseLineItemVH
	{
		HeaderViewHolder( View itemView )
		{
			super( itemView );
		}

		@Override
		public void bind( MenuSectionItem menuSectionItem, int position )
		{
			final String menuName = menuSectionItem.getMenuName();
			// With an empty name the title keeps whatever text the view already had, possibly from
			// an earlier bind.
			if( !menuName.isEmpty() )
			{
				mMealTypeTitle.setText( DineUtils.capitalize( menuName ) );
			}

			itemView.setTag( R.id.analytic_tag, null );

			// Hours are shown only when both start and end are set; the view is hidden
			// before the hour check.
			mAvailableHours.setVisibility( View.GONE );
			if( menuSectionItem.getStart() != null && menuSectionItem.getEnd() != null )
			{
				final DateTime start = menuSectionItem.getStart();
				final DateTime end = menuSectionItem.getEnd();
				// Midnight on either side skips the "start - end" text, e.g. 11 and 22 give "11 -
				// 22", but 0 and 22 keep the view hidden.
				if( start.getHourOfDay() != 0 && end.getHourOfDay() != 0 )
				{
					mAvailableHours.setText( String.format( Locale.CANADA, "%d - %d", start.getHourOfDay(), end.getHourOfDay() ) );
					mAvailableHours.setVisibility( View.VISIBLE );
				}
				else
				{
					if( start.getDayOfMonth() != end.getDayOfMonth() )
					{
						mAvailableHours.setVisibility( View.GONE );
					}
				}
			}
		}
	}

	public interface OnItemClickListener
	{
		void onItemClick( MenuSectionItem menuSectionItem );
	}

	private static class ItemClickListener implements View.OnClickListener
	{
		private OnItemClickListener listener;

		ItemClickListener( OnItemClickListener listener )
		{
			this.listener = listener;
		}

		@Override
		public void onClick( View view )
		{
			final MenuSectionItem item = ( MenuSectionItem )view.getTag();
			listener.onItemClick( item );
		}
	}
}
