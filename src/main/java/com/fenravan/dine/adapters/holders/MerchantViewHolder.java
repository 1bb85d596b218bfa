/*
 * Fills a merchant card row from a DslMerchant: name, description, open status, distance from the
 * user's last stored position, action buttons and a backdrop image. bindClick first delegates to
 * the MerchantCardViewHolder parent, then sets each view. Most branches set text or listener
 * together with visibility because the holder is recycled between merchants. Views are injected by
 * ButterKnife in the constructor. The backdrop is loaded with Picasso through loadImage, which
 * cancels any pending request on the same ImageView before starting another.
 */
package com.fenravan.dine.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.MerchantCardViewHolder;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;

import java.util.HashMap;
import java.util.List;

import org.joda.time.Interval;

public class MerchantViewHolder extends MerchantCardViewHolder {

    @BindView(R.id.big_img) public ImageView bigImg;
    @BindView(R.id.image_root) public View mImgFrame;
    @BindView(R.id.source) public ImageView mSource;

    @BindView(R.id.list_item_merchant_name) public TextView mTitle;
    @BindView(R.id.list_item_merchant_open_status) public TextView mSubTitle;
    @BindView(R.id.list_item_merchant_desc) public TextView mDesc;
    @BindView(R.id.list_item_merchant_distance) public TextView mDistance;

    @BindView(R.id.merchant_detail_card) public View merchantCardView;
    @BindView(R.id.list_item_merchant_btn_call) public Button mBtnCall;
    @BindView(R.id.list_item_merchant_btn_reserve) public Button mBtnReserve;
    @BindView(R.id.list_item_merchant_btn_menu) public Button mBtnMenu;
    @BindView(R.id.list_item_merchant_btn_order) public Button mBtnOrder;


    public MerchantViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    @Override
    protected TextView getTitleView() {
        return mTitle;
    }

    @Override
    protected ImageView getBackdropView() {
        return bigImg;
    }

