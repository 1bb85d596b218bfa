/*
 * Connects a SearchFilterPresenter to the views found under a source view. The constructor looks
 * up each required view by id and stores it in the presenter's fields, and it sends clicks on the
 * clear and apply buttons to the presenter's handler methods. unbind undoes all of this, and it
 * may only be called once.
 */
package com.fenravan.dine.utils;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class SearchFilterPresenter_ViewBinding implements Unbinder {
  /**
   * A null value here means unbind has already run.
   */
  private SearchFilterPresenter target;

  /**
   * Kept so that unbind can still detach the click listener after the presenter's button field has
   * been nulled.
   */
  private View clearButtonView;

  private View applyButtonView;

  public SearchFilterPresenter_ViewBinding(final SearchFilterPresenter target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.filter_btn_clear, "field 'mBtnClear' and method 'onClearFilters'");
    target.mBtnClear = Utils.castView(view, R.id.filter_btn_clear, "field 'mBtnClear'", Button.class);
    clearButtonView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap calls onClearFilters only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearFilters(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_btn_apply, "field 'mBtnApply' and method 'onApplyFilters'");
    target.mBtnApply = Utils.castView(view, R.id.filter_btn_apply, "field 'mBtnApply'", Button.class);
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onApplyFilters(clicked);
      }
    });
    // Views that have no click handler are found and cast in a single call each.
    target.mBtn3Star = Utils.findRequiredViewAsType(source, R.id.filter_btn_3_star, "field 'mBtn3Star'", ToggleButton.class);
    target.mBtn4Star = Utils.findRequiredViewAsType(source, R.id.filter_btn_4_star, "field 'mBtn4Star'", ToggleButton.class);
    target.mBtn5Star = Utils.findRequiredViewAsType(source, R.id.filter_btn_5_star, "field 'mBtn5Star'", ToggleButton.class);
    target.mSpinnerTheme = Utils.findRequiredViewAsType(source, R.id.filter_spinner_theme, "field 'mSpinnerTheme'", AppCompatSpinner.class);
    target.mSpinnerCuisineTypes = Utils.findRequiredViewAsType(source, R.id.filter_spinner_cuisine_types, "field 'mSpinnerCuisineTypes'", AppCompatSpinner.class);
    target.mOpenNowOnlySwitch = Utils.findRequiredViewAsType(source, R.id.filter_switch_open_now, "field 'mOpenNowOnlySwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SearchFilterPresenter target = this.target;
    // A second call to unbind throws here, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClear = null;
    target.mBtnApply = null;
    target.mBtn3Star = null;
    target.mBtn4Star = null;
    target.mBtn5Star = null;
    target.mSpinnerTheme = null;
    target.mSpinnerCuisineTypes = null;
    target.mOpenNowOnlySwitch = null;

    // Removing the listeners stops the views from keeping the presenter reachable through the
    // anonymous click listeners.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
