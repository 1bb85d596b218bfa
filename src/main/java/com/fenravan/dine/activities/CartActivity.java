/*
 * Shows one merchant's cart and lets the user edit or remove lines, pick a tip, cutlery count and
 * payment method, then go on to the confirmation screen. Every cart request (view, update, remove)
 * answers through CartHandler, which caches the cart, keeps the server total and redraws it
 * through ReceiptPresenter. SettingsHandler stores the merchant's ordering settings, which the
 * payment list is filtered against. The tip lives only in UserPreferences and is added to the
 * server total each time the cart is drawn. Cart and settings are both fetched again on every
 * onResume.
 */
package com.fenravan.dine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenravan.dine.R;
import com.fenravan.dine.fragments.PaymentsBottomSheetFragment;
import com.fenravan.dine.fragments.ReceiptPresenter;
import com.fenravan.dine.fragments.menumerchant.AbstractMenuItemFragment;
import com.fenravan.dine.fragments.menumerchant.EditCartItemFragment;
import com.fenravan.dine.fragments.onlineOrder.CutleryBottomSheet;
import com.fenravan.dine.fragments.onlineOrder.TipsBottomSheet;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.ItemsEntity;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;
import com.fenravan.dine.webservices.singleapp.ordering.OnlineOrderEntity;
import com.fenravan.dine.webservices.singleapp.ordering.PaymentTypes;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The cart of one merchant: its lines and totals from the server, with edit and remove of a line,
 * tip, cutlery and payment method, then "order now" to the confirmation screen.
 */
