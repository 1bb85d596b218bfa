/*
 * Shows all reviews of one merchant through MerchantReviewsFragment, titled with the merchant's
 * name.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fenravan.dine.R;
import com.fenravan.dine.fragments.MerchantReviewsFragment;

/**
 * All the reviews of one merchant (extras merchant_id, merchant_name).
 */
public class MerchantReviewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_more);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("merchant_name"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // On recreation the fragment manager restores the reviews fragment, so it is added only on
        // a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.more_container, MerchantReviewsFragment.newInstance(getIntent().getStringExtra("merchant_id"), null))
                    .commit();
        }
    }
}
