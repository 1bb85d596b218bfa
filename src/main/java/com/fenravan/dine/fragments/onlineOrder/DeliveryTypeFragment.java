/*
 * Screen where the user picks delivery or pickup, with each button press passed to the host
 * through the Callback interface. onAttach takes the host context as the callback. onCreateView
 * inflates and binds the two buttons and tags each with an analytics click context. onViewCreated
 * attaches the click handlers and sets the activity title. The handlers call the callback captured
 * at attach time, so the host context must implement Callback.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.R;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;

public class DeliveryTypeFragment extends Fragment {

  public static final String FRAG_TAG = "ORDER_ONLINE_FRAGMENT";

  @BindView(R.id.delivery_button)
  Button mDeliveryButton;
  @BindView(R.id.pickup_button)
  Button mPickupButton;

  private Callback callback;

  public DeliveryTypeFragment() {

  }

  /**
   * The arguments bundle is empty because the fragment needs no input.
   */
  public static DeliveryTypeFragment newInstance() {
    Bundle args = new Bundle();

    DeliveryTypeFragment fragment = new DeliveryTypeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    try {
      callback = (Callback) context;

    } catch (Exception ignored) {
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View root = inflater.inflate(R.layout.fragment_delivery_pickup, container, false);
    ButterKnife.bind(this, root);

    FragmentActivity act = getActivity();
    // Each button carries its own click context under the analytic_tag key, naming which of the
    // two buttons was pressed.
    mDeliveryButton.setTag(R.id.analytic_tag, new AppClickContextBuilder("delivery_button", act));
    mPickupButton.setTag(R.id.analytic_tag, new AppClickContextBuilder("pickup_button", act));

    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mDeliveryButton.setOnClickListener(v -> callback.onDeliverySelected());
    mPickupButton.setOnClickListener(v -> callback.onPickupSelected());

    getActivity().setTitle(getString(R.string.order));
  }

  /**
   * Implemented by the host context, with one method for each button.
   */
  public interface Callback {
    void onDeliverySelected();

    void onPickupSelected();
  }
}
