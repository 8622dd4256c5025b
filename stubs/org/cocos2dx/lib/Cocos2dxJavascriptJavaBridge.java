// Stand-in for the Cocos2d-x engine's JavaScript bridge: no script engine; it logs each script
// under its own tag, so that a run shows what the game's scripts would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JsBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
