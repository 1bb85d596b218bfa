/*
 * Pre-fills the name, phone and, for delivery orders, the stored address. For a signed-in user it
 * also loads saved addresses into a spinner that the address field opens. Confirm requests an
 * invoice, and its InvoiceHandler repeats the same order values to checkout2. CheckoutHandler then
 * either opens the payment page in an overlay, whose result returns through onSuccess or onError,
 * or goes straight to showConfirmation. showConfirmation stores the cart for the receipt, clears
 * the saved cart and plays the success overlay; any failure re-enables the confirm button.
 */
package com.fenravan.dine.activities;

import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.dine.R;
import com.fenravan.dine.fragments.CircularRevealFragment;
import com.fenravan.dine.fragments.ReceiptFragment;
import com.fenravan.dine.fragments.SuccessFragment;
import com.fenravan.dine.fragments.WebOrderFragment;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.webview.CartResultCallback;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.Customer;
import com.fenravan.dine.webservices.singleapp.CustomerAddress;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;

/**
 * Checks out the cart: address, apartment, notes, name and phone, then invoice and checkout on the
 * server, the confirmation with its success screen and the receipt.
 */
public class CartConfirmationActivity extends AppCompatActivity implements ReceiptFragment.CartProvider,
        CircularRevealFragment.OnHideRevealListener, CartResultCallback {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.cart_conf_content) RelativeLayout mContent;
    @BindView(R.id.cart_delivery_address_txt_layout) TextInputLayout mCartDeliveryAddressLayout;
    @BindView(R.id.cart_delivery_address_txt) EditText mCartDeliveryAddressTxt;
    @BindView(R.id.cart_delivery_address_img) ImageView mCartDeliveryAddressImg;
    @BindView(R.id.cart_appt_txt) EditText mCartApptTxt;
    @BindView(R.id.cart_note_txt) EditText mCartNoteTxt;
    @BindView(R.id.name_edit_text) EditText mLastName;
    @BindView(R.id.phone_edit_text) EditText mPhone;
    @BindView(R.id.delivery_address_layout) LinearLayout mDeliveryAddressLayout;
    @BindView(R.id.cart_conf_saved_address) TextView mSavedAddressLbl;
    @BindView(R.id.address_picker) Spinner mAddressSpinner;
    @BindView(R.id.order_receipt_confirmation) TextView mConfimationView;
    @BindView(R.id.order_show_receipt_btn) Button mReceiptBtn;
    @BindView(R.id.cart_conf_btn) AppCompatButton mOrderNowBtn;

    /**
     * Merchant id from the launching intent; the intent also gives the order type, which picks the
     * invoice call and whether the address row shows.
     */
    private String mMerchantId;
    private String mOrderType;
    /**
     * Null until showConfirmation, so getCart returns null before the order is confirmed.
     */
    private SingleAppCart mCart;
    /**
     * Saved-address id; -1 sends the stored address and apartment text instead, and a spinner
     * choice replaces the value.
     */
    private int mAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_confirmation);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setTitle(getIntent().getStringExtra(DineUtils.MERCHANT_NAME));
        mMerchantId = getIntent().getStringExtra(DineUtils.MERCHANT_ID);
        mOrderType = getIntent().getStringExtra(DineUtils.ONLINE_ORDER_TYPE);
        mAddressId = UserPreferences.getAddressId();

        // The comparison with DELIVERY ignores case; any other type, including null, hides the
        // address row.
        if (SingleAppApi.DELIVERY.equalsIgnoreCase(mOrderType)) {
            mCartDeliveryAddressTxt.setText(UserPreferences.getFormattedAddress());
        } else {
            mDeliveryAddressLayout.setVisibility(View.GONE);
        }
        // The saved-address label and spinner stay hidden until CustomerHandler finds addresses.
        mSavedAddressLbl.setVisibility(View.GONE);
        mAddressSpinner.setVisibility(View.GONE);
        if (YIDSessionManager.isLoggedIn()) {
            mLastName.setText(YIDSessionManager.getProfile().getFullName());
            mPhone.setText(YIDSessionManager.getProfile().getPhoneOrMobileNumber());
            // Name and phone from the profile are filled at once; the saved addresses arrive later
            // through CustomerHandler.
            SingleAppApi.getInstance().getUserDetails2(YIDSessionManager.getSession().getToken(), new CustomerHandler(this));
        }
    }

    @OnClick({R.id.cart_delivery_address_txt_layout, R.id.cart_delivery_address_txt, R.id.cart_delivery_address_img})
    void onSetAddress(View view) {
        // With no adapter, no saved addresses were loaded, so the tap does nothing.
        if (mAddressSpinner.getAdapter() != null) {
            mAddressSpinner.performClick();
        }
    }

    @OnTouch({R.id.cart_delivery_address_txt_layout, R.id.cart_delivery_address_txt, R.id.cart_delivery_address_img})
    boolean onTouchAddress(View view) {
        // The address was checked against the delivery zone, so it is not typed over: a touch
        // offers the saved addresses instead.
        onSetAddress(view);
        // Returning true consumes the touch, so the field's own handling, such as taking focus for
        // typing, does not run.
        return true;
    }

    @OnClick(R.id.cart_conf_btn)
    void onClickConfirm() {
        progress.setVisibility(View.VISIBLE);
        // The button stays disabled until a failure re-enables it, which blocks a second order
        // while the calls run.
        mOrderNowBtn.setEnabled(false);
        // Signed-out users send an empty user id.
        String userId = YIDSessionManager.isLoggedIn() ? YIDSessionManager.getProfile().getUserId() : "";
        String payType = getIntent().getStringExtra(DineUtils.PAYMENT_TYPE);
        int cutlery = UserPreferences.getCutlery(this);
        // The tip defaults to 0 when the intent has none.
        double tip = getIntent().getDoubleExtra(DineUtils.TIP_AMOUNT, 0);
        String notes = mCartNoteTxt.getText().toString();
        SingleAppApi api = SingleAppApi.getInstance();
        // The handler keeps these values so that checkout2 gets the same ones the invoice used.
        InvoiceHandler handler = new InvoiceHandler(this, userId, payType, cutlery, tip, notes);
        Address address = UserPreferences.getAddress();
        // Three invoice calls: a non-delivery order sends no address, and a delivery with a saved
        // id sends that id. A delivery without a saved id sends the stored address, the apartment
        // text and two empty strings.
        if (!SingleAppApi.DELIVERY.equalsIgnoreCase(mOrderType)) {
            api.invoice2(mMerchantId, userId, payType, mOrderType, cutlery, tip, notes, handler);
        } else if (mAddressId != -1) {
            api.invoiceWithTip(mMerchantId, userId, payType, mOrderType, cutlery, tip, notes, mAddressId, handler);
        } else {
            api.invoiceWithAddress(mMerchantId, userId, payType, mOrderType, cutlery, tip, notes, address,
                    mCartApptTxt.getText().toString(), "", "", handler);
        }
    }

    @OnClick(R.id.order_show_receipt_btn)
    void onClickShowReceipt() {
        // The receipt is added over the screen and on the back stack, so Back removes it; this
        // activity serves as its CartProvider through getCart.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cart_conf_overlay, ReceiptFragment.newInstance(getTitle().toString(), null), ReceiptFragment.FRAG_TAG)
                .addToBackStack(ReceiptFragment.FRAG_TAG).commit();
    }

    @Override
    public SingleAppCart getCart() {
        return mCart;
    }

    @Override
    public void onHideCircularReveal(Fragment fragment, float cx, float cy) {
        // Removes the finished reveal without a back stack entry and shows the toolbar again.
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(SingleAppCart cart) {
        // Pops the payment page added by onCheckedOut, whose back stack entry is the top one,
        // before confirming.
        getSupportFragmentManager().popBackStack();
        showConfirmation(cart);
    }

    @Override
    public void onError(Error e) {
        // A payment page error takes the same path as a failed request.
        onFailure();
    }

    private void onCheckedOut(SingleAppCart cart) {
        // A null or empty payment URL means there is no payment page, so the order is confirmed at
        // once.
        if (cart.getPaymentUrl() != null && !cart.getPaymentUrl().isEmpty()) {
            // The payment page goes on the back stack so that onSuccess can pop it; Back also
            // closes it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cart_conf_overlay, WebOrderFragment.newInstance(cart.getPaymentUrl()))
                    .addToBackStack(null).commit();
        } else {
            showConfirmation(cart);
        }
    }

    private void showConfirmation(SingleAppCart cart) {
        mCart = cart;
        progress.setVisibility(View.GONE);
        mOrderNowBtn.setVisibility(View.GONE);
        // shortDateTime prints the order time in the device locale's short date and time style.
        mConfimationView.setText(getString(R.string.order_confirmed,
                DateTimeFormat.shortDateTime().print(cart.getOrderDateTime())));
        mConfimationView.setVisibility(View.VISIBLE);
        mReceiptBtn.setVisibility(View.VISIBLE);
        // The cart is cleared only after the server has confirmed the order.
        UserPreferences.clearCart(this);
        // The success reveal starts from the centre of the content, so a 1080 by 1600 layout gives
        // 540, 800; it is not put on the back stack.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cart_conf_overlay, SuccessFragment.newInstance(mContent.getWidth() / 2,
                        mContent.getHeight() / 2, ContextCompat.getColor(this, R.color.primaryLight)))
                .commit();
    }

    private void onFailure() {
        progress.setVisibility(View.GONE);
        // Re-enabling the button lets the user retry the whole invoice and checkout sequence.
        mOrderNowBtn.setEnabled(true);
        Snackbar.make(mToolbar, R.string.default_error_msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Static handlers reach the activity only through getRef and skip their work when it returns
     * null.
     */
    private static class InvoiceHandler extends SafeActivityHandler<SingleAppCart, CartConfirmationActivity> {
        private final String userId, payType, notes;
        private final int cutlery;
        private final double tip;

        InvoiceHandler(CartConfirmationActivity activity, String userId, String payType, int cutlery, double tip, String notes) {
            super(activity);
            this.userId = userId;
            this.payType = payType;
            this.cutlery = cutlery;
            this.tip = tip;
            this.notes = notes;
        }

        @Override
        public void onSuccess(SingleAppCart cart) {
            super.onSuccess(cart);
            CartConfirmationActivity activity = getRef();
            if (activity != null) {
                // Checkout starts only after the invoice succeeds and reuses the invoice's values;
                // the cart the invoice returns is not used further.
                SingleAppApi.getInstance().checkout2(activity.mMerchantId, userId, payType, activity.mOrderType,
                        cutlery, tip, notes, new CheckoutHandler(activity));
            }
        }

        @Override
        public void onFailure(Call<SingleAppCart> call, Throwable t) {
            super.onFailure(call, t);
            CartConfirmationActivity activity = getRef();
            if (activity != null) {
                activity.onFailure();
            }
        }
    }

    private static class CheckoutHandler extends SafeActivityHandler<SingleAppCart, CartConfirmationActivity> {
        CheckoutHandler(CartConfirmationActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SingleAppCart cart) {
            super.onSuccess(cart);
            CartConfirmationActivity activity = getRef();
            if (activity != null) {
                activity.onCheckedOut(cart);
            }
        }

        @Override
        public void onFailure(Call<SingleAppCart> call, Throwable t) {
            super.onFailure(call, t);
            CartConfirmationActivity activity = getRef();
            if (activity != null) {
                activity.onFailure();
            }
        }
    }

    /**
     * Loads the signed-in customer's saved addresses; an empty list leaves the label, the spinner
     * and the address field as they were.
     */
    private static class CustomerHandler extends SafeActivityHandler<Customer, CartConfirmationActivity> {
        CustomerHandler(CartConfirmationActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(Customer customer) {
            super.onSuccess(customer);
            CartConfirmationActivity activity = getRef();
            if (activity != null && !customer.getAddresses().isEmpty()) {
                activity.mSavedAddressLbl.setVisibility(View.VISIBLE);
                activity.mAddressSpinner.setVisibility(View.VISIBLE);
                // ArrayAdapter shows each address by its toString text.
                activity.mAddressSpinner.setAdapter(new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_dropdown_item, customer.getAddresses()));
                activity.mAddressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the same list given to the adapter; picking an
                        // address sets the id sent with the invoice and shows its full text.
                        CustomerAddress address = customer.getAddresses().get(position);
                        activity.mAddressId = address.getId();
                        activity.mCartDeliveryAddressTxt.setText(address.getFullAddress());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }
}
