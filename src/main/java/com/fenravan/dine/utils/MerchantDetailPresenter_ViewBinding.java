/*
 * Connects the merchant detail screen's views to fields of a MerchantDetailPresenter and attaches
 * click handlers, then undoes both in unbind. The constructor looks up each view by id inside the
 * given source view and checks its type. Four views get debounced click listeners that call
 * presenter methods, and those four are also kept in this object's fields so unbind can detach the
 * listeners. A binding can be unbound only once; a second unbind throws.
 */
package com.fenravan.dine.utils;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;
import com.fenravan.dine.views.FlowLayout;
import com.fenravan.dine.views.ReservationPicker;

public class MerchantDetailPresenter_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MerchantDetailPresenter target;

  /**
   * Kept only so that unbind can remove this view's click listener. The same holds for the three
   * fields below.
   */
  private View viewMerchantDetailCuratorMoreBtn;

  private View viewMerchantDetailReviewsMoreBtn;

  private View viewMerchantDetailBookingOptions;

  private View viewMerchantDetailOrderOptions;

  /**
   * Every id looked up here must exist in source. Butter Knife's findRequiredView throws
   * IllegalStateException naming the described field when a view is missing, so a layout lacking
   * any of these ids fails at construction.
   */
  public MerchantDetailPresenter_ViewBinding(final MerchantDetailPresenter target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts the view to the given class. The quoted description is
    // used only in the exception message if the lookup or the cast fails.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.merchant_detail_root, "field 'mRoot'", LinearLayout.class);
    target.fabLike = Utils.findRequiredViewAsType(source, R.id.fab_favorite, "field 'fabLike'", FloatingActionButton.class);
    target.mImagePager = Utils.findRequiredViewAsType(source, R.id.merchant_detail_image_pager, "field 'mImagePager'", ViewPager.class);
    target.mMerchantName = Utils.findRequiredViewAsType(source, R.id.merchant_detail_name, "field 'mMerchantName'", TextView.class);
    target.mAddressRow1 = Utils.findRequiredViewAsType(source, R.id.merchant_detail_address_row1, "field 'mAddressRow1'", TextView.class);
    target.mPhoneRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_phone_row, "field 'mPhoneRow'", LinearLayout.class);
    target.mOpenNowTxt = Utils.findRequiredViewAsType(source, R.id.merchant_detail_open_now_txt, "field 'mOpenNowTxt'", TextView.class);
    target.mCardInfo = Utils.findRequiredViewAsType(source, R.id.merchant_detail_card_info, "field 'mCardInfo'", CardView.class);
    target.mWebCard = Utils.findRequiredViewAsType(source, R.id.merchant_detail_card_web, "field 'mWebCard'", CardView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.merchant_detail_rating, "field 'mRating'", RatingBar.class);
    target.mRatingTxt = Utils.findRequiredViewAsType(source, R.id.merchant_detail_rating_text, "field 'mRatingTxt'", TextView.class);
    target.mOpenStatusRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_opening_hours_row, "field 'mOpenStatusRow'", LinearLayout.class);
    target.mOpenHoursContainer = Utils.findRequiredViewAsType(source, R.id.merchant_detail_opening_hours_details, "field 'mOpenHoursContainer'", LinearLayout.class);
    target.mFoodRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_food_types_row, "field 'mFoodRow'", LinearLayout.class);
    target.mFoodContainer = Utils.findRequiredViewAsType(source, R.id.merchant_detail_food_types_container, "field 'mFoodContainer'", FlowLayout.class);
    target.mPaymentRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_payment_row, "field 'mPaymentRow'", LinearLayout.class);
    target.mPaymentTxt = Utils.findRequiredViewAsType(source, R.id.merchant_detail_payment, "field 'mPaymentTxt'", TextView.class);
    target.mPhoneTxt = Utils.findRequiredViewAsType(source, R.id.merchant_detail_phone_txt, "field 'mPhoneTxt'", TextView.class);
    target.mDirectionRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_direction_row, "field 'mDirectionRow'", LinearLayout.class);
    target.mWebRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_website_row, "field 'mWebRow'", LinearLayout.class);
    target.mWebTxt = Utils.findRequiredViewAsType(source, R.id.merchant_detail_web_txt, "field 'mWebTxt'", TextView.class);
    target.mEmailRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_email_row, "field 'mEmailRow'", LinearLayout.class);
    target.mEmailTxt = Utils.findRequiredViewAsType(source, R.id.merchant_detail_email, "field 'mEmailTxt'", TextView.class);
    target.mUrlsContent = Utils.findRequiredViewAsType(source, R.id.merchant_detail_website_row_content, "field 'mUrlsContent'", LinearLayout.class);
    target.mRecoCard = Utils.findRequiredViewAsType(source, R.id.merchant_detail_curator_notes, "field 'mRecoCard'", CardView.class);
    target.mCuratorName = Utils.findRequiredViewAsType(source, R.id.merchant_detail_curator_name, "field 'mCuratorName'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.merchant_detail_review_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.merchant_detail_review_tabs, "field 'mTabs'", TabLayout.class);
    target.reservationPicker = Utils.findRequiredViewAsType(source, R.id.merchant_detail_reservation_picker, "field 'reservationPicker'", ReservationPicker.class);
    // Found untyped first because this one view both fills a field and receives a listener. The
    // description names both uses, so an error message covers either.
    view = Utils.findRequiredView(source, R.id.merchant_detail_reviews_more_btn, "field 'mAllReviewBtn' and method 'showAllReviews'");
    // castView applies the type check separately, using the same id and a field-only description.
    target.mAllReviewBtn = Utils.castView(view, R.id.merchant_detail_reviews_more_btn, "field 'mAllReviewBtn'", Button.class);
    // Stored so unbind can detach the listener set just below.
    viewMerchantDetailReviewsMoreBtn = view;
    // DebouncingOnClickListener ignores clicks that come too quickly after one it already handled,
    // so a double tap runs showAllReviews once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds target, so the presenter stays reachable from this view
        // until unbind clears the listener.
        target.showAllReviews();
      }
    });
    target.mReviewCard = Utils.findRequiredViewAsType(source, R.id.merchant_detail_reviews, "field 'mReviewCard'", CardView.class);
    target.mReviewImg = Utils.findRequiredViewAsType(source, R.id.merchant_detail_review_image, "field 'mReviewImg'", ImageView.class);
    target.mCuratorImg = Utils.findRequiredViewAsType(source, R.id.merchant_detail_curator_img, "field 'mCuratorImg'", ImageView.class);
    target.mRecoTitle = Utils.findRequiredViewAsType(source, R.id.merchant_detail_curator_playlist_name, "field 'mRecoTitle'", TextView.class);
    target.mRecoContent = Utils.findRequiredViewAsType(source, R.id.merchant_detail_curator_playlist_desc, "field 'mRecoContent'", TextView.class);
    // Same find-then-cast pattern as the reviews button, because this button also has a field and
    // a listener.
    view = Utils.findRequiredView(source, R.id.merchant_detail_curator_more_btn, "field 'mAllRecoBtn' and method 'showAllRecommendations'");
    target.mAllRecoBtn = Utils.castView(view, R.id.merchant_detail_curator_more_btn, "field 'mAllRecoBtn'", Button.class);
    viewMerchantDetailCuratorMoreBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllRecommendations();
      }
    });
    // These buttons are only assigned to fields; no listener is attached to them here.
    target.mMenuBtn = Utils.findRequiredViewAsType(source, R.id.merchant_detail_menu_btn, "field 'mMenuBtn'", AppCompatButton.class);
    target.mOrderBtn = Utils.findRequiredViewAsType(source, R.id.merchant_detail_order_btn, "field 'mOrderBtn'", AppCompatButton.class);
    target.mCallToActionRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_callto_action_row, "field 'mCallToActionRow'", LinearLayout.class);
    target.mStaticBtn = Utils.findRequiredViewAsType(source, R.id.merchant_detail_book_btn, "field 'mStaticBtn'", AppCompatButton.class);
    // Plain findRequiredView with no cast, because these separator fields are of type View.
    target.mSeparator1 = Utils.findRequiredView(source, R.id.merchant_detail_separator_1, "field 'mSeparator1'");
    target.mSeparator2 = Utils.findRequiredView(source, R.id.merchant_detail_separator_2, "field 'mSeparator2'");
    target.mSeparator3 = Utils.findRequiredView(source, R.id.merchant_detail_separator_3, "field 'mSeparator3'");
    target.mAllRecoBtnSep = Utils.findRequiredView(source, R.id.merchant_detail_curator_more_separator, "field 'mAllRecoBtnSep'");
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapse = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapse'", CollapsingToolbarLayout.class);
    target.mBackDrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackDrop'", ImageView.class);
    target.mPhotoCount = Utils.findRequiredViewAsType(source, R.id.merchant_detail_photo_count, "field 'mPhotoCount'", TextView.class);
    target.mBtnSep1 = Utils.findRequiredView(source, R.id.merchant_detail_btn_sep1, "field 'mBtnSep1'");
    target.mSocialSeparator1 = Utils.findRequiredView(source, R.id.merchant_detail_social_separator_1, "field 'mSocialSeparator1'");
    target.mSocialSeparator2 = Utils.findRequiredView(source, R.id.merchant_detail_social_separator_2, "field 'mSocialSeparator2'");
    target.mSocialRow = Utils.findRequiredViewAsType(source, R.id.merchant_detail_social_row, "field 'mSocialRow'", LinearLayout.class);
    // Bound as an untyped View, so any view class may serve as the map container.
    target.mMapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
    target.mCallBtn = Utils.findRequiredViewAsType(source, R.id.merchant_detail_call_btn, "field 'mCallBtn'", AppCompatButton.class);
    // Bound only for its click handler: no presenter field receives this view.
    view = Utils.findRequiredView(source, R.id.merchant_detail_booking_options, "method 'onBookBtnClick'");
    viewMerchantDetailBookingOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike onOrderBtnClick, this handler takes no argument.
        target.onBookBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.merchant_detail_order_options, "method 'onOrderBtnClick'");
    viewMerchantDetailOrderOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along to the presenter here.
        target.onOrderBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the presenter's fields are reset.
    MerchantDetailPresenter target = this.target;
    // A second unbind on the same binding throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails the check above.
    this.target = null;

    // Nulling each view field drops the presenter's references to the view hierarchy, so the views
    // can be collected even while the presenter lives on.
    target.mRoot = null;
    target.fabLike = null;
    target.mImagePager = null;
    target.mMerchantName = null;
    target.mAddressRow1 = null;
    target.mPhoneRow = null;
    target.mOpenNowTxt = null;
    target.mCardInfo = null;
    target.mWebCard = null;
    target.mRating = null;
    target.mRatingTxt = null;
    target.mOpenStatusRow = null;
    target.mOpenHoursContainer = null;
    target.mFoodRow = null;
    target.mFoodContainer = null;
    target.mPaymentRow = null;
    target.mPaymentTxt = null;
    target.mPhoneTxt = null;
    target.mDirectionRow = null;
    target.mWebRow = null;
    target.mWebTxt = null;
    target.mEmailRow = null;
    target.mEmailTxt = null;
    target.mUrlsContent = null;
    target.mRecoCard = null;
    target.mCuratorName = null;
    target.mViewPager = null;
    target.mTabs = null;
    target.reservationPicker = null;
    target.mAllReviewBtn = null;
    target.mReviewCard = null;
    target.mReviewImg = null;
    target.mCuratorImg = null;
    target.mRecoTitle = null;
    target.mRecoContent = null;
    target.mAllRecoBtn = null;
    target.mMenuBtn = null;
    target.mOrderBtn = null;
    target.mCallToActionRow = null;
    target.mStaticBtn = null;
    target.mSeparator1 = null;
    target.mSeparator2 = null;
    target.mSeparator3 = null;
    target.mAllRecoBtnSep = null;
    target.mAppBar = null;
    target.mToolbar = null;
    target.mCollapse = null;
    target.mBackDrop = null;
    target.mPhotoCount = null;
    target.mBtnSep1 = null;
    target.mSocialSeparator1 = null;
    target.mSocialSeparator2 = null;
    target.mSocialRow = null;
    target.mMapContainer = null;
    target.mCallBtn = null;

    // Removing each listener breaks the reference from the view back to the presenter, which is
    // held by the anonymous listener. Nulling the field then drops this binding's own reference to
    // the view.
    viewMerchantDetailCuratorMoreBtn.setOnClickListener(null);
    viewMerchantDetailCuratorMoreBtn = null;
    viewMerchantDetailReviewsMoreBtn.setOnClickListener(null);
    viewMerchantDetailReviewsMoreBtn = null;
    viewMerchantDetailBookingOptions.setOnClickListener(null);
    viewMerchantDetailBookingOptions = null;
    viewMerchantDetailOrderOptions.setOnClickListener(null);
    viewMerchantDetailOrderOptions = null;
  }
}
