/*
 * Minimal ContentItem that holds an id, a name and an event name. Author is null. Images, time
 * boxes and events are new empty lists on every call, so adding to them changes nothing stored.
 */
package com.fenravan.dine.models;

import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslImage;

import java.util.ArrayList;
import java.util.List;

public class AllEventCard implements ContentItem {
    private String mEventName;

    private final String mId;


    private final String mName;

    public AllEventCard(String id, String name, String categoryName) {
        this.mId = id;
        this.mName = name;
        // The categoryName argument is what getEventName later returns.
        this.mEventName = categoryName;
    }


    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getName(String lang) {
        return mName;
    }

    @Override
    public DslAuthor getAuthor() {
        return null;
    }

    public String getEventName() {
        return mEventName;
    }

    @Override
    public List<DslImage> getImages() {
        return new ArrayList<>();
    }

    public List<DslTimeBox> getTimeBoxes() {
        return new ArrayList<>();
    }

    @Override
    public List<DslEvent> getEvents() {
        return new ArrayList<>();
    }
}
