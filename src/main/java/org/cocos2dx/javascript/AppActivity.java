/*
 * Starts the app by running the engine activity's own setup, then handing Manager this activity
 * and a main-thread Handler, then starting in-app billing.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Manager.Ins().Init(this, new Handler(Looper.getMainLooper()));
        BillInApp.getInstance().Init();
    }
}
