/*
 * Sorts free-form opening-hours strings into per-day hour lists and leftover free text.
 * convertOpeningHours sends each entry to getDayPrefix, which lowercases it, looks for a known
 * English or French day word at its start and uses getStrippedHours to cut that word off. An entry
 * whose remainder looks like hours is filed under that day's number from the shared prefix table.
 * Any other entry is kept as free text, and both collections go into an OpeningHours.
 */
package com.fenravan.android.webservice.ypapi.bo.helper;

import com.fenravan.android.core.KeyValuePair;
import com.fenravan.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper to tranform the freeformatted input to a structured form with day and array of hours {id: [13-15h, 18-21h] }
 */

public class KeywordHelper {

    /**
     * Maps each accepted day word to a day number, 0 for Monday through 6 for Sunday; its
     * insertion order is also the order in which getDayPrefix tries the words.
     */
    private static final Map<String, Integer> acceptedDayPrefixes;

    static {
        // A LinkedHashMap keeps full names ahead of abbreviations, so "mardi" is tried before
        // "mar".
        acceptedDayPrefixes = new LinkedHashMap<>();

        acceptedDayPrefixes.put("monday", 0);
        acceptedDayPrefixes.put("tuesday", 1);
        acceptedDayPrefixes.put("wednesday", 2);
        acceptedDayPrefixes.put("thursday", 3);
        acceptedDayPrefixes.put("friday", 4);
        acceptedDayPrefixes.put("saturday", 5);
        acceptedDayPrefixes.put("sunday", 6);

        acceptedDayPrefixes.put("lundi", 0);
        acceptedDayPrefixes.put("mardi", 1);
        acceptedDayPrefixes.put("mercredi", 2);
        acceptedDayPrefixes.put("jeudi", 3);
        acceptedDayPrefixes.put("vendredi", 4);
        acceptedDayPrefixes.put("samedi", 5);
        acceptedDayPrefixes.put("dimanche", 6);

        acceptedDayPrefixes.put("lun", 0);
        acceptedDayPrefixes.put("mar", 1);
        acceptedDayPrefixes.put("mer", 2);
        acceptedDayPrefixes.put("jeu", 3);
        acceptedDayPrefixes.put("ven", 4);
        acceptedDayPrefixes.put("sam", 5);
        acceptedDayPrefixes.put("dim", 6);

        acceptedDayPrefixes.put("mon", 0);
        acceptedDayPrefixes.put("tue", 1);
        acceptedDayPrefixes.put("wed", 2);
        acceptedDayPrefixes.put("thu", 3);
        acceptedDayPrefixes.put("fri", 4);
        acceptedDayPrefixes.put("sat", 5);
        acceptedDayPrefixes.put("sun", 6);
    }

    public static OpeningHours convertOpeningHours(List<String> hours){
        Map<Integer, List<String>> dayHours = new HashMap<>();
        List<String> freeText = new ArrayList<>();

        // A null list yields an OpeningHours with no days and no free text.
        if(hours != null){
            for(final String keyword : hours){
                final KeyValuePair<String, String> dayAndHours = getDayPrefix(keyword);

                final String prefixString = dayAndHours.getKey();

                if(StringUtils.isNotEmpty(prefixString)){
                    final int dayInt = acceptedDayPrefixes.get(prefixString);

                    // Several entries for one day build up in input order, e.g. "Mon 9-12" and
                    // "mon 13-17" give 0 -> ["9-12", "13-17"].
                    if(!dayHours.containsKey(dayInt)){
                        dayHours.put(dayInt, new ArrayList<String>());
                    }

                    dayHours.get(dayInt).add(dayAndHours.getValue());
                }
                else{
                    freeText.add(keyword);
                }
            }
        }

        return new OpeningHours(dayHours, freeText);
    }

    private static KeyValuePair<String, String> getDayPrefix(final String keyword){
        for(final String prefix : acceptedDayPrefixes.keySet()){
            String keyword_reg = keyword.toLowerCase();
            String strippedKeyword = getStrippedHours(prefix, keyword.toLowerCase());

            // The remainder must be non-empty and hold only a, m, p, h, digits, colons, dashes and
            // whitespace: "Mon 9:00-17:00" gives ("mon", "9:00-17:00"), while a bare "Monday"
            // leaves "" (and "day" after "mon"), so it stays free text.
            if(keyword_reg.startsWith(prefix) && strippedKeyword.matches("[amAMpmPMhH0-9:\\-\\s]+")){
                return new KeyValuePair<String, String>(prefix, strippedKeyword);
            }
        }

        // An empty key tells convertOpeningHours that no day word matched.
        return new KeyValuePair<String, String>("","");
    }

    /**
     * @return substring which represents the hours following the day prefix.
     */
    private static String getStrippedHours(final String dayPrefix, final String fullKeyword){
        // A keyword shorter than the prefix gives an empty remainder, which the caller's pattern
        // then rejects.
        if(dayPrefix.length() <= fullKeyword.length()){
            return fullKeyword.substring(dayPrefix.length()).trim();
        }
        return "";
    }
}