public class CartActivity extends AppCompatActivity implements ReceiptPresenter.ItemActionListener,
        AbstractMenuItemFragment.MenuItemDetailsListener, PaymentsBottomSheetFragment.PaymentConfirmListener {

    private String mMerchantId;
    private String mMerchantName;
    private ReceiptPresenter mPresenter;
    private SingleAppCart mCart;
    /**
     * The server's cart total without any tip; showCart adds the current tip to this, never to the
     * cart's own total, so redrawing never stacks tips.
     */
    private double mCartTotal;
    /**
     * Stays null until SettingsHandler succeeds; paymentTypes returns an empty list until then.
     */
    private OnlineOrderEntity mSettings;
    /**
     * The line whose edit screen is open; onAddItemToCart reads its cart index so the server
     * updates that line instead of adding a new one.
     */
    private ItemsEntity mEditedItem;
    private Toolbar mToolbar;

    /**
     * Collects the extras this screen and CartConfirmationActivity read; build returns the same
     * Intent object on every call, so later with calls change what was already built.
     */
    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, CartActivity.class);
        }

        public Builder withMerchantId(String merchantId) {
            intent.putExtra(DineUtils.MERCHANT_ID, merchantId);
            return this;
        }

        public Builder withMerchantName(String merchantName) {
            intent.putExtra(DineUtils.MERCHANT_NAME, merchantName);
            return this;
        }

        public Builder withOrderType(String orderType) {
            intent.putExtra(DineUtils.ONLINE_ORDER_TYPE, orderType);
            return this;
        }

        public Builder withAddress(String address) {
            intent.putExtra(DineUtils.SELECTED_DELIVERY_ADDRESS, address);
            return this;
        }

        /**
         * DateTime goes in as a Serializable extra.
         */
        public Builder withDateTime(DateTime dateTime) {
            intent.putExtra(DineUtils.SELECTED_ORDER_TIME, dateTime);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every cart request sends this id, so the launching intent must carry it.
        mMerchantId = getIntent().getStringExtra(DineUtils.MERCHANT_ID);
        mMerchantName = getIntent().getStringExtra(DineUtils.MERCHANT_NAME);
        setTitle(R.string.my_cart);

        mPresenter = new ReceiptPresenter(this, this);
        // The presenter draws into cart_rootframe and reports line edits, removals and order
        // confirmation back through the listener methods below.
        mPresenter.bind(findViewById(R.id.cart_rootframe));
        findViewById(R.id.tip_selection).setOnClickListener(v -> showTips());
        findViewById(R.id.cutlery_selection).setOnClickListener(v -> showCutlery());
        findViewById(R.id.payment_name).setOnClickListener(v -> showPayments());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every return to the screen, e.g. back from confirmation or another
        // screen, so the cart and settings are never older than the last resume; their answers may
        // arrive in any order.
        loadCart();
        SingleAppApi.getInstance().getBoundaries2(mMerchantId, new SettingsHandler(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void loadCart() {
        SingleAppApi.getInstance().viewCart2(mMerchantId, new CartHandler(this));
    }

    private void showCart(SingleAppCart cart) {
        // mCart must be set first because tipAmount reads its subtotal for a percentage tip.
        mCart = cart;
        String tip = UserPreferences.getCartTip(this);
        cart.setTipAmount(tipAmount(tip));
        // Example: server total 50 and tip "15%" on a subtotal of 40 gives a tip of 6 and a shown
        // total of 56; changing the tip to "3" then shows 53, not 59, since mCartTotal is still
        // 50.
        cart.setTotal(mCartTotal + cart.getTipAmount());
        ((TextView) findViewById(R.id.tip_selection)).setText(tip);
        mPresenter.showCart(mMerchantName, null, cart, true);
    }

    private double tipAmount(String tip) {
        if (tip.endsWith("%")) {
            // A percentage is taken of the subtotal: "15%" with subtotal 40 gives 40 * 15 / 100 =
            // 6.0.
            return mCart.getSubtotal() * Double.parseDouble(tip.replace("%", "")) / 100;
        }
        // A plain number is a fixed amount ("5" gives 5.0); an empty tip counts as no tip.
        return tip.isEmpty() ? 0 : Double.parseDouble(tip);
    }

    private List<PaymentTypes> paymentTypes() {
        List<PaymentTypes> types = new ArrayList<>();
        if (mSettings != null) {
            for (PaymentTypes type : mSettings.getPaymentTypes()) {
                // Keeps only the methods offered for the cart's current method: delivery methods
                // for a delivery cart, pickup methods otherwise.
                if (mCart.isDeliveryMethod() ? type.isDelivery() : type.isPickup()) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    private void showTips() {
        TipsBottomSheet sheet = TipsBottomSheet.newInstance(UserPreferences.getCartTip(this));
        sheet.setListener(tip -> {
            // The tip text and its amount are both stored, then the cart is redrawn so the tip
            // label and total follow.
            UserPreferences.saveCartTip(this, tip, tipAmount(tip));
            showCart(mCart);
        });
        sheet.show(getSupportFragmentManager(), TipsBottomSheet.FRAG_TAG);
    }

    private void showCutlery() {
        CutleryBottomSheet sheet = CutleryBottomSheet.newInstance(UserPreferences.getCutlery(this));
        sheet.setListener(count -> {
            // The sheet hands the count as text; it is stored as an int.
            UserPreferences.saveCutlery(this, Integer.parseInt(count));
            showCart(mCart);
        });
        sheet.show(getSupportFragmentManager(), "CUTLERY_TAG");
    }

    private void showPayments() {
        ArrayList<String> labels = new ArrayList<>();
        for (PaymentTypes type : paymentTypes()) {
            labels.add(type.getLabel());
        }
        // The labels are in paymentTypes order, so a picked position indexes the same filtered
        // list onOrderConfirmed builds.
        PaymentsBottomSheetFragment.newInstance(getString(R.string.order_payment_method), labels,
                UserPreferences.getPaymentMode(this)).show(getSupportFragmentManager(), "PAYMENT_TAG");
    }

    @Override
    public void onConfirmPaymentType(String paymentType, int paymentTypePosition) {
        // The choice is not read here; the cart is only redrawn.
        showCart(mCart);
    }

    @Override
    public void onItemEdit(ItemsEntity item) {
        mEditedItem = item;
        // The edit screen is added over the cart and put on the back stack, so back closes it and
        // shows the cart again.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cart_container, EditCartItemFragment.newInstance(mMerchantId, mMerchantName, item, true))
                .addToBackStack(null).commit();
    }

    @Override
    public void onItemRemoved(Integer itemId) {
        // The server's reply is the cart without that line; an empty reply ends the screen in
        // CartHandler.
        SingleAppApi.getInstance().removeCart2(mMerchantId, itemId, new CartHandler(this));
    }

    @Override
    public void onAddItemToCart(MenuItemsEntity item, PricesEntity price, int quantity, String notes) {
        // Closes the edit screen before sending the change; the updated cart comes back through
        // CartHandler.
        getSupportFragmentManager().popBackStack();
        SingleAppApi.getInstance().updateCart2(mMerchantId, item.getId(), price.getId(), quantity,
                mEditedItem.getCartIndex(), mCart.getMethod(), notes, new CartHandler(this));
    }

    @Override
    public void onDetatch() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowItemDetail() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onOrderConfirmed() {
        // The stored position refers to the filtered list from paymentTypes, which must still
        // match the one shown when the method was picked.
        int position = UserPreferences.getPaymentPosition(this);
        List<PaymentTypes> types = paymentTypes();
        // Copying the launching intent carries the Builder extras (merchant, address, time) on;
        // order type is then taken from the cart, and a stored position past the list's end (e.g.
        // position 2 with two methods) sends an empty payment type.
        Intent intent = new Intent(getIntent()).setClass(this, CartConfirmationActivity.class)
                .putExtra(DineUtils.ONLINE_ORDER_TYPE, mCart.getMethod())
                .putExtra(DineUtils.PAYMENT_TYPE, position < types.size() ? types.get(position).getPaymentType() : "")
                .putExtra(DineUtils.TIP_AMOUNT, mCart.getTipAmount());
        startActivity(intent);
    }

    /**
     * Shared by view, update and remove requests; it runs only while getRef returns the activity.
     */
    private static class CartHandler extends SafeActivityHandler<SingleAppCart, CartActivity> {
        CartHandler(CartActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SingleAppCart cart) {
            super.onSuccess(cart);
            CartActivity activity = getRef();
            if (activity != null && cart.getItems().isEmpty()) {
                // An emptied cart (checked out, or its last line removed) has nothing to order and
                // no order time: the cart screen ends.
                UserPreferences.putCart(activity.mMerchantId, cart);
                activity.finish();
            } else if (activity != null) {
                // The cart is cached per merchant, and the server total is kept before showCart so
                // the tip is added to an untouched total.
                UserPreferences.putCart(activity.mMerchantId, cart);
                activity.mCartTotal = cart.getTotal();
                activity.showCart(cart);
            }
        }

        @Override
        public void onFailure(Call<SingleAppCart> call, Throwable t) {
            super.onFailure(call, t);
            CartActivity activity = getRef();
            if (activity != null) {
                // On failure the cart already shown stays as it was.
                Snackbar.make(activity.mToolbar, R.string.default_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success the settings are kept for the payment list, and the tip card is hidden when the
     * merchant's settings turn tips off at checkout.
     */
    private static class SettingsHandler extends SafeActivityHandler<OnlineOrderEntity, CartActivity> {
        SettingsHandler(CartActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(OnlineOrderEntity settings) {
            super.onSuccess(settings);
            CartActivity activity = getRef();
            if (activity != null) {
                activity.mSettings = settings;
                activity.findViewById(R.id.card_tips).setVisibility(settings.isCheckoutNoTip() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
