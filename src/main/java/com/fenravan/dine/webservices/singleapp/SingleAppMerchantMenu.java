/*
 * Represents one of a merchant's menus: identifiers, name, file and text content, time-window
 * strings, delivery and pickup flags, layout, language strings and its sections. getStartDate and
 * getEndDate turn the start and end strings into Joda DateTimes. It is Parcelable with nested
 * SectionEntity lists. The write and read orders must match exactly, and they differ from the
 * declaration order.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class SingleAppMerchantMenu implements Parcelable{

    private String id;
    private String establishmentid;
    private String name;
    private String url;
    private String modified;
    private String menufile;
    private String text_content;
    private String text_content2;
    private String start_time;
    private String end_time;
    private String start;
    private String end;
    private String chainid;
    private String order_by;
    private boolean delivery;
    private boolean pickup;
    private String layout;
    private String lang_en;
    private String lang_fr;

    /**
     * Named section in singular, matching its data key. getSections repairs null.
     */
    private List<SectionEntity> section;

    /**
     * Raw integers carried through the Parcel with no accessor here.
     */
    private int menu_items;
    private int exclude;


    public String getId() {
        return id;
    }

    /**
     * Returns "" for null without storing it, so the field itself stays null.
     */
    public String getName() {
        return name != null ? name : "";
    }

    /**
     * Parses start as "yyyy-MM-dd HH:mm:ss" in the default time zone, for example a time part of
     * 14:30:00. null gives null, and text in any other shape makes Joda throw
     * IllegalArgumentException.
     */
    public DateTime getStartDate(){
        return start == null ? null : new DateTime(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(start));
    }

    /**
     * Same rule as getStartDate, applied to end.
     */
    public DateTime getEndDate(){
        return end == null ? null : new DateTime(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(end));
    }

    /**
     * Creates and stores an empty list on null.
     */
    public List<SectionEntity> getSections() {
        if (section == null) {
            section = new ArrayList<>();
        }
        return section;
    }

    public SingleAppMerchantMenu() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * start and end are written before start_time and end_time. The section list comes before the
     * two trailing ints, menu_items and exclude.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.id);
        dest.writeString(this.establishmentid);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.modified);
        dest.writeString(this.menufile);
        dest.writeString(this.text_content);
        dest.writeString(this.text_content2);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.chainid);
        dest.writeString(this.order_by);
        dest.writeByte(this.delivery ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pickup ? (byte) 1 : (byte) 0);
        dest.writeString(this.layout);
        dest.writeString(this.lang_en);
        dest.writeString(this.lang_fr);
        dest.writeTypedList(this.section);
        dest.writeInt(this.menu_items);
        dest.writeInt(this.exclude);
    }

    /**
     * Reads in exactly the write order. Swapping start and start_time on one side only would
     * silently mix the two strings.
     */
    protected SingleAppMerchantMenu(Parcel in) {
        this.id = in.readString();
        this.establishmentid = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.modified = in.readString();
        this.menufile = in.readString();
        this.text_content = in.readString();
        this.text_content2 = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.chainid = in.readString();
        this.order_by = in.readString();
        this.delivery = in.readByte() != 0;
        this.pickup = in.readByte() != 0;
        this.layout = in.readString();
        this.lang_en = in.readString();
        this.lang_fr = in.readString();
        this.section = in.createTypedArrayList(SectionEntity.CREATOR);
        this.menu_items = in.readInt();
        this.exclude = in.readInt();
    }

    /**
     * The Android Parcelable contract requires this CREATOR to rebuild menus and arrays of them.
     */
    public static final Parcelable.Creator<SingleAppMerchantMenu> CREATOR = new Parcelable.Creator<SingleAppMerchantMenu>() {
        @Override
        public SingleAppMerchantMenu createFromParcel(Parcel source) {
            return new SingleAppMerchantMenu(source);
        }

        @Override
        public SingleAppMerchantMenu[] newArray(int size) {
            return new SingleAppMerchantMenu[size];
        }
    };
}
