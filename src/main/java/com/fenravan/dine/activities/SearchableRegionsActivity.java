/*
 * Offers only the app's regions and filters them locally instead of asking the server. Each change
 * of text rebuilds the visible rows from mDataset by a case- and accent-insensitive substring
 * match, and an empty field shows every region.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.utils.SimpleTextWatcher;

import java.text.Normalizer;
import java.util.ArrayList;

@YAKid("SearchRegion")

public class SearchableRegionsActivity extends SearchablePlacesActivity {
    private String mDatasetCity;
    private String mSearchQuery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts with an empty field, so the full region list shows.
		mSearchView.setText("");
	}

	@Override
	public TextWatcher getTextWatcher() {
		// Reused for every change and cleared first, so matches from the previous text never
		// linger.
		final ArrayList<SearchSuggestion> resultList = new ArrayList<>();
        // Loads the full region list into the adapter once, when the watcher is created.
        mResultsAdapter.clearAddAll(mDataset);

		return new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() >= 1) {
                    // process the text if one or more characters

                    mResultsAdapter.clear();
					resultList.clear();

					String langCode = DineApp.getLangCode();

					for (int i = 0; i < mDataset.size(); ++i) {
						SearchSuggestion location = mDataset.get(i);
						mDatasetCity = location.getText(langCode).toLowerCase();
                        // remove accent from the dictionaries texts
						mDatasetCity = Normalizer.normalize(mDatasetCity, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");

						mSearchQuery = s.toString().toLowerCase();
                        // remove accent from search's string
						mSearchQuery = Normalizer.normalize(mSearchQuery, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");

						if (mDatasetCity.contains(mSearchQuery)) {
							resultList.add(mDataset.get(i));
						}
					}
                    mResultsAdapter.clearAddAll(resultList);
                } else if (s.length() == 0) {
                    mResultsAdapter.clearAddAll(mDataset);
                }
            }
        };
    }
}
