/*
 * start gives an activity taken through its whole startup with external storage reported mounted.
 * runUntil then runs the main looper's queued tasks while background threads finish. scripts and
 * answers read back, from the log, the scripts that the bridge sent to the game.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Test helper: starts the app as a device does, runs its main looper and reads what the game was answered.
final class AppRun {
    private AppRun() {
    }

    static AppActivity start() {
        // Set before the activity is built, so storage reads as mounted from onCreate onward.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs create, start, postCreate, resume and visible, so onCreate's Manager and
        // billing initialisation have finished when start returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper until done holds or millis pass; tells whether done holds. */
    static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // idle runs every main-looper task due now, including ones that background threads
            // posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // Checked after done, so the pass that crosses the deadline still gets its chance to
            // succeed.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Sleeping between passes lets background threads progress without a busy spin.
            Thread.sleep(20);
        }
    }

    /** The scripts that the game received, in order. */
    static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    static long answers(int msgId) {
        // Counts exact matches only: answers(9) counts lines equal to
        // SC.MyBridge.MakeGameMethod(9);, and the require line before each never matches.
        return scripts().stream().filter(("SC.MyBridge.MakeGameMethod(" + msgId + ");")::equals).count();
    }
}
