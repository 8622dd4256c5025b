// Stand-in for the store's billing client: no store is reached. It answers unpaid: it knows no
// products, a purchase flow ends in BILLING_UNAVAILABLE and nothing is owned. Only a test's own
// call (addProduct, approvePurchases) adds a product or makes it approve a purchase, which it then owns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    public interface SetupListener {
        void onSetupFinished(int responseCode);
    }

    public interface DetailsListener {
        void onDetailsResponse(int responseCode, List<j> details);
    }

    public interface PurchasesListener {
        void onPurchasesUpdated(int responseCode, List<h> purchases);
    }

    private static final Map<String, j> products = new LinkedHashMap<>();
    private static final List<h> owned = new ArrayList<>();
    private static boolean approve = false;

    private final PurchasesListener purchasesListener;

    public BillingClient(Context context, PurchasesListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * Answers OK at once, on the caller's thread, before startConnection returns; the store's
     * client instead connects to the store's service and reports the result later through its
     * listener.
     */
    public void startConnection(SetupListener listener) {
        listener.onSetupFinished(OK);
    }

    public void queryDetails(List<String> productIds, DetailsListener listener) {
        List<j> details = new ArrayList<>();
        for (String id : productIds) {
            if (products.containsKey(id)) {
                details.add(products.get(id));
            }
        }
        listener.onDetailsResponse(OK, details);
    }

    /**
     * The result goes to the purchases listener before this returns, with no purchase screen; the
     * store's client shows its purchase UI and reports later.
     */
    public void launchPurchaseFlow(Activity activity, String productId) {
        if (!approve) {
            purchasesListener.onPurchasesUpdated(BILLING_UNAVAILABLE, null);
            return;
        }
        h purchase = new h(productId);
        owned.add(purchase);
        purchasesListener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
    }

    public List<h> queryPurchases() {
        return new ArrayList<>(owned);
    }

    /** For tests: the store sells this product. */
    public static void addProduct(j product) {
        products.put(product.a(), product);
    }

    /** For tests: the store approves the purchases that follow. */
    public static void approvePurchases(boolean approvePurchases) {
        approve = approvePurchases;
    }

    /** For tests: the store as it starts, unpaid. */
    public static void reset() {
        products.clear();
        owned.clear();
        approve = false;
    }
}
