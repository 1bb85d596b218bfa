/*
 * Lets the user choose a delivery address for one merchant and checks, through the server, that
 * this merchant delivers there before the submit button is enabled. On resume, the map shows the
 * merchant's pin. Two requests also run: one fetches the delivery zones, which are shaded on the
 * map and bias address autocomplete, and one checks printer status, whose failure disables
 * ordering. A single text field serves two sources: Places predictions once more than two
 * characters are typed, or the logged-in customer's saved addresses when the field is cleared or
 * touched. Choosing a prediction reverse-geocodes its place on a background task, while a saved
 * address supplies its own coordinates. Both paths end in verifyDeliveryAddress, which updates the
 * checkmark, the no-delivery text, the submit button and the delivery pin. The shared lists
 * mAddressesList, mPlaceIdList and mSavedAddressLabels are kept index-parallel, and an empty
 * mPlaceIdList marks saved-address mode.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.SimpleTextWatcher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.webservices.SafeFragmentHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.Customer;
import com.fenravan.dine.webservices.singleapp.CustomerAddress;
import com.fenravan.dine.webservices.singleapp.ordering.Boundaries;
import com.fenravan.dine.webservices.singleapp.ordering.Coords;
import com.fenravan.dine.webservices.singleapp.ordering.Merchant;
import com.fenravan.dine.webservices.singleapp.ordering.MerchantSearchResponse;
import com.fenravan.dine.webservices.singleapp.ordering.OnlineOrderEntity;

import org.apache.commons.collections4.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * Only the results side of the Places client is used: autocomplete predictions arrive through
 * onResult, and the connection callbacks have empty bodies.
 */
@YAKid("DeliveryAddressPage")
public class DeliveryAddressIdentifierFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, ResultCallback
{
    public static final String FRAG_TAG = "ORDER_DELIVERY_FRAGMENT";
    /**
     * Log tag used when the Geocoder call fails.
     */
    private static final String TAG = DeliveryAddressIdentifierFragment.class.getName();

    /**
     * Its visibility doubles as the "address verified" flag: the text watcher and both dropdown
     * paths read it to stop new suggestions once an address has been confirmed.
     */
    @BindView(R.id.address_checkbox)
    ImageView mAddressVerified;

    /**
     * Shown whenever verification ends without a delivering merchant or with an empty field.
     */
    @BindView(R.id.no_delivery_tv)
    TextView mNoDelivery;

    /**
     * Its adapter is swapped between a plain ArrayAdapter for predictions and SavedAddressAdapter
     * for saved addresses. Both adapters read from mAddressesList.
     */
    @BindView(R.id.address_user_input)
    AutoCompleteTextView mUserInputAddress;

    @BindView(R.id.map_container)
    View mMapContainer;

    /**
     * Always visible; it is only enabled after a positive verification.
     */
    @BindView(R.id.order_submit)
    Button mSubmitBtn;

    /**
     * Host activity, cast in onAttach; it supplies the merchant and receives the title, errors and
     * the confirmed address.
     */
    private DeliveryAddressListener mListener;
    /**
     * Taken from the listener in onCreate, then replaced by the saved copy when the fragment is
     * recreated.
     */
    private DslMerchant mMerchant;

    /**
     * Places GEO_DATA client: built in onCreate, connected in onStart, disconnected in onStop.
     * Prediction and place lookups go through it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Stays null until the delivery boundaries load and buildBounds runs. It is passed as the
     * location bias of every autocomplete query.
     */
    private LatLngBounds mBounds;

    /**
     * Restricts predictions to addresses in Canada.
     */
    private AutocompleteFilter mFilter;

    /**
     * Coordinates of the chosen address, set either by the geocode task or from a saved address.
     * updateMapMarker places the delivery pin here.
     */
    private LatLng mDeliveryAddressLatLng = null;

