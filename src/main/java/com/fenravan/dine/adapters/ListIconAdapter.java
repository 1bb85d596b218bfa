/*
 * Base RecyclerView adapter for IconItem rows, each showing localized text, an image or left
 * drawable, optional subtext and, in edit mode, a remove button. Subclasses only supply the row
 * click listener through createOnClickListener. The image path depends on the layout: with an
 * avatar view, Picasso loads the image by URL; without one, getImageUrl is read as a drawable
 * resource id. Every row view and its text carry the item's analytics builder, and the remove
 * button carries the item id for mRemoveListener.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.BaseClickContextBuilder;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link IconItem}.
 */
public abstract class ListIconAdapter<T extends ListIconAdapter.IconItem> extends RecyclerView.Adapter<ListIconAdapter.ViewHolder> {

    /**
     * The caller's own list; add, clear and clearAddAll change it in place.
     */
    private final List<T> mValues;
    /**
     * Set only by the two-argument constructor. The other constructors leave it null, so remove
     * buttons then get no click listener.
     */
    private View.OnClickListener mRemoveListener;
    private int mResource = R.layout.list_item_circle_icon;
    /**
     * The remove button shows only when this is true and the layout has img_remove. setEditable
     * does not rebind, so a change shows only on rows bound afterwards.
     */
    private boolean mEditable = false;

    public ListIconAdapter(List<T> values) {
        mValues = values;
    }

    public ListIconAdapter(List<T> values, View.OnClickListener removeListener) {
        mValues = values;
        mRemoveListener = removeListener;
    }

    public ListIconAdapter(List<T> items, int resource) {
        this(items);
        mResource = resource;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mResource, parent, false);
        // A plain builder is set at inflation, and bindItem later replaces it with the item's own
        // builder.
        BaseClickContextBuilder builder = new BaseClickContextBuilder(view.getContext());
        view.setTag(R.id.analytic_tag, builder);
        return new ViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        T item = getValueAt(position);

        holder.bindItem(item);
        holder.mTextView.setText(item.getText(DineApp.getLangCode()));

        if (holder.mImageView != null) {
            String imageUrl = item.getImageUrl();
            Context context = holder.mImageView.getContext();
            // An empty URL cancels any pending Picasso load on the recycled view, so an earlier
            // row's image cannot arrive after the placeholder is set.
            if (!imageUrl.isEmpty()) {
                Picasso.with(context)
                        .load(imageUrl)
                        .fit()
                        .centerCrop()
                        .into(holder.mImageView);
            } else {
                Picasso.with(context).cancelRequest(holder.mImageView);
                holder.mImageView.setImageResource(DineUtils.getRandomSmallPlaceholder());
            }
        } else {
            // Without an avatar view, getImageUrl must hold a decimal drawable resource id; any
            // other text makes Integer.valueOf throw NumberFormatException.
            Drawable drawable = ContextCompat.getDrawable(holder.mTextView.getContext(), Integer.valueOf(item.getImageUrl()));
            holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            DineUtils.tintCompoundDrawables(holder.mTextView, R.color.darkGrey);
            holder.mTextView.requestLayout();
        }

        holder.itemView.setOnClickListener(createOnClickListener(holder));

        String subText = item.getSubText();
        // A null subtext hides the second line, and its text is cleared so a recycled row keeps
        // nothing from its last item.
        if (subText != null) {
            holder.mTextView1.setText(subText);
            holder.mTextView1.setVisibility(View.VISIBLE);
        } else if (holder.mTextView1 != null) {
            holder.mTextView1.setText("");
            holder.mTextView1.setVisibility(View.GONE);
        }


        // Each edit-mode bind gives the remove button a new analytics builder and sets the item id
        // as its plain tag, so the listener gets the id from the clicked view.
        if (mEditable && holder.mImageRemove != null) {
            AppClickContextBuilder builder = new AppClickContextBuilder("favorite_remove_btn", holder.itemView.getContext());
            holder.mImageRemove.setTag(R.id.analytic_tag, builder);
            holder.mImageRemove.setTag(item.getId());
            holder.mImageRemove.setVisibility(View.VISIBLE);
            holder.mImageRemove.setOnClickListener(mRemoveListener);
        } else if (holder.mImageRemove != null) {
            holder.mImageRemove.setVisibility(View.GONE);
            holder.mImageRemove.setOnClickListener(null);
        }
    }

    /**
     * Called on every bind, with a holder whose mItem bindItem has already set.
     */
    protected abstract View.OnClickListener createOnClickListener(final ViewHolder holder);

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public T getValueAt(int position) {
        return mValues.get(position);
    }

    public List<T> getValues() {
        return mValues;
    }

    public void add(T item) {
        mValues.add(item);
    }

    /**
     * Works through clear and add, so notifyDataSetChanged runs twice: once inside clear and once
     * after refilling.
     */
    public synchronized void clearAddAll(ArrayList<T> items) {
        clear();
        for (T item : items) {
            add(item);
        }
        notifyDataSetChanged();
    }

    public final void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public static class ViewHolder<T extends IconItem> extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        public ImageView mImageView;
        @BindView(R.id.img_remove)
        public ImageView mImageRemove;
        @BindView(R.id.text)
        public TextView mTextView;
        @BindView(R.id.text1)
        public TextView mTextView1;
        public T mItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Stores the item and tags both the row view and its text with the item's analytics
         * builder, replacing the one set at inflation.
         */
        public void bindItem(T item) {
            mItem = item;
            AbstractClickContextBuilder builder = mItem.getContextBuilder(itemView.getContext());
            itemView.setTag(R.id.analytic_tag, builder);
            mTextView.setTag(R.id.analytic_tag, builder);
        }
    }

    public interface IconItem {
        String getId();

        String getText(String languageCode);

        String getImageUrl();

        String getSubText();

        AbstractClickContextBuilder getContextBuilder(Object context);
    }
}
