/*
 * Shows a grid of square GalleryImage thumbnails, sized from the screen width so that three fit in
 * a row in portrait and four in landscape. Picasso loads each image fitted and center-cropped, and
 * a tinted source icon is laid over it when the image has one. Clicks on a cell's frame go to an
 * optional OnImageClickListener together with the cell's adapter position.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.R;
import com.fenravan.dine.models.GalleryImage;
import com.fenravan.dine.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageThumbnailAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<GalleryImage> mImages = new ArrayList<>();
  private OnImageClickListener mOnImageClickListener;

  public ImageThumbnailAdapter(List<GalleryImage> images) {
    mImages = images;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.image_thumbnail, viewGroup, false);
    // Size is fixed when the holder is created, so recycled holders keep the size worked out at
    // that moment.
    view.setLayoutParams(computeThumbnailLayoutParams(view));
    return new ThumbnailViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
    GalleryImage galleryImage = mImages.get(position);
    Context context = thumbnailViewHolder.mImageView.getContext();

    // An empty URL clears the image, so a recycled holder does not keep showing the previous
    // bitmap.
    if (!TextUtils.isEmpty(galleryImage.getUrl())) {
      Picasso.with(context)
          .load(galleryImage.getUrl())
          .fit()
          .centerCrop()
          .into(thumbnailViewHolder.mImageView);
    } else {
      thumbnailViewHolder.mImageView.setImageDrawable(null);
    }

    int source = galleryImage.getSource();
    // Load watermark source icon
    if (source != -1) {
      // mutate() keeps the tint on this copy only, not on other drawables from the same resource.
      Drawable drawable = ContextCompat.getDrawable(context, source).mutate();
      DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.darkGrey));
      thumbnailViewHolder.mWatermark.setImageDrawable(drawable);
    } else {
      thumbnailViewHolder.mWatermark.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return mImages.size();
  }

  /**
   * The click handler reads this field when the click happens, so a listener set later also
   * applies to holders that already exist.
   */
  public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
    mOnImageClickListener = onImageClickListener;
  }

  /**
   * Compute the width and height of a thumbnail from the screen width and orientation
   * @return ViewGroup.LayoutParams
   */
  private ViewGroup.LayoutParams computeThumbnailLayoutParams(View v) {
    ViewGroup.LayoutParams params = v.getLayoutParams();
    int width = DisplayUtils.getScreenWidth(v.getContext());
    int numOfColumns;
    if (DisplayUtils.isLandscape(v.getContext())) {
      numOfColumns = 4;
    } else {
      numOfColumns = 3;
    }
    int perWidth = width / numOfColumns;
    int perHeight = width / numOfColumns;
    params.width = perWidth;
    params.height = perHeight;
    return params;
  }

  private class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    private final ImageView mImageView;
    private final ImageView mWatermark;
    private final FrameLayout mFrameLayout;

    ThumbnailViewHolder(final View itemView) {
      super(itemView);
      mImageView = (ImageView) itemView.findViewById(R.id.iv);
      mWatermark = (ImageView) itemView.findViewById(R.id.watermark);
      mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl);
      mFrameLayout.setOnClickListener(v -> {
        if (mOnImageClickListener != null) {
          // getAdapterPosition is read at click time, so it reflects moves since binding;
          // RecyclerView returns NO_POSITION (-1) while the position is not known.
          mOnImageClickListener.onImageClick(itemView, getAdapterPosition());
        }
      });
    }
  }

  public interface OnImageClickListener {
    void onImageClick(View view, int position);
  }
}