    private SingleAppApi mSingleAppApi = SingleAppApi.getInstance();
    /**
     * Backing list for whichever adapter is current; it is cleared and refilled in place, so its
     * indexes match dropdown positions.
     */
    private List<String> mAddressesList = new ArrayList<>();
    /**
     * Labels parallel to mAddressesList in saved-address mode; SavedAddressAdapter reads them.
     */
    private List<String> mSavedAddressLabels = new ArrayList<>();
    /**
     * Place ids parallel to mAddressesList in prediction mode. The item-click handler treats an
     * empty list as saved-address mode.
     */
    private List<String> mPlaceIdList = new ArrayList<>();
    /**
     * True once the user has picked a dropdown item; while true, loaded suggestions do not pop the
     * dropdown open.
     */
    private Boolean mAddressSelected = false;
    /**
     * Delivery pins currently on the map, so the previous pin can be removed before a new one is
     * added.
     */
    private ArrayList<Marker> mMarkersList = new ArrayList<>();
    /**
     * Child map fragment, looked up again on every resume by setupMerchantMap.
     */
    private SupportMapFragment mMap;

    /**
     * -1 means the address is not a saved one. It is set when a saved address is picked and reset
     * to -1 when the field is emptied.
     */
    private int selectedAddressId = -1;

    /**
     * Assigned in verifyDeliveryAddress when the search returns merchants. On submit, it is
     * persisted and handed to the listener.
     */
    private Address selectedAddress = null;
    /**
     * Set to false right after a dropdown is shown programmatically, so that the next text change
     * (for example, the text filled in by picking an item) does not fire another prediction query.
     * Every text change sets it back to true.
     */
    private boolean doShowDropdown = false;

    /**
     * Set when saved addresses load; the saved-address branch of the item click indexes its
     * addresses by dropdown position.
     */
    private Customer mSingleAppUser;

    /**
     * Contract the host activity must implement; getMerchant comes from MerchantProvider and is
     * read in onCreate.
     */
    public interface DeliveryAddressListener extends MerchantProvider
    {
        void onConfirmAddress(
                int addressId, // addressId may be -1 if not known
                Address address // nullable
        );
        /**
         * Receives the merchant's business name on resume and null on detach.
         */
        void setTitle(String title);
        /**
         * Receives a localized error message from the failure callbacks.
         */
        void onFailure(String reason);
    }

    /**
     * The arguments bundle stays empty; the merchant is obtained from the listener, not from
     * arguments.
     */
    public static DeliveryAddressIdentifierFragment newInstance()
    {
        Bundle args = new Bundle();

        DeliveryAddressIdentifierFragment fragment = new DeliveryAddressIdentifierFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Any host that does not implement the interface fails here, with a message naming the
            // context.
            mListener = ((DeliveryAddressListener) context);
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement DeliveryAddressListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // mListener is already set at this point because onAttach runs before onCreate.
        mMerchant = mListener.getMerchant();

        // Only built here; the connection starts in onStart, so predictions can only be requested
        // between onStart and onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .build();

        mFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS)
                .setCountry("CA")
                .build();

        // On recreation the parcelled merchant under "merchant" wins over the listener's value.
        if (savedInstanceState != null)
        {
            mMerchant = savedInstanceState.getParcelable("merchant");
        }
        Ams.get().register(this);
        Ams.get().addContextBuilder(new EmptyEventContextBuilder(), getActivity());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, redrawing the merchant pin on a cleared map.
        setupMerchantMap();

