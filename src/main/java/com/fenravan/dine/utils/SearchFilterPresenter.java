/*
 * Reads the filter panel's controls into a map from filter key to a list of equality dimensions,
 * and hands that map to a FilterListener when the user applies or clears the filters. The
 * constructor binds the views and fills both spinners, and getFilters reads the current control
 * state on each call. Controls left at their neutral state add no key, so an untouched panel
 * yields an empty map.
 */
package com.fenravan.dine.utils;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.models.Dimension;
import com.fenravan.dine.models.bo.DslSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Binds the search filter panel (stars, theme, cuisine, open now) and turns its state into the
 * dimension filters of a merchant search. Values of one key are ORed by the search.
 */
public class SearchFilterPresenter {
    /**
     * Keys of the map getFilters returns. Each key is present only when its control has a
     * selection.
     */
    public static final String KEY_RATING = "stars";
    public static final String KEY_THEME = "dimensionSetId";
    public static final String KEY_CUISINE = "cuisine";
    public static final String KEY_OPEN_NOW = "openNow";

    @BindView(R.id.filter_btn_clear)
    Button mBtnClear;
    @BindView(R.id.filter_btn_apply)
    Button mBtnApply;
    @BindView(R.id.filter_btn_3_star)
    ToggleButton mBtn3Star;
    @BindView(R.id.filter_btn_4_star)
    ToggleButton mBtn4Star;
    @BindView(R.id.filter_btn_5_star)
    ToggleButton mBtn5Star;
    @BindView(R.id.filter_spinner_theme)
    AppCompatSpinner mSpinnerTheme;
    @BindView(R.id.filter_spinner_cuisine_types)
    AppCompatSpinner mSpinnerCuisineTypes;
    @BindView(R.id.filter_switch_open_now)
    SwitchCompat mOpenNowOnlySwitch;

    /**
     * Called from both the apply and the clear handlers.
     */
    private final FilterListener mListener;

    public SearchFilterPresenter(View view, FilterListener listener) {
        mListener = listener;
        // Must come before the setAdapter calls, because the spinner fields stay null until
        // binding fills them.
        ButterKnife.bind(this, view);
        // The "all themes" label is passed to DineApp.getThemes, and getFilters treats position 0
        // as that entry.
        mSpinnerTheme.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_dropdown_item,
                DineApp.getThemes(view.getContext().getString(R.string.filter_all_themes))));
        mSpinnerCuisineTypes.setAdapter(ArrayAdapter.createFromResource(view.getContext(),
                R.array.filter_cuisine_types, android.R.layout.simple_spinner_dropdown_item));
    }

    /**
     * A new map on each call: the search adds and removes its own keys in it.
     */
    public HashMap<String, List<Dimension>> getFilters() {
        HashMap<String, List<Dimension>> filters = new HashMap<>();
        List<Dimension> stars = new ArrayList<>();
        ToggleButton[] starButtons = {mBtn3Star, mBtn4Star, mBtn5Star};
        // Button index i stands for a rating of i + 3. For example, with the 3-star and 5-star
        // buttons checked, the list is ["3", "5"] under "stars".
        for (int i = 0; i < starButtons.length; i++) {
            if (starButtons[i].isChecked()) {
                stars.add(new Dimension(String.valueOf(i + 3), DslSearch.Comparator.EQUALS));
            }
        }
        // When no star button is checked, the rating key is left out rather than mapped to an
        // empty list.
        if (!stars.isEmpty()) {
            filters.put(KEY_RATING, stars);
        }
        // Position 0 of both spinners means "all".
        int theme = mSpinnerTheme.getSelectedItemPosition();
        // One is subtracted because position 0 is the "all" entry. For example, position 2 looks
        // up dimension id index 1.
        if (theme > 0) {
            filters.put(KEY_THEME, Collections.singletonList(new Dimension(DineApp.getDimensionId(theme - 1), DslSearch.Comparator.EQUALS)));
        }
        if (mSpinnerCuisineTypes.getSelectedItemPosition() > 0) {
            // The cuisine value sent is the spinner's displayed text, taken from the string array
            // resource.
            filters.put(KEY_CUISINE, Collections.singletonList(new Dimension(mSpinnerCuisineTypes.getSelectedItem().toString(), DslSearch.Comparator.EQUALS)));
        }
        if (mOpenNowOnlySwitch.isChecked()) {
            // Open-now is sent as the text "true", and only when the switch is on.
            filters.put(KEY_OPEN_NOW, Collections.singletonList(new Dimension("true", DslSearch.Comparator.EQUALS)));
        }
        return filters;
    }

    @OnClick(R.id.filter_btn_clear)
    public void onClearFilters(View view) {
        // Resets every control to its neutral state, then notifies at once, so clearing also
        // applies and the listener receives an empty map.
        mBtn3Star.setChecked(false);
        mBtn4Star.setChecked(false);
        mBtn5Star.setChecked(false);
        mSpinnerTheme.setSelection(0);
        mSpinnerCuisineTypes.setSelection(0);
        mOpenNowOnlySwitch.setChecked(false);
        mListener.onFiltersApplied(getFilters());
    }

    @OnClick(R.id.filter_btn_apply)
    public void onApplyFilters(View view) {
        mListener.onFiltersApplied(getFilters());
    }

    /**
     * Implemented by whoever runs the search. It receives a fresh map on each apply or clear.
     */
    public interface FilterListener {
        void onFiltersApplied(HashMap<String, List<Dimension>> filters);
    }
}
