/*
 * Wraps the suggestion list of an autosuggest response and gives it value equality based only on
 * that list.
 */
package com.fenravan.android.webservice.ypapi.bo;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.webservice.ypapi.bo.data.SuggestedValue;

import java.util.List;

public class AutoSuggestList {
    private List<SuggestedValue> suggestedValues;

    public List<SuggestedValue> getSuggestedValues() {
        return ListUtils.emptyIfNull(suggestedValues);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AutoSuggestList that = (AutoSuggestList) o;

        // Null-safe comparison: two instances with null lists are equal, matching hashCode's 0 for
        // null so equal objects hash alike.
        if (suggestedValues != null ? !suggestedValues.equals(that.suggestedValues) : that.suggestedValues != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return suggestedValues != null ? suggestedValues.hashCode() : 0;
    }
}
