// Stand-in for the store's billing library: a purchase.
package com.android.billingclient.api;

public class h {
    private final String productId;

    public h(String productId) {
        this.productId = productId;
    }

    /** The product id. */
    public String a() {
        return productId;
    }
}
