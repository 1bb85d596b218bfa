/*
 * Models an author: id, seoId, localized name, subtitle and bio lists, an image, links and
 * regions. The localized getters pick one language through LocalizedTextSelector. The getters for
 * id, seoId, image and regions store a default in place of null, and getLinks substitutes without
 * storing. equals and hashCode compare through those getters and leave regions out. All eight
 * fields are written to a parcel and read back in one fixed order.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslAuthor
	implements Parcelable
{

	/**
	 * A single shared instance. Its lazy getters and its setters write into its fields, so every
	 * holder sees those changes.
	 */
	public static final DslAuthor EMPTY_AUTHOR = new DslAuthor();
	/**
	 * Collections.emptyList is immutable, so adding to this list throws.
	 */
	public static final List<DslLink> EMPTY_LINKS_LIST = Collections.emptyList();

	private String id;
	private String seoId;
	private List<DslLocalizedString> name;
	private List<DslLocalizedString> subtitle;
	private List<DslLocalizedString> bio;
	private DslImage image;
	private List<DslLink> links;
	private List<DslAuthorRegion> regions;

	public DslAuthor()
	{
	}

	/**
	 * Gson's fromJson reads leniently, which is why the single-quoted keys parse. For example,
	 * "Chef" becomes one entry with text "Chef" and langCode en. A null name is serialized as null
	 * and so gives a null text.
	 */
	public DslAuthor(String name){
		Gson gson = new Gson();
		// the name is JSON-escaped so quotes or spaces in it keep the document valid
		this.name = gson.fromJson("[{'text':" + gson.toJson(name) + ",'langCode':'en'}]", new TypeToken<ArrayList<DslLocalizedString>>() {}.getType());
	}

	public String getId()
	{
		// Stores "" for a null id, so after any call the field is never null.
		if (this.id == null) {
			this.id = "";
		}
		return this.id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getSeoId()
	{
		if (this.seoId == null) {
			this.seoId = "";
		}
		return this.seoId;
	}

	/**
	 * The language choice is made by LocalizedTextSelector; subtitle and bio below resolve the
	 * same way.
	 */
	public String getName(String langCode)
	{
		return LocalizedTextSelector.getLocalizedText(langCode, this.name);
	}

	public void setName(List<DslLocalizedString> name)
	{
		this.name = name;
	}

	public List<DslLocalizedString> getName()
	{
		return name;
	}

	public String getSubtitle(String langCode)
	{
		return LocalizedTextSelector.getLocalizedText(langCode, this.subtitle);
	}

	public void setSubtitle(List<DslLocalizedString> subtitle)
	{
		this.subtitle = subtitle;
	}

	public String getBio(String langCode)
	{
		return LocalizedTextSelector.getLocalizedText(langCode, this.bio);
	}

	public DslImage getImage()
	{
		if (this.image == null) {
			// Stores the shared DslImage.EMPTY_IMAGE, so this author then points at that common
			// object.
			this.image = DslImage.EMPTY_IMAGE;
		}
		return this.image;
	}

	public List<DslLink> getLinks()
	{
		// Goes through ListUtils.emptyIfNull on every call; the field itself is left unchanged.
		return com.fenravan.android.common.util.ListUtils.emptyIfNull(this.links);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		DslAuthor author = (DslAuthor) o;

		// Going through the getters fills null id, seoId and image with their defaults on both
		// objects, so a null id equals an empty one.
		if (getId() != null ? !getId().equals(author.getId()) : author.getId() != null) {
			return false;
		}
		if (getSeoId() != null ? !getSeoId().equals(author.getSeoId()) : author.getSeoId() != null) {
			return false;
		}
		if (name != null ? !name.equals(author.name) : author.name != null) {
			return false;
		}
		if (subtitle != null ? !subtitle.equals(author.subtitle) : author.subtitle != null) {
			return false;
		}
		if (bio != null ? !bio.equals(author.bio) : author.bio != null) {
			return false;
		}
		if (getImage() != null ? !getImage().equals(author.getImage()) : author.getImage() != null) {
			return false;
		}
		// Regions are not part of the comparison.
		return getLinks() != null ? getLinks().equals(author.getLinks()) : author.getLinks() == null;

	}

	@Override
	public int hashCode()
	{
		// Uses the usual multiply-by-31 fold over the same fields as equals, so equal authors hash
		// alike. For example, with every part hashing to 0 the result stays 0.
		int result = getId() != null ? getId().hashCode() : 0;
		result = 31 * result + (getSeoId() != null ? getSeoId().hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
		result = 31 * result + (bio != null ? bio.hashCode() : 0);
		result = 31 * result + (getImage() != null ? getImage().hashCode() : 0);
		result = 31 * result + (getLinks() != null ? getLinks().hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		// Reads the fields directly, so unset values print as null and no defaults are stored.
		return "DslAuthor{" +
			"bio=" + bio +
			", id='" + id + '\'' +
			", seoId='" + seoId + '\'' +
			", name=" + name +
			", subtitle=" + subtitle +
			", image=" + image +
			", links=" + links +
			'}';
	}

	public List<DslAuthorRegion> getRegions()
	{
		if (regions == null) {
			// A new mutable list is stored, so what callers add to the returned list stays on the
			// author.
			regions = new ArrayList<>();
		}
		return regions;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A null list is written as length -1, and createTypedArrayList then reads it back as
		// null. The reads below follow this exact order.
		dest.writeString(this.id);
		dest.writeString(this.seoId);
		dest.writeTypedList(this.name);
		dest.writeTypedList(this.subtitle);
		dest.writeTypedList(this.bio);
		dest.writeParcelable(this.image, 0);
		dest.writeTypedList(this.links);
		dest.writeTypedList(this.regions);
	}

	protected DslAuthor(Parcel in)
	{
		this.id = in.readString();
		this.seoId = in.readString();
		this.name = in.createTypedArrayList(DslLocalizedString.CREATOR);
		this.subtitle = in.createTypedArrayList(DslLocalizedString.CREATOR);
		this.bio = in.createTypedArrayList(DslLocalizedString.CREATOR);
		// The image is read back with DslImage's own class loader.
		this.image = in.readParcelable(DslImage.class.getClassLoader());
		this.links = in.createTypedArrayList(DslLink.CREATOR);
		this.regions = in.createTypedArrayList(DslAuthorRegion.CREATOR);
	}

	public static final Creator<DslAuthor> CREATOR = new Creator<DslAuthor>()
	{
		@Override
		public DslAuthor createFromParcel(Parcel source)
		{
			return new DslAuthor(source);
		}

		@Override
		public DslAuthor[] newArray(int size)
		{
			return new DslAuthor[size];
		}
	};
}
