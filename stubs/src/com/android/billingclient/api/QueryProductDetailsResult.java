// Stand-in for the Play Billing client (version 8 signatures): no billing service can be had here (see README).
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    /**
     * Unfound products are just left out; the real result lists them in getUnfetchedProductList.
     */
    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
