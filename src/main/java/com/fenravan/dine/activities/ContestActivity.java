/*
 * Shows a contest screen by nesting the contest layout inside the shared main layout and binding
 * its close button. When the launching intent carries a ContestInfo, a WebFragment for it is
 * loaded into the contest container. Progress is kept in default shared preferences. Creating the
 * screen marks the contest incomplete, and leaving it by back or close marks it incomplete again
 * unless "is_contest_entered" is already true.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.fragments.WebFragment;
import com.fenravan.dine.utils.ContestInfo;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;

@YAKid("Summerlicious")
public class ContestActivity extends BaseActivity {

  @BindView(R.id.close_button) ImageButton mCloseButton;

  private Unbinder mUnbinder;
  private ContestInfo mContestInfo;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Ams.get().addContextBuilder(new EmptyEventContextBuilder(), this);
    setContentView(R.layout.activity_main);

    FrameLayout content = findViewById(R.id.main_content);
    content.addView(LayoutInflater.from(this).inflate(R.layout.activity_contest, content, false));
    // Binding must follow the addView above, because close_button lives in the inflated contest
    // layout and the required lookup would fail before it is attached.
    mUnbinder = ButterKnife.bind(this);
    // hasExtra guarantees getExtras is non-null here; without the extra, mContestInfo stays null
    // and no fragment is added.
    if(getIntent().hasExtra(DineUtils.KEY_CONTEST_INFO))
      mContestInfo = getIntent().getExtras().getParcelable(DineUtils.KEY_CONTEST_INFO);
    if(mContestInfo != null) {
      // Load in WebFragment
      WebFragment fragment = WebFragment.newInstance(mContestInfo);
      // replace keeps a single fragment, tagged "frag_web", in the contest container.
      getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.contest_view, fragment, "frag_web")
              .commit();
    }
    PreferenceManager.getDefaultSharedPreferences(this)
            .edit().putBoolean("is_incomplete_contest", true).apply();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // After unbind, mCloseButton is null and the close button no longer calls onClose.
    mUnbinder.unbind();
  }

  @Override protected void setLeftMenuSelection() {
    mCurrentItemID = R.id.nav_contest;
  }

  @OnClick(R.id.close_button) void onClose () {
    onBackPressed();
  }

  @Override
  public void onBackPressed(){
    // finish runs before overridePendingTransition, so the slide animations apply to this
    // activity's exit.
    finish();
    overridePendingTransition(R.anim.slide_down,R.anim.slide_up);
    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_contest_entered", false)) {
      // Contest left without an entry: remember it as incomplete
      PreferenceManager.getDefaultSharedPreferences(this)
              .edit().putBoolean("is_incomplete_contest", true).apply();
    }
  }
}
