/*
 * Horizontally scrolling strip of tappable cards inside the carousel_container layout. insertItem
 * and addItem inflate a small card, tag it with the item's tag and an analytics tracker, and
 * record the item in itemsMap by tag, so that removeItem and a repeated insert can find and
 * replace the card. addLongItem puts an untracked wide card in front. ButterKnife binds container
 * when the view is built and again on reattach, and unbinds it on detach.
 */
package com.fenravan.dine.views.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.R;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.analytics.DefaultPositionContextBuilder;

import java.util.HashMap;

public class Carousel extends HorizontalScrollView {
  @BindView(R.id.carousel_container)
  LinearLayout container;
  private Unbinder bind;
  private HashMap<String, CarouselItem> itemsMap = new HashMap<>();

  public Carousel(Context context) {
    super(context);
    initView(context);
  }

  public Carousel(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public Carousel(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public Carousel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_carousel, this, true);
    if (!isInEditMode()) {
      // Skipped in the layout editor preview. The inflate call attaches the layout to this view
      // and returns it, so view is the carousel itself.
      bind = ButterKnife.bind(view, this);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Rebinds after a detach, because onDetachedFromWindow clears bind. The first attach finds the
    // binding already made in initView.
    if (bind == null && !isInEditMode()) {
      bind = ButterKnife.bind(this, this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (bind != null) {
      bind.unbind();
      bind = null;
    }
  }

  public void insertItem(CarouselItem item, View.OnClickListener listener, int position) {
    // A tag that is already present is replaced: its old card is removed first, so each tag maps
    // to at most one card.
    if (itemsMap.containsKey(item.tag)) {
      removeItem(item.tag);
      itemsMap.put(item.tag, item);
    } else {
      itemsMap.put(item.tag, item);
    }

    View childView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_carousel, container, false);
    childView.setTag(item.tag);
    childView.setTag(R.id.analytic_tag, new DefaultPositionContextBuilder(item.tag, getContext()));
    DefaultPositionContextBuilder tracker = (DefaultPositionContextBuilder) childView.getTag(R.id.analytic_tag);
    tracker.setPosition(position);
    childView.setTag(R.id.analytic_tag, tracker);
    childView.setOnClickListener(listener);

    ((TextView) childView.findViewById(R.id.list_item_carousel_tv)).setText(item.title);
    ImageView img = ((ImageView) childView.findViewById(R.id.list_item_carousel_iv));
    // An empty or null url falls back to the resource in img. Otherwise Picasso loads the url and
    // shows a random small placeholder while it downloads.
    if (TextUtils.isEmpty(item.url)) {
      img.setImageResource(item.img);
    } else {
      Picasso.with(getContext()).load(item.url).fit().centerCrop().placeholder(DineUtils.getRandomSmallPlaceholder()).into(img);
    }

    // The int argument is a child index, and MATCH_PARENT is -1, which appends the card at the
    // end. Cards therefore appear in call order, and position reaches only the analytics tracker.
    container.addView(childView, LinearLayout.LayoutParams.MATCH_PARENT);
  }

  public void addLongItem(String text, DslImage image, View.OnClickListener listener) {
    View childView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_carousel_long, container, false);
    childView.setOnClickListener(listener);

    ((TextView) childView.findViewById(R.id.list_item_carousel_tv)).setText(text);
    ImageView img = ((ImageView) childView.findViewById(R.id.list_item_carousel_iv));
    if (image != null) {
      Picasso.with(getContext()).load(image.getUrl()).fit().centerCrop().placeholder(DineUtils.getRandomLargePlaceholder()).into(img);
    } else {
      Picasso.with(getContext()).load(DineUtils.getRandomLargePlaceholder()).fit().centerCrop().into(img);
    }

    // Long cards go in front of all others and are neither tagged nor kept in itemsMap, so
    // removeItem cannot find them.
    container.addView(childView, 0);
  }

  public void addItem(CarouselItem item, View.OnClickListener listener) {
    insertItem(item, listener, item.position);
  }

  public void reinsertView(View view, View.OnClickListener listener, int position) {
    view.setOnClickListener(listener);
    // A view that still has a parent cannot be added again, so it is detached before being put at
    // the new index.
    container.removeView(view);
    container.addView(view, position);
  }

  public void removeItem(String tag) {
    if (itemsMap.containsKey(tag)) {
      itemsMap.remove(tag);
      int childCount = container.getChildCount();
      int itemToRemove = -1;
      for (int i = 0; i < childCount; i++) {
        View child = container.getChildAt(i);
        String childTag = (String) child.getTag();
        // Matches tags ignoring case and takes the first hit. Untagged cards, such as long ones,
        // have a null tag and are passed over.
        if (!TextUtils.isEmpty(childTag) && childTag.equalsIgnoreCase(tag)) {
          itemToRemove = i;
          break;
        }
      }

      if (itemToRemove != -1) {
        container.removeViewAt(itemToRemove);
      }
    }
  }

  public HashMap<String, CarouselItem> getAllItems() {
    // Returns the live map, so changes the caller makes alter the carousel's own record of items.
    return itemsMap;
  }

  public static class CarouselItem {
    String tag;
    String title;
    int img;
    String url;
    int position;

    public CarouselItem(String tag, String title, int img, int position) {
      this.tag = tag;
      this.title = title;
      this.img = img;
      this.position = position;
    }

    public CarouselItem(String tag, String title, String url, int position) {
      this.tag = tag;
      this.title = title;
      this.url = url;
      this.position = position;
      // With an empty url this constructor picks a random small placeholder for img, which
      // insertItem then shows. With a url, img stays 0 and is not used.
      if (TextUtils.isEmpty(url)) {
        this.img = DineUtils.getRandomSmallPlaceholder();
      }
    }
  }
}
