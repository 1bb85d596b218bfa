/*
 * Gathers what is attached to a business listing and carries it through a Parcel: web addresses,
 * ads, videos, photos, profiles, list presences, emails, an eco flag and taglines. Each list goes
 * out behind a presence byte: 0x01 followed by the list, or 0x00 alone for null. This keeps null
 * and an empty list distinct after a round trip. The constructor and writeToParcel walk the eleven
 * fields in one fixed order, so adding, removing or reordering a field in only one of them shifts
 * every later read. The getters return the stored lists, which may be null.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable{
    /**
     * Web page addresses (URL) of a business
     */
    private List<String> webUrl;
    /**
     * Tag containing unlimited number of optional tag Webu.
     */
    private List<WebUrl> webUrls;
    /**
     * Tag containing unlimited number of tag ad.
     */
    private List<Photo> dispAd;
    /**
     * This section contains unlimited number of videos
     */
    private List<Video> videos;
    /**
     * This section provides links and descriptions for multiple photos
     */
    private List<Photo> photos;
    /**
     * Tag containing unlimited number of tag profile.
     */
    private List<Profile> profiles;
    /**
     * Tag containing unlimited number of listpres (list presence)
     */
    private List<ListPres> listPres;
    /**
     * Tag containing the Products and services offered by the business
     */
    private List<ListPres> listPresEx;

    /**
     * A list of plain strings. As with the other lists, null and empty are kept apart in the
     * Parcel.
     */
    private List<String> email;
    /**
     * The product is being offered under the ECO branding.
     */
    private boolean eco;
    /**
     * This element includes the blocks taglines, mainlogo and mainTaglines
     */
    private List<Tagline> taglines;

    /**
     * The constructor is package-private, so code outside the package gets a Product from CREATOR.
     * Each block reads one presence byte, and only on 0x01 creates an ArrayList and fills it with
     * readList. readList uses the element type's class loader to rebuild elements such as Photo or
     * Video.
     */
    Product(Parcel parcel) {
        if (parcel.readByte() == 0x01) {
            webUrl = new ArrayList<String>();
            parcel.readList(webUrl, String.class.getClassLoader());
        } else {
            webUrl = null;
        }
        if (parcel.readByte() == 0x01) {
            webUrls = new ArrayList<WebUrl>();
            parcel.readList(webUrls, WebUrl.class.getClassLoader());
        } else {
            webUrls = null;
        }
        if (parcel.readByte() == 0x01) {
            dispAd = new ArrayList<Photo>();
            parcel.readList(dispAd, Photo.class.getClassLoader());
        } else {
            dispAd = null;
        }
        if (parcel.readByte() == 0x01) {
            videos = new ArrayList<Video>();
            parcel.readList(videos, Video.class.getClassLoader());
        } else {
            videos = null;
        }
        if (parcel.readByte() == 0x01) {
            photos = new ArrayList<Photo>();
            parcel.readList(photos, Photo.class.getClassLoader());
        } else {
            photos = null;
        }
        if (parcel.readByte() == 0x01) {
            profiles = new ArrayList<Profile>();
            parcel.readList(profiles, Profile.class.getClassLoader());
        } else {
            profiles = null;
        }
        if (parcel.readByte() == 0x01) {
            listPres = new ArrayList<ListPres>();
            parcel.readList(listPres, ListPres.class.getClassLoader());
        } else {
            listPres = null;
        }
        if (parcel.readByte() == 0x01) {
            listPresEx = new ArrayList<ListPres>();
            parcel.readList(listPresEx, ListPres.class.getClassLoader());
        } else {
            listPresEx = null;
        }
        if (parcel.readByte() == 0x01) {
            email = new ArrayList<String>();
            parcel.readList(email, String.class.getClassLoader());
        } else {
            email = null;
        }
        // eco has no presence byte: it is a single byte, and any non-zero value means true. It is
        // written below as 0x01 or 0x00.
        eco = parcel.readByte() != 0x00;
        // There is no else branch, so taglines stays at its default null when the byte is 0x00.
        // That matches the result the other blocks set explicitly.
        if (parcel.readByte() == 0x01) {
            taglines = new ArrayList<Tagline>();
            parcel.readList(taglines, Tagline.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For example, a null webUrl writes only 0x00. An empty list writes 0x01 and then
        // writeList's size of 0, which the constructor reads back as an empty ArrayList.
        if (webUrl == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(webUrl);
        }
        if (webUrls == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(webUrls);
        }
        if (dispAd == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(dispAd);
        }
        if (videos == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(videos);
        }
        if (photos == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(photos);
        }
        if (profiles == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(profiles);
        }
        if (listPres == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(listPres);
        }
        if (listPresEx == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(listPresEx);
        }
        if (email == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(email);
        }
        // Written between the email and taglines blocks to match the constructor, which reads the
        // eco byte right after the email block.
        parcel.writeByte((byte) (eco ? 0x01 : 0x00));
        if (taglines == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(taglines);
        }
    }

    /**
     * Android finds this static field by name to rebuild a Product from a Parcel. newArray lets it
     * allocate typed Parcelable arrays.
     */
    public static final Parcelable.Creator<Product> CREATOR
            = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public List<String> getWebUrl() {
        return webUrl;
    }

    public List<WebUrl> getWebUrls() {
        return webUrls;
    }

    public List<Photo> getDispAd() {
        return dispAd;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public List<ListPres> getListPres() {
        return listPres;
    }

    public List<ListPres> getListPresEx() {
        return listPresEx;
    }

    public List<String> getEmail() {
        return email;
    }

    public boolean isEco() {
        return eco;
    }

    public List<Tagline> getTaglines() {
        return taglines;
    }
}
