/*
 * Feeds a RecyclerView of dine reservations in two sections, current and then past, each led by a
 * header row that is left out when its list is empty. getItemCount, getItemViewType and
 * getReservation all map positions onto the two lists using that same layout. Row holders show the
 * merchant name, party size, date and time. A reservation without a merchant name starts a
 * background merchant search, whose callback writes the first merchant's business name onto the
 * reservation and asks the adapter to redraw that row.
 */
package com.fenravan.dine.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.R;
import com.fenravan.dine.activities.ReservationActivity;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.analytics.BookingConfirmationContextBuilder;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReservationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ROW = 0;
    private static final int TYPE_HEADER = 1;
    /**
     * Index 0 titles the current section and index 1 the past section.
     */
    private static final int[] headerTitles = new int[] {
            R.string.list_header_resercation_current,
            R.string.list_header_reservation_past
    };
    /**
     * Reservations whose merchant lookup has already been started: the lookup task adds to it and
     * bind checks it, so rebinding a row does not start another search.
     */
    private ArrayList<DineReservation> reservationList = new ArrayList<>();

    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;

    private final ArrayList<DineReservation> current;
    private final ArrayList<DineReservation> past;

    public ReservationAdapter(@NonNull Context context, @NonNull ArrayList<DineReservation> current,
                              @NonNull ArrayList<DineReservation> past,
                              @NonNull View.OnClickListener listener) {
        // Both lists are kept by reference, not copied, so later changes by the caller and clear()
        // act on the same lists the positions are computed from.
        this.current = current;
        this.past = past;
        this.clickListener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ROW) {
            View v = inflater.inflate(R.layout.list_item_reservation_small, parent, false);
            // Each row view carries an analytics context under R.id.analytic_tag, and
            // onBindViewHolder fills in the reservation every time the view is reused.
            v.setTag(R.id.analytic_tag, new BookingConfirmationContextBuilder("bookings_cell_click", v.getContext()));
            return new ReservationViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.list_item_header_simpletxt, parent, false);
            return new HeaderViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ROW) {
            DineReservation reservation = getReservation(position);
            ((ReservationViewHolder) holder).bind(reservation, clickListener);
            BookingConfirmationContextBuilder tag = (BookingConfirmationContextBuilder) holder.itemView.getTag(R.id.analytic_tag);
            if (tag != null) {
                // The same builder object is updated in place for the newly bound reservation.
                tag.setReservation(reservation);
                holder.itemView.setTag(R.id.analytic_tag, tag);
            }
        } else {
            ((HeaderViewHolder) holder).bindTitle(getHeaderTitle(position));
        }
    }

    @StringRes
    private int getHeaderTitle(int position) {
        // With no current section the only header is the past one, at position 0.
        if (current.isEmpty())
            return headerTitles[1];
        return (position == 0 ? headerTitles[0] : headerTitles[1]);
    }

    @Override
    public int getItemViewType(int position) {
        // Both clauses reduce to position == 0: whenever the adapter has items, position 0 is a
        // header.
        boolean isFirstHeader = (current.isEmpty() && position == 0 || position == 0 && !current.isEmpty());
        // The past header follows the current header and its rows, e.g. at position 4 with 3
        // current reservations, and exists only when both lists are non-empty.
        boolean isSecondHeader = (position > 0 && position == current.size() + 1 && !current.isEmpty() && !past.isEmpty());
        if (isFirstHeader || isSecondHeader)
            return TYPE_HEADER;
        return TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        int c = (current.isEmpty() ? 0 : 1);
        int p = (past.isEmpty() ? 0 : 1);
        // One extra slot per non-empty section for its header, e.g. 2 current and 3 past give 2 +
        // 3 + 1 + 1 = 7, while two empty lists give 0.
        return current.size() + past.size() + c + p;
    }

    public class ReservationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_merchant_name)
        public TextView mTitle;
        @BindView(R.id.list_item_merchant_open_status)
        public TextView mSubTitle;
        @BindView(R.id.list_item_merchant_distance)
        public TextView mDistance;
        @BindView(R.id.review_tv)
        public TextView mReviewTv;
        @BindView(R.id.review_line)
        public View mLine;

        @BindView(R.id.merchant_card)
        public LinearLayout mMerchantCard;

        public ReservationViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(@NonNull final DineReservation reservation, @NonNull View.OnClickListener listener) {
            final Context context = mTitle.getContext();
            final int count = reservation.getPplCount();
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.longDate();
            // The plural form is chosen by the party size, and that size is also passed as the
            // format argument.
            String people = context.getResources().getQuantityString(R.plurals.person, count, count);
            // The reservation date is moved to the default time zone before both the long date and
            // the time are printed from it.
            DateTime dateTime = DineDateUtils.toDefaultZone(reservation.getDate());
            DateTimeFormatter timeFormatter = DineDateUtils.getTimeFormatter();
            String time = timeFormatter.print(dateTime);
            String desc = String.format(context.getString(R.string.format_reservation_item), people, dateTimeFormatter.print(dateTime), time);

            //Show Name of merchant
            if(reservation.getBkMerchantName() == null) {
                // Blank the title so a recycled view does not show another reservation's merchant
                // until the lookup result arrives.
                mTitle.setText(null);
                //Pass in the entire list
                ArrayList<DineReservation> reservationsList = new ArrayList<>();
                // addAll adds the same object references, so the callback's match in this new list
                // is the very object held in current or past, and setting its name updates the
                // adapter's data.
                reservationsList.addAll(current);
                reservationsList.addAll(past);
                if (!reservationList.contains(reservation)) {
                    new MerchantLookupTask(context, reservationsList, reservation).execute();
                }
            } else {
                mTitle.setText(reservation.getBkMerchantName());
            }
            mSubTitle.setText(desc);
            // The reservation itself becomes the view's untagged tag, separate from the keyed
            // analytics tag.
            itemView.setTag(reservation);
            // Cancelled rows get review and merchant-detail actions instead of the row click
            // listener. Views are recycled, so each branch resets what the other branch sets.
            if (!reservation.isCancelled()) {
                // Active reservations use the adapter-wide listener on the whole row.
                itemView.setOnClickListener(listener);
                mLine.setVisibility(View.GONE);
                mReviewTv.setVisibility(View.GONE);
                mReviewTv.setOnClickListener(null);
                mMerchantCard.setOnClickListener(null);
                mMerchantCard.setClickable(false);
            } else {
                itemView.setOnClickListener(null);
                mLine.setVisibility(View.VISIBLE);
                mReviewTv.setVisibility(View.VISIBLE);
                mReviewTv.setOnClickListener((View v) -> {
                    // The lambda captures the reservation of this bind, so it opens the rating
                    // screen for the reservation the row currently shows.
                    v.getContext().startActivity(IntentLauncher.createRateMerchantIntent(v.getContext(), reservation.getDslId(), reservation.getBkMerchantName()));
                });
                mMerchantCard.setOnClickListener( (View v) -> {
                    v.getContext().startActivity(IntentLauncher.createMerchantDetailIntent(v.getContext(), reservation.getDslId(), reservation.getBkMerchantName()));
                });
            }
        }

        /**
         * Receives the merchant search result for one booking id and copies the first merchant's
         * business name onto the matching reservation in the list it was given.
         */
        public final class MerchantSearchCallback extends SafeCallback {
            private final ArrayList<DineReservation> reservationsList;
            private final String id;

            @Override
            public void onSuccess(Object o) {
                DslSearchResponse dslSearchResponse = (DslSearchResponse) o;
                handleSearchResponse(dslSearchResponse);
            }


            MerchantSearchCallback(ReservationActivity reservationActivity, ArrayList<DineReservation> mDineReservation, String id) {
                super(reservationActivity);
                this.reservationsList = mDineReservation;
                this.id = id;
            }

            public void handleSearchResponse(DslSearchResponse<DslMerchant> searchResponse) {
                super.onSuccess(searchResponse);
                // Matches on booking id ignoring case. If no reservation matches or the search
                // returns no merchants, nothing changes and no redraw is requested.
                DineReservation foundReservation = org.apache.commons.collections4.IterableUtils.find(reservationsList, reservation -> reservation.getDslBooking().getBookingId().equalsIgnoreCase(id));
                List<DslMerchant> dslMerchantList = searchResponse.getFirstSearchResult().getMerchants();
                if (foundReservation != null && dslMerchantList != null && !dslMerchantList.isEmpty()) {
                    DslMerchant merchant = dslMerchantList.get(0);
                    foundReservation.setBkMerchantName(merchant.getBusinessName());
                    // getAdapterPosition is read when the response arrives, so it reflects the
                    // holder's position at that moment. The rebind then sees a non-null name and
                    // shows it.
                    notifyItemChanged(getAdapterPosition());
                }
            }
        }

        /**
         * Class that will go and retrieve restaurants data
         */
        public class MerchantLookupTask extends AsyncTask<String, Void, String> {
            private DineReservation mDineReservation;
            private ReservationActivity mActivity;
            ArrayList<DineReservation> mReservationList = new ArrayList<>();

            public MerchantLookupTask(Context context, ArrayList<DineReservation> reservations, DineReservation mDineReservation) {
                // Adding the reservation here marks its lookup as started before execute() runs.
                reservationList.add(mDineReservation);
                // mActivity stays null when the context is not an Activity, and it is then passed
                // on as null to the SafeCallback.
                if(context instanceof Activity) {
                    mActivity = (ReservationActivity) context;
                }
                this.mReservationList = reservations;
                this.mDineReservation = mDineReservation;
            }

            @Override
            protected String doInBackground(String... args) {
                return requestMerchantSearch(args);
            }

            /**
             * Empty hook run after the request is issued; the row is updated by the callback, not
             * here.
             */
            protected void onRequestFinished(String result) {
            }

            @Override
            protected void onPostExecute(String result) {
                onRequestFinished(result);
            }

            /**
             * Only issues the search. Its result arrives through MerchantSearchCallback, and the
             * returned "success" means only that the request was made.
             */
            protected String requestMerchantSearch(String... args) {
                DslWebService.getInstance().searchMerchantById( mDineReservation.getDslId(), new MerchantSearchCallback(mActivity, mReservationList, mDineReservation.getDslBooking().getBookingId()));
                return "success";
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView mTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindTitle(@StringRes int value) {
            // Clears any listener left on a reused view so headers do not respond to clicks.
            itemView.setOnClickListener(null);
            mTitle.setText(value);
        }
    }

    public DineReservation getReservation(int pos) {
        int currentListSize = current.size();
        // Positions 1 to n belong to the current list when it is non-empty, n being its size.
        boolean currentContain = pos > 0 && pos < currentListSize + 1 && !current.isEmpty();
        if (currentContain)
            return current.get(pos - 1);
        // With no current section, past rows start at position 1, right after the single header.
        if (current.isEmpty() && !past.isEmpty())
            return past.get(pos - 1);
        // Otherwise skip the current header, n current rows and the past header: with 3 current,
        // position 5 gives past.get(5 - 4 - 1) = past.get(0).
        return past.get(pos - (currentListSize + 1) - 1);
    }

    /**
     * Searches current before past and returns the first reservation whose booking id matches
     * ignoring case, or null if none does.
     */
    public DineReservation findReservation(String bookingId) {
        for (DineReservation reservation : current) {
            if (reservation.getDslBooking().getBookingId().equalsIgnoreCase(bookingId)) {
                return reservation;
            }
        }
        for (DineReservation reservation : past) {
            if (reservation.getDslBooking().getBookingId().equalsIgnoreCase(bookingId)) {
                return reservation;
            }
        }
        return null;
    }

    public void clear() {
        // These are the lists given to the constructor, so the caller's lists are emptied too;
        // this method sends no change notification.
        this.past.clear();
        this.current.clear();
    }

}
