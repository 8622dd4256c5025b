/*
 * Links in-app billing, run through GoogleBillingUtil, to the game's JavaScript layer. A lazily
 * created singleton owns three listener objects, and Init registers them with GoogleBillingUtil.
 * Init must run before any other call, because it also captures the activity that every later call
 * uses. The setup listener sets bInit, which gates buying and purchase queries; until setup
 * succeeds those calls return silently. Results go back by evaluating JavaScript on the GL thread:
 * owned and purchased product IDs as '^'-terminated strings, and purchase failures as response
 * codes.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.h;
import com.android.billingclient.api.j;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BillInApp {
    private static BillInApp instance = null;

    private AppActivity mActivity;
    private GoogleBillingUtil googleBillingUtil = null;
    private PurchaseListener mOnPurchaseFinishedListener;
    private QueryListener mOnQueryFinishedListener;
    private SetupListener mOnStartSetupFinishedListener;

    /**
     * The GL-thread query compares against this ID, which GetBoughtPurchases sets just before
     * posting the query.
     */
    private String NoAdPurchaseID = "";

    /**
     * Set only by SetupListener.onSetupSuccess and never reset here, so a later setup failure
     * leaves it true.
     */
    private boolean bInit = false;

    /**
     * Creates the instance on the first call. The constructor is public, so other instances can
     * exist, but SetupListener always marks the singleton's bInit.
     */
    public static BillInApp getInstance() {
        if (null == instance) {
            instance = new BillInApp();
        }
        return instance;
    }


    /**
     * Only builds the listeners; there is no activity or billing client until Init runs.
     */
    public BillInApp() {
        mOnPurchaseFinishedListener = new  PurchaseListener();
        mOnQueryFinishedListener = new QueryListener();
        mOnStartSetupFinishedListener = new SetupListener();
    }

    /**
     * Registers all three listeners before build, so setup results can reach SetupListener.
     */
    public void Init(){
        Log.d("cyj","Init ");
        mActivity = Manager.Ins().mActivity;
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                .build(mActivity);
    }

    /**
     * The id string goes to GoogleBillingUtil unchanged. This needs Init first, because
     * googleBillingUtil is null until then.
     */
    public void  SetStoreIDs(String ids){
        googleBillingUtil.SetInAppSKUS(ids);
        if(bInit) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Each JS snippet first requires the SC module so the next evalString can
                    // reach SC.BillInAppManager.
                    Cocos2dxJavascriptJavaBridge.evalString("var SC = require(\"SC\");");
                    Cocos2dxJavascriptJavaBridge.evalString("SC.BillInAppManager.SetInitFail();");
                }
            });
        }
    }

    /**
     * Ignored silently before setup succeeds. Otherwise it starts a purchase for the given ID on
     * mActivity, and the outcome arrives through PurchaseListener.
     */
    public void BuyNoAddPower(String NoAddStoreID){
        if(!bInit) {
            return;
        }
        Log.d("cyj","BuyNoAddPower22 "+NoAddStoreID);
        googleBillingUtil.purchaseInApp(mActivity, NoAddStoreID);
    }

    /**
     * Before setup succeeds, nothing at all is reported to JavaScript.
     */
    public void GetBoughtPurchases(String noAdID){
        Log.d("cyj","GetBoughtPurchases13 "+ bInit);
        if(!bInit) {
            return;
        }

        // The runnable reads this field when it runs, not when it is posted, so the ID it compares
        // is the one from the latest call.
        NoAdPurchaseID     = noAdID;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The purchase query runs on the GL thread, not on the caller's thread.
                List<h> list = googleBillingUtil.queryPurchasesInApp();
                String  pur = "";

                boolean bNoAdGood = false;
                for(int i = 0; i <list.size();i++){
                    h p = list.get(i);
                    // Each a() value gets a trailing '^', so values x and y give "x^y^". An empty
                    // list gives "", which JS receives as an empty string.
                    pur = pur + p.a()+"^";
                    if(TextUtils.equals(p.a(), NoAdPurchaseID)){
                        bNoAdGood = true;
                    }
                }
                // A banner is requested only when no returned a() equals NoAdPurchaseID, so owning
                // that product suppresses the banner.
                if(!bNoAdGood){
                    AdManager.getInstance().RequestBannerAd(0);
                }
                Log.d("cyj","GetBoughtPurchasesss " +pur);
                Cocos2dxJavascriptJavaBridge.evalString("var SC = require(\"SC\");");
                Cocos2dxJavascriptJavaBridge.evalString("SC.BillInAppManager.GetBoughtGoods(\""+pur+"\");");
                Log.d("cyj","GetBoughtPurchasesss2 " +pur);

            }
        });
    }
    /**
     * Only success changes state. Failure and error just log and leave bInit false, so every gated
     * call stays a no-op.
     */
    private class SetupListener implements GoogleBillingUtil.OnStartSetupFinishedListener {
        @Override
        public void onSetupFail(int responseCode) {
            Log.d("cyj", "responseCode" + responseCode);
        }

        @Override
        public void onSetupError() {
            Log.d("cyj", "onSetupError" );
        }

        @Override
        public void onSetupSuccess() {
            Log.d("cyj", "onSetupSuccess" );
            // Writes through the singleton, not through the enclosing instance.
            BillInApp.getInstance().bInit     = true;
        }

    }
    /**
     * Query outcomes are only logged here; none of them is forwarded to JavaScript.
     */
    private class QueryListener implements GoogleBillingUtil.OnQueryFinishedListener{
        @Override
        public void onQuerySuccess(String skuType, List<j> skuDetails) {
            Log.d("cyj", "onQuerySuccess" );
            for(int i = 0;i<skuDetails.size();i++){
                j good = skuDetails.get(i);
                Log.d("cyj", "getTitle "+good.c() );

                good.b();
                googleBillingUtil.getSubsPositionBySku(good.a());
                googleBillingUtil.getInAppPositionBySku(good.a());
            }
        }

        @Override
        public void onQueryFail(int responseCode) {
            Log.d("cyj", "onQueryFail "+responseCode );
        }

        @Override
        public void onQueryError() {
            Log.d("cyj", "onQueryError "  );
        }
    };

    /**
     * Success and failure are forwarded to JavaScript on the GL thread. onPurchaseError only logs,
     * so JS hears nothing in that case.
     */
    private class PurchaseListener implements GoogleBillingUtil.OnPurchaseFinishedListener{
        @Override
        public void onPurchaseSuccess(List<h> pList) {
            Log.d("cyj", "onPurchaseSuccess" );
            String pur = "";
            for(int i = 0; i <pList.size();i++){
                h p = pList.get(i);
                // Uses the same '^'-terminated format as GetBoughtPurchases, so JS can split both
                // strings the same way.
                pur = pur + p.a()+"^";
            }

            // Copied into a final local because pur is reassigned in the loop, and the anonymous
            // Runnable can only capture effectively final variables.
            final String purchaseIds      = pur;
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {

                    Cocos2dxJavascriptJavaBridge.evalString("var SC = require(\"SC\");");
                    Cocos2dxJavascriptJavaBridge.evalString("SC.BillInAppManager.BuyPurchaseSuccess(\""+purchaseIds+"\");");

                }
            });
        }

        @Override
        public void onPurchaseFail(final int responseCode) {
            Log.d("cyj", "onPurchaseFail "+responseCode );
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("var SC = require(\"SC\");");
                    // The numeric response code reaches JS as a quoted string.
                    Cocos2dxJavascriptJavaBridge.evalString("SC.BillInAppManager.BuyPurchaseFail(\""+responseCode+"\");");

                }
            });
        }

        @Override
        public void onPurchaseError() {
            Log.d("cyj", "onPurchaseError" );
        }
    };
}
