/*
 * Turns a recycled item view, which must be an AppCompatButton or the cast fails, into a button
 * for one content option. The label comes in the app's current language code, the click listener
 * comes from IntentLauncher, and the background gets a primary-light tint.
 */
package com.fenravan.dine.adapters.holders;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.utils.IntentLauncher;

public class ButtonViewHolder extends RecyclerView.ViewHolder {

    public ButtonViewHolder(View itemView) {
        super(itemView);
    }

    public void bindOption(ContentItem option) {
        AppCompatButton v = (AppCompatButton)itemView;

        String lang = DineApp.getLangCode();
        String buttonName = option.getName(lang);
        v.setText(buttonName);

        v.setOnClickListener(IntentLauncher.createContentListener(option));

        int color = ContextCompat.getColor(v.getContext(), R.color.primaryLight);
        // A single empty state set matches every state, so the one tint color applies whether the
        // button is pressed, focused or disabled.
        ColorStateList colorTint = new ColorStateList(new int[][]{new int[]{}}, new int[]{color});
        v.setSupportBackgroundTintList(colorTint);
    }
}
