package com.fenravan.android.analyticskit;

import android.view.View;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.analyticskit.util.ViewUtils;

import java.util.HashMap;

/**
 * Manages the HashMap of all mapped views.
 */
class ClickManager {

    /**
     * Shared by every ClickManager instance; keys are "<parentContextBuilderId>_<id>", so one
     * builder is stored once per comma-separated id.
     */
    private static HashMap<String, AbstractEventContextBuilder> clickContextMap =
        new HashMap<>();
    private final IComponent componentLib;
    private final RuntimeConfig config;

    public ClickManager(RuntimeConfig builder, IComponent componentLib) {

        this.componentLib = componentLib;
        config = builder;
    }

    /**
     * Add a contextBuilder to the view, using the view tag.
     * The view is tracked automatically when the flag is true.
     *
     * @param view view to be tracked.
     * @param contextBuilder context to associateWith the view.
     * @param addToList flag if the view must be tracked automatically
     */
    void add(View view, AbstractClickContextBuilder contextBuilder, boolean addToList) {

        contextBuilder.setAutoSend(addToList);

        // When the component claims the view, no tag or context id is set here; the component owns
        // the builder from then on.
        if (componentLib != null && componentLib.handleClick(view, contextBuilder)) {
            return;
        }

        // The context id is the view's resource entry name, so views without a resource id cannot
        // be told apart by id.
        String resourceName = ViewUtils.getResourceEntryName(view);
        contextBuilder.setContextId(resourceName);
        view.setTag(R.id.analytic_tag, contextBuilder);
    }

    void mapViewWithId(String id, View view, Object parentKey) {
        final AbstractClickContextBuilder contextBuilder =
            new AbstractClickContextBuilder(id, parentKey, false) {
                @Override
                public void constructContext() {
                }
            };

        view.setTag(R.id.analytic_tag, contextBuilder);
        // Ids containing commas fan out to several keys that all point to the same builder, e.g.
        // "a,b" under parent "p" gives "p_a" and "p_b".
        String[] ids = id.split(",");
        for (String splitId : ids) {
            clickContextMap
                .put(String.format("%s_%s", contextBuilder.getParentContextBuilderId(), splitId),
                    contextBuilder);
        }
    }

    void mapViewWithId(String[] id, View view, Object parentKey) {
        // Each id is trimmed and joined with commas, then split again by the String overload; ids
        // that themselves contain commas are split as well.
        mapViewWithId(getTrimmedIds(id), view, parentKey);
    }

    /**
     * Joins the trimmed ids with commas, e.g. {" a", "b "} gives "a,b"; an empty array gives "".
     */
    String getTrimmedIds(String[] ids) {
        String trimmedOutput = "";
        for (int i = 0; i < ids.length; i++) {
            trimmedOutput = trimmedOutput + ids[i].trim();
            if (i < ids.length - 1) {
                trimmedOutput = trimmedOutput + ",";
            }
        }

        return trimmedOutput;
    }

    /**
     * Find the corresponding ClickContextBuilder from a given one
     *
     * @param clickContextBuilder ClickContextBuilder defining the ID to look for
     * @return the ClickContextBuilder found
     */
    AbstractClickContextBuilder find(AbstractClickContextBuilder clickContextBuilder) {

        // Only debug builds fail fast on an unmapped id; release builds go on to the parent check
        // and skip the map lookup.
        if (config.isDebug() && clickContextMap.get(clickContextBuilder.toString()) == null) {
            throw new IllegalArgumentException(
                "View not found. Call ClickContext.mapViewWithId(String contextId, View view, Object parentContextBuilder) using the same contextId used to create the ClickContextBuilder.");
        }

        // A builder with no parent id is treated as not found, even when it was mapped.
        if (clickContextBuilder.getParentContextBuilderId() == null) {
            return null;
        }

        return clickContextBuilder;
    }

    /**
     * Search the analyticContext associated with the view in {@link
     * #add(View, AbstractClickContextBuilder, boolean)}. Returns null if none is found.
     */
    AbstractClickContextBuilder find(View view, AbstractClickContextBuilder customClickContext) {

        AbstractClickContextBuilder clickContextBuilder =
            (AbstractClickContextBuilder) view.getTag(R.id.analytic_tag);
        // In debug builds a view that is untagged or set to auto-send throws, because this path
        // serves manual tracking only.
        if (config.isDebug() && (clickContextBuilder == null || clickContextBuilder.isAutoSend())) {
            throw new IllegalArgumentException(view.toString()
                + " has NO ClickContextBuilder or the ClickContextBuilder.isAutoSend() is true. ClickContext.track(View view) should be used only for manual tracking.");
        }

        if (clickContextBuilder == null) {
            return null;
        }

        // The caller's builder takes the mapped view's context id and parent id and is returned in
        // place of the stored one.
        if (customClickContext != null) {
            customClickContext.setContextId(clickContextBuilder.getContextId());
            customClickContext
                .setParentContextBuilderId(clickContextBuilder.getParentContextBuilderId());
            return customClickContext;
        }
        return clickContextBuilder;
    }
}
