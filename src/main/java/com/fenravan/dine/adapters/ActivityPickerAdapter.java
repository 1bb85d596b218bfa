/*
 * Shows a list of DineActivities in a RecyclerView, with one position drawn as selected. Every row
 * is inflated from the same layout into a RegularViewHolder, whatever its view type. Each row view
 * carries an analytics builder that is created at inflation and refilled on every bind. Binding
 * puts the row's position and localized text in view tags and attaches the shared click listener,
 * so the listener can tell from the tapped view alone what was chosen.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.utils.analytics.ActivityContextBuilder;

public class ActivityPickerAdapter extends RecyclerView.Adapter<ActivityPickerAdapter.BaseActivityViewHolder> {

    public static final int HEADER = 0;
    public static final int ROW = 2;
    /**
     * Positions are used as keys, so the keys must run from 0 to size-1; a missing key returns
     * null and binding or getItemViewType then throws.
     */
    private final SparseArray<DineActivities> mDataSet;
    private final View.OnClickListener mListener;
    /**
     * Position drawn bold and larger; compared with each position as it is bound.
     */
    private final int mSelection;
    private final LayoutInflater inflater;
    private int mResource = R.layout.list_item_activities_concierge;

    public ActivityPickerAdapter(Context context, SparseArray<DineActivities> dataSet,
                                 View.OnClickListener onClickListener, int selection) {
        mDataSet = dataSet;
        mListener = onClickListener;
        mSelection = selection;
        inflater = LayoutInflater.from(context);
    }

    /**
     * viewType is not used, so every holder gets mResource. The builder stored under analytic_tag
     * is filled later by bindActivityViewHolder with the row's id, title and position.
     */
    public BaseActivityViewHolder createActivityViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(mResource, parent, false);
        ActivityContextBuilder builder = new ActivityContextBuilder("activity_selected_title", v.getContext());
        v.setTag(R.id.analytic_tag, builder);
        return new RegularViewHolder(v);
    }

    public void bindActivityViewHolder(BaseActivityViewHolder holder, int position) {
        DineActivities item = getActivity(position);
        holder.mItem = item;
        String text = item.getText(DineApp.getLangCode());

        if (holder instanceof RegularViewHolder) {
            // The click listener can read these two tags: the position under R.id.text and the
            // displayed text under R.id.avatar.
            holder.itemView.setTag(R.id.text, position);
            holder.itemView.setTag(R.id.avatar, text);
            holder.itemView.setOnClickListener(mListener);
            // The builder set at inflation is reused: it is updated in place and put back under
            // the same tag.
            ActivityContextBuilder builder = (ActivityContextBuilder) holder.itemView.getTag(R.id.analytic_tag);
            if (builder != null) {
                builder.setActivityId(item.getId());
                builder.setActivityTitle(text);
                builder.setPosition(position);
                holder.itemView.setTag(R.id.analytic_tag, builder);
            }
        }

        TextView textView = holder.getTextView();
        textView.setText(text);

        // Both branches set typeface and size because holders are recycled. For example, a row
        // bound at the selected position and then reused elsewhere must drop back from bold 20sp
        // to normal 18sp.
        if (position == mSelection) {
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            textView.setTypeface(null);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    public DineActivities getActivity(int position) {
        return mDataSet.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mDataSet.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public void onBindViewHolder(BaseActivityViewHolder holder, int position) {
        bindActivityViewHolder(holder, position);
    }

    @Override
    public BaseActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createActivityViewHolder(parent, viewType);
    }

    public abstract class BaseActivityViewHolder extends RecyclerView.ViewHolder {
        public DineActivities mItem;

        public BaseActivityViewHolder(View view) {
            super(view);
            // Binds the fields of the concrete subclass, such as RegularViewHolder.mText, because
            // ButterKnife looks up bindings by the runtime class.
            ButterKnife.bind(this, view);
        }

        abstract TextView getTextView();
    }

    public class RegularViewHolder extends BaseActivityViewHolder {
        @BindView(R.id.text)
        TextView mText;

        public RegularViewHolder(View view) {
            super(view);
        }

        @Override
        TextView getTextView() {
            return mText;
        }
    }
}
