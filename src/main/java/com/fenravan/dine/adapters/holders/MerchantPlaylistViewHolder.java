/*
 * Fills a card for a ContentItem, treating it as an event when it has at least one event. Events
 * get a date range in the title, an event hashtag, a badge and an event click handler; other items
 * get the author line and a content click handler. DslPlaylist items also get a theme hashtag and
 * a relative publication date. The picture is a landscape image, or for events the first image,
 * shown with its source logo, falling back to a random placeholder.
 */
package com.fenravan.dine.adapters.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.models.DslEvent;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslPlaylist;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.IntentLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.Weeks;

public class MerchantPlaylistViewHolder extends RecyclerView.ViewHolder {

    /**
     * Every view is optional, so a layout without one leaves its field null.
     */
    @Nullable @BindView(R.id.avatar) public ImageView mImageView;
    @Nullable @BindView(R.id.source) public ImageView mSource;
    @Nullable @BindView(R.id.text) public TextView mTitle;
    @Nullable @BindView(R.id.author_name) public TextView mAuthorName;
    @Nullable @BindView(R.id.list_item_playlist_hashtag) public TextView mHashtag;
    @Nullable @BindView(R.id.list_item_playlist_pubdate) public TextView mPubDate;
    @Nullable @BindView(R.id.list_item_playlist_badge) public RelativeLayout mBadge;

    public MerchantPlaylistViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindItem(final ContentItem item) {
        Context context = mTitle.getContext();

        List<DslEvent> events = item.getEvents();
        // The events list must be non-null; any event makes the whole card an event card.
        boolean isEvent = !events.isEmpty();

        String langCode = DineApp.isEnglishForced() ? "en" : DineApp.getLangCode();
        String title = item.getName(langCode);
        mTitle.setText(title);

        if (isEvent) {
            // Only the first event sets the date; its interval wins over separate start and end
            // dates.
            DslEvent event = events.get(0);
            Interval interval = event.getInterval();
            DateTime start = null;
            DateTime end = null;

            if (interval != null) {
                start = interval.getStart();
                end = interval.getEnd();
            } else {
                start = event.getStartDate();
                end = event.getEndDate();
            }

            String date = "";

            // Both dates give the range format; only a start prints the start; any other case
            // prints the end date alone.
            if (start != null && end != null) {
                String startDate = DineDateUtils.getMonthDayFormatter().print(start);
                String endDate = DineDateUtils.getMonthDayFormatter().print(end);

                date = String.format(context.getString(R.string.event_string_format), startDate, endDate);
            } else {
                if (start != null && end == null) {
                    date = DineDateUtils.getMonthDayFormatter().print(start);
                } else {
                    date = DineDateUtils.getMonthDayFormatter().print(end);
                }
            }

            mTitle.setText(String.format("%s - %s", title, date));
            mHashtag.setText(context.getString(R.string.hashtag_event));
            itemView.setOnClickListener(IntentLauncher.createEventListener(item));
        } else {
            itemView.setOnClickListener(IntentLauncher.createContentListener(item));
        }

        if (item instanceof DslPlaylist) {
            List<String> dimensionsSets = ((DslMerchantPlaylist) item).getDimensionsSets();

            // For events this replaces the event hashtag set above; with no dimension sets the
            // hashtag is left as it was and an error is logged.
            if (!dimensionsSets.isEmpty()) {
                String dimension = dimensionsSets.get(0);
                int res = DineUtils.getThemeHashtagRes(dimension);
                // Spaces are stripped from the theme text, so "Street Food" would show as
                // "#StreetFood".
                mHashtag.setText(String.format("#%s",
                        context.getString(res).replace(" ", "").trim()));
            } else {
                DineLog.error("TAGAG", "bindAnalytics: " + item.getName(DineApp.getLangCode()));
            }

            DateTime pubDate = ((DslPlaylist)item).getPublicationDate(DineApp.getLangCode()).getDateTime();
            String[] periods = context.getResources().getStringArray(R.array.pubdate);
            Days days = Days.daysBetween(pubDate, DateTime.now());
            Weeks weeks = Weeks.weeksBetween(pubDate, DateTime.now());

            String date = "";

            // Days and weeks count whole units: published today uses periods[0], 3 days ago
            // formats periods[1] with 3, and 10 days ago formats periods[2] with 1 week.
            if (days.getDays() == 0) {
                date = periods[0];
            } else if (days.getDays() < 7) {
                date = String.format(periods[1], days.getDays());
            } else {
                date = String.format(periods[2], weeks.getWeeks());
            }

            mPubDate.setText(date);

            if (isEvent) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPubDate.getLayoutParams();
                params.setMargins(0, 0, 32, 0);
            }
        }

        if (!isEvent) {
            DslAuthor author = item.getAuthor();
            String cardAuthorFormat = context.getString(R.string.card_author_name_format);
            // The bold span starts just after the first space of the format and covers the trimmed
            // name, so the name must be substituted there; with a format "By %s, %s" and the name
            // "Ana", characters 3 to 6 become bold.
            int boldRange = cardAuthorFormat.indexOf(" ") + 1;
            String authorName = author.getName(langCode).trim();
            String authorNameSection = String.format(cardAuthorFormat,
                    authorName,
                    author.getSubtitle(langCode).trim());

            SpannableString str1 = new SpannableString(authorNameSection);
            str1.setSpan(new StyleSpan(Typeface.BOLD),
                    boldRange,
                    boldRange + authorName.length(),
                    0);

            mAuthorName.setText(str1);
            mAuthorName.setVisibility(View.VISIBLE);
        } else {
            mAuthorName.setVisibility(View.GONE);
        }

        mBadge.setVisibility(isEvent ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mPubDate.getLayoutParams();
        // Margins are in pixels and are set on every bind, so a recycled holder does not keep an
        // event card's 50-pixel right margin.
        params1.setMargins(0, 0, isEvent ? 50 : 0, 0);

        List<DslImage> images = item.getImages();
        // A copy, or an empty list when images is null, used for the yellow_pages scan.
        List<DslImage> sources = images != null ? new ArrayList<>(images) : new ArrayList<>();

        Iterator<DslImage> iterator = sources.iterator();
        boolean isYP = false;

        while (iterator.hasNext()) {
            // Each image source must be non-null; the scan stops at the first yellow_pages match,
            // ignoring case.
            if (iterator.next().getSource().equalsIgnoreCase("yellow_pages")) {
                isYP = true;
                break;
            }
        }

        DslImage image = null;

        if (!isEvent) {
            // Non-event cards look for a landscape image; events take the first image whatever its
            // type.
            image = DineUtils.findImageByType("landscape",
                    !isYP ? images : sources);
        } else {
            if (!images.isEmpty()) {
                image = images.get(0);
            }
        }

        if (image != null) {
            Picasso.with(context)
                    .load(image.getUrl())
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            mSource.setVisibility(View.VISIBLE);
            // The logo is chosen from the image's source; without an image the logo is hidden.
            mSource.setImageResource(DineUtils.getGalleryLogoRes(image.getSource()));
        } else {
            Picasso.with(context)
                    .load(DineUtils.getRandomLargePlaceholder())
                    .fit()
                    .centerCrop()
                    .into(mImageView);
            mSource.setVisibility(View.GONE);
        }
    }
}
