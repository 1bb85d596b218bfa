/*
 * Shows one curator's details in a two-tab pager, with an About page at position 0 and the
 * curator's lists at position 1. Curator id, name, subtitle and author come from the launching
 * intent, and saved state replaces id, name and author after recreation. They feed the toolbar,
 * the analytics context and both pages. Each resume fetches the curator again unless the lists
 * page already holds data, and a successful response replaces the author, sets up bookmark
 * analytics, loads the avatar and updates the About page. The like item toggles the curator in the
 * user's favorites.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.custom.AnalyticsViewPagerChangeListener;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.fragments.CuratorDetailAboutFragment;
import com.fenravan.dine.fragments.InfluencerPlaylistFragment;
import com.fenravan.dine.models.DineCuratorPreference;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AuthorContextBuilder;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * Displays a single Curator's complete information on a single activity container.
 */
@YAKid("CuratorAboutActivity")
public class CuratorDetailActivity extends BaseActivity  {
  /**
   * These keys serve both the intent extras and the saved-state bundle; EXTRA_DATA carries a
   * Parcelable DslAuthor.
   */
  public static final String EXTRA_DATA = "curator";
  public static final String EXTRA_ID = "curator_id";
  public static final String EXTRA_NAME = "curator_name";
  public static final String EXTRA_SUBTITLE = "curator_subtitle";

  public static final int PAGE_LENGTH = 10;

  @BindView(R.id.viewpager) ViewPager mViewPager;
  @BindView(R.id.tabs) TabLayout mTabLayout;
  @BindView(R.id.avatar) ImageView mAvatar;

  private String curatorId;
  private String curatorName;
  private String curatorSubTitle;

  /**
   * From the intent or saved state at first, then replaced by the first author of a successful
   * search; stays null if none of these supplies one.
   */
  private DslAuthor mDslAuthor;
  /**
   * Set in onCreateOptionsMenu so onOptionsItemSelected can swap the heart icon.
   */
  private MenuItem mMenuItemLike;

  private AuthorContextBuilder mContextBuilder;

  //Handle analytics only when there is at least one influencer result for the query
  private AbstractClickContextBuilder mMenuContext = null;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // set main layout
    setContentView(R.layout.activity_main);

    Intent intent = getIntent();
    curatorId = intent.getStringExtra(EXTRA_ID);
    curatorName = intent.getStringExtra(EXTRA_NAME);
    curatorSubTitle = intent.getStringExtra(EXTRA_SUBTITLE);
    mDslAuthor = intent.getParcelableExtra(EXTRA_DATA);

    // The analytics context is built from the intent's values, before saved state is read below.
    mContextBuilder = new AuthorContextBuilder(curatorId, curatorName);
    mContextBuilder.setDslAuthor(mDslAuthor);
    ams.addContextBuilder(mContextBuilder, this);

    // set sublayout
    FrameLayout content = findViewById(R.id.main_content);
    content.addView(LayoutInflater.from(this).inflate(R.layout.activity_curator_details, content, false));
    ButterKnife.bind(this);

    // Saved values override the intent's id, name and author; the subtitle always comes from the
    // intent.
    if (savedInstanceState != null) {
      curatorId = savedInstanceState.getString(EXTRA_ID);
      curatorName = savedInstanceState.getString(EXTRA_NAME);
      mDslAuthor = savedInstanceState.getParcelable(EXTRA_DATA);
    }

