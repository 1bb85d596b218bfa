/*
 * Models one menu item, with its prices, images, modifiers and display text, and parcels it
 * between components. Getters replace missing strings and lists with empty ones, storing most of
 * them so later calls see the same object. getDefaultPrice and findPriceByName select a price,
 * while qte and the picked price ids hold the user's choice; qte is not parceled either, so a
 * restored item starts at quantity 1.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsEntity extends SingleAppResponse implements Parcelable {

	private String sectionId;

	private String order_by;
	private String delivery;
	private String pickup;
	private int price_type;
	private String description;
	private String name;
	private String date_created;
	private int maximum;
	private boolean published;
	private List<PricesEntity> prices;
	private String date_modified;
	private String minimum;
	private boolean selected;
	private List<String> details;
	private List<MenuItemImage> images;
	private List<ModifiersEntity> modifiers;
	private int qte;
	/** Ids of the prices picked for this item as a choice (a pizza topping's whole or half); not parceled. */
	private transient ArrayList<Integer> pickedPriceIds = new ArrayList<>();

	public MenuItemsEntity() {
		qte = 1;
	}

	protected MenuItemsEntity(Parcel in) {
		qte = 1;
		// id is inherited from SingleAppResponse; it is read first here and written first in
		// writeToParcel.
		this.id = in.readString();
		this.sectionId = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.order_by = in.readString();
		this.date_modified = in.readString();
		this.date_created = in.readString();
		this.maximum = in.readInt();
		this.minimum = in.readString();
		this.selected = in.readByte() != 0;
		this.price_type = in.readInt();
		this.published = in.readByte() != 0;
		// createTypedArrayList gives null when a null list was written, and the getters below turn
		// that into an empty list.
		this.prices = in.createTypedArrayList(PricesEntity.CREATOR);
		this.delivery = in.readString();
		this.pickup = in.readString();
		this.details = in.createStringArrayList();
		this.images = in.createTypedArrayList(MenuItemImage.CREATOR);
		this.modifiers = in.createTypedArrayList(ModifiersEntity.CREATOR);
	}

	public String getName() {
		// The empty string is stored, so later calls and getLowerCaseName never see null.
		if (this.name == null) {
			this.name = "";
		}
		return name;
	}

	public String getLowerCaseName() {
		return getName().toLowerCase();
	}

	public String getPlainDescription() {
		if (this.description == null) {
			this.description = "";
		}
		// Replaces the two-character text backslash-n, not a real newline, with a break tag so
		// Html.fromHtml turns it into a line break; tags are then dropped and entities decoded, so
		// Fresh\\nhot &amp; spicy becomes Fresh, a newline, then hot & spicy. API 24 and later use
		// the overload that takes a mode flag.
		String desc = this.description.replace("\\n", "<br>");
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(desc).toString();
	}

	public String getOrderBy() {
		if (this.order_by == null) {
			this.order_by = "";
		}
		return order_by;
	}

	public List<String> getDetails() {
		// Unlike the other list getters, this does not store the missing list, so items added to
		// the returned empty list are lost.
		return details == null ? new ArrayList<String>() : details;
	}

	public List<MenuItemImage> getImages() {
		if (this.images == null) {
			this.images = new ArrayList<>();
		}
		return this.images;
	}

	public List<PricesEntity> getPrices() {
		if (this.prices == null) {
			this.prices = new ArrayList<>();
		}
		return this.prices;
	}

	public List<ModifiersEntity> getModifiers() {
		// An empty list is also swapped for a new one, so each call on an item with no modifiers
		// returns a different list object.
		if (this.modifiers == null || this.modifiers.isEmpty() || this.modifiers.toString().equalsIgnoreCase("false")) {
			this.modifiers = new ArrayList<>();
		}
		return modifiers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must mirror the Parcel constructor field by field.
		dest.writeString(this.id);
		dest.writeString(this.sectionId);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.order_by);
		dest.writeString(this.date_modified);
		dest.writeString(this.date_created);
		dest.writeInt(this.maximum);
		dest.writeString(this.minimum);
		dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
		dest.writeInt(this.price_type);
		dest.writeByte(this.published ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.prices);
		dest.writeString(this.delivery);
		dest.writeString(this.pickup);
		dest.writeStringList(this.details);
		dest.writeTypedList(this.images);
		dest.writeTypedList(this.modifiers);
	}

	public static final Creator<MenuItemsEntity> CREATOR = new Creator<MenuItemsEntity>() {
		@Override
		public MenuItemsEntity createFromParcel(Parcel source) {
			return new MenuItemsEntity(source);
		}

		@Override
		public MenuItemsEntity[] newArray(int size) {
			return new MenuItemsEntity[size];
		}
	};

	// Returns the first price lower than the first one in the list, or the first one
	public PricesEntity getDefaultPrice() {
		// For prices 5, 7, 4 and 3 this returns 4, the first below 5; an empty list gets the
		// shared PricesEntity.EMPTY.
		final List<PricesEntity> prices = getPrices();
		if (prices.isEmpty()) {
			return PricesEntity.EMPTY;
		}
		final PricesEntity cheapestPrice = prices.get(0);
		double min = cheapestPrice.getPrice();
		for (PricesEntity p : prices) {
			if (p.getPrice() < min) {
				return p;
			}
		}
		return cheapestPrice;
	}

	/**
	 * Returns the first title match ignoring case; with no match it returns a new PricesEntity
	 * rather than PricesEntity.EMPTY.
	 */
	public PricesEntity findPriceByName(String priceName) {
		for (PricesEntity p : getPrices()) {
			if (p.getTitle().equalsIgnoreCase(priceName)) {
				return p;
			}
		}
		return new PricesEntity();
	}

	public int getQte() {
		return qte;
	}

	public void setQte(int qte) {
		this.qte = qte;
	}

	public ArrayList<Integer> getPickedPriceIds() {
		return pickedPriceIds;
	}

	public void setPickedPrices(List<PricesEntity> picked) {
		// A new list replaces the old one, so a list obtained earlier from getPickedPriceIds keeps
		// its previous contents; ids are added in the order of picked.
		pickedPriceIds = new ArrayList<>();
		for (PricesEntity p : picked) {
			pickedPriceIds.add(Integer.valueOf(p.getId()));
		}
	}
}
