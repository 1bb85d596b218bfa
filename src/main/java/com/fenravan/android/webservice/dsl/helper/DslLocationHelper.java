/*
 * Groups locations by their type string and sorts each group by radius, smallest first. Grouping
 * is done in a single pass over the list into a HashMap, so the order of types in the result is
 * not defined.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.webservice.dsl.bo.DslLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DslLocationHelper {

    public static Map<String, List<DslLocation>> getSortedGroupedLocationsByType(
        List<DslLocation> locations) {
        Map<String, List<DslLocation>> locationMap = new HashMap<>();

        // Locations keep their list order within a group until the sort. Collections.sort is
        // stable, so locations with equal radius stay in input order.
        for (DslLocation location : locations) {
            if (locationMap.containsKey(location.getType())) {
                locationMap.get(location.getType()).add(location);
            } else {
                List<DslLocation> locationList = new ArrayList<>();
                locationList.add(location);
                locationMap.put(location.getType(), locationList);
            }
        }

        for (Map.Entry<String, List<DslLocation>> entry : locationMap.entrySet()) {
            Collections.sort(entry.getValue(), new Comparator<DslLocation>() {
                @Override
                public int compare(DslLocation loc1, DslLocation loc2) {
                    // Double.compare orders values numerically, so radii 5.0, 1.5 and 3.0 come out
                    // as 1.5, 3.0, 5.0.
                    return Double.compare(loc1.getRadius(), loc2.getRadius());
                }
            });
        }

        return locationMap;
    }
}
