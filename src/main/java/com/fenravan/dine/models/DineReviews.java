/*
 * Holds one page of dining reviews with its paging numbers, a rating summary and the review items,
 * and lets the whole tree travel through Android Parcels. DineReviews writes its own fields and
 * hands the nested objects on through writeParcelable and writeTypedList. Each class's Parcel
 * constructor reads the same fields back in the same order, and its static CREATOR is what Android
 * uses to rebuild it. ItemsEntity also implements Review, so each item can be passed to code
 * written against that interface, which sees its rating as a float and its creation text as a
 * Date.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.bo.Review;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * An instance made with the no-argument constructor has zero paging numbers, a null summary and a
 * null item list until something fills them in.
 */
public class DineReviews implements Parcelable {

    private int pageNumber;
    private int pageSize;
    private SummaryInfoEntity summaryInfo;
    private int totalCount;
    /**
     * May be null until getItems is first called, since getItems stores an empty list in its
     * place.
     */
    private List<ItemsEntity> items;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SummaryInfoEntity getSummaryInfo() {
        return summaryInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Creates and keeps an empty list on first use, so callers never get null, and items they add
     * to the returned list stay in this object.
     */
    public List<ItemsEntity> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Accepts null; the next getItems call then swaps in a new empty list.
     */
    public void setItems(List<ItemsEntity> value) {
        this.items = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.pageSize);
        // writeParcelable records the class name before the data, and a null summary is written so
        // that readParcelable returns null for it.
        dest.writeParcelable(this.summaryInfo, flags);
        dest.writeInt(this.totalCount);
        // Writes the field itself rather than getItems, so a null list stays null and
        // createTypedArrayList returns null for it on the reading side.
        dest.writeTypedList(items);
    }

    public DineReviews() {
    }

    protected DineReviews(Parcel in) {
        this.pageNumber = in.readInt();
        this.pageSize = in.readInt();
        // The nested class's loader is passed so readParcelable can find the SummaryInfoEntity
        // class named in the parcel.
        this.summaryInfo = in.readParcelable(SummaryInfoEntity.class.getClassLoader());
        this.totalCount = in.readInt();
        // Rebuilds each item through ItemsEntity.CREATOR.
        this.items = in.createTypedArrayList(ItemsEntity.CREATOR);
    }

    /**
     * Android finds this static field by name when rebuilding a DineReviews from a Parcel;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<DineReviews> CREATOR = new Creator<DineReviews>() {
        @Override
        public DineReviews createFromParcel(Parcel source) {
            return new DineReviews(source);
        }

        @Override
        public DineReviews[] newArray(int size) {
            return new DineReviews[size];
        }
    };

    /**
     * Aggregate rating figures for the page: an average, counts of rating-only entries and of full
     * reviews, and per-category averages; it offers getters only.
     */
    public static class SummaryInfoEntity implements Parcelable {

        private double averageOverallRating;
        private int ratingsOnlyCount;
        private int totalReviewsCount;
        private List<AdditionalRatingsAveragesEntity> additionalRatingsAverages;

        public double getAverageOverallRating() {
            return averageOverallRating;
        }

        public int getRatingsOnlyCount() {
            return ratingsOnlyCount;
        }

        public int getTotalReviewsCount() {
            return totalReviewsCount;
        }

        public List<AdditionalRatingsAveragesEntity> getAdditionalRatingsAverages() {
            // Returns the stored list, which may be null; unlike DineReviews.getItems, it puts no
            // empty list in its place.
            return additionalRatingsAverages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.averageOverallRating);
            dest.writeInt(this.ratingsOnlyCount);
            dest.writeInt(this.totalReviewsCount);
            dest.writeTypedList(additionalRatingsAverages);
        }

        public SummaryInfoEntity() {
        }

        protected SummaryInfoEntity(Parcel in) {
            this.averageOverallRating = in.readDouble();
            this.ratingsOnlyCount = in.readInt();
            this.totalReviewsCount = in.readInt();
            this.additionalRatingsAverages = in.createTypedArrayList(AdditionalRatingsAveragesEntity.CREATOR);
        }

        public static final Creator<SummaryInfoEntity> CREATOR = new Creator<SummaryInfoEntity>() {
            @Override
            public SummaryInfoEntity createFromParcel(Parcel source) {
                return new SummaryInfoEntity(source);
            }

            @Override
            public SummaryInfoEntity[] newArray(int size) {
                return new SummaryInfoEntity[size];
            }
        };

        /**
         * A single category average, made of a numeric rating and the name of that category,
         * parceled as a double followed by a string.
         */
        public static class AdditionalRatingsAveragesEntity implements Parcelable {

            private double rating;
            private String ratingName;

            public double getRating() {
                return rating;
            }

            public String getRatingName() {
                return ratingName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.rating);
                dest.writeString(this.ratingName);
            }

            public AdditionalRatingsAveragesEntity() {
            }

            protected AdditionalRatingsAveragesEntity(Parcel in) {
                this.rating = in.readDouble();
                this.ratingName = in.readString();
            }

