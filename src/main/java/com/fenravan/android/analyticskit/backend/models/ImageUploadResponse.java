/*
 * Describes an uploaded image for an application by identifier, file name, URL, content type and
 * size, plus dimensions and an _id.
 */
package com.fenravan.android.analyticskit.backend.models;

public class ImageUploadResponse {

    private String identifier;
    private String fileName;
    private String url;

    private String dimensions;
    private String contentType;
    private String size;
    private String application;
    /**
     * Neither this nor dimensions is set by the constructor, so both stay null unless filled some
     * other way; getId is the only reader of this field.
     */
    private String _id;

    public ImageUploadResponse(String identifier, String fileName, String url, String contentType, String size, String application) {
        this.identifier = identifier;
        this.fileName = fileName;
        this.url = url;
        this.contentType = contentType;
        this.size = size;
        this.application = application;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public String getSize() {
        return size;
    }

    public String getApplication() {
        return application;
    }

    public String getDimensions() {
        return dimensions;
    }

    public String getId() {
        return _id;
    }
}
