/*
 * Forwards each script call to the singleton that handles it: number-only messages go to Manager,
 * messages with a string to HotUpdateManager, store calls to BillInApp. MakeGameMethod sends a
 * message id back by evaluating script in the engine.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// The static methods that the game's scripts call, and the way back to the game.
public class MyBridge {

    public static void CommonMeth(int msgId) {
        Manager.Ins().CommonMeth(msgId);
    }

    public static void CommonMethStringParam(int msgId, String msg) {
        HotUpdateManager.getInstance().CommonMethStringParam(msgId, msg);
    }

    public static void SetStoreIDs(String ids) {
        BillInApp.getInstance().SetStoreIDs(ids);
    }

    public static void BuyNoAddPower(String noAddStoreID) {
        BillInApp.getInstance().BuyNoAddPower(noAddStoreID);
    }

    public static void GetBoughtPurchases(String noAdID) {
        BillInApp.getInstance().GetBoughtPurchases(noAdID);
    }

    public static void MakeGameMethod(int msgId) {
        // Two scripts in this order: the first binds SC so the second can resolve it. For id 9,
        // the second is SC.MyBridge.MakeGameMethod(9);.
        Cocos2dxJavascriptJavaBridge.evalString("var SC = require(\"SC\");");
        Cocos2dxJavascriptJavaBridge.evalString("SC.MyBridge.MakeGameMethod(" + msgId + ");");
    }
}
