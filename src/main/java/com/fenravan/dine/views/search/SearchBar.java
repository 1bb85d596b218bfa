/*
 * Search bar that switches between a reserve mode and an order mode and forwards the choice to an
 * outside SelectionListener. Tapping the mode icon opens ModeDialogFragment under the tag "TAG".
 * Its two options call back into this bar, which updates the icon, label and bar click action
 * through setMode, dismisses the dialog and then forwards the event. The bar starts with a reserve
 * click action, and after each choice a tap on the bar repeats the last chosen mode.
 */
package com.fenravan.dine.views.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.android.analyticskit.ui.context.BaseClickContextBuilder;
import com.fenravan.dine.R;

public class SearchBar extends LinearLayout implements SelectionListener {

  @BindView(R.id.search_bar_img)
  ImageView modeImg;
  @BindView(R.id.search_bar_label)
  TextView label;
  public ModeDialogFragment dialog;
  private Unbinder bind;
  private SelectionListener selectionListener;

  public SearchBar(Context context) {
    super(context);
    initView(context);
  }

  public SearchBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public SearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (bind == null && !isInEditMode()) {
      bind = ButterKnife.bind(this, this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (bind != null) {
      bind.unbind();
      bind = null;
    }
  }

  private void initView(Context context) {
    super.setClickable(true);
    View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_search_bar, this, true);
    if (!isInEditMode()) {
      bind = ButterKnife.bind(this, view);

      FragmentManager manager = getSupportFragmentManager();
      // A dialog that the activity's fragment manager already holds under "TAG" is adopted and
      // pointed at this bar, so its options reach this instance.
      if (manager != null && manager.findFragmentByTag("TAG") instanceof ModeDialogFragment) {
        dialog = (ModeDialogFragment) manager.findFragmentByTag("TAG");
        dialog.setSelectionListener(this);
      }

      modeImg.setOnClickListener((View v) -> {
        showModeDialog(v);
      });

      modeImg.setTag(R.id.analytic_tag, new BaseClickContextBuilder("search-type-selector", getContext()));
      // Until a mode is chosen, a tap on the bar acts as reserve.
      setOnClickListener(this::onReserve);
    }

  }

  private void showModeDialog(View v) {
    // The dialog is built once and reused on later taps of the icon.
    if (dialog == null) {
      dialog = ModeDialogFragment.newInstance(0);
      dialog.setSelectionListener(this);
    }

    FragmentManager manager = getSupportFragmentManager();
    // Without an AppCompatActivity host there is no fragment manager, and the dialog is not shown.
    if (manager != null) {
      dialog.show(manager, "TAG");
    }
  }

  private FragmentManager getSupportFragmentManager() {
    Context context = getContext();
    if (context instanceof AppCompatActivity) {
      return ((AppCompatActivity) context).getSupportFragmentManager();
    }

    return null;
  }

  public void setOnSelectionListener(SelectionListener listener) {
    this.selectionListener = listener;
  }

  @Override
  public void onReserve(View v) {
    // The bar is updated before the event is forwarded, so the outside listener sees the bar
    // already in reserve mode.
    setMode(1);

    if (dialog != null) {
      dialog.dismiss();
    }

    if (selectionListener != null) {
      selectionListener.onReserve(v);
    }
  }

  @Override
  public void onOrder(View v) {
    setMode(2);

    if (dialog != null) {
      dialog.dismiss();
    }

    if (selectionListener != null) {
      selectionListener.onOrder(v);
    }
  }

  /**
   * Mode must be either 1 or 2 for acceptance,
   * if accepted mode is not 1 or 2 it will be
   * silently ignored and nothing will happen
   *
   * @param mode holds the mode, 1 is reserve mode 2 is order mode
   */
  public void setMode(int mode) {
    if (mode == 1) {
      setOnClickListener(this::onReserve);
      modeImg.setImageResource(R.drawable.ic_reserve);
      label.setText(R.string.find_a_table);
    } else if (mode == 2) {
      modeImg.setImageResource(R.drawable.ic_food_order);
      // Example: after onOrder calls setMode(2), a tap anywhere on the bar calls onOrder again.
      setOnClickListener(this::onOrder);
      label.setText(R.string.order);
    }
  }

  public static class ModeDialogFragment extends DialogFragment {
    private static final String KEY_CURRENT_MODE = "current_mode";
    private SelectionListener selectionListener;
    private View option1, option2;

    public static ModeDialogFragment newInstance(int mode) {
      ModeDialogFragment modeDialogFragment = new ModeDialogFragment();
      Bundle b = new Bundle();
      b.putInt(KEY_CURRENT_MODE, mode);
      modeDialogFragment.setArguments(b);
      return modeDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Shows the dialog without a title bar, styled by MyDialogStyle.
      setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_dialog_search_mode, container, false);
      option1 = v.findViewById(R.id.search_bar_option1);
      // Each click listener captures selectionListener as it is at this moment.
      // setSelectionListener must therefore run before the view is created for the options to
      // reach the bar.
      option1.setOnClickListener(ReserveClickListener.create(selectionListener));
      option2 = v.findViewById(R.id.search_bar_option2);
      option2.setOnClickListener(OrderClickListener.create(selectionListener));

      return v;
    }

    public void setSelectionListener(SelectionListener listener) {
      this.selectionListener = listener;
    }

  }
}
