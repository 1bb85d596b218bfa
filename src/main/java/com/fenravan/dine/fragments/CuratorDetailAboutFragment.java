/*
 * Shows an author's biography as HTML and a row of tappable social-link icons. onCreate reads the
 * author from the arguments and also hands it to AuthorContextBuilder for analytics. onCreateView
 * draws it once the views are bound, and setAuthor can replace it later and redraw. Each icon
 * keeps its link URL as its view tag and opens it with an ACTION_VIEW intent when tapped.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslLink;
import com.fenravan.dine.utils.analytics.AuthorContextBuilder;

import java.util.ArrayList;
import java.util.List;

@YAKid("InfluencerDetails")
public class CuratorDetailAboutFragment extends Fragment {
    private static final String ARG_PARAM_AUTHOR = "key_author";

    /**
     * setAuthor may replace this, but the analytics builder keeps the author it was given from the
     * arguments.
     */
    private DslAuthor mAuthor;
    private Unbinder mUnbinder;

    @BindView(R.id.curator_bio)
    TextView mBio;
    @BindView(R.id.curator_social_icon_row)
    LinearLayout mSocialRow;

    public static CuratorDetailAboutFragment newInstance(DslAuthor author) {
        CuratorDetailAboutFragment fragment = new CuratorDetailAboutFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_AUTHOR, author);
        fragment.setArguments(args);
        return fragment;
    }

    public CuratorDetailAboutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so create this fragment through newInstance.
        mAuthor = getArguments().getParcelable(ARG_PARAM_AUTHOR);
        Ams.get().register(this);
        Ams.get().addContextBuilder(new AuthorContextBuilder(mAuthor), this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_curator_about, container, false);
        // Views are bound before drawing, because bindAuthorDetails writes into mBio and
        // mSocialRow.
        mUnbinder = ButterKnife.bind(this, rootView);
        if (mAuthor != null) {
            bindAuthorDetails();
        }
        return rootView;
    }

    /**
     * Needs bound views and a non-null author. The row is cleared first, so repeated calls from
     * setAuthor replace the icons instead of adding more.
     */
    private void bindAuthorDetails() {
        // The bio is requested in English when English is forced, otherwise in the app's language
        // code.
        mBio.setText(Html.fromHtml(mAuthor.getBio(DineApp.isEnglishForced() ? "en" : DineApp.getLangCode())));

        List<DslLink> links = mAuthor.getLinks();
        mSocialRow.removeAllViews();
        // Tracks the links already drawn, so a link repeated by DslLink equality gets only one
        // icon. It exists only for this call.
        List<DslLink> dslLinks = new ArrayList<>();
        final Context context = getContext();
        for (int i = 0; i < links.size(); i++) {
            final DslLink link = links.get(i);
            // Skip MSP link
            if (link.getType().equalsIgnoreCase("MSP")) {
                continue;
            }
            if (dslLinks.contains(link)) {
                continue;
            }
            dslLinks.add(link);
            ImageView imageView = new ImageView(context);
            // Weight 1 on every icon makes them share the row's width equally.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            String type = link.getType();
            Drawable drawable;
            // Order matters here. Facebook, instagram and twitter match on type, vimeo and
            // pinterest match on URL, then YOUTUBE on type, then foursquare on URL, with a generic
            // icon otherwise. So a YOUTUBE-type link whose URL contains "vimeo" gets the vimeo
            // icon. Every icon is wrapped and tinted with the same primaryLight color.
            if (type.equalsIgnoreCase("facebook")) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.social_facebook));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            } else if (type.equalsIgnoreCase("instagram")) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.social_instagram));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            } else if (type.equalsIgnoreCase("twitter")) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.social_twitter));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            } else if (link.getUrl().contains("vimeo")) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.vimeo_black_48dp));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            } else if (link.getUrl().contains("pinterest")) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.pinterest_48dp));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            } else if (type.equalsIgnoreCase("YOUTUBE")) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.youtube_play_48dp));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            } else if (link.getUrl().contains("foursquare")) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_foursquare_48dp));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            } else {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_language_black_36dp));
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                imageView.setImageDrawable(drawable);
            }
            // Reads the URL from the tag set just below, at the moment of the click.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString())));
                }
            });
            imageView.setTag(link.getUrl());
            mSocialRow.addView(imageView);
        }
        dslLinks.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so setAuthor must only be called while the view exists.
        mUnbinder.unbind();
    }

    /**
     * Redraws right away, so call it only between onCreateView and onDestroyView. A null author
     * leaves the current display unchanged.
     */
    public void setAuthor(DslAuthor author) {
        mAuthor = author;
        if (mAuthor != null) {
            bindAuthorDetails();
        }
    }
}
