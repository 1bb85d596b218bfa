/*
 * Package-private contract for any object that can supply the current DslMerchant.
 */
package com.fenravan.dine.fragments.onlineOrder;

import com.fenravan.dine.models.bo.DslMerchant;

interface MerchantProvider {
  DslMerchant getMerchant();
}
