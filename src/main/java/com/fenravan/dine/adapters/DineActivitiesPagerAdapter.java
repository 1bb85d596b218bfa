/*
 * Feeds a fragment pager with one MerchantPlaylistFragment per DineActivities entry, and uses
 * parallel title and icon lists for the tab labels. The page count comes from the activity list.
 * getPageTitle reads the title list, and the icon list when it is non-empty, at the same position,
 * so both lists must be at least as long as the activity list. Since getItemPosition always
 * reports POSITION_NONE, any notifyDataSetChanged call, such as the one in clearItems, makes the
 * pager drop and rebuild every page.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.fragments.MerchantPlaylistFragment;
import com.fenravan.dine.models.DineActivities;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter to handle Activities
 */

public class DineActivitiesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Empty defaults keep the two-argument constructor usable: the count is zero and no title or
     * icon is ever read.
     */
    private List<DineActivities> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();
    private Context context;

    public DineActivitiesPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        context = ctx;
    }

    /**
     * The given lists are kept by reference, so clearItems also empties the caller's activity
     * list.
     */
    public DineActivitiesPagerAdapter(Context ctx, FragmentManager fm, List<DineActivities> data, List<String> titleList, List<Integer> iconList) {
        this(ctx, fm);
        list = data;
        icons = iconList;
        titles = titleList;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Exceptions thrown by the superclass while finishing its pending update are caught and
        // discarded, so the pager's update pass continues instead of crashing.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
        }
    }

    @Override
    public void finishUpdate(View container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The leading space is the character the icon span later covers, and the newline puts the
        // title text below the icon. For example, "Lunch" becomes " \nLunch" and the span covers
        // index 0 only.
        String title = " \n" + titles.get(position);

        SpannableString sb = new SpannableString(title); // space added before text for convenience

        if (!icons.isEmpty()) {
            Integer resId = icons.get(position);
            // A null entry leaves that tab with text only.
            if (resId != null) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
                // size here; a new drawable's bounds are empty.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    @Override
    public Fragment getItem(int position) {
        return MerchantPlaylistFragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }
}
