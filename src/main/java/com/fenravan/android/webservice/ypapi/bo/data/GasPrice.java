package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * One fuel price of a gas station.
 */
public class GasPrice implements Serializable {

    private GasType type;
    /**
     * 0.0 when the reply omits the price, as a double field defaults to zero.
     */
    private double price;

    public GasType getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }
}