    @Override
    public void bindClick(final DslMerchant merchant, String desc) {
        super.bindClick(merchant, desc);

        mTitle.setText(merchant.getBusinessName());
        mDesc.setText(desc);

        //set the open_now
        HashMap<Integer, List<Interval>> openingHoursPerDay = DineDateUtils.buildOpenHoursMap(merchant.getBusinessHours().getOpeningIntervals());

        boolean isOpenNow = merchant.isOpenNow();

        // The status line is shown when any day has opening intervals or the merchant reports
        // itself open now. With neither, the text is cleared and the view collapsed to GONE so it
        // takes no space.
        if (!openingHoursPerDay.isEmpty() || isOpenNow) {
            String status = DineDateUtils.getOpenStatusText(mSubTitle.getContext(), openingHoursPerDay);
            mSubTitle.setText(status);
            mSubTitle.setVisibility(View.VISIBLE);
        } else {
            mSubTitle.setText("");
            mSubTitle.setVisibility(View.GONE);
        }

        //set distance
        LatLng lastLocation = UserPreferences.getUserLastLatLng();
        // Without a stored position, or when the user refused location, the distance text is
        // emptied and no distance is computed.
        if (lastLocation == null || UserPreferences.userSaidNoLocation) {
            mDistance.setText("");
        } else {
            String distance = DineUtils.formatDistance(lastLocation, merchant.getLatLng());
            if (!distance.isEmpty()) {
                // Wraps the formatted distance in parentheses; if formatDistance returned "1.2 km"
                // the view shows "(1.2 km)". An empty result hides the view instead.
                mDistance.setText(String.format("(%s)", distance));
                mDistance.setVisibility(View.VISIBLE);
            } else {
                mDistance.setVisibility(View.GONE);
            }
        }

        // Only the phone found for type Primary drives the call button. An empty result hides the
        // button rather than showing one with no number.
        String callNumber = DineUtils.findPhoneNumberByType("Primary", merchant.getPhones());
        if (!callNumber.isEmpty()) {
            mBtnCall.setOnClickListener(IntentLauncher.dialPhoneListener(callNumber));
            mBtnCall.setVisibility(View.VISIBLE);
        } else {
            mBtnCall.setVisibility(View.GONE);
        }

        boolean onlineOrdering = DineUtils.hasOnlineOrdering(merchant);
        boolean bookSeat = DineUtils.hasBookingService(merchant);
        boolean menu = DineUtils.hasMenu(merchant);
        boolean directPickup = DineUtils.hasPickup(merchant);

        // Each service flag sets both the visibility and the listener of its button. Listeners are
        // set to null when a service is missing, so a recycled button keeps no action from the
        // previous merchant.
        mBtnOrder.setVisibility(onlineOrdering ? View.VISIBLE : View.GONE);
        mBtnReserve.setVisibility(bookSeat ? View.VISIBLE : View.GONE);
        mBtnMenu.setVisibility(menu ? View.VISIBLE : View.GONE);

        if (onlineOrdering) {
            // Merchants with pickup open the maps flow in pickup mode, all others in delivery
            // mode.
            mBtnOrder.setOnClickListener(IntentLauncher.createMapsListener(merchant, directPickup ? "pickup" : "delivery"));
        } else {
            mBtnOrder.setOnClickListener(null);
        }
        if (bookSeat) {
            mBtnReserve.setOnClickListener(IntentLauncher.startBookingListener(merchant));
        } else {
            mBtnReserve.setOnClickListener(null);
        }
        if (menu) {
            mBtnMenu.setOnClickListener(IntentLauncher.createOrderListener(merchant, false));

        } else {
            mBtnMenu.setOnClickListener(null);
        }

        List<DslImage> images = merchant.getImages();

        boolean hasYpOrContentrImage = false;
        // Stops at the first image whose source matches one of the two preferred source strings,
        // ignoring case. One match is enough to choose the preferred lookup path below.
        for (DslImage image : images) {
            if (image.getSource().equalsIgnoreCase("yellow_pages") || image.getSource().equalsIgnoreCase("CONTENTR")) {
                hasYpOrContentrImage = true;
                break;
            }
        }

        // Preferred path: a merchant_mobile image from one of the two preferred sources, then a
        // GALLERY_LARGE image from any source. If both lookups return null, loadImage shows a
        // placeholder.
        if (hasYpOrContentrImage) {

            DslImage image = null;

            //try to get MERCHANT_MOBILE image by YP or CONTENTR
            image = DineUtils.findImageByTypeAndSource("merchant_mobile", images, "yellow_pages", "CONTENTR");

            //otherwise get GALLERY_LARGE image WITHOUT FILTERING SOURCE
            if (image == null) {
                image = DineUtils.findImageByType("GALLERY_LARGE", images);
            }

            loadImage(image, false);
            mImgFrame.setVisibility(View.VISIBLE);

        } else if (!images.isEmpty()) {

            // Here no image has a preferred source: try a merchant_mobile image from any source,
            // then a GALLERY_LARGE one. A null result again ends in the placeholder.
            DslImage image = null;

            //otherwise get MERCHANT_MOBILE image WITHOUT FILTERING SOURCE
            image = DineUtils.findImageByType("merchant_mobile", images);

            //otherwise get GALLERY_LARGE image WITHOUT FILTERING SOURCE
            if (image == null) {
                image = DineUtils.findImageByType("GALLERY_LARGE", images);
            }

            loadImage(image, false);
            mImgFrame.setVisibility(View.VISIBLE);

        } else {
            // No images at all, so loadImage receives null and shows a random large placeholder.
            loadImage(null, false);
        }
    }

    /**
     * Shows image in the backdrop, or a placeholder when image is null or its URL is empty. With
     * forceEmpty set, that case hides the whole image frame instead. Cancelling first matters on
     * recycled holders, because a slow request for the previous merchant could otherwise finish
     * after this bind and replace the new image.
     */
    private void loadImage(DslImage image, boolean forceEmpty) {
        final Context context = bigImg.getContext();
        Picasso.with(context).cancelRequest(bigImg);

        if (image != null && image.getUrl().length() > 0) {
            Picasso.with(context)
                .load(image.getUrl())
                .fit()
                .centerCrop()
                .into(bigImg);

            mSource.setVisibility(View.VISIBLE);
            // The small badge over the backdrop shows the logo resource that matches the image's
            // source.
            mSource.setImageResource(DineUtils.getGalleryLogoRes(image.getSource()));
        } else if (forceEmpty) {
            mImgFrame.setVisibility(View.GONE);
        } else {
            bigImg.setImageResource(DineUtils.getRandomLargePlaceholder());
            bigImg.setVisibility(View.VISIBLE);
            mImgFrame.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE hides the source badge for placeholders while keeping its
            // space in the layout.
            mSource.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String toString() {
        return super.toString() + " '" + mTitle.getText();
    }

    /**
     * Accessors for the bound card and buttons; they return null after the binding's unbind has
     * cleared the fields.
     */
    public Button getBtnCall() {
        return mBtnCall;
    }

    public View getMerchantCardView() {
        return merchantCardView;
    }

    public Button getBtnReserve() {
        return mBtnReserve;
    }

    public Button getBtnMenu() {
        return mBtnMenu;
    }

    public Button getBtnOrder() {
        return mBtnOrder;
    }
}
