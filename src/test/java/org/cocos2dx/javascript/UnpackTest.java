/*
 * Asks twice for the bundled sub-game to be unpacked and counts the UNZIP_FINISH answers. The
 * first request must unpack subgame/readme.txt and write sourceVersion.txt and md5Version.txt,
 * whose content starts with that file's path. The second request must answer again without
 * restoring the deleted file.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UnpackTest {
    private static final int UNZIP = MsgReveiveDefine.MsgID.ANDROID_REC_UNZIP.value();
    private static final int UNZIP_FINISH = MsgSendDefine.MsgID.ANDROID_UNZIP_FINISH.value();

    @Test
    public void unpacksTheBundledGameOnceAndAnswersEachTime() throws Exception {
        File files = AppRun.start().getExternalFilesDir(null);

        MyBridge.CommonMeth(UNZIP);
        // Waits for exactly one answer, so the files below are checked only after the first unpack
        // is reported.
        assertTrue(AppRun.runUntil(() -> AppRun.answers(UNZIP_FINISH) == 1, 5000));
        File unpacked = new File(files, "subgame/readme.txt");
        assertEquals("Bundled sub-game.\n", Files.readString(unpacked.toPath()));
        assertEquals("1.0.0\n", Files.readString(new File(files, "sourceVersion.txt").toPath()));
        assertTrue(Files.readString(new File(files, "md5Version.txt").toPath()).startsWith("subgame/readme.txt "));

        // Deleting the file makes a repeat detectable: if it is still missing after the second
        // answer, nothing was unpacked again.
        assertTrue(unpacked.delete());
        MyBridge.CommonMeth(UNZIP);
        assertTrue(AppRun.runUntil(() -> AppRun.answers(UNZIP_FINISH) == 2, 5000));
        assertFalse(unpacked.exists());
    }
}
