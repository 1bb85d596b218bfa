/*
 * Describes one day's opening hours, either as an opening and closing time pair or as free text,
 * and carries it through a Parcel. isFreeText picks which form applies. The getters return "" in
 * place of null for the three strings. The constructor reads the flag, the day, the two times and
 * the free text in the order writeToParcel writes them.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenHour implements Parcelable{
    /**
     * Day numbers run from 1 for Monday to 7 for Sunday. Nothing in this class checks that dayId
     * stays within that range.
     */
    public static final int MONDAY      = 1;
    public static final int TUESDAY     = 2;
    public static final int WEDNESDAY   = 3;
    public static final int THURSDAY    = 4;
    public static final int FRIDAY      = 5;
    public static final int SATURDAY    = 6;
    public static final int SUNDAY      = 7;

    /**
     * True if it should be parsed,
     * If true the value is in the attribute freeText
     * if false, the value we are want is openAt & closeAt
     */
    private boolean isFreeText;
    /**
     * ID du jour
     */
    private int     dayId;
    /**
     * Heure d'ouverture, de la forme "hhmm"
     */
    private String  openAt;
    /**
     * Heure de fermeture, de la forme "hhmm"
     */
    private String  closeAt;
    /**
     * La valeur de ce attribu est parsé lorsque isFreeText = true
     */
    private String  freeText;

    public OpenHour (Parcel parcel) {
        // The flag travels as one byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        isFreeText = (byte)parcel.readByte() != 0;
        dayId = parcel.readInt();
        openAt = parcel.readString();
        closeAt = parcel.readString();
        freeText = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isFreeText ? 1 : 0));
        parcel.writeInt(dayId);
        parcel.writeString(openAt);
        parcel.writeString(closeAt);
        parcel.writeString(freeText);
    }

    public static final Creator<OpenHour> CREATOR = new Creator<OpenHour>() {
        public OpenHour createFromParcel(Parcel parcel) {
            return new OpenHour(parcel);
        }

        public OpenHour[] newArray(int size) {
            return new OpenHour[size];
        }
    };

    public boolean isFreeText() {
        return isFreeText;
    }

    public int getDayId() {
        return dayId;
    }

    public String getOpenAt() {
        return openAt == null ? "" : openAt;
    }

    public String getCloseAt() {
        return closeAt == null ? "" : closeAt;
    }

    public String getFreeText() {
        return freeText == null ? "" : freeText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OpenHour openHour = (OpenHour) o;

        // Compares the raw fields, not the getter results. A null time and an empty time are
        // therefore not equal, even though both getters return "".
        if (dayId != openHour.dayId) return false;
        if (isFreeText != openHour.isFreeText) return false;
        if (closeAt != null ? !closeAt.equals(openHour.closeAt) : openHour.closeAt != null)
            return false;
        if (freeText != null ? !freeText.equals(openHour.freeText) : openHour.freeText != null)
            return false;
        if (openAt != null ? !openAt.equals(openHour.openAt) : openHour.openAt != null) return false;

        return  true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 for true and 0 for false. For example, isFreeText false with dayId 3 and all
        // strings null gives 3, then 93, 2883 and finally 89373.
        int result = (isFreeText ? 1 : 0);
        result = 31 * result + dayId;
        result = 31 * result + (openAt != null ? openAt.hashCode() : 0);
        result = 31 * result + (closeAt != null ? closeAt.hashCode() : 0);
        result = 31 * result + (freeText != null ? freeText.hashCode() : 0);
        return result;
    }
}
