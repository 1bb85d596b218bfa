/*
 * Abstract RecyclerView holder that injects its annotated view fields through ButterKnife in the
 * constructor, so subclasses can use those fields as soon as bind(data, position) runs.
 */
package com.fenravan.dine.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T data, int position);

}
