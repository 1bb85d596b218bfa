/*
 * Parcelable pair of lists: bookable hour strings and NotesEntity notes. Each is read through a
 * getter that replaces a null list with an empty one and keeps it. Parceling writes the hours as a
 * string list and the notes with writeList, which tags each element with its class. The
 * constructor reads them back in that order, using the NotesEntity class loader.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class DslBookableHour implements Parcelable{

    private List<String> bookableHours;

    private List<NotesEntity> notes;

    public List<String> getBookableHours() {
        // The fresh ArrayList is stored, so later calls return the same list and changes made
        // through it persist.
        if (bookableHours == null) {
            bookableHours = ListUtils.emptyIfNull(new ArrayList<String>());
        }
        return bookableHours;
    }

    public List<NotesEntity> getNotes() {
        if (notes == null) {
            notes = ListUtils.emptyIfNull(new ArrayList<NotesEntity>());
        }
        return notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields. A null hours list comes back null from createStringArrayList and
        // is only replaced once the getter runs.
        dest.writeStringList(this.bookableHours);
        dest.writeList(this.notes);
    }

    public DslBookableHour() {
    }

    protected DslBookableHour(Parcel in) {
        this.bookableHours = in.createStringArrayList();
        // Created up front because readList appends into the list it is given.
        this.notes = new ArrayList<DslBookableHour.NotesEntity>();
        in.readList(this.notes, NotesEntity.class.getClassLoader());
    }

    public static final Creator<DslBookableHour> CREATOR = new Creator<DslBookableHour>() {
        public DslBookableHour createFromParcel(Parcel source) {
            return new DslBookableHour(source);
        }

        public DslBookableHour[] newArray(int size) {
            return new DslBookableHour[size];
        }
    };


    /**
     * One free-text note. getNote replaces a null note with an empty string and stores it, while
     * parceling keeps null as null.
     */
    public static class NotesEntity implements Parcelable {

        private String note;

        public String getNote() {
            if (note == null) {
                note = "";
            }
            return note;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.note);
        }

        public NotesEntity() {
        }

        protected NotesEntity(Parcel in) {
            this.note = in.readString();
        }

        public static final Creator<NotesEntity> CREATOR = new Creator<NotesEntity>() {
            public NotesEntity createFromParcel(Parcel source) {
                return new NotesEntity(source);
            }

            public NotesEntity[] newArray(int size) {
                return new NotesEntity[size];
            }
        };
    }
}