        // Without a merchant, the title and both requests are skipped, so the map shows no zone.
        if (mMerchant != null)
        {
            mListener.setTitle(mMerchant.getBusinessName());

            /**
             * Setting up the shading for the delivery zone:
             */
            mSingleAppApi.getBoundaries2(mMerchant.getMerchantId(), new OnlineOrderCallback());

            // On failure, reports that delivery isn't available right now and disables submitting:
            mSingleAppApi.getPrinterStatus2(mMerchant.getMerchantId(), new DeliveryNotAvailableCallback());
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Paired with onStop; prediction and place calls need this connection.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Disconnects only a connected client, so a stop before the connection completes does
        // nothing here.
        if (mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        if (mListener != null)
        {
            // Clears the host title set in onResume.
            mListener.setTitle(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Read back in onCreate under the same key.
        outState.putParcelable("merchant", mMerchant);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle args)
    {
        // VIEW BINDING
        View root = layoutInflater.inflate(R.layout.fragment_delivery_address_identifier, parent, false);
        // All @BindView fields become valid here; every method that touches them must run after
        // this.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle b)
    {
        super.onViewCreated(view, b);

        // setupAutocomplete can prefill the field from preferences, which is why the empty check
        // runs after it: a prefilled field leaves the button state unchanged.
        if (mMerchant != null)
        {
            setupAutocomplete();

            if (mUserInputAddress.getText().toString().isEmpty())
            {
                disableSubmitButton();
            }
        }
    }

    @OnClick(R.id.order_submit)
    public void onSubmitAddress(View v)
    {
        // Stores whatever the last verification set, which is null if no search returned
        // merchants.
        UserPreferences.setAddress(selectedAddress);

        // selectedAddressId is -1 unless a saved address was picked.
        mListener.onConfirmAddress(selectedAddressId, selectedAddress);
    }

    private void setupAutocomplete()
    {
        // Raw-typed adapter over the shared list; showPredictions and SavedAddressesCallback later
        // replace it.
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_delivery_row, mAddressesList);
        mUserInputAddress.setAdapter(adapter);

        mUserInputAddress.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                super.onTextChanged(s, start, before, count);

                // Clearing the field also undoes any saved-address selection, so submit cannot
                // send a stale id.
                if (s.length() == 0) // Reset the selection when the field is cleared.
                {
                    mAddressSelected = false;
                    selectedAddress = null;
                    selectedAddressId = -1;

                    /**
                     * Only load saved addresses when the user has blanked-out the field.
                     */
                    loadSavedAddresses();
                }
                else if (s.length() > 2 && mAddressVerified.getVisibility() != View.VISIBLE)
                {
                    // Predictions run only for text longer than two characters with no verified
                    // checkmark. Typing "12" does nothing, and "12 " queries when doShowDropdown
                    // is true.
                    if(doShowDropdown)
                    {
                        // The buffer comes back through onResult on this fragment, which calls
                        // showPredictions. mBounds is null until the zone loads.
                        Places.GeoDataApi
                                .getAutocompletePredictions(mGoogleApiClient, mUserInputAddress.getText().toString(),
                                        mBounds, mFilter).setResultCallback(DeliveryAddressIdentifierFragment.this);
                    }
                }
                // Set after every change, so a false value suppresses exactly one change.
                doShowDropdown = true;
            }
        });

        // Every touch event wipes the field and verification state. Clearing the text also runs
        // the watcher with empty text. Returning false lets the view still handle the touch for
        // focus and cursor.
        mUserInputAddress.setOnTouchListener((v, event) ->
        {
            mUserInputAddress.getText().clear();
            mAddressVerified.setVisibility(View.GONE);
            disableSubmitButton();
            mAddressSelected = false;

            loadSavedAddresses();

            return false;
        });

        // Prefills the last used address. On first setup doShowDropdown is still false, so this
        // text change does not query predictions.
        Address checkoutDeliveryAddress = UserPreferences.getAddress();

        if (checkoutDeliveryAddress != null)
        {
            mUserInputAddress.setText(UserPreferences.getFormattedAddress());
        }

        mUserInputAddress.setOnItemClickListener((parent, view, position, id) ->
        {
            // Mode is decided by whether the last loaded list came with place ids.
            if (!mPlaceIdList.isEmpty())
            {
                // Handle the Google places autocomplete from the autocomplete dropdown.

                final String placeId = mPlaceIdList.get(position);
                // The place lookup is asynchronous, and the buffer is released after use whether
                // or not the status is successful.
                Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId).setResultCallback(places ->
                {
                    if (places.getStatus().isSuccess())
                    {
                        // Only the first place is used; its coordinates go to the background
                        // geocoder.
                        final Place place = places.get(0);
                        // Geocode the lat lng
                        reverseGeocode(place.getLatLng());
                        DineUtils.hideKeyboard(mUserInputAddress);
                        mAddressSelected = true;
                    }
                    places.release();
                });
            }
            else // When the autocomplete is set to display our cached address list
            {
                // Handle user selecting a saved address
                mAddressSelected = true;

                // Positions line up because mAddressesList was built from this same address list,
                // in order. This local name shadows the field, which is only set later by
                // verifyDeliveryAddress.
                CustomerAddress selectedAddress = mSingleAppUser.getAddresses().get(position);
                mDeliveryAddressLatLng = selectedAddress.toLatLng();

                // The saved id is persisted before verification, so it is kept even if the
                // merchant does not deliver there.
                UserPreferences.setAddressId(selectedAddress.getId());
                selectedAddressId = selectedAddress.getId();

                DineUtils.hideKeyboard(mUserInputAddress);
                verifyDeliveryAddress(mMerchant.getMerchantId(), selectedAddress.toAddress());
            }
        });
    }

    // Call back from "on resume" to the platform:
    private class OnlineOrderCallback extends SafeFragmentHandler
    {
        OnlineOrderCallback()
        {
            // Hands this fragment to the handler, which holds it and exposes it as ref.
            super(DeliveryAddressIdentifierFragment.this);
        }

        @Override
        public void onSuccess(Object response)
        {
            // Casts the raw response and routes it to the typed handler.
            onOrderEntityLoaded((OnlineOrderEntity)response);
        }

        /**
         * Picks one delivery zone from the boundaries, shades it and widens the autocomplete bias
         * bounds to cover it.
         */
        public void onOrderEntityLoaded(OnlineOrderEntity onlineOrderEntity)
        {
            super.onSuccess(onlineOrderEntity);

            if (onlineOrderEntity != null)
            {
                List<Boundaries> deliveryBoundaries = onlineOrderEntity.getDelivery().getBoundaries();

                if (!deliveryBoundaries.isEmpty())
                {
                    Map<Integer, List<Coords>> deliveryChargesMap = new HashMap<>();
                    /*
                    Map each delivery charge to the Coords of its zone; a later boundary with the
                    same charge replaces an earlier one.

                    The zone of the entry with the highest charge is drawn; on equal charges the
                    first entry found is kept.
                     */

                    for (Boundaries boundary : deliveryBoundaries)
                    {
                        List<Coords> coordsArrayList = new ArrayList<>();
                        coordsArrayList.addAll(boundary.getCoords());
                        deliveryChargesMap.put(boundary.getCharge(), coordsArrayList);
                    }

                    // Keeps the entry with the largest charge key. Example: boundaries with
                    // charges 3, 5, 5 produce map {3: first zone, 5: third zone}, and the loop
                    // ends on key 5, drawing the third zone.
                    Map.Entry<Integer, List<Coords>> minShippingCharge = null;
                    for (Map.Entry<Integer, List<Coords>> entry: deliveryChargesMap.entrySet())
                    {

                        if (minShippingCharge == null  || entry.getKey() > minShippingCharge.getKey())
                        {
                            minShippingCharge = entry;

                        }
                    }
                    // Not null here: the map has at least one entry because the boundary list was
                    // non-empty.
                    List<Coords> deliveryCoordsList = minShippingCharge.getValue();
                    if (!deliveryCoordsList.isEmpty())
                    {
                        // Draws the polygon first; buildBounds then sets mBounds for later
                        // prediction queries.
                        drawDeliveryArea(deliveryCoordsList);
                        buildBounds(deliveryCoordsList);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call call, Throwable throwable)
        {
            super.onFailure(call, throwable);

            ((DeliveryAddressIdentifierFragment) ref.get()).mListener.onFailure(getString(R.string.error_order_unavailable));
        }
    }

    /**
     * Only failure is handled; a successful printer-status reply needs no action.
     */
    private class DeliveryNotAvailableCallback extends SafeFragmentHandler<Object, DeliveryAddressIdentifierFragment>
    {
        DeliveryNotAvailableCallback()
        {
            super(DeliveryAddressIdentifierFragment.this);
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t)
        {
            super.onFailure(call,t);

            // getRef can return null once the fragment is gone, hence the check.
            DeliveryAddressIdentifierFragment fragment = (DeliveryAddressIdentifierFragment) getRef();
            if (fragment != null)
            {
                fragment.mListener.onFailure(getString(R.string.delivery_not_available_right_now));
                // Disables the button without changing its tint. A later positive verification
                // calls enableSubmitButton and enables it again.
                fragment.mSubmitBtn.setEnabled(false);
            }
        }
    }

    /**
     * Fetches saved addresses only for a logged-in user with a session. Otherwise nothing happens
     * and the dropdown keeps its current contents.
     */
    private void loadSavedAddresses()
    {
        // Let's hit up the server for the user specific saved addresses and put those in the autocomplete:
        if (YIDSessionManager.isLoggedIn())
        {
            LogonResult yidSession = YIDSessionManager.getSession();

            if (yidSession != null)
            {
                mSingleAppApi.getUserDetails2(yidSession.getToken(), new SavedAddressesCallback());
            }
        }
    }

    /**
     * Turns the customer's saved addresses into dropdown rows and puts the field into
     * saved-address mode.
     */
    private class SavedAddressesCallback extends SafeFragmentHandler
    {
        SavedAddressesCallback()
        {
            super(DeliveryAddressIdentifierFragment.this);
        }

        @Override
        public void onSuccess(Object response)
        {
            onSavedAddressesLoaded((Customer)response);
        }

        public void onSavedAddressesLoaded(Customer user)
        {
            super.onSuccess(user);

            List<CustomerAddress> savedAddresses = user.getAddresses();

            // A customer with no saved addresses leaves the lists, adapter and mSingleAppUser
            // untouched.
            if (savedAddresses.isEmpty())
            {
                return;
            }

            DeliveryAddressIdentifierFragment fragment = (DeliveryAddressIdentifierFragment)getRef();
            if (fragment != null)
            {
                // Stored so the item-click handler can index the addresses by dropdown position.
                fragment.mSingleAppUser = user;
                mAddressesList.clear();
                // Emptying the place ids switches the item-click handler to the saved-address
                // branch.
                mPlaceIdList.clear();
                mSavedAddressLabels.clear();

                List<String> suggestions = new ArrayList<>();

                for(CustomerAddress address : savedAddresses)
                {
                    // Labels and full addresses are appended in the same order, keeping index i of
                    // both lists on the same address.
                    mSavedAddressLabels.add(address.getLabel());
                    mAddressesList.add(address.getFullAddress());
                }

                // The label-aware adapter replaces the plain one while this mode lasts.
                mUserInputAddress.setAdapter(new SavedAddressAdapter(getContext(), mAddressesList));

                // The dropdown opens only when nothing is verified or picked. Clearing
                // doShowDropdown stops the resulting text change from starting a prediction query.
                if (mAddressVerified.getVisibility() != View.VISIBLE && !mAddressSelected)
                {
                    mUserInputAddress.showDropDown();
                    doShowDropdown = false;
                }
            }
        }
    }

    /**
     * Refills the parallel lists from the prediction buffer, full text and place id per
     * prediction, so that a dropdown position maps to its place id.
     */
    public void showPredictions(AutocompletePredictionBuffer result)
    {
        mAddressesList.clear();
        mPlaceIdList.clear();
        for (AutocompletePrediction prediction : result)
        {
            // getFullText(null) returns the text without highlight styling.
            mAddressesList.add(prediction.getFullText(null).toString());
            mPlaceIdList.add(prediction.getPlaceId());
        }

        // Back to the plain adapter, so saved labels are not shown for predictions.
        mUserInputAddress.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.autocomplete_delivery_row, mAddressesList));

        if (mAddressVerified.getVisibility() != View.VISIBLE && !mAddressSelected)
        {
            mUserInputAddress.showDropDown();
            doShowDropdown = false;
        }
    }

    /**
     * Starts from a rectangle with the merchant and the user's last location as corners, then
     * stretches it to every zone point. The result is stored in mBounds and also returned.
     */
    private LatLngBounds buildBounds(List<Coords> zoneCoordinates)
    {
        // The bounds contain the user's last location AND the merchant location:
        try
        {
            // LatLngBounds rejects a southwest corner with a higher latitude than the northeast
            // corner. For example, a merchant at latitude 45.5 and a user at 45.4 throws here and
            // falls through to the swapped order.
            mBounds = new LatLngBounds(mMerchant.getLatLng(), UserPreferences.getUserLastLatLng());
        }
        catch (Exception e)
        {
            // The corners were in the wrong order; swap them:
            mBounds = new LatLngBounds(UserPreferences.getUserLastLatLng(), mMerchant.getLatLng());
        }

        for (Coords c : zoneCoordinates)
        {
            LatLng latLng = new LatLng(c.getLat(), c.getLng());
            // including() returns bounds expanded to contain the point, so every zone coordinate ends up inside
            mBounds = mBounds.including(latLng);
        }
        return mBounds;
    }

    /**
     * Dropdown adapter for saved addresses that shows each address with its label and an icon.
     */
    private class SavedAddressAdapter extends ArrayAdapter<String>
    {
        private List<String> suggestedValues;
        private LayoutInflater layoutInflater;

        SavedAddressAdapter(Context context, List<String> addresses)
        {
            super(context, R.layout.saved_address_dropdown_row, addresses);

            // Same list object as mAddressesList, used to look up each address's original index.
            suggestedValues = addresses;

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // Inflates only when there is no recycled row to reuse.
            if (convertView == null)
            {
                LayoutInflater inflater = layoutInflater;
                convertView = inflater.inflate(R.layout.saved_address_dropdown_row, parent, false);
            }

            // The row reads from the adapter's current items, which reflect any filtering.
            String address = getItem(position);
            if (address != null)
            {

                TextView label = convertView.findViewById(R.id.label);
                TextView addr = convertView.findViewById(R.id.address);
                ImageView icon = convertView.findViewById(R.id.place_icon);

                if (label != null && !mSavedAddressLabels.isEmpty())
                {
                    // Maps back through the unfiltered list because filtering changes positions.
                    // Example: with addresses A and B filtered down to B, position 0 gives indexOf
                    // 1 and B's label. Duplicate addresses share the first one's label.
                    label.setText(mSavedAddressLabels.get(suggestedValues.indexOf(address)));
                    addr.setText(address);
                    icon.setImageResource(R.drawable.ic_access_time_black_24dp);
                }
            }
            return convertView;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {

    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onResult(@NonNull Result result)
    {
        // Called with the result of getAutocompletePredictions registered in the text watcher; the
        // cast relies on that being the only request using this callback.
        showPredictions((AutocompletePredictionBuffer)result);
    }

    private void reverseGeocode(LatLng latLng)
    {
        // Geocoding runs off the main thread; verification follows in onPostExecute.
        new GeocodeAddressTask(getContext(), latLng).execute();
    }

    private class GeocodeAddressTask extends AsyncTask<String, Void, Address>
    {
        private Context mContext;
        private LatLng mLatLng;
        private Address mDeliveryAddress;

        GeocodeAddressTask(Context context, LatLng latLng)
        {
            mContext = context;
            mLatLng = latLng;
        }

        /**
         * We need the variable string varargs because that's the signature of the interface {@link AsyncTask#doInBackground(Object[])}
         */
        @Override
        protected Address doInBackground(String... params)
        {
            // Uses the device's default locale for address text.
            Geocoder coder = new Geocoder(mContext, Locale.getDefault());

            try
            {
                // No coordinates means no address; onPostExecute then receives null.
                if (mLatLng == null)
                {
                    return null;
                }

                // Asks for a single candidate address at the point.
                List<Address> possibleAddress = coder.getFromLocation(mLatLng.latitude, mLatLng.longitude, 1);
                if (possibleAddress != null && possibleAddress.size() > 0)
                {
                    mDeliveryAddress = possibleAddress.get(0);

                    /**
                     * Only responses that a postal code can be mapped too is of interest
                     */
                    if (mDeliveryAddress.getPostalCode() != null)
                    {
                        // Stores the geocoded point in the fragment so updateMapMarker can pin it
                        // later.
                        mDeliveryAddressLatLng = new LatLng(mDeliveryAddress.getLatitude(), mDeliveryAddress.getLongitude());
                        return mDeliveryAddress;
                    }
                }
            }
            catch (IOException e)
            {
                // A network failure is logged and yields null, so the UI stays unchanged.
                DineLog.error(TAG, "Unable to connect to Geocoder", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Address result)
        {
            // Runs on the main thread, where views and network callbacks may be touched.
            onAddressGeocoded(result);
        }

        protected void onAddressGeocoded(Address result)
        {
            // A null result (no match, no postal code or an error) skips verification entirely.
            if (result != null)
            {
                verifyDeliveryAddress(mMerchant.getMerchantId(), result);
            }
        }
    }

    /**
     * Asks the server which merchants deliver to the address's coordinates. The address is
     * deliverable only when this merchant's id is among them, or under the debug condition.
     */
    private void verifyDeliveryAddress(String merchantId, Address address)
    {
        mSingleAppApi.getMerchantsDeliveringToLatLng(address.getLatitude(), address.getLongitude(), new SafeFragmentHandler(this)
        {
            @Override
            public void onSuccess(Object o)
            {
                handleMerchants((MerchantSearchResponse) o);
            }

            public void handleMerchants(MerchantSearchResponse merchantSearchResponse)
            {
                super.onSuccess(merchantSearchResponse);

                boolean deliverable = false;
                // An empty search result leaves deliverable false and selectedAddress unchanged.
                if (merchantSearchResponse.getFirstMerchant() != null)
                {
                    ArrayList<Merchant> merchants = merchantSearchResponse.getResults();

                    if (!merchants.isEmpty())
                    {
                        // Collects the mid of each result for the membership test.
                        Collection<String> merchantIds = CollectionUtils.collect(merchants, Merchant::getMid);

                        // In debug builds the test merchant id also counts as deliverable:
                        boolean enableDebugging = DineApp.isDebug() && (merchantIds.contains("9999999"));
                        deliverable = merchantIds.contains(merchantId) || enableDebugging;

                        // Set this for later
                        selectedAddress = address;
                    }
                }

                updateVerificationUi(deliverable);
            }
        });
    }

    private void updateVerificationUi(final boolean yesWeDeliverToYou)
    {
        // Both conditions are needed: a positive check with an emptied field still shows the
        // no-delivery state.
        if (!TextUtils.isEmpty(mUserInputAddress.getText().toString()) && yesWeDeliverToYou)
        {
            mAddressVerified.setVisibility(View.VISIBLE);
            mNoDelivery.setVisibility(View.GONE);
            enableSubmitButton();
        }
        else
        {
            mAddressVerified.setVisibility(View.GONE);
            mNoDelivery.setVisibility(View.VISIBLE);
            disableSubmitButton();
        }

        // The pin is placed for both outcomes, so the user sees where the address is.
        updateMapMarker();
    }

    /**
     * Replaces the previous delivery pin, then moves the camera so the merchant and the delivery
     * point both fit, with 300 pixels of padding.
     */
    private void updateMapMarker()
    {
        mMap.getMapAsync(googleMap ->
        {
            if (!mMarkersList.isEmpty())
            {
                clearMarkers();
            }
            MarkerOptions myDeliveryMarkerOps = new MarkerOptions()
                    .position(mDeliveryAddressLatLng)
                    .title(getString(R.string.your_address))
                    .snippet(mUserInputAddress.getText().toString())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_active));

            Marker deliveryMarker = googleMap.addMarker(myDeliveryMarkerOps);

            // now we need to re-render the bounds to MUST include the delivery marker (who knows where it is compared to the merchant)
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            //the include method will calculate the min and max bound.
            builder.include(mMerchant.getLatLng());
            builder.include(mDeliveryAddressLatLng);

            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));

            // Recorded so the next call can remove this pin.
            mMarkersList.add(deliveryMarker);
        });
    }

    private void clearMarkers()
    {
        for (Marker m : mMarkersList)
        {
            m.remove();
        }
        // Empties the list once every pin has been removed from the map.
        mMarkersList.clear();
    }

    private void setupMerchantMap()
    {
        // A missing map fragment skips all map setup.
        mMap = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.merchant_detail_map);

        if (mMap != null)
        {
            mMap.getMapAsync(googleMap ->
            {
                // clear removes every marker and polygon, including a zone drawn earlier.
                googleMap.clear();
                LatLng merchantLatLng = mMerchant.getLatLng();

                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setScrollGesturesEnabled(true);
                googleMap.getUiSettings().setTiltGesturesEnabled(true);
                // This later call wins over the earlier one, so rotate gestures end up enabled.
                googleMap.getUiSettings().setRotateGesturesEnabled(true);

                // The my-location layer appears only if the user has not declined location and
                // location services are on.
                googleMap.setMyLocationEnabled(!UserPreferences.userSaidNoLocation && DineUtils.isLocationEnabled(getContext()));

                // Centers on the merchant at zoom level 13.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(merchantLatLng, 13));

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                MarkerOptions merchantMarker = new MarkerOptions()
                        .position(merchantLatLng)
                        .title(mMerchant.getBusinessName())
                        .snippet(DineUtils.formatMerchantAddress(mMerchant))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));

                Marker merchantPin = googleMap.addMarker(merchantMarker);

                // Applies to every marker on this map, including the delivery pin.
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

                // Opens the merchant's info window right away.
                merchantPin.showInfoWindow();
            });
        }
    }

    private class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
    {
        @Override
        public View getInfoWindow(Marker marker)
        {
            // Returning null keeps the default window frame; the Maps API then asks
            // getInfoContents for the content.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker)
        {
            Context context = DeliveryAddressIdentifierFragment.this.getContext();
            LinearLayout info = new LinearLayout(context);

            info.setOrientation(LinearLayout.VERTICAL);

            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setTextSize(16);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(null, Typeface.BOLD);
            title.setText(marker.getTitle());

            info.addView(title);

            // The snippet line is added only when the marker has one.
            if (marker.getSnippet() != null)
            {
                TextView snippet = new TextView(context);
                snippet.setTextColor(ContextCompat.getColor(context, R.color.primaryDark));
                snippet.setTextSize(14);
                snippet.setText(marker.getSnippet());

                info.addView(snippet);
            }
            return info;
        }
    }

    /**
     * Converts the zone coordinates into a filled, outlined polygon and adds it to the map once
     * the map is ready.
     */
    private void drawDeliveryArea(List<Coords> locationsList)
    {
        ArrayList<LatLng> boundaryLocations = new ArrayList<>();
        for (int l = 0; l < locationsList.size(); l++)
        {
            boundaryLocations.add(new LatLng(locationsList.get(l).getLat(), locationsList.get(l).getLng()));
        }

        if (!boundaryLocations.isEmpty())
        {
            PolygonOptions rectOptions = new PolygonOptions()
                    .addAll(boundaryLocations)
                    .fillColor(0x6FDDA0DD)
                    .visible(true)
                    .zIndex(30)
                    .strokeColor(ContextCompat.getColor(getContext(), R.color.black))
                    .strokeWidth(4);

            mMap.getMapAsync(googleMap -> googleMap.addPolygon(rectOptions));
        }

    }

    private void enableSubmitButton()
    {
        // Tint comes from the shared enabled state list in DineApp.
        ViewCompat.setBackgroundTintList(mSubmitBtn, DineApp.stateEnabled);
        mSubmitBtn.setEnabled(true);
        mSubmitBtn.setVisibility(View.VISIBLE);
    }

    private void disableSubmitButton()
    {
        // Greyed with the disabled state list; the button stays visible but cannot be tapped.
        ViewCompat.setBackgroundTintList(mSubmitBtn, DineApp.stateDisabled);
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setVisibility(View.VISIBLE);
    }
}
