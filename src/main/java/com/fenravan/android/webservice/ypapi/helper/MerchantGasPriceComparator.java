/*
 * Orders merchants by the price of one chosen fuel grade, cheapest first. compare fetches each
 * side's price through getGasPrice. Merchants with no price for that grade sort after all priced
 * ones, and equal prices fall back to compareMerchantDistance.
 */
package com.fenravan.android.webservice.ypapi.helper;

import com.fenravan.android.webservice.ypapi.bo.MerchantSummary;
import com.fenravan.android.webservice.ypapi.bo.data.GasPrice;
import com.fenravan.android.webservice.ypapi.bo.data.GasType;

import java.util.Comparator;

public class MerchantGasPriceComparator implements Comparator<MerchantSummary> {

    private GasType gasType;

    public MerchantGasPriceComparator(GasType gasType) {
        this.gasType = gasType;
    }

    @Override
    public int compare(MerchantSummary lm, MerchantSummary rm) {
        final GasPrice leftPrice = getGasPrice(lm, gasType);
        final GasPrice rightPrice = getGasPrice(rm, gasType);

        if(leftPrice == null && rightPrice == null){
            return 0;
        }

        // A missing left price returns 1, so unpriced merchants sink to the end.
        if(leftPrice == null){
            return 1;
        }
        else if(rightPrice == null){
            return -1;
        }
        else{
            // E.g. 3.10 against 3.05 gives a positive result, so the 3.05 merchant comes first.
            int priceComparison = Double.compare(leftPrice.getPrice(), rightPrice.getPrice());

            if(priceComparison == 0){
                return compareMerchantDistance(lm, rm);
            }
            return priceComparison;
        }
    }

    private int compareMerchantDistance(MerchantSummary leftMerchant, MerchantSummary rightMerchant){
        final double leftDistance = leftMerchant.getDistance();
        final double rightDistance = rightMerchant.getDistance();

        // A distance of 0 is ordered after any nonzero distance: 0 against 2.5 returns 1, which
        // puts the 2.5 merchant first.
        if(leftDistance == 0 && rightDistance == 0){
            return 0;
        }

        if(leftDistance == 0){
            return 1;
        }

        if(rightDistance == 0){
            return -1;
        }

        return Double.compare(leftMerchant.getDistance(), rightMerchant.getDistance());
    }

    public static GasPrice getGasPrice(MerchantSummary m, GasType type){
        final GasPrice price;

        switch(type){
            case premium:
                price = m.getPremium();
                break;
            case midgrade:
                price = m.getMidgrade();
                break;
            case diesel:
                price = m.getDiesel();
                break;
            // The default branch serves regular and any other grade.
            default:
                price = m.getRegular();
        }
        return price;
    }
}
