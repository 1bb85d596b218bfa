/*
 * Holds lead-box data for one response: a rule id, an integer eligible value, a map from merchant
 * id strings to integers, and a group. Gson fills it through the JSON keys rule_id and
 * leadsbox_merchant_ids. It crosses a Parcel with the four fields in the fixed order ruleId,
 * eligible, map, group. The getters pass the strings through StringUtils.nullToEmpty and create
 * the map on first use, whereas equals, hashCode and toString read the raw fields.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenravan.android.common.util.StringUtils;

import java.util.HashMap;

public class LeadBoxData implements Parcelable{
    @SerializedName("rule_id")
    private String ruleId;

    private int eligible;

    @SerializedName("leadsbox_merchant_ids")
    private HashMap<String,Integer> leadsboxMerchantIds;

    private String group;

    //region Constructors
    public LeadBoxData(String ruleId, int eligible, HashMap<String, Integer> leadsboxMerchantIds, String group) {
        this.ruleId = ruleId;
        this.eligible = eligible;
        this.leadsboxMerchantIds = leadsboxMerchantIds;
        this.group = group;
    }

    public LeadBoxData(Parcel in) {
        this.ruleId = in.readString();
        this.eligible = in.readInt();
        // readValue returns whatever writeValue tagged, so a null map comes back null. The cast is
        // unchecked, so the key and value types are not verified here.
        this.leadsboxMerchantIds = (HashMap<String, Integer>) in.readValue(HashMap.class.getClassLoader());
        this.group = in.readString();
    }
    //endregion

    //region Parcelable Implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ruleId);
        dest.writeInt(eligible);
        dest.writeValue(leadsboxMerchantIds);
        dest.writeString(group);
    }

    /**
     * A raw Creator whose createFromParcel delegates to the parcel constructor above.
     */
    public static final Parcelable.Creator<LeadBoxData> CREATOR = new Creator(){

        @Override
        public LeadBoxData createFromParcel(Parcel source) {
            return new LeadBoxData(source);
        }

        @Override
        public LeadBoxData[] newArray(int size) {
            return new LeadBoxData[size];
        }
    };
    //endregion

    //region Getter Methods
    public String getRuleId() {
        return StringUtils.nullToEmpty(ruleId);
    }

    public int getEligible() {
        return eligible;
    }

    /**
     * When the map is null, it is replaced by a new empty HashMap that stays stored. After this
     * call, equals, hashCode and writeToParcel see an empty map rather than null.
     */
    public HashMap<String, Integer> getLeadsboxMerchantIds() {
        if(leadsboxMerchantIds == null){
            leadsboxMerchantIds = new HashMap<>();
        }
        return leadsboxMerchantIds;
    }

    public String getGroup() {
        return StringUtils.nullToEmpty(group);
    }
    //endregion

    //region Override toString() and equals()
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LeadBoxData that = (LeadBoxData) o;

        // Compares all four raw fields; a null field only equals a null field.
        if (eligible != that.eligible) return false;
        if (ruleId != null ? !ruleId.equals(that.ruleId) : that.ruleId != null) return false;
        if (leadsboxMerchantIds != null ? !leadsboxMerchantIds.equals(that.leadsboxMerchantIds) : that.leadsboxMerchantIds != null)
            return false;
        return !(group != null ? !group.equals(that.group) : that.group != null);

    }

    @Override
    public int hashCode() {
        int result = ruleId != null ? ruleId.hashCode() : 0;
        // eligible is added directly as an int, so two objects that differ only in eligible by 1
        // differ in hash by 31 times the later multipliers.
        result = 31 * result + eligible;
        result = 31 * result + (leadsboxMerchantIds != null ? leadsboxMerchantIds.hashCode() : 0);
        result = 31 * result + (group != null ? group.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LeadBoxData{" +
                "ruleId='" + ruleId + '\'' +
                ", eligible=" + eligible +
                ", leadsboxMerchantIds=" + leadsboxMerchantIds +
                ", group='" + group + '\'' +
                '}';
    }
    //endregion
}
