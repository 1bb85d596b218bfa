/*
 * Keeps only the regions that have merchant playlists: doInBackground runs filterRegions off the
 * main thread, which sends one synchronous playlist search per region, and onPostExecute passes
 * the result to deliverResult on the main thread. The result reaches the caller as a SUCCESS
 * message sent to the Handler given to the constructor.
 */
package com.fenravan.dine.webservices;

import android.os.AsyncTask;
import android.os.Handler;

import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.models.bo.DslSearchResult;
import com.fenravan.dine.utils.DineLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Task which filters the region list to reflect only the active regions
 * */
public class RegionFilterTask extends AsyncTask<List<DslRegion>, Object, List<DslRegion>> {
    private static final String TAG = DineLog.getLogTag(RegionFilterTask.class);
    private final Handler handler;
    /**
     * The `what` code of the message that carries the filtered list.
     */
    public static final int SUCCESS = 0;

    @SafeVarargs
    @Override
    protected final List<DslRegion> doInBackground(List<DslRegion>... regions) {
        // Only the first list passed to execute is read; any further lists are ignored.
        return filterRegions(regions);
    }

    @Override
    protected void onPostExecute(List<DslRegion> regionList) {
        deliverResult(regionList);
    }

    public RegionFilterTask(Handler handler) {
        this.handler = handler;
    }

    // Check if the given regionName has any associated merchant playlists
    private boolean hasMerchantPlaylists(String regionName) throws IOException {
        boolean hasPlaylists = false;
        DslSearchResponse<DslMerchantPlaylist> searchResponse;
        // This is a blocking network call, so it must stay off the main thread, as doInBackground
        // does.
        searchResponse = DslWebService.getInstance().searchPlaylistSync2(regionName);
        if (searchResponse != null) {
            DslSearchResult<DslMerchantPlaylist> result = searchResponse.getFirstSearchResult();
            // A null response or a null first result counts as "no playlists", so the region is
            // dropped.
            hasPlaylists = (result != null && !result.getPlaylists().isEmpty());
        }
        return hasPlaylists;
    }

    @SafeVarargs
    protected final List<DslRegion> filterRegions(List<DslRegion>... regionsList) {
        List<DslRegion> filteredList = new ArrayList<>();
        try {
            // Regions are searched by their English name, one request each, in list order.
            for (DslRegion region : regionsList[0]) {
                if (hasMerchantPlaylists(region.getName("en"))) {
                    filteredList.add(region);
                }
            }
        } catch (Error | IOException e) {
            e.printStackTrace();
        }
        return filteredList;
    }

    protected void deliverResult(List<DslRegion> filteredList) {
        super.onPostExecute(filteredList);
        // The list is sent as the message's obj.
        handler.obtainMessage(SUCCESS, filteredList).sendToTarget();
    }
}
