/*
 * Gathers what a gallery shows for one photo from several photo types: URL, author name and link,
 * caption, date text and a resource id marking the source. Each constructor maps one input type
 * and fills text it lacks with empty strings. The Foursquare constructor pulls its fields by
 * reflection. The result passes between Android components as a parcel.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.loc.bo.partners_summary.FoursquareSummaryPhoto;
import com.fenravan.dine.R;
import com.fenravan.dine.models.bo.DslImage;

import java.lang.reflect.Field;

public class GalleryImage implements Parcelable
{
    String url;
    String author;
    String authorUrl;
    String description;
    String date;
    /**
     * A resource id, not a code: a provider drawable for the Foursquare and TripAdvisor
     * constructors, or android.R.color.transparent for DslImage.
     */
    int source;

    public GalleryImage(String url, String author, String authorUrl, String description, String date, int source)
    {
        this.url = url;
        this.author = author;
        this.authorUrl = authorUrl;
        this.description = description;
        this.date = date;
        this.source = source;
    }

    /**
     * Only the URL comes from the image. The date stays null and the source is the transparent
     * colour resource.
     */
    public GalleryImage(DslImage dslImage){
        url = dslImage.getUrl();
        author = "";
        authorUrl = "";
        description = "";
        date = null;
        source = android.R.color.transparent;
    }

    /**
     * Reads username, then userPhoto, then date by declared field name. If one lookup fails, the
     * exception is only printed: that field and the ones after it stay null, while description and
     * source below are still set.
     */
    public GalleryImage(FoursquareSummaryPhoto sqr){
        url = sqr.getUrl();
        try{
            Field field = sqr.getClass().getDeclaredField("username");
            field.setAccessible(true);
            author = (String) field.get(sqr);

            field = sqr.getClass().getDeclaredField("userPhoto");
            field.setAccessible(true);
            authorUrl = (String) field.get(sqr);

            field = sqr.getClass().getDeclaredField("date");
            field.setAccessible(true);
            // A null date field leaves the date null.
            Object dateValue = field.get(sqr);
            // Any non-null date object is kept as its toString text.
            date = dateValue == null ? null : dateValue.toString();
        } catch (NoSuchFieldException e){
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Set after the try block so both hold values even when reflection fails.
        description = "";
        source = R.drawable.gallery_foursquare;
    }

    /**
     * The caption becomes the description. authorUrl is left empty.
     */
    public GalleryImage(DineTripAdvisorSummaryPhoto ta){
        url = ta.getUrl();
        author = ta.getUsername();
        authorUrl = "";
        description = ta.getCaption();
        date = ta.getDate();
        source = R.drawable.gallery_tripadvisor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Five strings and then the int, in the same order the Parcel constructor reads them.
        dest.writeString(this.url);
        dest.writeString(this.author);
        dest.writeString(this.authorUrl);
        dest.writeString(this.description);
        dest.writeString(this.date);
        dest.writeInt(this.source);
    }

    protected GalleryImage(Parcel in)
    {
        this.url = in.readString();
        this.author = in.readString();
        this.authorUrl = in.readString();
        this.description = in.readString();
        this.date = in.readString();
        this.source = in.readInt();
    }

    public static final Parcelable.Creator<GalleryImage> CREATOR = new Parcelable.Creator<GalleryImage>()
    {
        @Override
        public GalleryImage createFromParcel(Parcel source)
        {
            return new GalleryImage(source);
        }

        @Override
        public GalleryImage[] newArray(int size)
        {
            return new GalleryImage[size];
        }
    };
}
