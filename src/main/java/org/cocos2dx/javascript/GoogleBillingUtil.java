/*
 * Wraps one BillingClient behind a singleton and reports setup, product-detail queries and
 * purchases to three listeners that must be set before build. build creates the client and starts
 * its connection; a successful setup sets isSetup and queries details for the in-app ids.
 * SetInAppSKUS triggers the same query, so whichever of the two comes last does it. purchaseInApp
 * and queryPurchasesInApp use the client directly and need build to have run first, and
 * getInAppPositionBySku maps an id back to its index in the last list set.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;

import java.util.Arrays;
import java.util.List;

// Joins BillInApp to the store's billing client.
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    /**
     * Passed to onQuerySuccess as the type of every detail list, since only in-app ids are ever
     * queried here.
     */
    private static final String SKU_TYPE_INAPP = "inapp";
    private static GoogleBillingUtil instance;

    /**
     * Empty until SetInAppSKUS runs; while it is empty, queryInventoryInApp does nothing.
     */
    private String[] inAppSKUS = new String[]{};
    private String[] subsSKUS = new String[]{};

    private BillingClient mBillingClient;
    /**
     * True only after the current client's connection reported OK; build clears it, so no query
     * runs before the new connection is ready.
     */
    private boolean isSetup = false;

    /**
     * All three listeners must be set before build, because the client's callbacks and the catch
     * blocks call them without a null check.
     */
    private OnPurchaseFinishedListener mOnPurchaseFinishedListener;
    private OnQueryFinishedListener mOnQueryFinishedListener;
    private OnStartSetupFinishedListener mOnStartSetupFinishedListener;

    private GoogleBillingUtil() {

    }

    public static GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        mOnPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        mOnQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        mOnStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        isSetup = false;
        mBillingClient = new BillingClient(activity, new BillingClient.PurchasesListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<h> purchases) {
                // Only OK with a non-null list counts as success; any other code, and OK with
                // null, goes to onPurchaseFail with that code, e.g. 3 with a null list gives
                // onPurchaseFail(3).
                if (responseCode == BillingClient.OK && purchases != null) {
                    mOnPurchaseFinishedListener.onPurchaseSuccess(purchases);
                } else {
                    mOnPurchaseFinishedListener.onPurchaseFail(responseCode);
                }
            }
        });
        // A throw from startConnection itself is reported as onSetupError, unlike onSetupFail,
        // which carries the store's response code.
        try {
            mBillingClient.startConnection(new BillingClient.SetupListener() {
                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == BillingClient.OK) {
                        isSetup = true;
                        mOnStartSetupFinishedListener.onSetupSuccess();
                        // Queries the ids set before the connection was ready; if none were set
                        // yet, the query is left to SetInAppSKUS.
                        queryInventoryInApp();
                    } else {
                        mOnStartSetupFinishedListener.onSetupFail(responseCode);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "startConnection", e);
            mOnStartSetupFinishedListener.onSetupError();
        }
        return this;
    }

    // ids joined by "^"
    public void SetInAppSKUS(String ids) {
        // split takes a regex, so the caret is escaped: "gems^noads" gives ["gems", "noads"], and
        // "a^" gives ["a"] because trailing empty parts are dropped. Null or "" gives an empty
        // list instead of [""], so no empty id is ever queried.
        inAppSKUS = TextUtils.isEmpty(ids) ? new String[]{} : ids.split("\\^");
        // Queries at once if setup has already succeeded; otherwise the guard stops it and the
        // setup callback does it later.
        queryInventoryInApp();
    }

    private void queryInventoryInApp() {
        if (!isSetup || inAppSKUS.length == 0) {
            return;
        }
        try {
            mBillingClient.queryDetails(Arrays.asList(inAppSKUS), new BillingClient.DetailsListener() {
                @Override
                public void onDetailsResponse(int responseCode, List<j> details) {
                    // Same rule as for purchases: OK with a non-null list is success, everything
                    // else is onQueryFail with the code.
                    if (responseCode == BillingClient.OK && details != null) {
                        mOnQueryFinishedListener.onQuerySuccess(SKU_TYPE_INAPP, details);
                    } else {
                        mOnQueryFinishedListener.onQueryFail(responseCode);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "queryDetails", e);
            mOnQueryFinishedListener.onQueryError();
        }
    }

    public void purchaseInApp(Activity activity, String sku) {
        try {
            // Only a throw while launching goes to onPurchaseError; the outcome of the flow
            // arrives later through the purchases listener given to the client in build.
            mBillingClient.launchPurchaseFlow(activity, sku);
        } catch (Exception e) {
            Log.e(TAG, "launchPurchaseFlow", e);
            mOnPurchaseFinishedListener.onPurchaseError();
        }
    }

    public List<h> queryPurchasesInApp() {
        // Needs build first, since mBillingClient is null before then.
        return mBillingClient.queryPurchases();
    }

    public int getInAppPositionBySku(String sku) {
        // Matches whole ids in the list last set, or gives -1: with "gems^noads" set, "noads"
        // gives 1 and "gems^noads" gives -1.
        return Arrays.asList(inAppSKUS).indexOf(sku);
    }

    public int getSubsPositionBySku(String sku) {
        return Arrays.asList(subsSKUS).indexOf(sku);
    }

    /**
     * In all three listeners, Fail carries a response code that is not OK, and Error means the
     * client call itself threw.
     */
    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<j> skuDetails);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<h> pList);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }
}
