/*
 * Drives purchases and the banner through MyBridge against the stub billing client and banner
 * view, then checks the scripts sent back to the game and what the content view holds.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.j;
import com.google.android.gms.ads.e_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // The stub keeps its products, owned items and approval in static fields that persist
        // between tests, so they are cleared before the activity builds a client.
        BillingClient.reset();
        activity = AppRun.start();
    }

    /**
     * Scans only the direct children of the content root; null means no banner was ever added.
     */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof e_2) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private boolean gameGot(String script) throws InterruptedException {
        return AppRun.runUntil(() -> AppRun.scripts().contains(script), 5000);
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        MyBridge.BuyNoAddPower("noads");
        // An unapproved purchase must come back as BuyPurchaseFail with the code as text, "3".
        assertTrue(gameGot("SC.BillInAppManager.BuyPurchaseFail(\"" + BillingClient.BILLING_UNAVAILABLE + "\");"));
    }

    @Test
    public void approvedPurchaseSucceeds() throws Exception {
        BillingClient.approvePurchases(true);
        MyBridge.BuyNoAddPower("noads");
        // Owned ids come back each followed by a caret, so one id gives "noads^".
        assertTrue(gameGot("SC.BillInAppManager.BuyPurchaseSuccess(\"noads^\");"));
    }

    @Test
    public void noAdsNotOwnedShowsTheBanner() throws Exception {
        MyBridge.GetBoughtPurchases("noads");
        // Nothing owned gives an empty string, and the banner must be on screen.
        assertTrue(gameGot("SC.BillInAppManager.GetBoughtGoods(\"\");"));
        assertTrue(banner().isShown());
    }

    @Test
    public void noAdsOwnedShowsNoBanner() throws Exception {
        BillingClient.approvePurchases(true);
        MyBridge.BuyNoAddPower("noads");
        MyBridge.GetBoughtPurchases("noads");
        assertTrue(gameGot("SC.BillInAppManager.GetBoughtGoods(\"noads^\");"));
        // After buying the no-ads id, the banner must never have been added, not merely hidden.
        assertNull(banner());
    }

    @Test
    public void storeIdsAreSplitAndTheirDetailsQueried() throws Exception {
        BillingClient.addProduct(new j("gems", "$1", "Gems"));
        BillingClient.addProduct(new j("noads", "$2", "No ads"));
        MyBridge.SetStoreIDs("gems^noads");
        // Two "getTitle " lines under the "cyj" tag mark that both queried products came back.
        assertTrue(AppRun.runUntil(() -> ShadowLog.getLogsForTag("cyj").stream()
                .filter(log -> log.msg.startsWith("getTitle ")).count() == 2, 5000));
        assertEquals(1, GoogleBillingUtil.getInstance().getInAppPositionBySku("noads"));
        // The joined string is not one id, so it has no position.
        assertEquals(-1, GoogleBillingUtil.getInstance().getInAppPositionBySku("gems^noads"));
    }
}
