/*
 * Shows an order receipt inside the circular-reveal layout. onCreate creates a ReceiptPresenter.
 * onCreateView inflates the receipt layout, binds the presenter to it and makes it rootView.
 * onResume asks the host CartProvider for the current cart; when there is one, the presenter shows
 * it with the merchant name and phone from the arguments. The presenter is unbound in onDestroy.
 * The tip label and the tip card are hidden on every receipt.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.R;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import io.codetail.widget.RevealFrameLayout;

public class ReceiptFragment extends CircularRevealFragment implements ReceiptPresenter.OrderCallback {
    public static final  String FRAG_TAG = "online_order_frag_tag";
    private CartProvider     callback;
    private ReceiptPresenter presenter;

    public static ReceiptFragment newInstance(String name, String phone) {
        ReceiptFragment fragment = new ReceiptFragment();
        Bundle b = new Bundle();
        b.putString("merchant_name", name);
        b.putString("merchant_phone", phone);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement CartProvider is ignored, and callback stays null.
            callback = (CartProvider) context;
        } catch (Exception e) { }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ReceiptPresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        RevealFrameLayout container_ = v.findViewById(R.id.container);

        View rootView = inflater.inflate(R.layout.fragment_order_receipt, container_, false);
        // The presenter is bound before the first onResume, where it is asked to show the cart.
        presenter.bind(rootView);

        container_.addView(rootView);
        this.rootView = rootView;

        // Tapping anywhere on the receipt asks the host to hide the reveal toward the point (20,
        // 20).
        rootView.setOnClickListener((view) -> {
            if (listener != null) listener.onHideCircularReveal(this, 20f, 20f);
        });

        this.rootView.findViewById(R.id.cart_tips_label).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.card_tips).setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the whole activity; the item is then still passed on to the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleAppCart cart = callback.getCart();
        // With no cart, the presenter is not asked to show anything and the layout stays as
        // inflated.
        if (cart != null) {
            String name = getArguments().getString("merchant_name", "");
            String phone = getArguments().getString("merchant_phone", "");
            presenter.showCart(name, phone, cart, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.unbind();
    }

    @Override
    public void onOrderConfirmed() {

    }

    /**
     * Implemented by the host activity to supply the cart that onResume shows.
     */
    public static interface CartProvider {
        SingleAppCart getCart();
    }
}