            public static final Creator<AdditionalRatingsAveragesEntity> CREATOR = new Creator<AdditionalRatingsAveragesEntity>() {
                @Override
                public AdditionalRatingsAveragesEntity createFromParcel(Parcel source) {
                    return new AdditionalRatingsAveragesEntity(source);
                }

                @Override
                public AdditionalRatingsAveragesEntity[] newArray(int size) {
                    return new AdditionalRatingsAveragesEntity[size];
                }
            };
        }
    }

    /**
     * One review entry. It implements Review by converting its own field types for that interface:
     * the int rating becomes a float and the creation date text becomes a Date.
     */
    public static class ItemsEntity implements Parcelable, Review {

        private String avatarUri;
        private String badgeUrl;
        private String content;
        private String contributorRank;
        private String creationDate;
        private String displayName;
        private int id;
        private String images;
        private boolean isMobile;
        private String languageId;
        private String merchantId;
        private String merchantName;
        private String outingType;
        private int overallRating;
        private String overallRatingImageUrl;
        private String priceRange;
        private boolean ratingOnly;
        private String reviewType;
        private String title;
        private String userId;
        private String username;
        private String videos;
        /**
         * Their element type is unknown, so they are parceled with writeList and readList, which
         * store a type tag per element; each element must be a type Parcel can write.
         */
        private List<?> additionalRatings;
        private List<?> merchantResponses;

        public String getAvatarUri() {
            return avatarUri;
        }

        public void setAvatarUri(String avatarUri) {
            this.avatarUri = avatarUri;
        }

        /**
         * The declared return type is Object while the field is a String; the same holds for
         * getContributorRank, getImages, getOutingType, getPriceRange and getVideos, so callers
         * that need text must cast.
         */
        public Object getBadgeUrl() {
            return badgeUrl;
        }

        @Override
        public String getContent() {
            if (content == null) {
                content = "";
            }
            return content;
        }

        @Override
        public Date getCreationDate() {
            return DateTime.parse(creationDate).toDate();
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getContributorRank() {
            return contributorRank;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getImages() {
            return images;
        }

        public boolean isIsMobile() {
            return isMobile;
        }

        public String getLanguageId() {
            return languageId;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public Object getOutingType() {
            return outingType;
        }

        @Override
        public float getOverallRating() {
            return overallRating;
        }

        @Override
        public String getOverallRatingImageUrl() {
            return overallRatingImageUrl;
        }

        public Object getPriceRange() {
            return priceRange;
        }

        public boolean isRatingOnly() {
            return ratingOnly;
        }

        public String getReviewType() {
            return reviewType;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public String getUserId() {
            return userId;
        }

        @Override
        public String getUsername() {
            return username;
        }

        public Object getVideos() {
            return videos;
        }

        public List<?> getAdditionalRatings() {
            return additionalRatings;
        }

        public List<?> getMerchantResponses() {
            return merchantResponses;
        }

        public ItemsEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatarUri);
            dest.writeString(this.badgeUrl);
            dest.writeString(this.content);
            dest.writeString(this.contributorRank);
            dest.writeString(this.creationDate);
            dest.writeString(this.displayName);
            dest.writeInt(this.id);
            dest.writeString(this.images);
            dest.writeByte(isMobile ? (byte) 1 : (byte) 0);
            dest.writeString(this.languageId);
            dest.writeString(this.merchantId);
            dest.writeString(this.merchantName);
            dest.writeString(this.outingType);
            dest.writeInt(this.overallRating);
            dest.writeString(this.overallRatingImageUrl);
            dest.writeString(this.priceRange);
            dest.writeByte(ratingOnly ? (byte) 1 : (byte) 0);
            dest.writeString(this.reviewType);
            dest.writeString(this.title);
            dest.writeString(this.userId);
            dest.writeString(this.username);
            dest.writeString(this.videos);
            dest.writeList(this.additionalRatings);
            dest.writeList(this.merchantResponses);
        }

        /**
         * Reads in writeToParcel order. After this constructor, additionalRatings and
         * merchantResponses are never null.
         */
        protected ItemsEntity(Parcel in) {
            this.avatarUri = in.readString();
            this.badgeUrl = in.readString();
            this.content = in.readString();
            this.contributorRank = in.readString();
            this.creationDate = in.readString();
            this.displayName = in.readString();
            this.id = in.readInt();
            this.images = in.readString();
            this.isMobile = in.readByte() != 0;
            this.languageId = in.readString();
            this.merchantId = in.readString();
            this.merchantName = in.readString();
            this.outingType = in.readString();
            this.overallRating = in.readInt();
            this.overallRatingImageUrl = in.readString();
            this.priceRange = in.readString();
            this.ratingOnly = in.readByte() != 0;
            this.reviewType = in.readString();
            this.title = in.readString();
            this.userId = in.readString();
            this.username = in.readString();
            this.videos = in.readString();
            // readList only appends into a list it is given, so a fresh ArrayList must exist
            // before each call.
            this.additionalRatings = new ArrayList<>();
            in.readList(this.additionalRatings, ItemsEntity.class.getClassLoader());
            this.merchantResponses = new ArrayList<>();
            in.readList(this.merchantResponses, ItemsEntity.class.getClassLoader());
        }

        /**
         * Used by DineReviews' Parcel constructor through createTypedArrayList to rebuild each
         * entry of the item list.
         */
        public static final Creator<ItemsEntity> CREATOR = new Creator<ItemsEntity>() {
            @Override
            public ItemsEntity createFromParcel(Parcel source) {
                return new ItemsEntity(source);
            }

            @Override
            public ItemsEntity[] newArray(int size) {
                return new ItemsEntity[size];
            }
        };
    }
}
