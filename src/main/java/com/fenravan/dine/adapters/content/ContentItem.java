/*
 * Read-only contract for a content card: its events, images, author, id, and a name chosen per
 * language code.
 */
package com.fenravan.dine.adapters.content;

import com.fenravan.dine.models.DslEvent;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslImage;

import java.util.List;

public interface ContentItem {
    List<DslEvent> getEvents();
    List<DslImage> getImages();
    DslAuthor getAuthor();
    String getName(String lang);
    String getId();
}
