/*
 * Lists every curator playlist that recommends one merchant. The list is built in code inside
 * more_container, and the adapter gets the playlists of the first search result when the merchant
 * playlist search answers.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.MerchantRecommendationsAdapter;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeActivityHandler;

/**
 * Every curator playlist that recommends one merchant (extras merchant_id, merchant_name).
 */
public class MerchantRecommendationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_more);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("merchant_name"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        String merchantId = getIntent().getStringExtra("merchant_id");
        // The adapter starts empty and is filled only when the search answers.
        MerchantRecommendationsAdapter adapter = new MerchantRecommendationsAdapter(merchantId);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.more_container)).addView(list);
        DslWebService.getInstance().searchMerchantPlaylists(merchantId,
                new SafeActivityHandler<DslSearchResponse<DslMerchantPlaylist>, MerchantRecommendationsActivity>(this) {
                    @Override
                    public void onSuccess(DslSearchResponse<DslMerchantPlaylist> response) {
                        super.onSuccess(response);
                        // Playlists from the first search result are added, then the whole list is
                        // redrawn.
                        adapter.addPlaylists(response.getFirstSearchResult().getPlaylists());
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
