/*
 * Records one on-screen frame by identifier, position, z-index, size and a class string; only the
 * identifier can be read or changed after construction.
 */
package com.fenravan.android.analyticskit.backend.models;

public class PageFrame {

    private String identifier;
    private float x;
    private float y;
    private float zIndex;
    private float width;
    private float height;
    private String frameClass;

    /**
     * Leaves every float at 0 and both strings null.
     */
    public PageFrame() {
    }

    public PageFrame(String identifier,
                     float x,
                     float y,
                     float zIndex,
                     float width,
                     float height,
                     String frameClass
    ) {
        this.identifier = identifier;
        this.x = x;
        this.y = y;
        this.zIndex = zIndex;
        this.width = width;
        this.height = height;
        this.frameClass = frameClass;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
