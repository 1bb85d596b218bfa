package com.fenravan.android.analyticskit.backend.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen sent to the analytics server: its name, the uploaded screenshot's id and the frames of
 * its tagged views.
 */
public class Page {
    private String name;
    private String application;
    private String image;
    /**
     * Starts empty so that callers add frames through getFrames(), which returns this list itself
     * rather than a copy.
     */
    private List<PageFrame> frames = new ArrayList<>();

    public Page(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PageFrame> getFrames() {
        return frames;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
