/*
 * Carries 32 optional lists of strings for one listing and moves them across a Parcel. Each list
 * is written as a presence byte; when that byte is VALUE_SET, the list itself follows. This keeps
 * a null list distinct from an empty one after the trip. The parcel constructor and writeToParcel
 * walk the fields in the same fixed order, from OpenHrs first to ExTeaser last, and both go
 * through the getters. Any new field must be added at the same position in both methods. The
 * getters hand out the stored lists themselves, or null.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Keyword implements Parcelable {
    /**
     * A zero byte alone stands for a null list. An empty list is written as VALUE_SET followed by
     * a zero-length list.
     */
    public static final byte VALUE_NOT_SET = 0;
    /**
     * The constructor tests only for equality with this value, so any other byte in a slot is read
     * as an absent list.
     */
    public static final byte VALUE_SET = 1;


    /**
     * Each of these may be null when its flag was not set; the getter names differ from some field
     * names, e.g. MthdPmt is read through getMethodsOfPayment.
     */
    private List<String> OpenHrs;
    private List<String> MthdPmt;
    private List<String> LangSpk;
    private List<String> GetThr;
    private List<String> ProdServ;
    private List<String> Special;
    private List<String> BrndCrrd;
    private List<String> CuisineTp;
    private List<String> Atmosphere;
    private List<String> Concerns;
    private List<String> DomainsofLaw;
    private List<String> Features;
    private List<String> Food;
    private List<String> Packages;
    private List<String> Patients;
    private List<String> Practice;
    private List<String> Price;
    private List<String> Procedures;
    private List<String> Rates;
    private List<String> RestaurantType;
    private List<String> Services;
    private List<String> Specialists;
    private List<String> Stars;
    private List<String> Treatments;
    private List<String> TypeofHotel;
    private List<String> Teaser;
    private List<String> PhotoTag;
    private List<String> VideoTag;
    private List<String> Custom1;
    private List<String> Custom2;
    private List<String> Custom3;
    private List<String> ExTeaser;

    //region overriding parcelable implementation
    // Parcelling part
    public Keyword(Parcel in){
        // Slot 1 of 32. The field is assigned before the getter runs, so the getter returns the
        // new empty list and readList appends the parcelled strings into it in place. Swapping
        // these two lines would hand readList a null list.
        if (in.readByte() == VALUE_SET) {
            this.OpenHrs = new ArrayList<String>();
            in.readList(getOpenHrs(), String.class.getClassLoader());
        } else {
            this.OpenHrs = null;
        }

        // Slot 2, MthdPmt, reached through getMethodsOfPayment and written second by
        // writeToParcel.
        if (in.readByte() == VALUE_SET) {
            this.MthdPmt = new ArrayList<String>();
            in.readList(getMethodsOfPayment(), String.class.getClassLoader());
        } else {
            this.MthdPmt = null;
        }

        // Slot 3, LangSpk, reached through getLanguageSpoken.
        if (in.readByte() == VALUE_SET) {
            this.LangSpk= new ArrayList<String>();
            in.readList(getLanguageSpoken(), String.class.getClassLoader());
        } else {
            this.LangSpk= null;
        }
        // Slot 4, GetThr, reached through getGettingThere.
        if (in.readByte() == VALUE_SET) {
            this.GetThr= new ArrayList<String>();
            in.readList(getGettingThere(), String.class.getClassLoader());
        } else {
            this.GetThr= null;
        }

        // Slot 5, ProdServ, reached through getProductService.
        if (in.readByte() == VALUE_SET) {
            this.ProdServ= new ArrayList<String>();
            in.readList(getProductService(), String.class.getClassLoader());
        } else {
            this.ProdServ= null;
        }

        if (in.readByte() == VALUE_SET) {
            this.Special= new ArrayList<String>();
            in.readList(getSpecial(), String.class.getClassLoader());
        } else {
            this.Special= null;
        }

        // Slot 7, BrndCrrd, reached through getBrandsCarried.
        if (in.readByte() == VALUE_SET) {
            this.BrndCrrd= new ArrayList<String>();
            in.readList(getBrandsCarried(), String.class.getClassLoader());
        } else {
            this.BrndCrrd= null;
        }

        // Slot 8, CuisineTp, reached through getCuisineType.
        if (in.readByte() == VALUE_SET) {
            this.CuisineTp= new ArrayList<String>();
            in.readList(getCuisineType(), String.class.getClassLoader());
        } else {
            this.CuisineTp= null;
        }

        if (in.readByte() == VALUE_SET) {
            this.Atmosphere= new ArrayList<String>();
            in.readList(getAtmosphere(), String.class.getClassLoader());
        } else {
            this.Atmosphere= null;
        }

        if (in.readByte() == VALUE_SET) {
            this.Concerns= new ArrayList<String>();
            in.readList(getConcerns(), String.class.getClassLoader());
        } else {
            this.Concerns= null;
        }
        // Slot 11; from here on each field is reached through a getter of the same name.
        if (in.readByte() == VALUE_SET) {
            this.DomainsofLaw= new ArrayList<String>();
            in.readList(getDomainsofLaw(), String.class.getClassLoader());
        } else {
            this.DomainsofLaw= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Features= new ArrayList<String>();
            in.readList(getFeatures(), String.class.getClassLoader());
        } else {
            this.Features= null;
        }

        if (in.readByte() == VALUE_SET) {
            this.Food= new ArrayList<String>();
            in.readList(getFood(), String.class.getClassLoader());
        } else {
            this.Food= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Packages= new ArrayList<String>();
            in.readList(getPackages(), String.class.getClassLoader());
        } else {
            this.Packages= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Patients= new ArrayList<String>();
            in.readList(getPatients(), String.class.getClassLoader());
        } else {
            this.Patients= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Practice= new ArrayList<String>();
            in.readList(getPractice(), String.class.getClassLoader());
        } else {
            this.Practice= null;
        }

        // Slot 17, Price; the slot numbers here must match the write order below one for one.
        if (in.readByte() == VALUE_SET) {
            this.Price= new ArrayList<String>();
            in.readList(getPrice(), String.class.getClassLoader());
        } else {
            this.Price= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Procedures= new ArrayList<String>();
            in.readList(getProcedures(), String.class.getClassLoader());
        } else {
            this.Procedures= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Rates= new ArrayList<String>();
            in.readList(getRates(), String.class.getClassLoader());
        } else {
            this.Rates= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.RestaurantType= new ArrayList<String>();
            in.readList(getRestaurantType(), String.class.getClassLoader());
        } else {
            this.RestaurantType= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Services= new ArrayList<String>();
            in.readList(getServices(), String.class.getClassLoader());
        } else {
            this.Services= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Specialists= new ArrayList<String>();
            in.readList(getSpecialists(), String.class.getClassLoader());
        } else {
            this.Specialists= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Stars= new ArrayList<String>();
            in.readList(getStars(), String.class.getClassLoader());
        } else {
            this.Stars= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Treatments= new ArrayList<String>();
            in.readList(getTreatments(), String.class.getClassLoader());
        } else {
            this.Treatments= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.TypeofHotel= new ArrayList<String>();
            in.readList(getTypeofHotel(), String.class.getClassLoader());
        } else {
            this.TypeofHotel= null;
        }
        // Slot 26, Teaser, which is separate from ExTeaser in slot 32.
        if (in.readByte() == VALUE_SET) {
            this.Teaser= new ArrayList<String>();
            in.readList(getTeaser(), String.class.getClassLoader());
        } else {
            this.Teaser= null;
        }

        if (in.readByte() == VALUE_SET) {
            this.PhotoTag= new ArrayList<String>();
            in.readList(getPhotoTag(), String.class.getClassLoader());
        } else {
            this.PhotoTag= null;
        }

        if (in.readByte() == VALUE_SET) {
            this.VideoTag= new ArrayList<String>();
            in.readList(getVideoTag(), String.class.getClassLoader());
        } else {
            this.VideoTag= null;
        }

        // Slots 29 to 31 hold Custom1, Custom2 and Custom3, in that order.
        if (in.readByte() == VALUE_SET) {
            this.Custom1= new ArrayList<String>();
            in.readList(getCustom1(), String.class.getClassLoader());
        } else {
            this.Custom1= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Custom2= new ArrayList<String>();
            in.readList(getCustom2(), String.class.getClassLoader());
        } else {
            this.Custom2= null;
        }
        if (in.readByte() == VALUE_SET) {
            this.Custom3= new ArrayList<String>();
            in.readList(getCustom3(), String.class.getClassLoader());
        } else {
            this.Custom3= null;
        }
        // Slot 32, the last one. There is no else branch, so when the flag is not set, ExTeaser
        // keeps its default null, the same result the other slots get explicitly.
        if (in.readByte() == VALUE_SET) {
            this.ExTeaser= new ArrayList<String>();
            in.readList(getExtensionTeaser(), String.class.getClassLoader());
        }
    }

    /**
     * Returns 0 because none of the lists carry file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor slot by slot. For example, with OpenHrs null and MthdPmt ["Visa"],
     * it writes byte 0 and then byte 1 followed by a one-element list. On reading, the first byte
     * leaves OpenHrs null, and the second creates a list and fills it with "Visa".
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The null test goes through the getter, which returns the field itself, so it sees
        // exactly what the constructor set.
        if(null==getOpenHrs()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            // writeList stores the size and then each string with its type tag; readList in the
            // constructor appends them back in the same order.
            dest.writeList(getOpenHrs());
        }

        if(null==getMethodsOfPayment()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getMethodsOfPayment());
        }
        if(null==getLanguageSpoken()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getLanguageSpoken());
        }
        if(null==getGettingThere()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getGettingThere());
        }
        if(null==getProductService()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getProductService());
        }
        if(null==getSpecial()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getSpecial());
        }
        if(null==getBrandsCarried()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getBrandsCarried());
        }
        if(null==getCuisineType()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getCuisineType());
        }
        if(null==getAtmosphere()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getAtmosphere());
        }
        if(null==getConcerns()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getConcerns());
        }
        if(null==getDomainsofLaw()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getDomainsofLaw());
        }
        if(null==getFeatures()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getFeatures());
        }
        if(null==getFood()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getFood());
        }
        if(null==getPackages()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getPackages());
        }
        if(null==getPatients()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getPatients());
        }
        if(null==getPractice()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getPractice());
        }
        if(null==getPrice()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getPrice());
        }
        if(null==getProcedures()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getProcedures());
        }
        if(null==getRates()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getRates());
        }
        if(null==getRestaurantType()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getRestaurantType());
        }
        if(null==getServices()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getServices());
        }
        if(null==getSpecialists()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getSpecialists());
        }
        if(null==getStars()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getStars());
        }
        if(null==getTreatments()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getTreatments());
        }
        if(null==getTypeofHotel()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getTypeofHotel());
        }
        if(null==getTeaser()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getTeaser());
        }
        if(null==getPhotoTag()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getPhotoTag());
        }

        if(null==getVideoTag()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getVideoTag());
        }

        if(null==getCustom1()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getCustom1());
        }
        if(null==getCustom2()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getCustom2());
        }
        if(null==getCustom3()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getCustom3());
        }
        // Last slot; whatever a caller writes to the parcel after this call starts right after the
        // ExTeaser data.
        if(null==getExtensionTeaser()){
            dest.writeByte(VALUE_NOT_SET);
        } else {
            dest.writeByte(VALUE_SET);
            dest.writeList(getExtensionTeaser());
        }

    }
    //endregion

    //region Getters
    public List<String> getOpenHrs() {
        return OpenHrs;
    }

    public List<String> getMethodsOfPayment() {
        return MthdPmt;
    }

    public List<String> getLanguageSpoken() {
        return LangSpk;
    }

    public List<String> getGettingThere() {
        return GetThr;
    }

    public List<String> getProductService() {
        return ProdServ;
    }

    public List<String> getSpecial() {
        return Special;
    }

    public List<String> getBrandsCarried() {
        return BrndCrrd;
    }

    public List<String> getCuisineType() {
        return CuisineTp;
    }

    public List<String> getAtmosphere() {
        return Atmosphere;
    }

    public List<String> getConcerns() {
        return Concerns;
    }

    public List<String> getDomainsofLaw() {
        return DomainsofLaw;
    }

    public List<String> getFeatures() {
        return Features;
    }

    public List<String> getFood() {
        return Food;
    }

    public List<String> getPackages() {
        return Packages;
    }

    public List<String> getPatients() {
        return Patients;
    }

    public List<String> getPractice() {
        return Practice;
    }

    public List<String> getPrice() {
        return Price;
    }

    public List<String> getProcedures() {
        return Procedures;
    }

    public List<String> getRates() {
        return Rates;
    }

    public List<String> getRestaurantType() {
        return RestaurantType;
    }

    public List<String> getServices() {
        return Services;
    }

    public List<String> getSpecialists() {
        return Specialists;
    }

    public List<String> getStars() {
        return Stars;
    }

    public List<String> getTreatments() {
        return Treatments;
    }

    public List<String> getTypeofHotel() {
        return TypeofHotel;
    }

    public List<String> getTeaser() {
        return Teaser;
    }

    public List<String> getPhotoTag() {
        return PhotoTag;
    }

    public List<String> getVideoTag() {
        return VideoTag;
    }

    public List<String> getCustom1() {
        return Custom1;
    }

    public List<String> getCustom2() {
        return Custom2;
    }

    public List<String> getCustom3() {
        return Custom3;
    }

    public List<String> getExtensionTeaser() {
        return ExTeaser;
    }
    //endregion

    public static final Parcelable.Creator<Keyword> CREATOR = new Parcelable.Creator<Keyword>() {
        public Keyword createFromParcel(Parcel in) {
            return new Keyword(in);
        }

        public Keyword[] newArray(int size) {
            return new Keyword[size];
        }
    };
}
