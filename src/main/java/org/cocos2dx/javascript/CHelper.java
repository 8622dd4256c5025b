/*
 * Lazily created singleton that reports whether Wi-Fi is switched on.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.wifi.WifiManager;

public class CHelper {
    private static CHelper instance;

    private CHelper() {

    }

    public static CHelper getInstance() {
        if (instance == null) {
            instance = new CHelper();
        }
        return instance;
    }

    public boolean isWifiEnabled(Context context) {
        // A missing WifiManager counts as Wi-Fi off, so the check answers false instead of
        // throwing.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
