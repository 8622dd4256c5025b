/*
 * Each call is matched to the first MyBridge method of that name and parsed against its parameter
 * types: int parameters are parsed as numbers, and all others get the raw text. Only the last
 * argument can therefore hold commas. After each call the looper runs the full 3 s, because
 * printNewToast never ends the wait; a toast is printed as it appears, but only the latest one per
 * pass.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

// The README's start example, left out of the default test run. It does the engine's and the device's part:
// starts AppActivity, calls the MyBridge methods named in -Dcalls ("name,arg,...;name,arg,...") by reflection,
// as the engine's bridge does, lets the main looper and the background work run out (3 s a call), and prints
// the log, each toast, what the screen holds and the files in the external files dir.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends every log line to standard output as it is written, including the bridge's scripts
        // under its own tag.
        ShadowLog.stream = System.out;
        AppActivity activity = AppRun.start();
        // Without the property, "" splits to [""], which the empty check skips, so only the screen
        // and files are printed.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            // The first method with that name wins; an unknown name throws before anything is
            // called.
            Method method = bridgeMethod(call.split(",")[0].trim());
            Class<?>[] types = method.getParameterTypes();
            // The limit keeps commas in the last argument: "CommonMethStringParam,5,a,b" gives
            // ["CommonMethStringParam", "5", "a,b"].
            String[] parts = call.split(",", types.length + 1);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Ints are trimmed before parsing, but strings are not, so a space after a comma
                // becomes part of the string. Too few parts throws ArrayIndexOutOfBoundsException.
                args[i] = types[i] == int.class ? Integer.parseInt(parts[i + 1].trim()) : parts[i + 1];
            }
            System.out.println("CALL: " + call);
            // The bridge methods are static, so the receiver is null.
            method.invoke(null, args);
            AppRun.runUntil(StartApp::printNewToast, 3000);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // Only text views print their text; isShown also needs every ancestor to be visible.
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("SCREEN: " + view.getClass().getSimpleName() + text + (view.isShown() ? " shown" : " hidden"));
        }
        Path files = activity.getExternalFilesDir(null).toPath();
        try (Stream<Path> paths = Files.walk(files)) {
            // Paths are printed relative to the external files dir.
            paths.filter(Files::isRegularFile).forEach(path -> System.out.println("FILE: " + files.relativize(path)));
        }
    }

    /**
     * Toasts printed so far; it is static because printNewToast is passed as a method reference.
     */
    private static int toastsShown = 0;

    private static boolean printNewToast() {
        // If several toasts appeared in one pass, only the latest is printed and the counter jumps
        // to the total.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
        }
        return false;
    }

    private static Method bridgeMethod(String name) {
        for (Method method : MyBridge.class.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("MyBridge has no method " + name);
    }
}
