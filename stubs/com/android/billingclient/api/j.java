// Stand-in for the store's billing library: a product's details.
package com.android.billingclient.api;

public class j {
    private final String productId;
    private final String price;
    private final String title;

    public j(String productId, String price, String title) {
        this.productId = productId;
        this.price = price;
        this.title = title;
    }

    /** The product id. */
    public String a() {
        return productId;
    }

    /** The price. */
    public String b() {
        return price;
    }

    /** The title. */
    public String c() {
        return title;
    }
}
