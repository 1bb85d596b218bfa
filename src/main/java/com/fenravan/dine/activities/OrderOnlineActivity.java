/*
 * Leads an online order through steps: delivery or pickup, the delivery address for delivery, then
 * the order time. Each step is a fragment in order_container shown by showStep and reports back
 * through the callback methods here, which store the choice and show the next step. Steps start
 * only after the merchant has loaded. The time step's confirmation opens the order on the server
 * with all stored choices, and success opens the online menu and closes this screen. The choices
 * are saved across recreation.
 */
package com.fenravan.dine.activities;

import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fenravan.dine.R;
import com.fenravan.dine.fragments.onlineOrder.DeliveryAddressIdentifierFragment;
import com.fenravan.dine.fragments.onlineOrder.DeliveryTypeFragment;
import com.fenravan.dine.fragments.onlineOrder.ScheduleOrderDateFragment;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;
import com.google.android.gms.maps.model.LatLng;

import org.joda.time.DateTime;

import retrofit2.Call;

/**
 * Starts an online order: delivery or pickup, the delivery address, the order time, then the
 * order is opened on the server and the online menu shown.
 */
public class OrderOnlineActivity extends AppCompatActivity implements DeliveryTypeFragment.Callback,
        DeliveryAddressIdentifierFragment.DeliveryAddressListener, ScheduleOrderDateFragment.ConfirmationCallback {

    private DslMerchant mMerchant;
    private String mOrderType;
    /**
     * Stays -1 until a delivery address is confirmed, so a pickup order is opened with -1.
     */
    private int mAddressId = -1;
    private Address mAddress;
    private DateTime mDateTime;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_online);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The intent can preset the order type; after recreation the saved value wins.
        mOrderType = getIntent().getStringExtra("online_order_type");
        if (savedInstanceState != null) {
            mOrderType = savedInstanceState.getString("online_order_type");
            mAddressId = savedInstanceState.getInt("address_id", -1);
            mAddress = savedInstanceState.getParcelable("address");
            mDateTime = (DateTime) savedInstanceState.getSerializable("date_time");
        }
        // The merchant is always fetched again, even after recreation; the flow waits for it in
        // onMerchantLoaded.
        DslWebService.getInstance().searchMerchantById(getIntent().getStringExtra("merchant_id"), new MerchantHandler(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves progress so a recreated screen opens the order with the same choices.
        outState.putString("online_order_type", mOrderType);
        outState.putInt("address_id", mAddressId);
        outState.putParcelable("address", mAddress);
        outState.putSerializable("date_time", mDateTime);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showStep(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.order_container, fragment, tag);
        // The first step is not put on the back stack, so back from it leaves the screen, while
        // back from a later step returns to the one before.
        if (getSupportFragmentManager().findFragmentById(R.id.order_container) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    private void onMerchantLoaded(DslMerchant merchant) {
        mMerchant = merchant;
        // After recreation the restored step is still showing, so the flow is not started over.
        if (getSupportFragmentManager().findFragmentById(R.id.order_container) != null) {
            return;
        }
        // A preset type skips the chooser and goes straight to its next step.
        if (SingleAppApi.DELIVERY.equalsIgnoreCase(mOrderType)) {
            onDeliverySelected();
        } else if (SingleAppApi.PICKUP.equalsIgnoreCase(mOrderType)) {
            onPickupSelected();
        } else {
            showStep(DeliveryTypeFragment.newInstance(), DeliveryTypeFragment.FRAG_TAG);
        }
    }

    @Override
    public DslMerchant getMerchant() {
        return mMerchant;
    }

    @Override
    public void onDeliverySelected() {
        mOrderType = SingleAppApi.DELIVERY;
        showStep(DeliveryAddressIdentifierFragment.newInstance(), DeliveryAddressIdentifierFragment.FRAG_TAG);
    }

    @Override
    public void onPickupSelected() {
        mOrderType = SingleAppApi.PICKUP;
        // Pickup has no address, so the time step gets an empty address and no coordinates.
        showStep(ScheduleOrderDateFragment.newInstance(mOrderType, "", null), ScheduleOrderDateFragment.FRAG_TAG);
    }

    @Override
    public void onConfirmAddress(int addressId, Address address) {
        mAddressId = addressId;
        mAddress = address;
        // The time step gets the formatted address from preferences and the coordinates of the
        // confirmed address.
        showStep(ScheduleOrderDateFragment.newInstance(mOrderType, UserPreferences.getFormattedAddress(),
                new LatLng(address.getLatitude(), address.getLongitude())), ScheduleOrderDateFragment.FRAG_TAG);
    }

    @Override
    public void onConfirmDateTime(DateTime newTime) {
        mDateTime = newTime;
        // The chosen time is kept first because InitOrderHandler passes it to the online menu.
        SingleAppApi.getInstance().initOrder2(mMerchant.getMerchantId(), mOrderType, newTime, mAddressId, mAddress,
                new InitOrderHandler(this));
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onFailure(String reason) {
        Snackbar.make(mToolbar, reason, Snackbar.LENGTH_LONG).show();
    }

    private static class MerchantHandler extends SafeActivityHandler<DslSearchResponse<DslMerchant>, OrderOnlineActivity> {
        MerchantHandler(OrderOnlineActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(DslSearchResponse<DslMerchant> response) {
            super.onSuccess(response);
            OrderOnlineActivity activity = getRef();
            if (activity != null && !response.getSearchResult().isEmpty()
                    && !response.getSearchResult().get(0).getMerchants().isEmpty()) {
                // Only the first merchant of the first result is used; an empty result is reported
                // as an unavailable order.
                activity.onMerchantLoaded(response.getSearchResult().get(0).getMerchants().get(0));
            } else if (activity != null) {
                activity.onFailure(activity.getString(R.string.error_order_unavailable));
            }
        }

        @Override
        public void onFailure(Call<DslSearchResponse<DslMerchant>> call, Throwable t) {
            super.onFailure(call, t);
            OrderOnlineActivity activity = getRef();
            if (activity != null) {
                activity.onFailure(activity.getString(R.string.default_error_msg));
            }
        }
    }

    private static class InitOrderHandler extends SafeActivityHandler<SingleAppCart, OrderOnlineActivity> {
        InitOrderHandler(OrderOnlineActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SingleAppCart cart) {
            super.onSuccess(cart);
            OrderOnlineActivity activity = getRef();
            if (activity != null) {
                // This screen is closed after the menu opens, so back from the menu does not come
                // back to the order steps.
                IntentLauncher.startOnlineMenu(activity.mMerchant, activity.mOrderType, activity.mDateTime, activity);
                activity.finish();
            }
        }

        @Override
        public void onFailure(Call<SingleAppCart> call, Throwable t) {
            super.onFailure(call, t);
            OrderOnlineActivity activity = getRef();
            if (activity != null) {
                // Any failure to open the order is shown as unavailable, and the user stays on the
                // time step to try again.
                activity.onFailure(activity.getString(R.string.error_order_unavailable));
            }
        }
    }
}
