/*
 * Holds the server's cart or order state: order method, scheduling, payment details, money
 * amounts, cutlery choice and line items. It extends SingleAppResponse for the id and error
 * fields. Field initializers give non-null strings and zero amounts in every constructor. Only the
 * tip and total have setters, and they are independent, so changing one does not update the other.
 * The Parcel round trip omits created, pay_name and the inherited fields: created and pay_name
 * come back as "" from their initializers, and id, type and singleapp_error come back null.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SingleAppCart extends SingleAppResponse implements Parcelable {


    /**
     * Defaults apply before deserialized or parcelled values overwrite them.
     */
    private boolean scheduled = false;
    private boolean forced_asap = false;
    private String method = "";
    private double minimum_order = 0;
    private String uid = "";
    private String pay_status = "";
    private String payment_url = "";
    private String created = "";
    private String order_time = "";
    private String phone = "";
    private String pay_type = "";
    private String pay_name = "";

    private double tip_amount = 0;
    private double subtotal = 0;
    private double tax = 0;
    private double total = 0;

    /**
     * An int count or code returned raw by getDelivery. It is separate from the method string.
     */
    private int delivery = 0;
    private int cutlery_cnt = 0;
    private double pickup_discount = 0;
    private double cash_discount = 0;
    private double tax_rate = 0;
    private boolean success = false;

    private List<ItemsEntity> items =new ArrayList<>();
    private boolean no_cutlery = false;


    public SingleAppCart() {
    }



    public boolean isScheduled() {
        return scheduled;
    }

    public String getMethod() {
        return method;
    }

    public double getMinimumOrder() {
        return minimum_order;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getTax() {
        return tax;
    }

    public double getTotal() {
        return total;
    }

    public int getDelivery() {
        return delivery;
    }

    public double getTaxRate() {
        return tax_rate;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Creates and stores an empty list if deserialization left items null.
     */
    public List<ItemsEntity> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Compares case-insensitively, so "Delivery" and "DELIVERY" both count.
     */
    public boolean isDeliveryMethod() {
        return getMethod().equalsIgnoreCase("delivery");
    }

    public String getPaymentUrl() {
        return payment_url;
    }

    public String getPayType() {
        return pay_type;
    }

    public double getTipAmount() {
        return tip_amount;
    }

    /**
     * Does not recompute total. A caller that changes the tip must also call setTotal with the new
     * amount.
     */
    public void setTipAmount(double tip_amount) {
        this.tip_amount = tip_amount;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getCutleryCount() {
        return cutlery_cnt;
    }

    public double getPickupDiscount() {
        return pickup_discount;
    }

    public double getCashDiscount() {
        return cash_discount;
    }

    /**
     * Parses order_time in the default time zone. The single-letter H, m and s accept one or two
     * digits, so 9:5:0 and 09:05:00 both parse. The default "" or any other mismatched text makes
     * Joda throw IllegalArgumentException.
     */
    public DateTime getOrderDateTime(){
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s");
        return formatter.parseDateTime(order_time);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Order is flags, method, minimum, ids and payment strings, order_time, phone, amounts,
     * counts, discounts, tax rate, success, items, then no_cutlery. created and pay_name are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeByte(this.scheduled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forced_asap ? (byte) 1 : (byte) 0);
        dest.writeString(this.method);
        dest.writeDouble(this.minimum_order);
        dest.writeString(this.uid);
        dest.writeString(this.pay_status);
        dest.writeString(this.payment_url);
        dest.writeString(this.order_time);
        dest.writeString(this.phone);
        dest.writeString(this.pay_type);
        dest.writeDouble(this.tip_amount);
        dest.writeDouble(this.subtotal);
        dest.writeDouble(this.tax);
        dest.writeDouble(this.total);
        dest.writeInt(this.delivery);
        dest.writeInt(this.cutlery_cnt);
        dest.writeDouble(this.pickup_discount);
        dest.writeDouble(this.cash_discount);
        dest.writeDouble(this.tax_rate);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // Items are written before no_cutlery, so the reader must also take the list before that
        // last byte.
        dest.writeTypedList(this.items);
        dest.writeByte(this.no_cutlery ? (byte) 1 : (byte) 0);
    }

    /**
     * Field initializers run before these reads. That is why created and pay_name, which are never
     * read here, remain "".
     */
    protected SingleAppCart(Parcel in) {
        this.scheduled = in.readByte() != 0;
        this.forced_asap = in.readByte() != 0;
        this.method = in.readString();
        this.minimum_order = in.readDouble();
        this.uid = in.readString();
        this.pay_status = in.readString();
        this.payment_url = in.readString();
        this.order_time = in.readString();
        this.phone = in.readString();
        this.pay_type = in.readString();
        this.tip_amount = in.readDouble();
        this.subtotal = in.readDouble();
        this.tax = in.readDouble();
        this.total = in.readDouble();
        this.delivery = in.readInt();
        this.cutlery_cnt = in.readInt();
        this.pickup_discount = in.readDouble();
        this.cash_discount = in.readDouble();
        this.tax_rate = in.readDouble();
        this.success = in.readByte() != 0;
        this.items = in.createTypedArrayList(ItemsEntity.CREATOR);
        this.no_cutlery = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SingleAppCart> CREATOR = new Parcelable.Creator<SingleAppCart>() {
        @Override
        public SingleAppCart createFromParcel(Parcel source) {
            return new SingleAppCart(source);
        }

        @Override
        public SingleAppCart[] newArray(int size) {
            return new SingleAppCart[size];
        }
    };
}
