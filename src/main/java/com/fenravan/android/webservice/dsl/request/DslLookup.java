/*
 * Builds the request body for a batch lookup. Each LookupBuilder describes one lookup entry:
 * references to ids in other collections with the attribute to match on, a target collection, and
 * result windows giving an offset, count, filter and sort. The outer Builder gathers
 * LookupBuilders and converts them all into DslLookupEntry objects only when build() is called,
 * then wraps them in a Request.
 */
package com.fenravan.android.webservice.dsl.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DslLookup {
    public static DslLookup.Builder Builder() {
        return new DslLookup.Builder();
    }

    /**
     * No SerializedName is used, so these constants are written under their Java names.
     */
    public static enum DslCollection {
        CONSUMER,
        RATING_REVIEW,
        MERCHANT,
        IMAGE;
    }

    /**
     * SerializedName maps the constants to the camel-case attribute names used in the request.
     */
    public static enum DslAttribute {
        @SerializedName("authorId")
        AUTHOR_ID,
        @SerializedName("ratedId")
        RATED_ID;
    }

    /**
     * One reference: an id, the collection it belongs to, and which attribute of the looked-up
     * items must match it. Instances are made only through LookupBuilder.withReference.
     */
    public static class DslReference {
        private final String id;
        private final DslCollection collection;
        private final DslAttribute attr;

        private DslReference(String id, DslCollection collection, DslAttribute attr) {
            this.id = id;
            this.collection = collection;
            this.attr = attr;
        }

        public String getId() {
            return id;
        }

        public DslCollection getCollection() {
            return collection;
        }

        public DslAttribute getAttr() {
            return attr;
        }
    }

    /**
     * One result window for a lookup. The boxed Integer fields can stay null, so an offset or
     * count that is not given is left unset instead of becoming 0.
     */
    public static class DslResult {
        private final Integer from;
        private final Integer count;
        private final String filter;
        private final String sort;

        private DslResult(final Integer from, final Integer count, final String filter,
            final String sort) {
            this.from = from;
            this.count = count;
            this.filter = filter;
            this.sort = sort;
        }

        public Integer getFrom() {
            return from;
        }

        public Integer getCount() {
            return count;
        }

        public String getFilter() {
            return filter;
        }

        public String getSort() {
            return sort;
        }
    }

    /**
     * Holds the builder's lists themselves, not copies, so entries built from the same
     * LookupBuilder share them.
     */
    public static class DslLookupEntry {
        private final List<DslReference> ref;
        private final DslCollection collection;
        private final List<DslResult> results;

        private DslLookupEntry(final List<DslReference> ref, final DslCollection collection,
            final List<DslResult> results) {
            this.ref = ref;
            this.collection = collection;
            this.results = results;
        }

        public List<DslReference> getRef() {
            return ref;
        }

        public DslCollection getCollection() {
            return collection;
        }

        public List<DslResult> getResults() {
            return results;
        }
    }

    public static class Request {
        private final List<DslLookupEntry> lookup;

        private Request(final List<DslLookupEntry> lookup) {
            this.lookup = lookup;
        }

        public List<DslLookupEntry> getLookup() {
            return lookup;
        }
    }

    /**
     * Lists stay null until the first withReference or withResult call, so an entry with no
     * references or results carries null rather than an empty list.
     */
    public static class LookupBuilder {
        private List<DslReference> references;
        private DslCollection collection;
        private List<DslResult> results;

        public static LookupBuilder create() {
            return new LookupBuilder();
        }

        private LookupBuilder() {
        }

        /**
         * Appends the reference, so repeated calls add several references in call order;
         * duplicates are kept.
         */
        public LookupBuilder withReference(String id, DslCollection collection,
            DslAttribute attribute) {
            if (references == null) {
                references = new ArrayList<>();
            }

            references.add(new DslReference(id, collection, attribute));
            return this;
        }

        public LookupBuilder withCollection(DslCollection collection) {
            this.collection = collection;
            return this;
        }

        /**
         * Each call appends another result window; none replaces an earlier one.
         */
        public LookupBuilder withResult(Integer from, Integer count, String filter, String sort) {
            if (results == null) {
                results = new ArrayList<>();
            }

            results.add(new DslResult(from, count, filter, sort));
            return this;
        }

        /**
         * Can be called more than once; every entry it returns shares the same reference and
         * result lists.
         */
        public DslLookupEntry build() {
            return new DslLookupEntry(references, collection, results);
        }
    }

    /**
     * Stores the LookupBuilders themselves, so building is deferred: changes made to a
     * LookupBuilder after withLookup still appear when build() runs.
     */
    public static class Builder {
        private List<LookupBuilder> lookups;

        private Builder() {
        }

        public Builder withLookup(LookupBuilder lookupBuilder) {
            if (this.lookups == null) {
                this.lookups = new ArrayList<>();
            }

            this.lookups.add(lookupBuilder);

            return this;
        }

        /**
         * With no withLookup calls, lookup stays null instead of an empty list. Otherwise there is
         * one entry per added builder, in the order they were added, and a builder added twice
         * gives two entries.
         */
        public Request build() {
            List<DslLookupEntry> lookups = null;

            if (this.lookups != null) {
                lookups = new ArrayList<>();

                for (LookupBuilder builder : this.lookups) {
                    lookups.add(builder.build());
                }
            }

            return new Request(lookups);
        }
    }
}
