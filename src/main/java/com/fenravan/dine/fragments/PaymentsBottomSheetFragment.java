/*
 * Bottom sheet that lists payment method names and reports which one the user picks. newInstance
 * packs the title, the method list and the last-used type into arguments, and onCreate unpacks
 * them. onCreateView binds the views and preselects the last-used type by its index in the list. A
 * pick from the adapter plays a 400 ms fade on the sheet, then passes the type and position to the
 * host activity, which must implement PaymentConfirmListener, and calls onDismiss.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.PaymentMethodsAdapter;

import java.util.ArrayList;

public class PaymentsBottomSheetFragment extends BottomSheetDialogFragment
        implements PaymentMethodsAdapter.PaymentSelectionListener {

    public static final String KEY_TITLE = "key_dialog_title";
    public final static String KEY_PAYMENT_METHODS = "key_payment_methods";
    public final static String KEY_LAST_PAYMENT_TYPE = "last_payment_type";
    private String mTitle;
    private String mLastPaymentType;
    @BindView(R.id.recycler_view_cart_sheet)
    RecyclerView mRecyclerView;
    @BindView(R.id.title)
    TextView mPageTitle;
    private ArrayList<String> mPaymentMethodsList;
    private PaymentConfirmListener mCallback;
    /**
     * Position of the latest pick, reported to the host together with mLastPaymentType.
     */
    private int selectedPosition;

    public PaymentsBottomSheetFragment() {
    }

    /**
     * Values are stored in the arguments bundle, so they are available again when the fragment is
     * re-created.
     */
    public static PaymentsBottomSheetFragment newInstance(String title,
                                                          ArrayList<String> paymentMethods,
                                                          String PaymentType) {
        final PaymentsBottomSheetFragment paymentsBottomSheetFragment =
                new PaymentsBottomSheetFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putStringArrayList(KEY_PAYMENT_METHODS, paymentMethods);
        args.putString(KEY_LAST_PAYMENT_TYPE, PaymentType);
        paymentsBottomSheetFragment.setArguments(args);
        return paymentsBottomSheetFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString(KEY_TITLE);
            mLastPaymentType = arguments.getString(KEY_LAST_PAYMENT_TYPE);
            mPaymentMethodsList = arguments.getStringArrayList(KEY_PAYMENT_METHODS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.cart_payment_bottomsheet, container, false);

        ButterKnife.bind(this, inflate);

        mPageTitle.setText(mTitle);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // indexOf gives -1 when the last type is null or absent from the list. The list must be
        // non-null here, which requires the arguments set by newInstance.
        int selectedPaymentPosition = mPaymentMethodsList.indexOf(mLastPaymentType);

        PaymentMethodsAdapter paymentMethodsAdapter = new PaymentMethodsAdapter(getContext(),
                mPaymentMethodsList, this, selectedPaymentPosition);
        mRecyclerView.setAdapter(paymentMethodsAdapter);
        return inflate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PaymentConfirmListener, or this cast throws
        // ClassCastException.
        mCallback = (PaymentConfirmListener) context;
    }

    @Override
    public void onMethodSelected(String selectedPaymentType, int position) {
        mLastPaymentType = selectedPaymentType;
        selectedPosition = position;
        animateAndConfirm(getView());
    }

    public void animateAndConfirm(View view) {
        // The fade goes from 90% to full opacity over 400 ms.
        AlphaAnimation animation1 = new AlphaAnimation(0.9f, 1.0f);
        animation1.setDuration(400);
        view.setAnimation(animation1);

        view.startAnimation(animation1);

        // onAnimationEnd reports the stored pick and closes the sheet, so the host sees the choice
        // only after the fade completes.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCallback.onConfirmPaymentType(mLastPaymentType, selectedPosition);
                onDismiss(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    public interface PaymentConfirmListener {
        void onConfirmPaymentType(String paymentType, int paymentTypePosition);
    }
}
