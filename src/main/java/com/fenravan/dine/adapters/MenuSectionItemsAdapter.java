/*
 * Lists the items of one menu section, each row showing a name, an optional description, a price
 * and a thumbnail. Rows are inflated from one layout, and each gets its own
 * SectionItemClickListener wrapping the caller's OnSectionItemClickListener. bind stores the
 * item's id as the view's plain tag and an analytics context under R.id.analytic_tag; a click
 * reads the id back and passes it to the caller. The entity list is held by reference and read by
 * position.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.webservices.singleapp.MenuItemImage;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.List;

public class MenuSectionItemsAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by position when binding; its size is the row count.
     */
    private List<MenuItemsEntity> mMenuItemsEntityList;
    private OnSectionItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSectionItemViewHolder((SectionItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSectionItemViewHolder(parent, viewType);
    }

    public MenuSectionItemsAdapter(List<MenuItemsEntity> menuItemsEntities, OnSectionItemClickListener listener) {
        this.mMenuItemsEntityList = menuItemsEntities;
        this.listener = listener;
    }

    public SectionItemViewHolder createSectionItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_2, parent, false);
        // A new click wrapper is made for each inflated row, and each forwards to the same caller
        // listener.
        view.setOnClickListener(new SectionItemClickListener(listener));
        return new SectionItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mMenuItemsEntityList.size();
    }

    /**
     * Position indexes straight into the list, so it must be below getItemCount.
     */
    public void bindSectionItemViewHolder(SectionItemViewHolder holder, int position) {
        holder.bind(mMenuItemsEntityList.get(position), position);
    }


    /**
     * Passes the uid stored in the clicked view's tag to the listener.
     */
    private static class SectionItemClickListener implements View.OnClickListener {
        private OnSectionItemClickListener listener;

        SectionItemClickListener(OnSectionItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // The cast requires the plain tag set in bind to be a String id.
            final String uid = (String) view.getTag();
            listener.onSectionItemClick(uid);
        }
    }

    public interface OnSectionItemClickListener {
        void onSectionItemClick(String uid);
    }


    static class SectionItemViewHolder extends BaseViewHolder<MenuItemsEntity> {

        @BindView(R.id.menu_item_title)
        TextView mItemTitle;

        @BindView(R.id.menu_item_desc)
        TextView mItemDescription;

        @BindView(R.id.price)
        TextView mItemPrice;

        @BindView(R.id.image_menu_item)
        ImageView mItemImage;

        @BindView(R.id.description_layout)
        LinearLayout mDetailsLayout;


        SectionItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(MenuItemsEntity itemEntity, int position) {

            // The plain tag holds the id for SectionItemClickListener and the keyed tag holds
            // analytics data, so the two do not overwrite each other.
            itemView.setTag(itemEntity.getId());
            itemView.setTag(R.id.analytic_tag, new SectionItemContext(itemEntity, itemView.getContext()));

            mItemTitle.setText(itemEntity.getName());

            final List<PricesEntity> itemPricesList = itemEntity.getPrices();
            final List<MenuItemImage> itemImageList = itemEntity.getImages();
            // Empty description: the title gets 16 px of bottom padding and the description row is
            // hidden.
            if (itemEntity.getPlainDescription().isEmpty()) {//nothing to show in desc label
                mItemTitle.setPadding(0, 0, 0, 16);
                mItemDescription.setVisibility(View.GONE);
            } else {
                // A recycled row may have hidden its description before.
                mItemDescription.setVisibility(View.VISIBLE);
                // With a description but no images the image is hidden here; the image check
                // further down sets its final visibility either way.
                if (itemImageList.isEmpty()) { //no image to load. hide view.
                    mItemImage.setVisibility(View.GONE);
                }
                mItemDescription.setText(itemEntity.getPlainDescription());
            }

            final Context context = mItemImage.getContext();

            // A non-empty price list shows getDefaultPrice's value rather than reading the list
            // itself; an empty list hides the price.
            if (itemPricesList.size() > 0) {
                final double price = itemEntity.getDefaultPrice().getPrice();
                mItemPrice.setText(DineUtils.formatCurrency(price));
                mItemPrice.setVisibility(View.VISIBLE);
            } else {
                mItemPrice.setVisibility(View.GONE);
            }

            // Only the first image's thumb is used, and no image or an empty thumb URL hides the
            // view. Picasso loads the URL asynchronously into the view.
            if (itemImageList.size() > 0 && !itemImageList.get(0).getThumb().isEmpty()) {
                final String menuImgUrl = itemImageList.get(0).getThumb();
                Picasso.with(context).load(menuImgUrl).into(mItemImage);
                mItemImage.setVisibility(View.VISIBLE);
            } else {
                mItemImage.setVisibility(View.GONE);
            }
        }

        /**
         * Analytics context for a row: the base context from AppClickContextBuilder plus the
         * item's id and name under the two section keys.
         */
        private static class SectionItemContext extends AppClickContextBuilder {
            private final MenuItemsEntity menuItemsEntity;

            SectionItemContext( MenuItemsEntity menuItemsEntity, Object context )
            {
                super( "menu_section_list_item", context );
                this.menuItemsEntity = menuItemsEntity;
            }

            @Override
            public void constructContext()
            {
                super.constructContext();
                addContext( "%MENU_SECTION_ID%", menuItemsEntity.getId() );
                addContext( "%MENU_SECTION_NAME%", menuItemsEntity.getName() );
            }
        }
    }
}
