/*
 * Holds parsed opening hours as lists keyed by day number, plus unmatched free text. Null inputs
 * become empty collections, so every getter and check works without null tests.
 */
package com.fenravan.android.webservice.ypapi.bo.helper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpeningHours {

    private Map<Integer, List<String>> openHoursForDay;

    private List<String> freeText;

    public OpeningHours(Map<Integer, List<String>> openHoursForDay, List<String> freeText) {

        if(openHoursForDay == null){
            this.openHoursForDay = new HashMap<>();
        }
        else{
            // The given collections are kept by reference, not copied.
            this.openHoursForDay = openHoursForDay;
        }

        if(freeText == null){
            this.freeText = Collections.emptyList();
        }
        else{
            this.freeText = freeText;
        }
    }

    public List<String> getHoursForDay(int day){
        final List<String> hours = openHoursForDay.get(day);
        // A day with no entry reads as an empty list, never null.
        return hours == null ? Collections.<String>emptyList() : hours;
    }

    public List<String> getTextFreeText(){
        return freeText;
    }

    /**
     * True when at least one day has an entry.
     */
    public boolean hasOpenHoursForDay(){
        return !openHoursForDay.isEmpty();
    }

    public boolean hasFreeText(){
        return !freeText.isEmpty();
    }


}
