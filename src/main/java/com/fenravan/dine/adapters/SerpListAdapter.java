/*
 * Shows merchant search results in a RecyclerView as one card per merchant plus, once at least
 * five are listed, a footer: a loading row when scrolling vertically or a load-more button
 * otherwise. onBindViewHolder fills each card and, depending on mMode, binds action buttons
 * through bindActions or three booking-time buttons through setAvailableSlot and
 * setUnavailableSlot. Clicks reach the caller through Listener: the footer sends the next page
 * from currentPage, and time buttons send the merchant and slot. setMode, setRequestedTime and
 * resetPage only change state read on later binds, while hideFooter also refreshes the list.
 */
package com.fenravan.dine.adapters;

import android.graphics.Typeface;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.adapters.holders.LoadingViewHolder;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.analytics.MerchantClickContextBuilder;
import com.fenravan.dine.utils.analytics.MerchantPositionContextBuilder;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.IntentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * {@link RecyclerView.Adapter} that can display a {@link DslMerchant} and listener for interactions to parent
 */
public class SerpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view type ids. getItemViewType only ever returns MERCHANT or LOADING, and
     * onCreateViewHolder treats any type other than MERCHANT as the footer.
     */
    private static final int HEADER = 0;
    private static final int MERCHANT = 1;
    private static final int LOADING = 2;
    private static final int BACKFILL = 3;

    /**
     * Binding modes are chosen in the constructor or through setMode. NORMAL and ORDER show action
     * buttons, and AVAILABILITY shows booking times for merchants that have reservations. ORDER
     * also hides the call button and makes the order button open with delivery instead of pickup.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AVAILABILITY = 1;
    public static final int MODE_ORDER = 2;
    /**
     * Scroll direction picks the footer layout and, for HORIZONTAL_SCROLL, the load-more click
     * handling. Any value other than VERTICAL_SCROLL gets the load-more footer.
     */
    public static final int VERTICAL_SCROLL = 1;
    public static final int HORIZONTAL_SCROLL = 2;

    /**
     * This field is static, so the millisecond value written by setRequestedTime is shared by
     * every adapter instance.
     */
    private static long mReqTime = -1;
    /**
     * Page counter of the load-more click; a fresh search resets it.
     */
    private int currentPage = 0;
    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up once
     * the adapter is notified.
     */
    private final ArrayList<DslMerchant> mDataset;
    private final Listener mListener;
    /**
     * One listener is shared by all booking-time buttons. It reads the slot and merchant back from
     * tags that setAvailableSlot puts on the clicked button.
     */
    private final View.OnClickListener onClickListener;
    private LayoutInflater layoutInflater;
    private int mMode = MODE_NORMAL;
    private boolean hideFooter = false;
    private String availFormat;
    private int word1Length;
    private Integer backFillPosition = null;
    /**
     * This is the time the user asked for. It stays null until setRequestedTime is called, and
     * while it is null no booking-time buttons are shown.
     */
    private DateTime requestedTime;
    private int mScrollDirection;




    /**
     * Construct using the given list of merchants
     */
    public SerpListAdapter(ArrayList<DslMerchant> items, Listener listener, int initialMode, int scrollDirection) {
        mDataset = items;
        mListener = listener;
        this.mMode = initialMode;
        // on click listener
        onClickListener = v -> {
            // The tags keyed by R.id.booking_submit and R.id.list_item_merchant_name hold the slot
            // and the merchant, and both are set together in setAvailableSlot.
            DslBookingAvailability availability = (DslBookingAvailability) v.getTag(R.id.booking_submit);
            DslMerchant merchant = (DslMerchant) v.getTag(R.id.list_item_merchant_name);
            mListener.onBookingSelected(merchant, availability);
        };
        mScrollDirection = scrollDirection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent on every call and kept in a field.
        layoutInflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder mViewHolder;
        View view;
        if (viewType == MERCHANT) {
            view = layoutInflater.inflate(R.layout.list_item_serp, parent, false);
            // The position builder attached here is completed with the position and merchant by
            // trackButton on each bind.
            view.setTag(R.id.analytic_tag, new MerchantPositionContextBuilder("list_item_merchant", view.getContext()));
            mViewHolder = new SerpViewHolder(view);
        } else {
            // Any type other than MERCHANT is the footer, and its layout depends on the scroll
            // direction.
            if (mScrollDirection==VERTICAL_SCROLL) {
                view = layoutInflater.inflate(R.layout.list_item_loading, parent, false);
                mViewHolder = new LoadingViewHolder(view);
            } else {
                view = layoutInflater.inflate(R.layout.list_item_loadmore_on_map, parent, false);
                mViewHolder = new LoadMoreViewHolder(view);
            }
        }

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == MERCHANT) {
            DslMerchant merchant;
            // In horizontal mode the position is reduced modulo the list size, and a position
            // equal to the size uses the last merchant. Vertical mode indexes the list directly.
            if (mScrollDirection==HORIZONTAL_SCROLL) {
                if (position!=mDataset.size())
                     merchant = mDataset.get(position % mDataset.size());
                else
                    merchant = mDataset.get(position - 1);
            }
            else
                merchant =  mDataset.get(position);
            final SerpViewHolder vh = (SerpViewHolder) holder;
            // The backfill is hidden on every merchant bind because holders are recycled between
            // rows.
            vh.mBackfill.setVisibility(View.GONE);

            // Image preference is GALLERY_LARGE first, then merchant_mobile, then PLACEMENT_LOGO,
            // with a random placeholder when none is found.
            DslImage dslPrimaryImage = DineUtils.findImageByType("GALLERY_LARGE", merchant.getImages());
            if (dslPrimaryImage == null) {
                dslPrimaryImage = DineUtils.findImageByType("merchant_mobile", merchant.getImages());
            }
            if (dslPrimaryImage == null) {
                dslPrimaryImage = DineUtils.findImageByType("PLACEMENT_LOGO", merchant.getImages());
            }
            if (dslPrimaryImage != null) {
                Picasso.with(vh.mIcon.getContext()).load(dslPrimaryImage.getThumbnailUrl()).fit().centerCrop().into(vh.mIcon);
            } else {
                // Cancelling the pending Picasso load stops an image requested for this recycled
                // view's previous merchant from replacing the placeholder.
                Picasso.with(vh.mIcon.getContext()).cancelRequest(vh.mIcon);
                vh.mIcon.setImageResource(DineUtils.getRandomSmallPlaceholder());
            }
            // The distance from the user's stored position is shown in parentheses. It is blanked
            // when the user declined location or the formatted string is empty, so a recycled row
            // keeps no old value.
            String dist = DineUtils.formatDistance(UserPreferences.getUserNearbyLatLng(), merchant.getLatLng());
            if (!UserPreferences.userSaidNoLocation && !dist.isEmpty())
                vh.mDistance.setText(String.format("(%s)", dist));
            else
                vh.mDistance.setText("");

            // trackButton with a null button puts the completed position builder back on itemView.
            vh.bindClick(merchant, null);
            trackButton(null, holder, merchant, (MerchantPositionContextBuilder) vh.itemView.getTag(R.id.analytic_tag));

            vh.mName.setText(merchant.getBusinessName());
            vh.mAdress.setText(merchant.getAddress().getDisplayLine());

            int[] colors = new int[]{R.color.primaryLight, R.color.primaryLight, R.color.darkGrey};
            DineUtils.bindRating(vh.mRating, merchant, null, colors);


            // Only a non-empty hours map produces an open-status line, and an empty map hides that
            // view.
            HashMap<Integer, List<Interval>> todayHoursMap = DineDateUtils.buildOpenHoursMap(merchant.getBusinessHours().getOpeningIntervals());

            if (!todayHoursMap.isEmpty()) {
                String openStatus = DineDateUtils.getOpenStatusText(vh.mOpenStatus.getContext(), todayHoursMap);
                vh.mOpenStatus.setText(openStatus);
                vh.mOpenStatus.setVisibility(View.VISIBLE);
            } else {
                vh.mOpenStatus.setVisibility(View.GONE);
            }


            // Every branch sets the visibility of all three time buttons and of the action
            // buttons, since a recycled holder may still show either set from its last bind.
            if (mMode == MODE_NORMAL || mMode == MODE_ORDER) {
                vh.mBtnAvail1.setVisibility(View.GONE);
                vh.mBtnAvail2.setVisibility(View.GONE);
                vh.mBtnAvail3.setVisibility(View.GONE);
                bindActions(vh, holder, merchant);
                // Hiding the call button must come after bindActions, which may have just made it
                // visible.
                if (mMode == MODE_ORDER) vh.mBtnCall.setVisibility(View.GONE);

            } else if (mMode == MODE_AVAILABILITY && merchant.hasReservation()) {
                // Each time button gets its own analytics builder that carries the merchant.
                vh.mBtnAvail1.setTag(R.id.analytic_tag, new MerchantPositionContextBuilder("list_item_serp_avail1", vh.itemView.getContext(), merchant));
                vh.mBtnAvail2.setTag(R.id.analytic_tag, new MerchantPositionContextBuilder("list_item_serp_avail2", vh.itemView.getContext(), merchant));
                vh.mBtnAvail3.setTag(R.id.analytic_tag, new MerchantPositionContextBuilder("list_item_serp_avail3", vh.itemView.getContext(), merchant));


                AppCompatButton availBtns[] = new AppCompatButton[]{vh.mBtnAvail1, vh.mBtnAvail2, vh.mBtnAvail3};
                // All three time buttons start blank, disabled and without slot or merchant tags,
                // so none keeps a slot from a previous bind.
                for (Button b : availBtns) {
                    b.setText("\n");
                    b.setTag(R.id.list_item_merchant_name, null);
                    b.setTag(R.id.booking_submit, null);
                    b.setEnabled(false);
                }

                ArrayList<DslBookingAvailability> availabilities = (ArrayList<DslBookingAvailability>) merchant.getAvailabilities();
                // Times replace the action buttons only when the merchant has availabilities and a
                // requested time is set. Otherwise the action buttons are bound as in normal mode.
                if (!availabilities.isEmpty() && requestedTime != null) {
                    vh.mBtnCall.setVisibility(View.GONE);
                    vh.mBtnMenu.setVisibility(View.GONE);
                    vh.mBtnReserv.setVisibility(View.GONE);
                    vh.mBtnOrder.setVisibility(View.GONE);
                    vh.mBtnAvail1.setVisibility(View.VISIBLE);
                    vh.mBtnAvail2.setVisibility(View.VISIBLE);
                    vh.mBtnAvail3.setVisibility(View.VISIBLE);

                    // The filter runs on a shallow clone because CollectionUtils.filter removes
                    // non-matching elements in place, which would otherwise shrink the merchant's
                    // own list.
                    ArrayList<DslBookingAvailability> list4 = (ArrayList<DslBookingAvailability>) availabilities.clone();

                    // Only slots starting at exactly the requested instant are kept. For example,
                    // with 19:00 requested and slots at 18:30, 19:00 and 20:00, only the 19:00
                    // slot remains and becomes the middle button.
                    CollectionUtils.filter(list4, availability -> requestedTime.isEqual(new DateTime(availability.getStartDateTime())));
                    boolean direct = !list4.isEmpty();

                    // Indexes 0, 1 and 2 match availBtns, so an exact match fills the middle
                    // button, and without one that button stays unavailable.
                    DslBookingAvailability[] closestThree = new DslBookingAvailability[3];
                    if (direct)
                        closestThree[1] = availabilities.get(availabilities.indexOf(list4.get(0)));

                    // The outer buttons come from DineDateUtils lookups before and after the
                    // requested time, and either result may be null.
                    closestThree[0] = DineDateUtils.findPreviousBooking(availabilities, requestedTime);
                    closestThree[2] = DineDateUtils.findNextBooking(availabilities, requestedTime);

                    // Null slots get the grey disabled style, and the others become clickable
                    // times.
                    for (int i = 0; i < closestThree.length; i++) {
                        DslBookingAvailability slot = closestThree[i];
                        if (slot == null) {
                            setUnavailableSlot(availBtns[i]);
                        } else {
                            setAvailableSlot(availBtns[i], slot, merchant);
                        }
                    }
                } else {
                    vh.mBtnAvail1.setVisibility(View.GONE);
                    vh.mBtnAvail2.setVisibility(View.GONE);
                    vh.mBtnAvail3.setVisibility(View.GONE);
                    bindActions(vh, holder, merchant);
                }
            } else {
                vh.mBtnAvail1.setVisibility(View.GONE);
                vh.mBtnAvail2.setVisibility(View.GONE);
                vh.mBtnAvail3.setVisibility(View.GONE);
                bindActions(vh, holder, merchant);
            }

        }
        else {
            // Only the horizontal footer gets a click handler. Each click advances currentPage and
            // then asks the listener for that page, so after resetPage the first click requests
            // page 1.
            if (mScrollDirection==HORIZONTAL_SCROLL) {
                LoadMoreViewHolder vh = (LoadMoreViewHolder) holder;
                vh.itemView.setVisibility(View.VISIBLE);
                vh.itemView.setOnClickListener(v -> {
                    currentPage++;
                    mListener.onPageRequested(currentPage);
                });
            }
        }

    }

    /**
     * Each action button is shown only when the merchant supports it and hidden otherwise, so
     * every button's visibility is set on each call. Each shown button gets a click builder that
     * trackButton completes.
     */
    private void bindActions(SerpViewHolder vh, RecyclerView.ViewHolder holder, DslMerchant merchant) {
        // An empty phone string means there is no primary phone, which hides the call button.
        String phone = DineUtils.findPhoneNumberByType("primary", merchant.getPhones());

        if (!phone.isEmpty()) {
            vh.mBtnCall.setVisibility(View.VISIBLE);
            vh.mBtnCall.setOnClickListener(IntentLauncher.dialPhoneListener(phone));
            vh.mBtnCall.setTag(R.id.analytic_tag, new MerchantClickContextBuilder("list_item_serp_call", vh.itemView.getContext()));
            MerchantClickContextBuilder mlm = (MerchantClickContextBuilder) vh.mBtnCall.getTag(R.id.analytic_tag);
            trackButton(vh.mBtnCall, holder, merchant, mlm);
        } else {
            vh.mBtnCall.setVisibility(View.GONE);
        }

        if (DineUtils.hasBookingService(merchant)) {
            vh.mBtnReserv.setVisibility(View.VISIBLE);
            // The merchant is stored as the button's plain tag and read back in the click lambda,
            // so the lambda reaches whichever merchant the button currently shows.
            vh.mBtnReserv.setTag(merchant);
            vh.mBtnReserv.setTag(R.id.analytic_tag, new MerchantClickContextBuilder("list_item_serp_book", vh.itemView.getContext()));
            MerchantClickContextBuilder mlm = (MerchantClickContextBuilder) vh.mBtnReserv.getTag(R.id.analytic_tag);
            trackButton(vh.mBtnReserv, holder, merchant, mlm);
            vh.mBtnReserv.setOnClickListener(v -> IntentLauncher.startBookingForMerchant(v.getContext(), (DslMerchant) v.getTag(), false));
        } else {
            vh.mBtnReserv.setOnClickListener(null);
            vh.mBtnReserv.setVisibility(View.GONE);
        }

        // This call needs findBusinessDetails to return an object for HAS_MENU, and that object's
        // isValue flag decides whether the menu button shows.
        if (DineUtils.findBusinessDetails("HAS_MENU", merchant.getBusinessDetails()).isValue()) {
            vh.mBtnMenu.setVisibility(View.VISIBLE);
            vh.mBtnMenu.setOnClickListener(IntentLauncher.createOrderListener(merchant, false));
            vh.mBtnMenu.setTag(R.id.analytic_tag, new MerchantClickContextBuilder("list_item_serp_menu", vh.itemView.getContext()));
            MerchantClickContextBuilder mlm = (MerchantClickContextBuilder) vh.mBtnMenu.getTag(R.id.analytic_tag);
            trackButton(vh.mBtnMenu, holder, merchant, mlm);
        } else {
            vh.mBtnMenu.setOnClickListener(null);
            vh.mBtnMenu.setVisibility(View.GONE);
        }

        if (DineUtils.hasOnlineOrdering(merchant)) {
            vh.mBtnOrder.setVisibility(View.VISIBLE);
            // In MODE_ORDER the order button opens with "delivery", and in other modes it opens
            // with "pickup".
            boolean forDelivery = mMode == MODE_ORDER;
            vh.mBtnOrder.setOnClickListener(IntentLauncher.createMapsListener(merchant, forDelivery ? "delivery" : "pickup"));
            vh.mBtnOrder.setTag(R.id.analytic_tag, new MerchantClickContextBuilder("list_item_serp_order", vh.itemView.getContext()));
            MerchantClickContextBuilder mlm = (MerchantClickContextBuilder) vh.mBtnOrder.getTag(R.id.analytic_tag);
            trackButton(vh.mBtnOrder, holder, merchant, mlm);
        } else {
            vh.mBtnOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the builder with the holder's current adapter position and the merchant. It then puts
     * the builder on the button, or on itemView when btn is null, and ignores a null builder.
     * MerchantClickContextBuilder values are passed in here, so that type extends
     * MerchantPositionContextBuilder.
     */
    private void trackButton(AppCompatButton btn, RecyclerView.ViewHolder holder, DslMerchant merchant, MerchantPositionContextBuilder mlm) {
        if (mlm != null) {
            mlm.setPosition(holder.getAdapterPosition());
            mlm.setMerchant(merchant);
            if (btn != null)
                btn.setTag(R.id.analytic_tag, mlm);
            else
                holder.itemView.setTag(R.id.analytic_tag, mlm);
        }
    }

    /**
     * Adds one footer item (loading or load more) once at least five merchants are listed and the footer is not hidden
     */
    @Override
    public int getItemCount() {
        // For example, 4 merchants give 4 items and no footer, 5 merchants give 6 items with the
        // footer at position 5, and after hideFooter 5 merchants give 5 items.
        int size = mDataset.size();
        if (size >= 5 && !hideFooter) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is the footer slot, and with fewer than five merchants
        // getItemCount never reaches it.
        if (position == mDataset.size() && !hideFooter) {
            return LOADING;
        } else
            return MERCHANT;
    }


    /**
     * Reads the slot start as UTC and converts it to TimeZone.getDefault(). It then prints the
     * time with getDateTimeFormatter and inserts it into list_item_serp_avail_format. Spans keep
     * the first word normal and shrink the text from two characters before that word's end to the
     * close. Span bounds must lie within the text, so the word1 string needs at least two
     * characters and must be no longer than the formatted text, or setSpan throws.
     */
    private void setAvailableSlot(AppCompatButton btn, DslBookingAvailability slot, DslMerchant merchant) {
        DateTime book = new DateTime(slot.getStartDateTime(), DateTimeZone.UTC);
        DateTime dt = new DateTime(book, DateTimeZone.forTimeZone(TimeZone.getDefault()));
        String s = getDateTimeFormatter().print(dt);
        availFormat = btn.getContext().getString(R.string.list_item_serp_avail_format);
        String sp = String.format(availFormat, s);
        int pos = sp.length();
        SpannableString sbi = new SpannableString(sp);
        word1Length = btn.getContext().getString(R.string.list_item_serp_avail_format_word1).length();
        sbi.setSpan(new StyleSpan(Typeface.NORMAL), 0, word1Length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sbi.setSpan(new RelativeSizeSpan(0.8f), word1Length - 2, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbi.setSpan(new StyleSpan(Typeface.SANS_SERIF.getStyle()), s.length(), pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn.setText(sbi);
        // These tags are what the shared onClickListener reads back when the button is clicked.
        btn.setTag(R.id.booking_submit, slot);
        btn.setTag(R.id.list_item_merchant_name, merchant);
        btn.setOnClickListener(onClickListener);

        btn.setEnabled(true);

        // The middle button, which holds the exactly requested time, gets the yellow border, and
        // the outer two get dark grey.
        if (btn.getId() == R.id.list_item_serp_avail2)
            btn.setBackground(AppCompatResources.getDrawable(btn.getContext(), R.drawable.serp_round_borders_yellow_empty));
        else
            btn.setBackground(AppCompatResources.getDrawable(btn.getContext(), R.drawable.serp_round_borders_darkgrey_empty));
    }

    /**
     * Blanks and disables the button, removes its click listener and gives it a light grey border
     * to mark that there is no slot.
     */
    private void setUnavailableSlot(AppCompatButton btn) {
        btn.setText("\n");
        btn.setEnabled(false);
        btn.setOnClickListener(null);

        btn.setBackground(AppCompatResources.getDrawable(btn.getContext(), R.drawable.serp_round_borders_lightgrey_empty));
    }



    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * After this call, the next load-more click requests page 1.
     */
    public void resetPage() {
        currentPage = 0;
    }

    public void setBackFillPosition(Integer newPosition) {
        backFillPosition = newPosition;
    }

    /**
     * The argument must not be null, because it is converted to milliseconds straight away.
     * requestedTime is only read in onBindViewHolder, so visible rows change only once they are
     * rebound.
     */
    public void setRequestedTime(DateTime requestedTime) {
        this.requestedTime = requestedTime;
        mReqTime = requestedTime.toDate().getTime();
    }

    private DateTimeFormatter getDateTimeFormatter() {
        DateTimeFormatter fmt;
        // English uses a 12-hour pattern such as 7:30 PM, and other languages use k'h'mm, such as
        // 19h30. Joda's k counts hours from 1 to 24, so midnight prints as 24h00.
        if (DineApp.getLangCode().equalsIgnoreCase("en")) fmt = DateTimeFormat.forPattern("h:mm a");
        else fmt = DateTimeFormat.forPattern("k'h'mm");
        return fmt;
    }

    /**
     * Redraws the whole list because getItemCount drops the footer item from then on.
     */
    public void hideFooter() {
        hideFooter = true;
        notifyDataSetChanged();
    }

    /**
     * These callbacks go to the screen that hosts the list. They run from the click handlers set
     * in onBindViewHolder and in the constructor's shared listener.
     */
    public abstract static class Listener {

        /**
         * Notification when the next page is requested
         */
        public abstract void onPageRequested(int pageNbr);

        /**
         * Receives the merchant and slot stored as tags on the clicked time button.
         */
        public abstract void onBookingSelected(DslMerchant merchant, DslBookingAvailability availability);

    }

    /**
     * This is the footer for horizontally scrolling lists, and ButterKnife fills button from the
     * item view in the constructor.
     */
    class LoadMoreViewHolder extends BaseViewHolder<Void> {
        @BindView(R.id.load_more_button)
        public AppCompatButton button;


        LoadMoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Makes the button visible. onBindViewHolder does not call this method and sets its click
         * handler on itemView instead.
         */
        @Override
        public void bind(Void item, int position) {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is the card holder for one merchant, and it hands its name and icon views to the base
     * class through getTitleView and getBackdropView.
     */
    class SerpViewHolder extends MerchantCardViewHolder {

        @BindView(R.id.list_item_serp_title)
        public TextView mName;

        @BindView(R.id.list_item_serp_icon)
        public ImageView mIcon;

        @BindView(R.id.list_item_serp_rating)
        public AppCompatRatingBar mRating;

        @BindView(R.id.list_item_serp_open_status)
        public TextView mOpenStatus;

        @BindView(R.id.list_item_serp_address)
        public TextView mAdress;

        @BindView(R.id.list_item_serp_distance)
        public TextView mDistance;

        @BindView(R.id.backfill_view)
        public LinearLayout mBackfill;

        @BindView(R.id.card_view)
        public CardView mCardView;

        @BindView(R.id.backfill_tv)
        public TextView mBackfillTv;

        @BindView(R.id.list_item_serp_call)
        public AppCompatButton mBtnCall;

        @BindView(R.id.list_item_serp_menu)
        public AppCompatButton mBtnMenu;

        @BindView(R.id.list_item_serp_book)
        public AppCompatButton mBtnReserv;

        @BindView(R.id.list_item_serp_order)
        public AppCompatButton mBtnOrder;

        @BindView(R.id.list_item_serp_avail1)
        public AppCompatButton mBtnAvail1;
        @BindView(R.id.list_item_serp_avail2)
        public AppCompatButton mBtnAvail2;
        @BindView(R.id.list_item_serp_avail3)
        public AppCompatButton mBtnAvail3;

        SerpViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Tags itemView with the merchant after the base class has bound it.
         */
        @Override
        public void bind(DslMerchant item, int position) {
            super.bind(item, position);
            itemView.setTag(item);
        }

        @Override
        protected TextView getTitleView() {
            return mName;
        }

        @Override
        protected ImageView getBackdropView() {
            return mIcon;
        }

        @Override
        public String toString() {
            // Appends the current name text after a single quote.
            return super.toString() + " '" + mName.getText();
        }
    }
}
