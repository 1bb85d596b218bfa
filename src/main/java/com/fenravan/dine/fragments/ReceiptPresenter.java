/*
 * Fills a cart receipt screen from a SingleAppCart. bind must run first so the annotated view
 * fields are set; showCart then stores the cart, phone and modifiable flag and redraws item rows,
 * totals, customer fields and the order button, in that order. In modifiable mode, item rows and
 * remove icons report edits and removals through the callback when it is an ItemActionListener,
 * and the button confirms the order once a payment mode is stored and the cart has items. In
 * read-only mode the button dials the phone, or is hidden when there is none.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.webservices.singleapp.CartItemModifiers;
import com.fenravan.dine.webservices.singleapp.ItemsEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

public class ReceiptPresenter {

    /**
     * Receives the order confirmation when a click on the order button reaches onConfirmOrder.
     */
    public interface OrderCallback {
        void onOrderConfirmed();
    }

    /**
     * Item edit and remove events are only sent when the callback given to the constructor also
     * implements this interface; a plain OrderCallback only hears about confirmation.
     */
    public interface ItemActionListener extends OrderCallback {
        void onItemEdit(ItemsEntity item);

        void onItemRemoved(Integer itemId);
    }

    /**
     * These fields are null until bind runs and null again after unbind, so every render method
     * needs bind to have been called first.
     */
    @BindView(R.id.cart_item_holder)
    LinearLayout mCartItemHolder;
    @BindView(R.id.subtotal_txt)
    TextView mSubtotalTxt;
    @BindView(R.id.tax_txt)
    TextView mTaxTxt;
    @BindView(R.id.tax_label)
    TextView mTaxLabel;
    @BindView(R.id.discount_row)
    LinearLayout mDiscountRow;
    @BindView(R.id.discount_txt)
    TextView mDiscountTxt;
    @BindView(R.id.delivery_txt)
    TextView mDeliveryTxt;
    @BindView(R.id.total_txt)
    TextView mTotalTxt;
    @BindView(R.id.tip_selection)
    TextView mTipsSelectionLabel;
    @BindView(R.id.delivery_time_warning)
    ExpandableTextView mDeliveryTimeWarning;
    @BindView(R.id.cart_rootframe)
    FrameLayout mRoot;
    @BindView(R.id.order_receipt_name)
    TextView mOrderName;
    @BindView(R.id.address_selection)
    TextView mOrderAddress;
    @BindView(R.id.address_label)
    TextView mOrderAddressLbl;
    @BindView(R.id.appt_selection)
    TextView mOrderAppt;
    @BindView(R.id.appt_label)
    TextView mOrderApptLbl;
    @BindView(R.id.tips_txt)
    TextView mOrderTips;
    @BindView(R.id.tips_row)
    LinearLayout mTipsRow;
    @BindView(R.id.payment_name)
    TextView mModeOfPaymentLabel;
    @BindView(R.id.cutlery_label)
    TextView mCutleryLabel;
    @BindView(R.id.cutlery_selection)
    TextView mCutlerySelection;
    /**
     * renderTotals fills these three lines with the order date-time, the delivery fee and the
     * minimum order amount.
     */
    @BindView(R.id.delivery_time)
    TextView mText1;
    @BindView(R.id.delivery_time_line2)
    TextView mText2;
    @BindView(R.id.min_order_line3)
    TextView mText3;
    @BindView(R.id.cart_order_now)
    AppCompatButton mOrderNowBtn;

    private SingleAppCart myCart;
    /**
     * Recomputed on each showCart: true when the stored payment mode string is non-empty.
     */
    private boolean mValidPayment = false;
    private Context context;
    private ColorStateList enabledTintList;
    private ColorStateList disabledTintList;
    private final OrderCallback callback;
    private Unbinder unbinder;
    /**
     * True lets the user edit and remove items and place the order; false shows a read-only
     * receipt with a call button.
     */
    private boolean canModify;
    private String phone;
    private String merchantName;

    public ReceiptPresenter(Context context, OrderCallback callback) {
        this.context = context;
        this.callback = callback;
        // A state set holding one empty array matches every view state, so each tint is a single
        // color whatever the button's state.
        disabledTintList = new ColorStateList(new int[][]{new int[0]}
                , new int[]{ContextCompat.getColor(context, R.color.darkerGrey)});

        enabledTintList = new ColorStateList(new int[][]{new int[0]}
                , new int[]{ContextCompat.getColor(context, R.color.primaryLight)});
    }

    public void bind(View target) {
        // The returned Unbinder is kept so unbind can later detach the views and the confirm click
        // listener.
        unbinder = ButterKnife.bind(this, target);
    }

    public void showCart(String name, String phone, SingleAppCart cart, boolean modifiable) {
        this.myCart = cart;
        this.merchantName = name;
        this.phone = phone;
        this.canModify = modifiable;
        // Must be set before updateOrderButton, which reads it through canPlaceOrder.
        mValidPayment = !UserPreferences.getPaymentMode(context).isEmpty();
        renderCartItems();
        renderTotals();
        updateCustomerFields();
        // Runs after renderTotals so that in read-only mode the call-restaurant label set here
        // replaces the order-now total label.
        updateOrderButton();
    }

    private void renderCartItems() {
        // Clearing first keeps repeated showCart calls from stacking duplicate rows.
        mCartItemHolder.removeAllViews();
        List<ItemsEntity> orderitems = myCart.getItems();
        for (int i = 0; i < orderitems.size(); i++) {

            final ItemsEntity item = orderitems.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_cart_item, mCartItemHolder, false);
            // Keyed tag, separate from the plain tag set below, so the analytics event and the row
            // position can both live on the row.
            view.setTag(R.id.analytic_tag, new CartItemAnalyticsEvent("cart_list_item_edit", item, this));
            int quantity = item.getQuantity();
            TextView count = view.findViewById(R.id.list_item_cart_item_count);
            count.setText(String.format(Locale.CANADA, "%d", quantity));
            TextView title = view.findViewById(R.id.menu_item_title);
            title.setText(item.getName());
            TextView note = view.findViewById(R.id.menu_item_note);
            note.setText(item.getNotes());
            View thumbnail = view.findViewById(R.id.image_menu_item);
            // Receipt rows never show an item image.
            thumbnail.setVisibility(View.GONE);
            String priceString = DineUtils.formatCurrency(item.getPrice());
            TextView priceLine = view.findViewById(R.id.menu_item_price);
            priceLine.setText(priceString);

            if (canModify) {
                View remove = view.findViewById(R.id.image_menu_item_remove);
                // The remove icon carries the item's cart index, which onRemoveItemClick passes to
                // onItemRemoved; the row carries its position in the items list, which
                // onCartItemClick uses to fetch the item again.
                remove.setTag(item.getCartIndex());
                remove.setOnClickListener(v -> onRemoveItemClick(v));
                remove.setTag(R.id.analytic_tag, new CartItemAnalyticsEvent("cart_list_item_remove", item, this));
                view.setTag(orderitems.indexOf(item));
                view.setOnClickListener((View v) -> onCartItemClick(v));
            } else {
                view.findViewById(R.id.image_menu_item_remove).setVisibility(View.GONE);
            }

            LinearLayout modifierLayout = view.findViewById(R.id.menu_item_modifiers);
            // Modifiers come as a list of groups; every modifier of every group is appended as its
            // own plain TextView, in list order.
            for (ArrayList<CartItemModifiers> modifiers : item.getModifiers()) {
                for (CartItemModifiers modifier : modifiers) {
                    TextView textView = new TextView(getContext());
                    textView.setText(modifier.getText());
                    modifierLayout.addView(textView);
                }
            }

            mCartItemHolder.addView(view);
            // A divider follows every row but the last: with three items, dividers go after
            // positions 0 and 1. Its height of 2 and side margins of 30 are raw pixels, not dp.
            boolean addDivider = orderitems.indexOf(item) + 1 < orderitems.size();
            if (addDivider) {
                View divider = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                layoutParams.setMargins(30, 0, 30, 0);
                divider.setLayoutParams(layoutParams);
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                mCartItemHolder.addView(divider);
            }
        }
    }

    private void updateCustomerFields() {
        // Pickup orders hide the address and apartment rows; nothing in this method sets them
        // visible again.
        if (!myCart.isDeliveryMethod()) {
            mOrderAddressLbl.setVisibility(View.GONE);
            mOrderAddress.setVisibility(View.GONE);
            mOrderAppt.setVisibility(View.GONE);
            mOrderApptLbl.setVisibility(View.GONE);
        }
        // When logged out, the name view keeps whatever text the layout gives it.
        if (YIDSessionManager.isLoggedIn()) {
            mOrderName.setText(YIDSessionManager.getProfile().getFullName());
        }
    }

    private void renderTotals() {
        // Formatted with the Joda full date-time style in the default locale.
        mText1.setText(DateTimeFormat.fullDateTime().print(myCart.getOrderDateTime()));
        if (myCart.isDeliveryMethod()) {
            mText2.setText(DineUtils.formatCurrency(myCart.getDelivery()));
            mText2.setVisibility(View.VISIBLE);
        } else {
            mText2.setVisibility(View.GONE);
        }
        mText3.setText(DineUtils.formatCurrency(myCart.getMinimumOrder()));
        // Hidden when the minimum order is zero or less.
        mText3.setVisibility(myCart.getMinimumOrder() > 0 ? View.VISIBLE : View.GONE);
        mSubtotalTxt.setText(DineUtils.formatCurrency(myCart.getSubtotal()));
        String taxStr = DineUtils.formatCurrency(myCart.getTax());
        // With a tax rate of 0.13 the label reads the tax string followed by " (13.00%)"; %%
        // prints a literal percent sign.
        mTaxLabel.setText(String.format(Locale.CANADA, "%s (%.2f%%)", getString(R.string.tax),
                myCart.getTaxRate() * 100));
        mTaxTxt.setText(taxStr);
        mDeliveryTxt.setText(DineUtils.formatCurrency(myCart.getDelivery()));
        mTotalTxt.setText(DineUtils.formatCurrency(myCart.getTotal()));


        // A plain discount takes precedence over a promotion discount, and only the promotion gets
        // a leading minus. When neither is positive, the row is hidden.
        if (myCart.getPickupDiscount() > 0) {
            // Example: a pickup discount of 2.00 and a cash discount of 1.00 show only the 2.00
            // amount, with no minus sign.
            mDiscountTxt.setText(DineUtils.formatCurrency(myCart.getPickupDiscount()));
            mDiscountTxt.setVisibility(View.VISIBLE);
            mDiscountRow.setVisibility(View.VISIBLE);
        } else if (myCart.getCashDiscount() > 0) {
            mDiscountTxt.setText(String.format("-%s", DineUtils.formatCurrency(myCart.getCashDiscount())));
            mDiscountTxt.setVisibility(View.VISIBLE);
            mDiscountRow.setVisibility(View.VISIBLE);
        } else {
            mDiscountRow.setVisibility(View.GONE);
        }
        // The tips row is shown for every cart, even when the tip is zero.
        mTipsRow.setVisibility(View.VISIBLE);
        mOrderTips.setVisibility(View.VISIBLE);
        mOrderTips.setText(DineUtils.formatCurrency(myCart.getTipAmount()));
        // An editable cart shows the cutlery count from user preferences; a read-only one shows
        // the count saved on the cart.
        mCutlerySelection.setText(String.valueOf(canModify ? UserPreferences.getCutlery(context) : myCart.getCutleryCount()));
        mModeOfPaymentLabel.setText(UserPreferences.getPaymentMode(context));
        // This label embeds the formatted total; in read-only mode updateOrderButton overwrites
        // it.
        mOrderNowBtn.setText(getString(R.string.order_now_format, DineUtils.formatCurrency(myCart.getTotal())));
    }

    private void updateOrderButton() {
        // Modifiable: an enabled or greyed-out order button. Read-only: a call button when a phone
        // number exists, otherwise no button at all.
        if (canModify) {
            if (canPlaceOrder()) {
                enableOrderButton();
            } else {
                disableOrderButton();
            }
        } else {
            if (!TextUtils.isEmpty(phone)) {
                enableCallButton();
            } else {
                mOrderNowBtn.setVisibility(View.GONE);
            }
        }
    }

    private void enableCallButton() {
        ViewCompat.setBackgroundTintList(mOrderNowBtn, enabledTintList);
        // Replaces the click listener set during binding, so in this mode a tap dials the phone
        // instead of reaching onConfirmOrder.
        mOrderNowBtn.setOnClickListener(IntentLauncher.dialPhoneListener(phone));
        mOrderNowBtn.setEnabled(true);
        mOrderNowBtn.setVisibility(View.VISIBLE);
        mOrderNowBtn.setText(getString(R.string.call_restaurant));
    }

    /**
     * Only the tint and enabled state change; visibility and the total label are left as they
     * were.
     */
    private void disableOrderButton() {
        ViewCompat.setBackgroundTintList(mOrderNowBtn, disabledTintList);
        mOrderNowBtn.setEnabled(false);
    }

    private void enableOrderButton() {
        ViewCompat.setBackgroundTintList(mOrderNowBtn, enabledTintList);
        mOrderNowBtn.setEnabled(true);
        mOrderNowBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cart_order_now)
    public void onConfirmOrder(View v) {
        callback.onOrderConfirmed();
    }

    void unbind() {
        // Does nothing before bind; a second call after binding reaches the binding's unbind
        // again, which throws IllegalStateException.
        if (unbinder != null)
            unbinder.unbind();
    }

    private void onCartItemClick(View v) {
        if (callback != null && callback instanceof ItemActionListener) {
            // The row tag is the list position set in renderCartItems, so the item is fetched from
            // the current cart rather than captured at render time.
            ItemsEntity tag = myCart.getItems().get((Integer) v.getTag());
            ((ItemActionListener) callback).onItemEdit(tag);
        }
    }

    private void onRemoveItemClick(View v) {
        if (callback != null && callback instanceof ItemActionListener) {
            // Expects the remove icon to sit two levels below the inflated row; that row leaves
            // the holder at once, before the callback gets the cart index from the icon's tag.
            mCartItemHolder.removeView((View) v.getParent().getParent());
            ((ItemActionListener) callback).onItemRemoved((Integer) v.getTag());
        }
    }

    private boolean canPlaceOrder() {
        // All three must hold: a stored payment mode, a cart, and at least one item in it.
        return mValidPayment && myCart != null && !myCart.getItems().isEmpty();
    }

    private Context getContext() {
        return context;
    }

    private String getString(int resourceId, Object... args) {
        // Extra arguments are format arguments for the string resource, as used with
        // order_now_format.
        return getContext().getString(resourceId, args);
    }

    /**
     * Analytics click context for a single cart item.
     */
    private class CartItemAnalyticsEvent extends AppClickContextBuilder {
        private final ItemsEntity item;

        public CartItemAnalyticsEvent(String eventName, ItemsEntity item, Object object) {
            super(eventName, object);
            this.item = item;
        }

        /**
         * After the base context, adds item id, menu id, price, quantity and cart index under
         * their placeholder keys; a null item adds nothing more.
         */
        @Override
        public void constructContext() {
            super.constructContext();
            if (item != null) {
                addContext("%ITEM_ID%", item.getItemid());
                addContext("%MENU_ID%", item.getMenuid());
                addContext("%PRICE%", item.getPrice());
                addContext("%QUANTITY%", item.getQuantity());
                addContext("%POSITION%", item.getCartIndex());
            }
        }
    }

}
