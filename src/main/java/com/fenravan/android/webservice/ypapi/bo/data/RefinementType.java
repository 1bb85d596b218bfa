/*
 * Holds the string keys of search refinements as interface constants, which Java makes implicitly
 * public, static and final. Callers can read, compare or send these keys without creating any
 * object. The values are case-sensitive camelCase strings and are matched exactly as written.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

/**
 * LIST OF SUPPORTED / EXPECTED REFINEMENTS
 */
public interface RefinementType {
    String CATEGORY = "category";
    String REVIEW = "review";
    String DEAL = "deal";
    String BUSINESS_STORY = "businessStory";
    String DELIVERY = "delivery";
    String VIDEO = "video";
    String OPEN = "open";
    String MEDIA = "media";
    String HOME_SERVICE_PROVIDER = "homeServiceProvider";
    String HOME_SERVICE_AVAILABLE = "homeServiceAvailable";
    String SENSITIVE = "sensitive";
    String PICKUP = "pickup";
    String ONLINE_ORDERING = "onlineOrdering";
    String PHOTO = "photo";
    String ECO = "eco";
    String FLYER = "flyer";
    String AD = "ad";
    String RESERVATION = "reservation";
    String LIST_THEME = "listTheme";
    String BUSINESS_NAME = "businessName";
    String WEBSITE = "website";
    String CUISINE_TP = "cuisineTp";
    String MENU = "menu";
    String DOMAINS_OF_LAW = "dol";
    String STN = "stn";
    String STN_DEALS = "stnDeals";

    /**
     * Annotated as deprecated, so any use of it raises a compiler warning; the five per-grade gas
     * price keys that follow carry no such mark.
     */
    @Deprecated
    String GAS_PRICE = "gasPrice";
    String GAS_PRICE_ALL = "gasPriceAll";
    String GAS_PRICE_REGULAR = "gasPriceRegular";
    String GAS_PRICE_MIDGRADE = "gasPriceMidgrade";
    String GAS_PRICE_PREMIUM = "gasPricePremium";
    String GAS_PRICE_DIESEL = "gasPriceDiesel";
}
