/*
 * Holds one page of review results: page number, page size, total count, a rating summary and the
 * review items. The type implements Android Parcelable so the whole tree can pass through a
 * Parcel. Each Parcelable here writes its fields in a fixed order, and its Parcel constructor
 * reads them back in exactly that order through its CREATOR; changing one side without the other
 * corrupts every later field. ItemsEntity also implements Review, with null-tolerant getters for
 * content and creation date.
 */
package com.fenravan.android.login.webservice.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.bo.Review;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YIDReviews implements Parcelable {

    private int pageNumber;
    private int pageSize;
    private SummaryInfoEntity summaryInfo;
    private int totalCount;
    private List<ItemsEntity> items;

    /**
     * Replaces a null list with an empty one and stores it, so callers always get a list they can
     * add to. The list is null after the no-argument constructor, or after unparceling a list that
     * was null when written.
     */
    public List<ItemsEntity> getItems() {
        if(items == null)
            items = new ArrayList<>();
        return items;
    }

    public YIDReviews() {
        
    }

    /**
     * Holds the aggregate figures for the page: the average overall rating, the counts and the
     * per-category averages.
     */
    public static class SummaryInfoEntity implements Parcelable {

        private double averageOverallRating;
        private int ratingsOnlyCount;
        private int totalReviewsCount;
        private List<AdditionalRatingsAveragesEntity> additionalRatingsAverages;

        /**
         * Returns 0 because none of the contents are file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is double, int, int, then the typed list. The Parcel constructor below must
         * read in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.averageOverallRating);
            dest.writeInt(this.ratingsOnlyCount);
            dest.writeInt(this.totalReviewsCount);
            // writeTypedList records a null list with a marker, and createTypedArrayList then
            // returns null for it.
            dest.writeTypedList(this.additionalRatingsAverages);
        }

        public SummaryInfoEntity() {
        }

        protected SummaryInfoEntity(Parcel in) {
            this.averageOverallRating = in.readDouble();
            this.ratingsOnlyCount = in.readInt();
            this.totalReviewsCount = in.readInt();
            this.additionalRatingsAverages = in.createTypedArrayList(AdditionalRatingsAveragesEntity.CREATOR);
        }

        /**
         * Android finds this field by the name CREATOR when readParcelable rebuilds the object.
         */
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
         * One named rating category and its average value.
         */
        public static class AdditionalRatingsAveragesEntity implements Parcelable {

            private double rating;
            private String ratingName;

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

            /**
             * Reads the double first and then the string, matching writeToParcel.
             */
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
     * A single review. Its Parcel layout is the long field-by-field sequence in writeToParcel and
     * the matching constructor.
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
         * Turns a null content into "" and stores it, so later calls and parceling see "".
         */
        @Override
        public String getContent() {
            if (this.content == null) {
                content = "";
            }
            return this.content;
        }

        /**
         * Returns null when creationDate is missing. Otherwise it first tries the US default date
         * style, which is an abbreviated month name, day, comma and year, and then the
         * yyyy-MM-dd'T'HH:mm:ss pattern. Neither parse requires the whole string to be used.
         */
        @Override
        public Date getCreationDate() {
            Date dateStr = null;
            if (this.creationDate == null) {
                return dateStr;
            }
            try {
                dateStr = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse(this.creationDate);

            } catch (ParseException e) {
                try {
                    // Else a machine date, such as 2016-03-01T12:00:00.
                    dateStr = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(this.creationDate);
                } catch (ParseException notIso) {
                    // Only the first exception is printed. When both formats fail, the method
                    // returns null.
                    e.printStackTrace();
                }
            }
            return dateStr;
        }

        /**
         * The stored rating is an int, so the returned float is always a whole number.
         */
        @Override
        public float getOverallRating() {
            return overallRating;
        }

        @Override
        public String getOverallRatingImageUrl() {
            return overallRatingImageUrl;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getUsername() {
            return username;
        }

        /**
         * The element types are not fixed. writeList and readList handle each element with
         * Parcel's generic value encoding.
         */
        private List<?> additionalRatings;
        private List<?> merchantResponses;

        public ItemsEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each boolean is written as one byte, 1 for true and 0 for false. The constructor treats
         * any nonzero byte as true.
         */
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
            dest.writeByte(this.isMobile ? (byte) 1 : (byte) 0);
            dest.writeString(this.languageId);
            dest.writeString(this.merchantId);
            dest.writeString(this.merchantName);
            dest.writeString(this.outingType);
            dest.writeInt(this.overallRating);
            dest.writeString(this.overallRatingImageUrl);
            dest.writeString(this.priceRange);
            dest.writeByte(this.ratingOnly ? (byte) 1 : (byte) 0);
            dest.writeString(this.reviewType);
            dest.writeString(this.title);
            dest.writeString(this.userId);
            dest.writeString(this.username);
            dest.writeString(this.videos);
            dest.writeList(this.additionalRatings);
            dest.writeList(this.merchantResponses);
        }

        /**
         * Reads every field in exactly the order writeToParcel wrote it.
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
            // Parcel.readList adds into an existing list, so a fresh list must be created before
            // each call.
            additionalRatings = new ArrayList<>();
            // This class's loader is used to resolve any Parcelable elements found in the list.
            in.readList(this.additionalRatings, ItemsEntity.class.getClassLoader());
            this.merchantResponses = new ArrayList<>();
            in.readList(this.merchantResponses, ItemsEntity.class.getClassLoader());
        }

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

    /**
     * Returns 0 because none of the contents are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is pageNumber, pageSize, summaryInfo, totalCount, then items. The Parcel
     * constructor reads in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.pageSize);
        // writeParcelable stores the class name before the content and also accepts null, which
        // readParcelable turns back into null.
        dest.writeParcelable(this.summaryInfo, flags);
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.items);
    }

    protected YIDReviews(Parcel in) {
        this.pageNumber = in.readInt();
        this.pageSize = in.readInt();
        // The SummaryInfoEntity class loader lets readParcelable find the nested class by its
        // recorded name.
        this.summaryInfo = in.readParcelable(SummaryInfoEntity.class.getClassLoader());
        this.totalCount = in.readInt();
        // This yields null if items was null when written; getItems replaces that null with an
        // empty list.
        this.items = in.createTypedArrayList(ItemsEntity.CREATOR);
    }

    public static final Parcelable.Creator<YIDReviews> CREATOR = new Creator<YIDReviews>() {
        @Override
        public YIDReviews createFromParcel(Parcel source) {
            return new YIDReviews(source);
        }

        @Override
        public YIDReviews[] newArray(int size) {
            return new YIDReviews[size];
        }
    };
}
