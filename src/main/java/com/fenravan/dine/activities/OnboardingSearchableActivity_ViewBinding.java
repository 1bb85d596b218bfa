/*
 * Binds the activity's four view fields from a source view and routes clicks on the nearby label
 * to onNearbyClick; unbind reverses both. The required-view lookups throw when an id is absent
 * from the layout, so binding fails at once instead of leaving a null field.
 */
package com.fenravan.dine.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class OnboardingSearchableActivity_ViewBinding implements Unbinder {
  private OnboardingSearchableActivity target;

  private View nearbyView;

  public OnboardingSearchableActivity_ViewBinding(OnboardingSearchableActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OnboardingSearchableActivity_ViewBinding(final OnboardingSearchableActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nearby_textview, "field 'mNearby' and method 'onNearbyClick'");
    target.mNearby = Utils.castView(view, R.id.nearby_textview, "field 'mNearby'", TextView.class);
    nearbyView = view;
    // The debouncing listener filters rapid repeat clicks before calling onNearbyClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNearbyClick();
      }
    });
    target.mPageLabel = Utils.findRequiredViewAsType(source, R.id.onboard_text, "field 'mPageLabel'", TextView.class);
    target.mUserInputAddress = Utils.findRequiredViewAsType(source, R.id.address_user_input, "field 'mUserInputAddress'", AutoCompleteTextView.class);
    target.mLocationPromptLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'mLocationPromptLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OnboardingSearchableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.mNearby = null;
    target.mPageLabel = null;
    target.mUserInputAddress = null;
    target.mLocationPromptLayout = null;

    nearbyView.setOnClickListener(null);
    nearbyView = null;
  }
}
