package com.fenravan.android.webservice.ypapi.bo.data;

/**
 * String values of Phone.type; they must match the service values exactly, case included, e.g.
 * "ifBusy" and "afterHr".
 */
public interface PhoneType {
    /**
     * Alternative telephone for appointment
     */
    public static final String APPOINTMENT = "appointment";
    /**
     * Telephone for delivery
     */
    public static final String DELIVERY = "delivery";

    /**
     * Mobile phone number
     */
    public static final String MOBILE = "mobile";

    /**
     * Fax number
     */
    public static final String FAX = "fax";

    /**
     * Alternative telephone to be used in case the main telephone is busy.
     */
    public static final String IF_BUSY = "ifBusy";

    /**
     * Alternative telephone number
     */
    public static final String ALT1 = "alt1";
    /**
     * Alternative telephone number
     */
    public static final String ALT2 = "alt2";
    /**
     * Alternative telephone number
     */
    public static final String ALT3 = "alt3";
    /**
     * Alternative telephone number
     */
    public static final String ALT4 = "alt4";
    /**
     * Alternative telephone number
     */
    public static final String ALT5 = "alt5";

    /**
     * Second phone number
     */
    public static final String SECONDARY = "secondary";

    /**
     * Main telephone number
     */
    public static final String PRIMARY = "primary";
    /**
     * Tolled phone number
     */
    public static final String TOLLED = "tolled";

    /**
     * TOLL FREE phone number
     */
    public static final String TOLL_FREE = "tollfree";

    /**
     * Alternative telephone for reservation
     */
    public static final String RESERVATION = "reservation";

    /**
     * Alternative telephone for security issues
     */
    public static final String SECURITY = "security";

    /**
     * Alternative telephone for the time after working hours.
     */
    public static final String AFTER_HOURS = "afterHr";
}
