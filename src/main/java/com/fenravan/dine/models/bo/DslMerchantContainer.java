/*
 * Pairs one merchant with its localized descriptions and carries both through a Parcel.
 * getMerchant substitutes the shared DslMerchant.EMPTY_MERCHANT for a missing merchant, and
 * getDescriptions picks a single text from the list through LocalizedTextSelector. writeToParcel
 * writes the merchant and then the descriptions, replacing nulls with empty defaults, and the
 * Parcel constructor reads them back in that order.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslMerchantContainer implements Parcelable {
    public static final DslMerchantContainer EMPTY_MERCHANT_CONTAINER = new DslMerchantContainer();
    /**
     * Collections.emptyList is immutable, so adding to a list obtained from this constant throws
     * UnsupportedOperationException.
     */
    public static final List<DslMerchantContainer> EMPTY_MERCHANT_CONTAINER_ARRAY = Collections
            .emptyList();

    private List<DslLocalizedString> descriptions;
    private DslMerchant merchant;

    public DslMerchantContainer() {
    }

    public DslMerchant getMerchant() {
        if (merchant == null) {
            // Every container without a merchant returns this same shared instance, not an object
            // of its own.
            merchant = DslMerchant.EMPTY_MERCHANT;
        }
        return merchant;
    }

    public String getDescriptions(String defaultLocalisation) {
        // descriptions may still be null here; LocalizedTextSelector picks the text and decides
        // what defaultLocalisation falls back to.
        return LocalizedTextSelector.getLocalizedText(defaultLocalisation, descriptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are written as the empty defaults, so a container read back always has a merchant
        // and a descriptions list.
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

    private DslMerchantContainer(Parcel in) {
        this.merchant = in.readParcelable(DslMerchant.class.getClassLoader());
        // The list must exist before readTypedList fills it. It comes back empty when no
        // descriptions were written, so null descriptions become an empty list after a round trip.
        this.descriptions = new ArrayList<>();
        in.readTypedList(descriptions, DslLocalizedString.CREATOR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DslMerchantContainer that = (DslMerchantContainer) o;
        // A null merchant matches one set to EMPTY_MERCHANT, because getMerchant substitutes that
        // instance.
        if (getMerchant() != null ? !getMerchant().equals(that.getMerchant())
                : that.getMerchant() != null) {
            return false;
        }
        // descriptions is compared directly, so null and an empty list count as different.
        return !(descriptions != null ? !descriptions.equals(that.descriptions)
                : that.descriptions != null);
    }

    @Override
    public int hashCode() {
        int result = getMerchant() != null ? getMerchant().hashCode() : 0;
        result = 31 * result + (descriptions != null ? descriptions.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DslMerchantContainer{"
                + "descriptions=" + descriptions
                + ", merchant=" + merchant
                + '}';
    }

    public static final Creator<DslMerchantContainer> CREATOR = new Creator<DslMerchantContainer>() {
        public DslMerchantContainer createFromParcel(Parcel source) {
            return new DslMerchantContainer(source);
        }

        public DslMerchantContainer[] newArray(int size) {
            return new DslMerchantContainer[size];
        }
    };
}
