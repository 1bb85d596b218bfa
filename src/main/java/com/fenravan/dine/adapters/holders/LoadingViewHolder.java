/*
 * Holds a list row that only shows a progress indicator, found by the progress id when the holder
 * is created.
 */
package com.fenravan.dine.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.progress)
    ProgressBar progress;
    public LoadingViewHolder(View viewGroup) {
        super(viewGroup);
        ButterKnife.bind(this, viewGroup);
    }
}
