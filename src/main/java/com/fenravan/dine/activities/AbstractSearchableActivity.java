/*
 * Base activity for a full-screen search panel. onCreate builds the results list with its loading,
 * error and empty views, then calls the abstract hooks in a fixed order: createAdapter, then
 * setupToolbar, then setupSearchView, which subclasses fill in. The starting query comes from the
 * "query" intent extra, and later "query" extras that arrive through onNewIntent are written into
 * the search field. On API 21 and above the panel opens and closes with a circular reveal; below
 * that it simply finishes. SearchSuggestion is the row model the adapter shows, built from
 * suggestion results, regions or plain strings.
 */
package com.fenravan.dine.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.webservice.ypapi.bo.data.GeoCode;
import com.fenravan.android.webservice.ypapi.bo.data.SuggestedValue;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.RevealAnimations;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.views.StateRecyclerView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class AbstractSearchableActivity extends AppCompatActivity {
  public static final String ARG_QUERY_WHAT = "query_what";
  public static final String ARG_QUERY_WHERE = "query_where";

  static final String KEY_FOCUS = "focus_cursor_key";

  protected ArrayList<SearchSuggestion> mDataset;
  /**
   * Never null: a missing "query" extra leaves it as the empty string.
   */
  String mQuery = "";
  EditText mSearchView;
  ListIconAdapter<SearchSuggestion> mResultsAdapter;
  protected StateRecyclerView resultsRecycler;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets Calligraphy apply its custom fonts to views this activity
    // inflates.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Ams.get().register(this);
    setContentView(R.layout.activity_search3);

    // Created before any abstract hook runs, so subclasses can use it in createAdapter,
    // setupToolbar or setupSearchView.
    mDataset = new ArrayList<>();
    mSearchView = findViewById(R.id.search_view);

    String query = getIntent().getStringExtra("query");
    mQuery = query == null ? "" : query;
    resultsRecycler = findViewById(R.id.recyclerview);
    resultsRecycler.setLayoutManager(new LinearLayoutManager(this));
    resultsRecycler.setHasFixedSize(true);
    View loadingView = findViewById(R.id.loading_view);
    ProgressBar prg = loadingView.findViewById(R.id.progress);
    // The indeterminate drawable is wrapped so the tint list applies on older API levels too, then
    // unwrapped before it is set back on the bar.
    Drawable drawable = DrawableCompat.wrap(prg.getIndeterminateDrawable());
    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primaryLight)));
    prg.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
    resultsRecycler.setErrorView(findViewById(R.id.error_view));
    resultsRecycler.setLoadingView(loadingView);
    resultsRecycler.setEmptyView(findViewById(R.id.empty_view));
    mResultsAdapter = createAdapter();
    resultsRecycler.setAdapter(mResultsAdapter);
    // A tap on the root outside the panel closes the search the same way as a back action in
    // dismiss.
    findViewById(R.id.root).setOnClickListener(v -> dismiss());
    setupToolbar();
    setupSearchView();
    // The circular reveal needs API 21, so older devices just show the panel.
    if (Build.VERSION.SDK_INT >= 21) {
      RevealAnimations.revealOnPreDraw(findViewById(R.id.search_panel), null);
    }
    // Turning off the default window animation leaves the reveal as the only visible entrance;
    // onPause does the same on exit.
    overridePendingTransition(0, 0);
  }

  protected abstract void setupToolbar();

  protected abstract void setupSearchView();

  protected abstract ListIconAdapter<SearchSuggestion> createAdapter();

  @Override
  protected void onPause() {
    if (isFinishing()) {
      overridePendingTransition(0, 0);
    }
    super.onPause();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A missing or empty query leaves the current text in the field.
    if (intent.hasExtra("query")) {
      String newQuery = intent.getStringExtra("query");
      if (!TextUtils.isEmpty(newQuery)) {
        mSearchView.setText(newQuery);
      }
    }
  }

  /**
   * The reveal exit on API 21 and above, or the compat finish below it, is what ends the activity.
   */
  void dismiss() {
    if (Build.VERSION.SDK_INT >= 21) {
      RevealAnimations.exitCircularReveal(findViewById(R.id.search_panel));
    } else {
      ActivityCompat.finishAfterTransition(this);
    }
  }

  public static class SearchSuggestion implements ListIconAdapter.IconItem {
    // Icon resource id kept as a string
    private String mImg = String.valueOf(R.drawable.ic_location);
    private String text;
    private String address;
    private LatLng latlng;
    private GeoCode geoCode;
    private String merchantId;
    private String thumbnailImageUrl;
    private String rating;
    private String priceRange;

    public SearchSuggestion(SuggestedValue suggestedValue) {
      address = suggestedValue.getAddress();
      latlng = new LatLng(suggestedValue.getLatitude(), suggestedValue.getLongitude());
      text = suggestedValue.getValue();
      merchantId = suggestedValue.getMerchantId();
    }

    SearchSuggestion(SuggestedValue suggestedValue, int image) {
      latlng = new LatLng(suggestedValue.getLatitude(), suggestedValue.getLongitude());
      text = suggestedValue.getValue();
      mImg = String.valueOf(image);
      address = suggestedValue.getAddress();
      merchantId = suggestedValue.getMerchantId();
    }

    /**
     * Region suggestions carry no address, so getSubText returns null for them. The name is
     * resolved once, in the app's current language.
     */
    SearchSuggestion(DslRegion region, int icon) {
      latlng = region.getLatLng();
      text = region.getName(DineApp.getLangCode());
      mImg = String.valueOf(icon);
    }

    /**
     * Only text and icon are set, so the coordinates and address stay null.
     */
    SearchSuggestion(String str, int icon) {
      text = str;
      mImg = String.valueOf(icon);
    }

    SearchSuggestion(String str) {
      text = str;
      mImg = String.valueOf(R.drawable.ic_location);
    }

    @Override
    public String getText(String language) {
      return text;
    }

    public String getText() {
      return getText(null);
    }

    @Override
    public String getImageUrl() {
      return mImg;
    }

    @Override
    public String getId() {
      // Every suggestion reports the same empty id.
      return "";
    }

    @Override
    public String getSubText() {
      // The distance prefix appears only when the suggestion has coordinates, the user has not
      // refused location, a last position exists with a nonzero latitude, and an address exists. A
      // zero latitude is read as no fix. The result is then "<distance> · <address>"; otherwise it
      // is the address alone, which may be null.
      LatLng userLatLng = UserPreferences.getUserLastLatLng();
      return latlng != null && !UserPreferences.userSaidNoLocation && userLatLng != null && userLatLng.latitude != 0 && address != null ? String.format("%s · %s", DineUtils.formatDistance(latlng, userLatLng), address) : address;
    }

    public LatLng getLatlng() {
      return latlng;
    }

    @Override
    public AbstractClickContextBuilder getContextBuilder(Object parent) {
      return new AppClickContextBuilder("searchable_list_item", parent) {
        @Override
        public void constructContext() {
          super.constructContext();
          // These placeholders let the analytics click event record where the tapped suggestion is
          // and what it says.
          addContext("%LATLNG%", SearchSuggestion.this.getLatlng());
          addContext("%TEXT%", SearchSuggestion.this.getText());
        }
      };
    }

    public String getMerchantId() {
      // A null id is replaced with "" on first read, so callers never get null; region and
      // plain-string suggestions always return "".
      if (merchantId == null) {
        merchantId = "";
      }
      return merchantId;
    }

    public String getRating() {
      return rating;
    }

    public String getPriceRange() {
      return priceRange;
    }

    public GeoCode getGeoCode() {
      return geoCode;
    }

    public double[] getGeo() {
      return new double[] {getGeoCode().getLatitude(), getGeoCode().getLongitude()};
    }

    public void setIcon(int icon) {
      mImg = String.valueOf(icon);
    }
  }
}