    Toolbar toolbar = getActionBarToolbar();
    if (toolbar != null) {
      // With English forced, the author's subtitle is read in "en" regardless of the app's
      // language code.
      String langCode = DineApp.isEnglishForced() ? "en" : DineApp.getLangCode();
      // Without author data, fall back to the subtitle passed in the intent
      String subTitle = (null == mDslAuthor) ? curatorSubTitle : mDslAuthor.getSubtitle(langCode);
      toolbar.setTitle(curatorName);
      // setTransitionName exists from API 21, so only there is the first TextView child of the
      // toolbar named "title" for shared-element transitions; the loop stops at the first match.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
          View view = toolbar.getChildAt(i);

          if (view instanceof TextView) {
            view.setTransitionName("title");
            break;
          }
        }
      }
      toolbar.setSubtitle(subTitle);
      setSupportActionBar(toolbar);
      // getSupportActionBar returns this toolbar only after setSupportActionBar on the line above.
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Add the sections to show
    setupViewPager(mViewPager);
    // setupWithViewPager takes tab titles from the adapter's getPageTitle, so the adapter must be
    // set first.
    mTabLayout.setupWithViewPager(mViewPager);
    mViewPager.setCurrentItem(0);
  }

  @Override public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Automatically update the sync drawer mActionBarDrawerToggle's drawer indicator
    mActionBarDrawerToggle.syncState();
  }

  @Override protected void onResume() {
    super.onResume();

    // Position 1 is the lists page added in setupViewPager; the cast depends on that order.
    InfluencerPlaylistFragment fragment = (InfluencerPlaylistFragment) getFragmentByTag(1);

    // A null fragment means the pager has not attached page 1 yet; in that case or when it has no
    // data the curator is fetched, so resuming with data already loaded skips the request.
    if (fragment == null || fragment.isDatasetEmpty()) {
      sendRequest();
    }
    // Runs on every resume: the toolbar shows a back arrow whose click is routed to onBackPressed.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_arrow_back);
    ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // onCreate reads back id, name and author from these entries.
    outState.putString(EXTRA_ID, curatorId);
    outState.putString(EXTRA_NAME, curatorName);
    outState.putString(EXTRA_SUBTITLE, curatorSubTitle);
    outState.putParcelable(EXTRA_DATA, mDslAuthor);
    super.onSaveInstanceState(outState);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_curator_detail, menu);
    mMenuItemLike = menu.findItem(R.id.action_like);
    // The heart is full when curatorId is currently among the favorite curators, empty otherwise.
    mMenuItemLike.setIcon(UserPreferences.isFavoriteCurator(curatorId) ? R.drawable.ic_heart_full_white : R.drawable.ic_heart_empty_white);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Finishes while playing any shared-element return transition, such as the "title" one set
        // in onCreate.
        supportFinishAfterTransition();
        return true;
      case R.id.action_like:
        // mMenuContext stays null until a search response with at least one author arrives.
        Ams.get().trackMenu(item, this, mMenuContext);
        if (!UserPreferences.isFavoriteCurator(curatorId)) {
          // The stored preference is built from mDslAuthor, which is the intent's author or the
          // latest fetched one.
          UserPreferences.addFavoriteCurator(this, new DineCuratorPreference(mDslAuthor));
          mMenuItemLike.setIcon(R.drawable.ic_heart_full_white);
        } else {
          UserPreferences.removeFavoriteCurator(this, curatorId);
          mMenuItemLike.setIcon(R.drawable.ic_heart_empty_white);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override protected void setLeftMenuSelection() {
    mCurrentItemID = -9;
  }

  /** The page fragment FragmentPagerAdapter added at this position, or null. */
  private Fragment getFragmentByTag(int pagerPosition) {
    // Example: for position 1 the tag is "android:switcher:", the viewpager id, then ":1"; this
    // matches because Adapter keeps the default item id, which equals the position.
    return sfm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pagerPosition);
  }

  /**
   * The reply goes to responseHandler, which updates the author, avatar and About page.
   */
  private void sendRequest() {
    DslWebService.getInstance()
        .searchCurator2(curatorId, responseHandler);
  }

  private void setupViewPager(ViewPager viewPager) {
    // Pages are added in the fixed order that getFragmentByTag and onResume rely on: About at 0,
    // lists at 1.
    Adapter adapter = new Adapter(sfm);
    // Fragment for 'About' section
    adapter.addFragment(CuratorDetailAboutFragment.newInstance(mDslAuthor), getString(R.string.nav_about_title));
    // Fragment for the curator's lists
    adapter.addFragment(InfluencerPlaylistFragment.newInstance(curatorId, curatorName), getString(R.string.lists));
    viewPager.setAdapter(adapter);
    // Page switches are reported to analytics through this listener.
    viewPager.addOnPageChangeListener(new AnalyticsViewPagerChangeListener(viewPager));
  }

  /**
   * Holds fragments and titles in two parallel lists, so the title at index i belongs to the
   * fragment at index i; both lists grow only through addFragment.
   */
  static class Adapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public Adapter(FragmentManager fm) {
      super(fm);
    }

    void addFragment(Fragment fragment, String title) {
      mFragments.add(fragment);
      mFragmentTitles.add(title);
    }

    @Override public Fragment getItem(int position) {
      return mFragments.get(position);
    }

    @Override public int getCount() {
      return mFragments.size();
    }

    @Override public CharSequence getPageTitle(int position) {
      return mFragmentTitles.get(position);
    }
  }

  private final Callback<DslSearchResponse<DslAuthor>> responseHandler = new SafeCallback<DslSearchResponse<DslAuthor>, CuratorDetailActivity>(this) {
    @Override public void onSuccess(DslSearchResponse<DslAuthor> response) {
      // Results are ignored once the activity is finishing.
      if (!ref.get().isFinishing()) {
        // Only the first search result is read; an empty result list reads as one with no author.
        List<DslAuthor> authorResult = response.getFirstSearchResult().getAuthors();
        if (null != authorResult && !authorResult.isEmpty()) {
          mDslAuthor = authorResult.get(0);
          // The context reads the outer mDslAuthor each time constructContext runs, so it reflects
          // the author current at that moment.
          mMenuContext = new AbstractClickContextBuilder("click_curator_bookmark", CuratorDetailActivity.this) {
            @Override public void constructContext() {
              addContext("%AUTHOR_ID%", mDslAuthor.getId());
              // The author name uses the app language code, unlike the toolbar subtitle, which
              // honours forced English.
              addContext("%AUTHOR_NAME%", mDslAuthor.getName(DineApp.getLangCode()));
            }
          };
          // The avatar is scaled to fill the image view and cropped at the centre.
          Picasso.with(mAvatar.getContext())
              .load(mDslAuthor.getImage().getUrl())
              .fit()
              .centerCrop()
              .into(mAvatar);

          // If the About page is not attached yet, it keeps the author it was created with.
          CuratorDetailAboutFragment fragment = (CuratorDetailAboutFragment) getFragmentByTag(0);
          if (null != fragment) {
            fragment.setAuthor(mDslAuthor);
          }
        }
      }
    }
  };
}
