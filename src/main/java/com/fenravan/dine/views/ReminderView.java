/*
 * Shows a reminder bar for one booking. setBooking stores the booking, treats the hosting Context
 * as a BookingMerchantListener and asks DslWebService for the booking's merchant by id. When the
 * asynchronous reply holds a merchant, the handler writes the merchant's business name, fills the
 * time label from the stored booking, makes the reminder_root layout visible and passes the
 * merchant to the listener. updateTimeLabel reads mBooking, so the booking must be stored before
 * the request is sent, which is the order setBooking uses.
 */
package com.fenravan.dine.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.dine.R;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.models.bo.DslSearchResult;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;

import org.joda.time.DateTime;
import org.joda.time.Days;

import retrofit2.Callback;

/**
 * View for the booking reminder bar
 */
public class ReminderView extends LinearLayout {

  private Unbinder bind;
  /**
   * Read by updateTimeLabel when the merchant reply arrives, not when the booking is set.
   */
  private DslBooking mBooking;
  private BookingMerchantListener mListener;

  public ReminderView(Context context) {
    super(context);
    initView(context);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the ButterKnife binding made in initView when the bar leaves the window.
    if(bind != null) {
      bind.unbind();
    }
  }

  private void initView(Context context) {
    View rootView = ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_reminder, this, true);
    bind = ButterKnife.bind(this, rootView);
  }

  public void setBooking(DslBooking booking) {
    this.mBooking = booking;
    // The hosting Context must implement BookingMerchantListener; any other Context makes this
    // cast throw ClassCastException before the request is sent.
    mListener = (BookingMerchantListener) getContext();
    DslWebService.getInstance().searchMerchantById(booking.getMerchantId(), responseHandler);
  }

  private final Callback<DslSearchResponse<DslMerchant>> responseHandler = new SafeCallback<DslSearchResponse<DslMerchant>, ReminderView>(this) {
    @Override
    public void onSuccess(DslSearchResponse<DslMerchant> result) {
      // Only the first search result and its first merchant are used. An empty list at either
      // level leaves the bar unchanged and the listener uncalled.
      if(!result.getSearchResult().isEmpty()) {
        super.onSuccess(result);

        ReminderView view = (ReminderView) ref.get();
        if(view != null) {
          DslSearchResult<DslMerchant> res = result.getSearchResult().get(0);
          if(!res.getMerchants().isEmpty()) {
            DslMerchant merchant = res.getMerchants().get(0);

            TextView merchantLabel = ReminderView.this.findViewById(R.id.reminder_merchant_lbl);
            merchantLabel.setText(merchant.getBusinessName());

            updateTimeLabel();

            ((LinearLayout) ReminderView.this.findViewById(R.id.reminder_root)).setVisibility(View.VISIBLE);

            mListener.setBookingMerchant(merchant);
          }
        }
      }
    }
  };

  private void updateTimeLabel() {
    String time = DineDateUtils.formatTime(new DateTime(mBooking.getStartDateTime()));
    DateTime today = DateTime.now().withTimeAtStartOfDay();
    DateTime bookingTime = new DateTime(mBooking.getStartDateTime());
    // Counts whole days from midnight today, so the current time of day does not matter. At 20:00,
    // a booking tomorrow at 00:30 gives 1 and reads as tomorrow, one later today gives 0, and one
    // three days ahead gives 3 for the reminder_days text. A past booking gives a negative count
    // and leaves the label as it was.
    int daysDiff = Days.daysBetween(today, bookingTime).getDays();
    TextView timeLabel = findViewById(R.id.reminder_time_lbl);

    if(daysDiff == 0) {
      timeLabel.setText(String.format(getContext().getString(R.string.reminder_soon), getContext().getString(R.string.day_title_today), time));
    } else if(daysDiff == 1) {
      timeLabel.setText(String.format(getContext().getString(R.string.reminder_soon), getContext().getString(R.string.day_title_tomorrow), time));
    } else if(daysDiff > 1) {
      timeLabel.setText(String.format(getContext().getString(R.string.reminder_days), daysDiff, time));
    }
  }

  public interface BookingMerchantListener {
    void setBookingMerchant(DslMerchant merchant);
  }
}
