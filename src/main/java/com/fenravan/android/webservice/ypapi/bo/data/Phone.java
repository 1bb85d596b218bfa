package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.StringUtils;

import java.util.Arrays;

/**
 * A phone number stored as its three parts, plus an optional number for display and a type drawn
 * from PhoneType.
 */
public class Phone implements Parcelable {

    /**
     * L'identifiant(code) de la région. Cette information n'est pas utilisable par un humain.
     */
    private String npa;
    /**
     * L'identifiant(code) du central au sein d'une région. Cette information n'est pas utilisable par un humain.
     */
    private String nxx;
    /**
     * L’identifiant de la ligne téléphonique au sein d’un central.  Cette information n'est pas utilisable par un humain.
     */
    private String num;
    /**
     * Le numéro de téléphone qui devrait être publié par une interface graphique. Si la valeur n’est pas fournie, il devra être obtenu par les valeurs NPA-NXX-NUM.
     */
    private String dispNum;
    /**
     * Cet attribut contient le type de téléphone.
     * primary, secondary, alt1, alt2, alt 3, alt4, alt 5, tollfree, fax, mobile, appointment, ifBusy, delivery
     */
    private String type;
    /**
     * Free call is an attribute. If this attribute is present, the number is toll-free.
     */
    private boolean freecall;

    /**
     * Le numéro de téléphone qui devrait être publié par une interface graphique.
     * Si la valeur n’est pas fournie, il devra être obtenu par les valeurs NPA-NXX-NUM.
     * @return
     */
    public String getDisplayNumber () {
        return dispNum;
    }

    /**
     * Cet attribut contient le type de téléphone.
     * primary, secondary, alt1, alt2, alt 3, alt4, alt 5, tollfree, fax, mobile, appointment, ifBusy, delivery
     * @return
     */
    public String getType () {
        return type;
    }

    /**
     * Numéro à composer, construit à partir de NPA-NXX-NUM.
     * @return
     */
    public String getDialingNumber () {
        //+1 Canada
        String result;

        // Joins with no separator, e.g. "416", "555", "1234" give "4165551234".
        result = StringUtils.join(Arrays.asList(npa, nxx, num), "");

        if (StringUtils.isNotEmpty(result)) {
            if (result.length() == 10) {
                // A ten-character number already starting with 1 or + gets no prefix; "4165551234"
                // becomes "+14165551234".
                if (result.charAt(0) != '1' && result.charAt(0) != '+') {
                    result = "+1" + result;
                }
            }
        } else {
            result = null;
        }
        return  result;

    }


    /**
     * Package-private, so outside the package Phone objects come only from CREATOR.
     */
    Phone(Parcel in) {
        npa = in.readString();
        nxx = in.readString();
        num = in.readString();
        dispNum = in.readString();
        type = in.readString();
        // The freecall flag is the last byte, matching writeToParcel.
        freecall = in.readByte() != 0 ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(npa);
        parcel.writeString(nxx);
        parcel.writeString(num);
        parcel.writeString(dispNum);
        parcel.writeString(type);
        parcel.writeByte((byte) (freecall ? 1:0));
    }

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        public Phone createFromParcel(Parcel parcel) {
            return new Phone(parcel);
        }

        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };

    public String getNpa() {
        return npa;
    }

    public String getNxx() {
        return nxx;
    }

    public String getNum() {
        return num;
    }

    public String getDispNum() {
        return dispNum;
    }

    public boolean isFreecall() {
        return freecall;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Phone phone = (Phone) o;

        if (freecall != phone.freecall) return false;
        if (dispNum != null ? !dispNum.equals(phone.dispNum) : phone.dispNum != null) return false;
        if (npa != null ? !npa.equals(phone.npa) : phone.npa != null) return false;
        if (num != null ? !num.equals(phone.num) : phone.num != null) return false;
        if (nxx != null ? !nxx.equals(phone.nxx) : phone.nxx != null) return false;
        if (type != null ? !type.equals(phone.type) : phone.type != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = npa != null ? npa.hashCode() : 0;
        result = 31 * result + (nxx != null ? nxx.hashCode() : 0);
        result = 31 * result + (num != null ? num.hashCode() : 0);
        result = 31 * result + (dispNum != null ? dispNum.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (freecall ? 1 : 0);
        return result;
    }
}
