/*
 * Binds a DslAuthor to a card showing an avatar, a "by" line with the author's name, and an
 * expandable description. The description is the text given to the constructor when it is
 * non-empty, otherwise the author's trimmed bio. Tapping the avatar opens the curator screen
 * through IntentLauncher with a shared-element transition on the title and avatar.
 */
package com.fenravan.dine.adapters.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.utils.IntentLauncher;

public class AuthorViewHolder extends BaseItemViewHolder<DslAuthor> {

    public final View mView;
    @BindView(R.id.avatar) public ImageView mImageView;
    @BindView(R.id.author_name) public TextView mTitle;
    @BindView(R.id.expand_text_view) public ExpandableTextView mDesc;

    public DslAuthor mAuthor;
    /**
     * Text that replaces the bio when non-null and non-empty.
     */
    private String text;

    public AuthorViewHolder(View view, String txt) {
        super(view);
        mView = view;
        text = txt;
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + mTitle.getText();
    }

    @Override
    public void bind(final DslAuthor entity) {
        super.bind(entity);

        // A null author leaves all views showing whatever they held before.
        if (entity != null) {
            mAuthor = entity;
            Context context = mTitle.getContext();

            // The forced-English setting overrides the app language for both the name and the bio.
            String langCode = DineApp.isEnglishForced() ? "en" : DineApp.getLangCode();

            String name = String.format("%s %s",
                    mTitle.getContext().getString(R.string.by),
                    mAuthor.getName(langCode));
            mTitle.setText(name);

            String desc = text != null && text.length() > 0 ? text : mAuthor.getBio(langCode).trim();
            mDesc.setText(desc);

            Picasso.with(context)
                    .load(mAuthor.getImage().getUrl())
                    .into(mImageView);

            // The listener reads mAuthor when tapped, so it opens the author from the latest bind.
            // The cast requires the view's context to be an Activity, and "title" and "image" are
            // the transition names paired with the two views.
            mImageView.setOnClickListener(v -> {
                Context ctx = v.getContext();
                Intent intent = IntentLauncher.createCuratorIntent(ctx, mAuthor);
                Pair titlePair = Pair.create(mTitle, "title");
                Pair imagePair = Pair.create(mImageView, "image");
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) ctx, titlePair, imagePair);
                ctx.startActivity(intent, options.toBundle());
            });
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }
}
