/*
 * Builds the pages of a ViewPager, one full-screen layout per GalleryImage. Picasso loads the main
 * image through PaletteTransformation, and when the Palette is ready, choosePaletteColor picks a
 * swatch in the order set by the palette type given at construction and paints the surrounding
 * layout with it. The author avatar and a tinted source icon are shown when the image has them and
 * hidden otherwise. instantiateItem adds each page to the container and returns the inflated view,
 * which then serves as the page key for isViewFromObject and destroyItem.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.R;
import com.fenravan.dine.models.GalleryImage;
import com.fenravan.dine.views.PaletteTransformation;

import java.util.List;

public class FullscreenImagePagerAdapter extends PagerAdapter {
  private final List<GalleryImage> mImages;
  /**
   * Picks the swatch order in choosePaletteColor: values 0 to 5 each have their own order, and any
   * other value, 6 included, gives black.
   */
  private final int mPaletteColorType;

  public FullscreenImagePagerAdapter(List<GalleryImage> images,  int paletteColorType) {
    mImages = images;
    mPaletteColorType = paletteColorType;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    LayoutInflater inflater = (LayoutInflater)
        container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with attachToRoot false because the page is added by hand further down, and the
    // pager needs the page view itself back as the key.
    View fullscreenImageView =
        inflater.inflate(R.layout.fullscreen_image, container, false);
    ImageView iv = fullscreenImageView.findViewById(R.id.iv);
    final RelativeLayout linearLayout = fullscreenImageView.findViewById(R.id.ll);
    TextView authorTv = fullscreenImageView.findViewById(R.id.gallery_author);
    TextView descriptionTv = fullscreenImageView.findViewById(R.id.gallery_description);
    ImageView authorImageView = fullscreenImageView.findViewById(R.id.gallery_author_img);
    ImageView dineImageView = fullscreenImageView.findViewById(R.id.gallery_source_img);

    GalleryImage image = mImages.get(position);

    Context context = iv.getContext();
    String url = image.getUrl();
    if (!TextUtils.isEmpty(url)) {
      // The background colour is set only inside the palette callback, so it changes only after
      // Picasso has loaded the image and a Palette has been generated.
      Picasso.with(context)
          .load(url)
          .transform(PaletteTransformation.getInstance())
          .into(iv, new PaletteTransformation.PaletteCallback(iv) {
            @Override
            public void onPaletteGenerated(Palette palette) {
              int paletteColor = choosePaletteColor(palette);
              linearLayout.setBackgroundColor(paletteColor);
            }
          });
    } else {
      // With no URL the image is cleared, so the page shows no picture instead of a stale one.
      iv.setImageDrawable(null);
    }

    // The author text is always set, even when there is no avatar URL and only the avatar is
    // hidden.
    authorTv.setText(image.getAuthor());
    String authorUrl = image.getAuthorUrl();
    if (authorUrl != null && authorUrl.length() > 0) {
      Picasso.with(authorImageView.getContext())
          .load(authorUrl)
          .into(authorImageView);
    } else {
      authorImageView.setVisibility(View.GONE);
    }

    // getSource is used as a drawable resource id, and -1 means the image has no source icon.
    int source = image.getSource();
    // Load watermark source icon
    if (source != -1) {
      // mutate() gives this drawable its own state, so the tint does not spread to other drawables
      // loaded from the same resource.
      Drawable drawable = ContextCompat.getDrawable(context, source).mutate();
      DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.darkGrey));
      dineImageView.setImageDrawable(drawable);
    } else {
      dineImageView.setVisibility(View.GONE);
    }
    descriptionTv.setText(image.getDescription());
    // The page is added at index 0 of the container; the pager finds pages through
    // isViewFromObject, not by child order.
    container.addView(fullscreenImageView, 0);
    return fullscreenImageView;
  }

  @Override
  public int getCount() {
    return mImages.size();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Identity comparison works because instantiateItem returns the page view itself as the key.
    return view == object;
  }

  /**
   * Each Palette getter returns the given default 0 when that swatch is missing, so 0 means
   * "absent" here. For example, type 1 on an image with no light vibrant swatch but a vibrant one
   * returns the vibrant colour.
   */
  private int choosePaletteColor(Palette palette) {
    final int vibrant = palette.getVibrantColor(0);
    final int lightVibrant = palette.getLightVibrantColor(0);
    final int darkVibrant = palette.getDarkVibrantColor(0);
    final int muted = palette.getMutedColor(0);
    final int lightMuted = palette.getLightMutedColor(0);
    final int dartMuted = palette.getDarkMutedColor(0);

    // Each type has its own order of preferred swatches, falling back to black
    switch (mPaletteColorType) {
      case 0:
        if (vibrant != 0) {
          return vibrant;
        }
        if (lightVibrant != 0) {
          return lightVibrant;
        }
        if (darkVibrant != 0) {
          return darkVibrant;
        }
        if (muted != 0) {
          return muted;
        }
        if (lightMuted != 0) {
          return lightMuted;
        }
        if (dartMuted != 0) {
          return dartMuted;
        }
        // Breaking out of a case means all six swatches were 0, so the method falls through to
        // black at the end.
        break;
      case 1:
        if (lightVibrant != 0) {
          return lightVibrant;
        }
        if (vibrant != 0) {
          return vibrant;
        }
        if (darkVibrant != 0) {
          return darkVibrant;
        }
        if (muted != 0) {
          return muted;
        }
        if (lightMuted != 0) {
          return lightMuted;
        }
        if (dartMuted != 0) {
          return dartMuted;
        }
        break;
      case 2:
        if (darkVibrant != 0) {
          return darkVibrant;
        }
        if (vibrant != 0) {
          return vibrant;
        }
        if (lightVibrant != 0) {
          return lightVibrant;
        }
        if (muted != 0) {
          return muted;
        }
        if (lightMuted != 0) {
          return lightMuted;
        }
        if (dartMuted != 0) {
          return dartMuted;
        }
        break;
      case 3:
        if (muted != 0) {
          return muted;
        }
        if (lightMuted != 0) {
          return lightMuted;
        }
        if (dartMuted != 0) {
          return dartMuted;
        }
        if (vibrant != 0) {
          return vibrant;
        }
        if (lightVibrant != 0) {
          return lightVibrant;
        }
        if (darkVibrant != 0) {
          return darkVibrant;
        }
        break;
      case 4:
        if (lightMuted != 0) {
          return lightMuted;
        }
        if (muted != 0) {
          return muted;
        }
        if (dartMuted != 0) {
          return dartMuted;
        }
        if (vibrant != 0) {
          return vibrant;
        }
        if (lightVibrant != 0) {
          return lightVibrant;
        }
        if (darkVibrant != 0) {
          return darkVibrant;
        }
        break;
      case 5:
        if (dartMuted != 0) {
          return dartMuted;
        }
        if (muted != 0) {
          return muted;
        }
        if (lightMuted != 0) {
          return lightMuted;
        }
        if (vibrant != 0) {
          return vibrant;
        }
        if (lightVibrant != 0) {
          return lightVibrant;
        }
        if (darkVibrant != 0) {
          return darkVibrant;
        }
        break;
      case 6:
      // Type 6 and any unknown type return black without looking at the palette.
      default:
        return Color.BLACK;
    }
    return Color.BLACK;
  }
}
