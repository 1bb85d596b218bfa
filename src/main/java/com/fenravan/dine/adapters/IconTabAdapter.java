/*
 * Backs a ViewPager of fragments whose tab labels show an icon above a title. Callers register
 * pages with addFragment, which fills lists that getItem, getCount and getPageTitle read by
 * position. When the container is a MeasuredViewPager, setPrimaryItem hands it the current page's
 * view whenever the selected position changes. destroyItem also removes discarded fragments
 * through their FragmentManager.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.views.MeasuredViewPager;

import java.util.ArrayList;
import java.util.List;

public class IconTabAdapter extends FragmentPagerAdapter {
    /**
     * Drawable resource ids, stored from the stringRes argument and read by the same position as
     * the titles.
     */
    private final List<Integer> mFragmentIcons = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private Context context;
    /**
     * Position last handed to MeasuredViewPager; -1 until a page with a created view has been
     * reported.
     */
    private int mCurrentPosition = -1;

    public IconTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * A title already present is not added again and brings no icon, but a non-null fragment is
     * still appended, so addFragment(f, "Menu", -1) twice yields two pages and one title.
     */
    public void addFragment(Fragment fragment, String title, int stringRes) {
        if (mFragmentTitles.indexOf(title) == -1) {
            mFragmentTitles.add(title);
            if (stringRes != -1)
                mFragmentIcons.add(stringRes);
        }
        if (fragment != null)
            mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = "";

        // Positions of -1 or beyond the title list get an empty label.
        if (position != -1 && position < mFragmentTitles.size()) {
            // The leading space is a placeholder that the icon span replaces, and the newline puts
            // the title on the line below the icon.
            SpannableString sb = new SpannableString(" \n" + mFragmentTitles.get(position));
            if (!mFragmentIcons.isEmpty()) {
                Integer drawableRes = mFragmentIcons.get(position);
                if (drawableRes != null) {
                    Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
                    // An ImageSpan draws within the drawable's bounds, so they are set to its
                    // intrinsic size; empty bounds would draw nothing.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            title = sb;
        }
        return title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (container instanceof MeasuredViewPager && position != mCurrentPosition) {
            Fragment fragment = (Fragment) object;
            MeasuredViewPager pager = (MeasuredViewPager) container;
            if (fragment != null && fragment.getView() != null) {
                // The position is recorded only once the fragment has a view, so later calls for
                // the same page retry until its view exists.
                mCurrentPosition = position;
                pager.setCurrentView(fragment.getView());
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception raised while the base class commits pending fragment work is discarded.
        try {
            super.finishUpdate(container);
        } catch (Exception nullPointerException) {

        }
    }

    @Override
    public void finishUpdate(View view) {
        try {
            super.finishUpdate(view);
        } catch (Exception nullPointerException) {

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
            // After the base class detaches the fragment, it is removed through its own
            // FragmentManager; an IllegalStateException, such as a commit after state is saved, is
            // only logged.
            if (position <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    public void clearFragments() {
        mFragments.clear();
        mFragmentTitles.clear();
        mFragmentIcons.clear();
        notifyDataSetChanged();
    }

}
