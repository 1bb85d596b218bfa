/*
 * Shows a merchant's photos from the images extra as a thumbnail grid, with a full-screen pager
 * kept hidden over it. A tap on a thumbnail opens the pager at that photo, and back hides the
 * pager before it leaves the screen.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.FullscreenImagePagerAdapter;
import com.fenravan.dine.adapters.ImageThumbnailAdapter;
import com.fenravan.dine.models.GalleryImage;
import com.fenravan.dine.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * A merchant's photos as a grid of thumbnails; a tap shows them full screen from that photo.
 */
public class ImageGalleryActivity extends AppCompatActivity {
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ArrayList<GalleryImage> images = getIntent().getParcelableArrayListExtra("images");
        mPager = (ViewPager) findViewById(R.id.gallery_pager);
        // The pager and the grid share the same image list, so a grid position is also the pager
        // page.
        mPager.setAdapter(new FullscreenImagePagerAdapter(images, getIntent().getIntExtra("palette_color_type", 0)));

        RecyclerView grid = findViewById(R.id.gallery_grid);
        // Four columns in landscape, three otherwise.
        grid.setLayoutManager(new GridLayoutManager(this, DisplayUtils.isLandscape(this) ? 4 : 3));
        ImageThumbnailAdapter thumbnails = new ImageThumbnailAdapter(images);
        thumbnails.setOnImageClickListener((view, position) -> {
            // Jumps without the scroll animation, so the tapped photo shows at once.
            mPager.setCurrentItem(position, false);
            mPager.setVisibility(View.VISIBLE);
        });
        grid.setAdapter(thumbnails);
    }

    @Override
    public void onBackPressed() {
        // Back closes the full-screen view first; only a second back leaves the screen.
        if (mPager.getVisibility() == View.VISIBLE) {
            mPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
