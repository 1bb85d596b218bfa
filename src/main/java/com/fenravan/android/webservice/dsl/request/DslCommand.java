/*
 * Builds the request body for a create or update command on the rating-review collection. A
 * Builder collects the action, collection, id and optional data fields. build() wraps them in a
 * Command inside a Request, which is the object shape that gets serialized. The nested data,
 * review, subrating list and interaction objects are created only when a setter first needs them,
 * so any part that is never set stays null.
 */
package com.fenravan.android.webservice.dsl.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DslCommand {
    /**
     * Starts an empty builder; each with-method returns the same builder, so calls can be chained.
     */
    public static DslCommand.Builder Builder() {
        return new DslCommand.Builder();
    }

    /**
     * Outer wrapper whose single command field becomes the command object in the serialized
     * request.
     */
    public static class Request {

        private DslCommand.Command command;

        private Request(DslCommand.Command command) {
            this.command = command;
        }

        public DslCommand.Command getCommand() {
            return command;
        }
    }

    private static class Command {
        private DslCommand.Action action;
        private DslCommand.Collection collection;
        private String id;
        private DslCommand.Data data;

        public Command(DslCommand.Action action, DslCommand.Collection collection, String id,
            DslCommand.Data data) {
            this.action = action;
            this.collection = collection;
            this.id = id;
            this.data = data;
        }
    }

    /**
     * Fields are public so the Builder can set them directly. Gson writes them under their Java
     * names, since none has a SerializedName.
     */
    private static class Data {
        public String ratedId;
        public String authorId;
        public String userId;
        public Double ratingScore;
        public String inappropriateCode;
        public String useful;
        public String reasonText;
        public String language;
        public List<Subrating> subratings;
        public DslCommand.Review review;
        public DslCommand.Interaction interaction;
        public DslCommand.DataBinding binding;
    }

    private static class Subrating {
        public DslCommand.Code code;
        public Double score;
    }

    private static class Review {
        public String title;
        public String body;
    }

    /**
     * Holds mutable state until build(). The Data object is shared, not copied, so if the builder
     * is reused after build(), later with-calls also change the data of the Request already built.
     */
    public static class Builder {
        private DslCommand.Action action;
        private DslCommand.Collection collection;
        private String id;
        private DslCommand.Data data;

        public DslCommand.Builder withAction(DslCommand.Action action) {
            this.action = action;
            return this;
        }

        public DslCommand.Builder withCollection(DslCommand.Collection collection) {
            this.collection = collection;
            return this;
        }

        public DslCommand.Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Each data setter first calls buildData, so the first one creates the Data object and
         * later ones fill the same instance.
         */
        public DslCommand.Builder withDataBinding(DslCommand.DataBinding binding) {
            this.buildData();
            this.data.binding = binding;
            return this;
        }

        public DslCommand.Builder withDataRatedId(String ratedId) {
            this.buildData();
            this.data.ratedId = ratedId;
            return this;
        }

        public DslCommand.Builder withDataAuthorId(String authorId) {
            this.buildData();
            this.data.authorId = authorId;
            return this;
        }

        public DslCommand.Builder withDataUserId(String userId) {
            this.buildData();
            this.data.userId = userId;
            return this;
        }

        public DslCommand.Builder withDataInappropriateCode(String inappropriateCode) {
            this.buildData();
            this.data.inappropriateCode = inappropriateCode;
            return this;
        }

        public DslCommand.Builder withDataReasonText(String reasonText) {
            this.buildData();
            this.data.reasonText = reasonText;
            return this;
        }

        public DslCommand.Builder withDataIsUseful(String useful) {
            this.buildData();
            this.data.useful = useful;
            return this;
        }

        /**
         * The primitive is boxed so that a score that was never set stays null rather than
         * defaulting to 0.0.
         */
        public DslCommand.Builder withDataRatingScore(double rating) {
            this.buildData();
            this.data.ratingScore = Double.valueOf(rating);
            return this;
        }

        public DslCommand.Builder withDataLanguage(String language) {
            this.buildData();
            this.data.language = language;
            return this;
        }

        /**
         * buildDataReview creates Data and Review as needed, so title and body can be set in
         * either order and end up in one review object.
         */
        public DslCommand.Builder withReviewTitle(String title) {
            this.buildDataReview();
            this.data.review.title = title;
            return this;
        }

        public DslCommand.Builder withReviewBody(String body) {
            this.buildDataReview();
            this.data.review.body = body;
            return this;
        }

        /**
         * Each call appends a new entry; codes are not checked for duplicates, so two FOOD calls
         * give two FOOD subratings in call order.
         */
        public DslCommand.Builder withSubrating(DslCommand.Code code, double score) {
            this.buildDataSubrating();
            DslCommand.Subrating subrating = new DslCommand.Subrating();
            subrating.code = code;
            subrating.score = Double.valueOf(score);
            this.data.subratings.add(subrating);
            return this;
        }

        public DslCommand.Builder withInteractionType(String type) {
            this.buildDataInteraction();
            this.data.interaction.type = type;
            return this;
        }

        public DslCommand.Builder withInteractionProvider(String provider) {
            this.buildDataInteraction();
            this.data.interaction.provider = provider;
            return this;
        }

        public DslCommand.Builder withInteractionReference(String reference) {
            this.buildDataInteraction();
            this.data.interaction.reference = reference;
            return this;
        }

        /**
         * action, collection and id are passed as they are, even when null, and data is null if no
         * data setter was called.
         */
        public DslCommand.Request build() {
            return new DslCommand.Request(
                new DslCommand.Command(this.action, this.collection, this.id, this.data));
        }

        private void buildData() {
            if (this.data == null) {
                this.data = new DslCommand.Data();
            }

        }

        /**
         * Creates the Review only once, so setting title and body both write into the same object.
         */
        private void buildDataReview() {
            this.buildData();
            if (this.data.review == null) {
                this.data.review = new DslCommand.Review();
            }

        }

        /**
         * The subrating list is created lazily, so a request without subratings leaves the field
         * null instead of holding an empty list.
         */
        private void buildDataSubrating() {
            this.buildData();
            if (this.data.subratings == null) {
                this.data.subratings = new ArrayList<>();
            }

        }

        private void buildDataInteraction() {
            this.buildData();
            if (this.data.interaction == null) {
                this.data.interaction = new DslCommand.Interaction();
            }

        }
    }

    /**
     * Has no SerializedName, so Gson writes the constant name RATING_REVIEW as it stands.
     */
    public static enum Collection {
        RATING_REVIEW;
    }

    /**
     * SerializedName makes Gson write and read the lower-case names shown instead of the Java
     * constant names.
     */
    public static enum Code {
        @SerializedName("atmosphere") ATMOSPHERE, @SerializedName("food") FOOD, @SerializedName("service") SERVICE;

    }

    public static enum Action {
        @SerializedName("create") CREATE, @SerializedName("update") UPDATE;
    }

    public static enum DataBinding {
        @SerializedName("rating") RATING, @SerializedName("inappropriate") INAPPROPRIATE, @SerializedName("useful") USEFUL;
    }

    private static class Interaction {
        public String type;
        public String provider;
        public String reference;
    }
}
