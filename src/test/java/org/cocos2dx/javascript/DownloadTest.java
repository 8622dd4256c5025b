/*
 * Exercises the file messages of CommonMethStringParam against a local HTTP server that serves the
 * same one-entry zip for any path and counts requests. Tests wait for the toast or file that the
 * background work leaves, then check where the zip was unpacked: hot updates under subgame/<name>,
 * plain game downloads under <name>, both in the external files dir. It also checks that a file is
 * written from a data@path string and that unpacking refuses an entry that would leave its folder.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private AppActivity activity;
    private File files;

    @Before
    public void setUp() throws IOException {
        // Port 0 takes any free port, which url reads back; backlog 0 leaves the queue length to
        // the system.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same zip; the request count lets a test prove that nothing was
        // fetched.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = zip("level.txt", "level one");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        activity = AppRun.start();
        files = activity.getExternalFilesDir(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * The bytes are read only after the try block, because closing the ZipOutputStream writes the
     * zip's central directory.
     */
    private static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void hotUpdateUnpacksIntoSubgameAnswersAndToasts() throws Exception {
        // The zip's name without .zip names both the toast and the folder: game1.zip gives "game1
        // download successful!", files/subgame/game1/level.txt and one HOT_UPDATE_ONE answer.
        MyBridge.CommonMethStringParam(MsgReveiveDefine.MsgID.ANDROID_REC_HOT_UPDATE.value(), url("game1.zip"));
        assertTrue(AppRun.runUntil(() -> ShadowToast.shownToastCount() == 1, 10000));
        assertEquals("game1 download successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppRun.answers(MsgSendDefine.MsgID.ANDROID_HOT_UPDATE_ONE.value()));
        assertEquals("level one", Files.readString(new File(files, "subgame/game1/level.txt").toPath()));
    }

    @Test
    public void hotUpdateWithWifiOffFetchesNothing() throws Exception {
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi switched off just above, the message must end in the Wi-Fi toast and leave
        // the request count at 0.
        MyBridge.CommonMethStringParam(MsgReveiveDefine.MsgID.ANDROID_REC_HOT_UPDATE.value(), url("game1.zip"));
        assertTrue(AppRun.runUntil(() -> ShadowToast.shownToastCount() == 1, 5000));
        assertEquals("Wifi is not open!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests.get());
    }

    @Test
    public void gameDownloadUnpacksIntoItsOwnFolderAndToasts() throws Exception {
        // A plain game download unpacks directly under the files dir, so game2.zip gives
        // files/game2/level.txt with no subgame folder.
        MyBridge.CommonMethStringParam(MsgReveiveDefine.MsgID.ANDROID_REC_DOWNLOAD_GAME.value(), url("game2.zip"));
        assertTrue(AppRun.runUntil(() -> ShadowToast.shownToastCount() == 1, 10000));
        assertEquals("game2 download successful!", ShadowToast.getTextOfLatestToast());
        assertEquals("level one", Files.readString(new File(files, "game2/level.txt").toPath()));
    }

    @Test
    public void writeFileMakesFoldersAndWritesData() throws Exception {
        // "data@dir/f.txt" must write "data" to dir/f.txt, creating dir on the way.
        MyBridge.CommonMethStringParam(MsgReveiveDefine.MsgID.ANDROID_REC_WRITE_FILE.value(), "data@dir/f.txt");
        File written = new File(files, "dir/f.txt");
        assertTrue(AppRun.runUntil(written::exists, 5000));
        assertEquals("data", Files.readString(written.toPath()));

        MyBridge.CommonMethStringParam(MsgReveiveDefine.MsgID.ANDROID_REC_WRITE_FILE.value(), "no separator");
        MyBridge.CommonMethStringParam(MsgReveiveDefine.MsgID.ANDROID_REC_WRITE_FILE.value(), "a@b.org@g.txt");
        File kept = new File(files, "g.txt");
        assertTrue(AppRun.runUntil(kept::exists, 5000));
        assertEquals("a@b.org", Files.readString(kept.toPath()));
    }

    @Test
    public void unzipRefusesAnEntryOutsideItsFolder() throws Exception {
        // The zip's only entry is "../x", which would resolve to files/x when unpacked into
        // files/target.
        File zip = new File(files, "evil.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(zip("../x", "outside"));
        }
        File target = new File(files, "target");
        try {
            // Called directly on the test thread, so the IOException reaches the catch below.
            FileUtils.getInstance().UnZipFolder(zip.getPath(), target.getPath());
            fail("an entry outside the folder was unpacked");
        } catch (IOException expected) {
            assertFalse(new File(files, "x").exists());
        }
    }
}
