/*
 * Describes a region tied to an author: a plain id and seoId plus localized slug, name and
 * province lists. Each localized list is resolved for one language through
 * DslLocalizedStringHelper.findLocalizedText. Fields are filled by setters and copied through
 * parcels in a fixed five-field order. Unlike DslAuthor, the getters return stored values as they
 * are, so id and seoId can be null.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.android.webservice.dsl.helper.DslLocalizedStringHelper;

import java.util.List;

public class DslAuthorRegion
	implements Parcelable
{

	private String id;
	private String seoId;
	private List<DslLocalizedString> seoSlug;
	private List<DslLocalizedString> name;
	private List<DslLocalizedString> province;

	public void setId( String id )
	{
		this.id = id;
	}

	public void setSeoId( String seoId )
	{
		this.seoId = seoId;
	}

	public void setSeoSlug( List<DslLocalizedString> seoSlug )
	{
		this.seoSlug = seoSlug;
	}

	public void setName( List<DslLocalizedString> name )
	{
		this.name = name;
	}

	public void setProvince( List<DslLocalizedString> province )
	{
		this.province = province;
	}

	public String getId()
	{
		return id;
	}

	public String getSeoId()
	{
		return seoId;
	}

	/**
	 * The stored list is passed as it is, null included, so any fallback for a missing language
	 * comes from the helper; name and province work the same way.
	 */
	public String getSeoSlug( String languageCode )
	{
		return DslLocalizedStringHelper.findLocalizedText( languageCode, this.seoSlug );
	}

	public String getName( String languageCode )
	{
		return DslLocalizedStringHelper.findLocalizedText( languageCode, this.name );
	}

	public String getProvince( String languageCode )
	{
		return DslLocalizedStringHelper.findLocalizedText( languageCode, this.province );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// Two strings, then the slug, name and province lists, matching the constructor's reads. A
		// null list goes out as length -1 and comes back null.
		dest.writeString( this.id );
		dest.writeString( this.seoId );
		dest.writeTypedList( this.seoSlug );
		dest.writeTypedList( this.name );
		dest.writeTypedList( this.province );
	}

	/**
	 * Every field stays null until the setters run.
	 */
	public DslAuthorRegion()
	{
	}

	protected DslAuthorRegion( Parcel in )
	{
		this.id = in.readString();
		this.seoId = in.readString();
		this.seoSlug = in.createTypedArrayList( DslLocalizedString.CREATOR );
		this.name = in.createTypedArrayList( DslLocalizedString.CREATOR );
		this.province = in.createTypedArrayList( DslLocalizedString.CREATOR );
	}

	public static final Creator<DslAuthorRegion> CREATOR = new Creator<DslAuthorRegion>()
	{
		@Override
		public DslAuthorRegion createFromParcel( Parcel source )
		{
			return new DslAuthorRegion( source );
		}

		@Override
		public DslAuthorRegion[] newArray( int size )
		{
			return new DslAuthorRegion[size];
		}
	};
}
