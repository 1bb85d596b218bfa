/*
 * Pairs a merchant with its localized descriptions and parcels them. writeToParcel substitutes
 * EMPTY_MERCHANT and an empty description list for nulls. So a container read back from a Parcel
 * has neither a null merchant nor a null description list. Descriptions are reachable only by
 * language code, through DslLocalizedStringHelper.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.helper.DslLocalizedStringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslMerchantContainer implements Parcelable {
    public static final DslMerchantContainer EMPTY_MERCHANT_CONTAINER = new DslMerchantContainer();
    public static final List<DslMerchantContainer> EMPTY_MERCHANT_CONTAINER_ARRAY = Collections.emptyList();

    private List<DslLocalizedString> descriptions;
    private DslMerchant merchant;

    public DslMerchantContainer(){}
    
    /**
     * Reads the merchant first and then the descriptions, mirroring writeToParcel. Changing one
     * order without the other misreads every field after the change.
     */
    private DslMerchantContainer(Parcel in) {
        merchant = (DslMerchant) in.readParcelable(DslMerchant.class.getClassLoader());
        descriptions = new ArrayList<DslLocalizedString>();
        in.readTypedList(descriptions, DslLocalizedString.CREATOR);
    }

    public DslMerchant getMerchant() {
        if (merchant == null) {
            merchant = DslMerchant.EMPTY_MERCHANT;
        }
        return merchant;
    }

    /**
     * Passes the raw list, which is null for a container built with the no-argument constructor;
     * the helper decides what that lookup yields.
     */
    public String getDescriptions(String languageCode) {
        return DslLocalizedStringHelper.findLocalizedText(languageCode, descriptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (merchant != null) {
            dest.writeParcelable(merchant, 0);

        } else {
            dest.writeParcelable(DslMerchant.EMPTY_MERCHANT, 0);
        }
        if (descriptions != null) {
            dest.writeTypedList(descriptions);

        } else {
            dest.writeTypedList(DslLocalizedString.EMPTY_LOCALIZED_TEXT_ARRAY);
        }
    }


    @SuppressWarnings("unused")
    public static final Creator<DslMerchantContainer> CREATOR = new Creator<DslMerchantContainer>() {
        @Override
        public DslMerchantContainer createFromParcel(Parcel in) {
            return new DslMerchantContainer(in);
        }

        @Override
        public DslMerchantContainer[] newArray(int size) {
            return new DslMerchantContainer[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslMerchantContainer that = (DslMerchantContainer) o;
        // The merchant goes through its getter, so null equals EMPTY_MERCHANT. Descriptions are
        // compared as raw fields, so a null list and an empty list are not equal.
        return (getMerchant() != null ? getMerchant().equals(that.getMerchant()) : that.getMerchant() == null)
            && (descriptions != null ? descriptions.equals(that.descriptions) : that.descriptions == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals, using getMerchant for the merchant and the raw list for descriptions, so
        // equal containers hash alike.
        int result = getMerchant() != null ? getMerchant().hashCode() : 0;
        result = 31 * result + (descriptions != null ? descriptions.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so an unset merchant prints as null.
        return "DslMerchantContainer{" +
            "descriptions=" + descriptions +
            ", merchant=" + merchant +
            '}';
    }
}
