/*
 * Shows SuggestedValue items in a one-line dropdown. Each row has an icon that tells a merchant
 * suggestion apart from a plain search term. Row views are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.android.webservice.ypapi.bo.data.SuggestedValue;
import com.fenravan.dine.R;

import java.util.List;

public class AutoSuggestAdapter extends ArrayAdapter<SuggestedValue> {
    private LayoutInflater inflater;

    public AutoSuggestAdapter(Context context, List<SuggestedValue> items) {
        // Resource 0 is passed because getView inflates its own layout and never uses the one from
        // ArrayAdapter.
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled convertView already carries its ViewHolder tag, so the views are looked up
        // only once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_dropdown_item_1line, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuggestedValue item = getItem(i);

        // A null merchant id gets the search icon and any merchant id gets the store icon. Both
        // branches set the icon because a reused row still shows its previous one.
        if (item.getMerchantId() == null) {
            holder.icon.setImageResource(R.drawable.ic_search_yellow_24dp);
        } else {
            holder.icon.setImageResource(R.drawable.ic_store_24dp);
        }
        holder.txt.setText(item.getValue());

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.list_item_simple_icon)
        ImageView icon;
        @BindView(R.id.list_item_simple_txt)
        TextView txt;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
