/*
 * Lets the user choose a day and time for a delivery or pickup order from the merchant's schedule,
 * then hands the chosen DateTime to the host. The arguments set the order type and, for delivery,
 * the address coordinates. onCreate decides isDelivery and takes the merchant from saved state or
 * from the host. Each onResume requests the matching schedule and the wait time. The shared
 * response handler fills two linked pickers, and choosing a day rebuilds the time list in place.
 * The continue button stays disabled until a non-empty schedule arrives, and onConfirm converts
 * the selected pair and passes it on.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.SpinnerSelectionPageAdapter;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslAddress;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.views.CustomItemSpinner;
import com.fenravan.dine.views.UltraCustomViewPager;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.ordering.FulfillmentSchedules;
import com.fenravan.dine.webservices.singleapp.ordering.OnlineOrderEntity;
import com.fenravan.dine.webservices.singleapp.ordering.ScheduleDay;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Call;

@YAKid("DeliverySchedulePage")
public class ScheduleOrderDateFragment extends Fragment {

  public static final String FRAG_TAG = "ORDER_DATE_TIME_FRAGMENT";

  public static final String ORDER_TYPE = "order_type";
  public static final String DELIVERY_ADDRESS = "delivery_address";
  private static final String USER_ADDRESS = "key_user_address";
  /**
   * Halved to 1 when the time picker is repositioned, which matches the one-place shift between
   * pager positions and list indexes.
   */
  private static final int LIST_OFFSET = 2;

  @BindView(R.id.resto_name)
  TextView mTitleTextView;
  @BindView(R.id.resto_address)
  TextView mAddressTextView;
  @BindView(R.id.recyclerview_days)
  CustomItemSpinner mDayPager;
  @BindView(R.id.recyclerview_times)
  CustomItemSpinner mTimePager;
  @BindView(R.id.continue_ordering_btn)
  Button mContinueBtn;
  //we can always try, to show how long this order would take to get!
  @BindView(R.id.order_avg_tv)
  TextView mOrderAvgTime;

  /**
   * Default day and time items, filled by the first showSchedule only; the day listener tries to
   * keep the second entry selected as the time.
   */
  private SelectionItem[] selectionItems;

  private DslMerchant mMerchant;

  private LatLng mAddressLatLng;
  /**
   * Chooses between delivery and pickup for both the schedule request and the wait-time text. It
   * is true only when the order type argument matches the delivery string.
   */
  private boolean isDelivery = false;

  private String mOrderType = "";
  private SpinnerSelectionPageAdapter dayAdapter;
  private SpinnerSelectionPageAdapter timeAdapter;
  /**
   * These colours are read once in onCreate, so enableContinue and disableContinue can retint the
   * button without looking them up again.
   */
  private int lightPurple;
  private int darkGrey;
  private int white;
  private ConfirmationCallback callback;
  /**
   * showSchedule replaces both lists on each load. timesAvailable is also refilled in place when
   * the day changes, and onConfirm indexes into both lists.
   */
  private List<SelectionItem> daysAvailable = new ArrayList<>();
  private List<SelectionItem> timesAvailable = new ArrayList<>();
  private SingleAppApi mSingleAppApi = SingleAppApi.getInstance();
  /**
   * Shared by the delivery and pickup requests. On success it acts only while the fragment is
   * added. A null day list changes nothing, an empty one disables continue, and a non-empty one
   * fills the pickers and enables continue. On failure it reports a fixed message to the host,
   * again only while the fragment is added.
   */
  private SafeCallback<FulfillmentSchedules, ScheduleOrderDateFragment> mWeakResponseHandler =
      new SafeCallback<FulfillmentSchedules, ScheduleOrderDateFragment>(this) {
        @Override
        public void onSuccess(FulfillmentSchedules result) {
          super.onSuccess(result);

          if (ref.get().isAdded() && result.getDays() != null) {
            List<ScheduleDay> days = result.getDays();
            if (days.isEmpty()) {
              disableContinue();
            } else {
              showSchedule(days);
              enableContinue();
            }
          }
        }

        @Override
        public void onFailure(Call<FulfillmentSchedules> call, Throwable t) {
          super.onFailure(call, t);
          if (ref.get().isAdded()) {
            ref.get().callback.onFailure("Can't order right now");
          }
        }
      };

  public ScheduleOrderDateFragment() {
  }

  /**
   * The address string is stored under USER_ADDRESS. This class reads back only the order type and
   * the coordinates.
   */
  public static ScheduleOrderDateFragment newInstance(String orderType, String address, LatLng addressLatLng) {
    Bundle args = new Bundle();

    ScheduleOrderDateFragment fragment = new ScheduleOrderDateFragment();
    args.putString(ORDER_TYPE, orderType);
    args.putParcelable(DELIVERY_ADDRESS, addressLatLng);
    args.putString(USER_ADDRESS, address);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    try {
      // Failing here keeps later calls such as getMerchant and onConfirmDateTime from reaching a
      // host that does not implement them.
      callback = (ConfirmationCallback) context;
    } catch (Exception e) {
      throw new RuntimeException("Activity must implement ConfirmationCallback");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Ams.get().register(this);
    // The anonymous builder reads the mOrderType field itself rather than a copy, so it reports
    // whatever value the field holds when its context is built.
    Ams.get().addContextBuilder(new EmptyEventContextBuilder() {
      @Override
      public void constructContext() {
        super.constructContext();

        addContext("%ORDER_TYPE%", mOrderType);
      }
    }, getActivity());

    Bundle args = getArguments();
    if (args != null) {
      mOrderType = args.getString(ORDER_TYPE);
      // This is a case-insensitive match against the localized delivery label. Any other value,
      // pickup included, leaves isDelivery false and the coordinates unread.
      if (mOrderType.equalsIgnoreCase(getString(R.string.delivery))) {
        mAddressLatLng = args.getParcelable(DELIVERY_ADDRESS);
        isDelivery = true;
      }
    }

    if (savedInstanceState != null) {
      // The restored merchant is used first, so a recreated fragment keeps the merchant it was
      // showing. On first creation the host supplies it, which relies on onAttach having already
      // set callback.
      mMerchant = savedInstanceState.getParcelable("merchant");

    } else {
      mMerchant = callback.getMerchant();
    }

    lightPurple = ContextCompat.getColor(getActivity(), R.color.primaryLight);
    darkGrey = ContextCompat.getColor(getActivity(), R.color.darkerGrey);
    white = ContextCompat.getColor(getActivity(), R.color.white);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_schedule_order_datetime, container, false);
    ButterKnife.bind(this, root);

    // mMerchant must have been set by onCreate. Its address is shown as the display line and the
    // postal code, separated by a comma.
    mTitleTextView.setText(mMerchant.getBusinessName());
    DslAddress address = mMerchant.getAddress();
    mAddressTextView.setText(String.format("%s, %s", address.getDisplayLine(), address.getPostalCode()));

    mContinueBtn.setTag(R.id.analytic_tag, new AppClickContextBuilder("continue_ordering_btn", this));
    // Continue stays disabled and both pickers show loading until the schedule response arrives.
    disableContinue();

    mDayPager.showLoading();
    mTimePager.showLoading();

    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The schedule and wait time are fetched on every resume, so coming back to the screen
    // refreshes both.
    loadSchedule();

    FragmentActivity act = getActivity();
    act.setTitle(mOrderType);
    String id = mMerchant.getMerchantId();
    mSingleAppApi.getBoundaries2(id, new SafeCallback<OnlineOrderEntity, ScheduleOrderDateFragment>(this) {
      @Override
      public void onSuccess(OnlineOrderEntity result) {
        super.onSuccess(result);
        // Checks both detached and added before touching views, because the response is
        // asynchronous and can arrive after the fragment has left the screen.
        if (!ref.get().isDetached() && ref.get().isAdded()) {
          // getWaitTime is asked for the delivery or the pickup wait according to isDelivery. The
          // number then goes into the matching format string using the app locale, so a wait of 30
          // fills delivery_avg or pickup_avg.
          int wait = result.getWaitTime(isDelivery);

          if (isDelivery) {
            String del = getString(R.string.delivery_avg);
            mOrderAvgTime.setText(String.format(DineApp.getLocale(), del, wait));
          } else {
            String del = getString(R.string.pickup_avg);
            mOrderAvgTime.setText(String.format(DineApp.getLocale(), del, wait));
          }
        }
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    //may still be null if state was never initialized
    if (mMerchant != null) {
      outState.putParcelable("merchant", mMerchant);
    }
  }

  @OnClick(R.id.continue_ordering_btn)
  public void onConfirm(View confirm) {

    // A selection past the end of the list is clamped to the last item, so a selection of 5 with
    // three days becomes 2. An empty list gives -1, and the check below then skips confirming.
    int day = mDayPager.getSelectedItem();
    if (day >= daysAvailable.size()) {
      day = daysAvailable.size() - 1; //clamp to the last available day
    }
    int time = mTimePager.getSelectedItem();
    if (time >= timesAvailable.size()) {
      time = timesAvailable.size() - 1; //clamp to the last available time
    }
    if (day > -1 && time > -1) {
      SelectionItem dayItem = daysAvailable.get(day);
      SelectionItem timeItem = timesAvailable.get(time);
      // The chosen day and time items are combined into one DateTime, which is saved to user
      // preferences before the host is told.
      DateTime newTime = DineDateUtils.selectionToDateTime(new SelectionItem[]{dayItem, timeItem});

      UserPreferences.setDateTime(newTime);
      callback.onConfirmDateTime(newTime);
    }
  }

  private void loadSchedule() {
    String id = mMerchant.getMerchantId();
    // Both branches share mWeakResponseHandler, so delivery and pickup schedules are handled the
    // same way.
    if (isDelivery) {
      mSingleAppApi.getDeliverySchedule2(id, mWeakResponseHandler);
    } else {
      mSingleAppApi.getPickupSchedule2(id, mWeakResponseHandler);
    }
  }

  private void showSchedule(final List<ScheduleDay> scheduleEntities) {
    // The day list and the time list are both derived from the whole schedule.
    daysAvailable = DineDateUtils.getOrderingDays(getContext(), scheduleEntities);
    timesAvailable = DineDateUtils.getOrderingTimes(getContext(), scheduleEntities, true);

    // New adapters are made on every load and replace the ones the listeners below read.
    dayAdapter = new SpinnerSelectionPageAdapter(getActivity(), daysAvailable);
    timeAdapter = new SpinnerSelectionPageAdapter(getActivity(), timesAvailable);

    mDayPager.setAdapter(dayAdapter);
    if (!daysAvailable.isEmpty() && daysAvailable != null) {
      // Index 1 is used for the first subtitle because of the pager offset, where position 0 shows
      // list item 1.
      mDayPager.setSubTitle(DineUtils.capitalize(daysAvailable.get(1).text2));
    }
    if (!timesAvailable.isEmpty() && timesAvailable != null) {
      mTimePager.setSubTitle(DineUtils.capitalize(timesAvailable.get(1).text2));
    } else {
      // An empty time list shows an error on the time picker instead of a subtitle.
      mTimePager.showError();
    }
    mDayPager.setPageChangeListener(new UltraCustomViewPager.PageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Pager position p maps to list index p + 1. The item's value is a DateTime, which is used
        // to find the matching schedule entry.
        DateTime day = (DateTime) dayAdapter.getItemAt(position + 1).value;
        if (day != null) {
          // The subtitle changes only while p + 1 is before the last index. With six days,
          // position 4 gives 5 < 5, which is false, so the subtitle stays.
          if ((position + 1 < daysAvailable.size() - 1)) {
            mDayPager.setSubTitle(DineUtils.capitalize(dayAdapter.getItemAt(position + 1).text2));
          }
          for (int i = 0; i < scheduleEntities.size(); i++) {
            DateTime date = scheduleEntities.get(i).getDateTime();
            // Days match on month and day of month only, not on year. If several entries match,
            // the last one's slots are left in the list.
            if (day.getMonthOfYear() == date.getMonthOfYear() && day.getDayOfMonth() == date.getDayOfMonth()) {
              // Refilled in place: the time pager's adapter holds this list.
              timesAvailable.clear();
              timesAvailable.addAll(DineDateUtils.buildOrderingTimes(date, scheduleEntities.get(i).getTimeslots()));
            }
          }

          timeAdapter.notifyDataSetChanged();
          // Finds the default time item in the new list and steps back LIST_OFFSET / 2, which is
          // 1, to turn its list index into a pager position. An item found at index 4 moves the
          // pager to 3.
          mTimePager.setCurrentItem(timesAvailable.indexOf(selectionItems[1]) - LIST_OFFSET / 2);
          mTimePager.setSubTitle(DineUtils.capitalize(timesAvailable.get(1).text2));
        }
      }
    });

    mTimePager.setAdapter(timeAdapter);

    mTimePager.setVisibility(View.VISIBLE);


    mTimePager.setPageChangeListener(new UltraCustomViewPager.PageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Uses the same p + 1 mapping and last-index limit as the day picker.
        if ((position + 1 < timesAvailable.size() - 1)) {
          mTimePager.setSubTitle(DineUtils.capitalize(timesAvailable.get(position + 1).text2));
        }
      }
    });

    // Computed only on the first load, so later reloads keep the same default items.
    if (selectionItems == null) {
      selectionItems = DineDateUtils.getOrderingDefaultItems();
    }

    // Both pickers start at position 0, which by the offset shows list item 1 in each.
    mDayPager.setCurrentItem(0);
    mTimePager.setCurrentItem(0);
  }

  private void enableContinue() {
    // A ColorStateList with one empty state set matches every state, so the tint stays the same
    // whether the button is pressed, focused or neither.
    ViewCompat.setBackgroundTintList(mContinueBtn, new ColorStateList(new int[][]{new int[0]}, new int[]{lightPurple}));
    mContinueBtn.setTextColor(white);
    mContinueBtn.setEnabled(true);
  }

  private void disableContinue() {
    ViewCompat.setBackgroundTintList(mContinueBtn, new ColorStateList(new int[][]{new int[0]}, new int[]{darkGrey}));
    mContinueBtn.setEnabled(false);
  }

  /**
   * Extends MerchantProvider, whose getMerchant supplies the merchant on first creation. onFailure
   * receives a short message meant for the user.
   */
  public interface ConfirmationCallback extends MerchantProvider {
    void onConfirmDateTime(DateTime newTime);

    void onFailure(String message);
  }

}
