package com.fenravan.android.webservice.loc.bo.foodtrucks;

import com.fenravan.android.webservice.ypapi.bo.MerchantSummary;

import java.util.List;

/**
 * One page of food trucks near a point.
 */
public class FoodTruckList {

    /**
     * No accessor in this class reads or writes trucks.
     */
    private List<MerchantSummary> trucks;
}
