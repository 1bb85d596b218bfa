/*
 * Pages through a merchant's images: each page is inflated with its photo loaded by Picasso and an
 * icon showing where the image came from. Each page view is also the key object returned from
 * instantiateItem, so isViewFromObject compares by identity and destroyItem just removes that
 * view. The caller's click listener goes on every image, and the page count is the current size of
 * the image list.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.R;
import com.fenravan.dine.models.bo.DslImage;

import java.util.List;

public class MerchantImagePagerAdapter extends PagerAdapter {

    private List<DslImage> mImages;
    private View.OnClickListener mListener;

    public MerchantImagePagerAdapter(List<DslImage> images, View.OnClickListener clickListener) {
        mImages = images;
        mListener = clickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.merchant_image_pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.iv);
        ImageView gallerySourceImg = itemView.findViewById(R.id.gallery_source_img);

        DslImage image = mImages.get(position);

        Context context = imageView.getContext();
        String url = image.getUrl();
        // A null or empty URL clears the image view instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(imageView);

        } else {
            imageView.setImageDrawable(null);
        }

        imageView.setOnClickListener(mListener);

        String imgSource = image.getSource();

        // Source names are matched case-insensitively against three known values. Any other
        // non-null source leaves the icon view as inflated, and a null source hides it.
        if (imgSource != null) {
            if (imgSource.equalsIgnoreCase("foursquare")) {
                applySourceIcon(R.drawable.gallery_foursquare, context, gallerySourceImg);
            } else if (imgSource.equalsIgnoreCase("trip_advisor")) {
                applySourceIcon(R.drawable.gallery_tripadvisor, context, gallerySourceImg);
            } else if (imgSource.equalsIgnoreCase("instagram")) {
                applySourceIcon(R.drawable.gallery_instagram, context, gallerySourceImg);
            }

        } else {
            gallerySourceImg.setVisibility(View.GONE);
        }

        container.addView(itemView, 0);

        return itemView;
    }

    private void applySourceIcon(int drawableId, Context context, ImageView gallerySourceImg) {
        // mutate gives this drawable its own state, so the dark grey tint doesn't spread to other
        // drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.darkGrey));
        gallerySourceImg.setImageDrawable(drawable);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
