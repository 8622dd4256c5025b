/*
 * Handles the game's file work on the activity's external storage. It compares a bundled
 * source-version text with a copy in the files dir, unpacks a bundled subgame.zip, downloads into
 * the cache dir, and copies assets or files. Every path comes from Manager.Ins().mActivity, so
 * that activity must be set before any method here runs, and all callers share one singleton.
 * InitGameZip copies the asset into the cache dir and extracts it into the files dir, where
 * resolveZipEntry rejects entries that would land outside that directory. Most methods catch and
 * print exceptions instead of throwing, so callers see failure only through return values or
 * missing files.
 */
package org.cocos2dx.javascript;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static FileUtils instance = null;

    /**
     * Stays set while WriteStringToFile runs; a call that finds it set returns without writing.
     */
    private Boolean isWrite = false;

    /**
     * Created lazily; the private constructor makes this the only way to get an instance.
     */
    public static FileUtils getInstance() {
        if (null == instance) {
            instance = new FileUtils();
        }
        return instance;
    }

    private FileUtils() {}

    public void Init() {}

    /**
     * Returns true only when the asset res/sourceVersion.txt and sourceVersion.txt in the external
     * files dir read as identical text. A missing copy or any IOException gives false.
     */
    public boolean CheckSourceVersionSame() {
        File filesDir = Manager.Ins().mActivity.getExternalFilesDir(null);
        File file = new File(filesDir.getAbsolutePath(),"sourceVersion.txt");
        String filePath = file.getAbsolutePath();

        String sv = "";
        String sdsv = "";

        try {
            // The asset is read before the existence check, so a missing asset also ends in false,
            // through the catch.
            InputStream inps = Manager.Ins().mActivity.getAssets().open("res/sourceVersion.txt");
            sv =getString(inps);
            inps.close();

            if(file.exists() == false) {
                Log.e("cyj","sourceVersion: No exist");
                return false;
            }
            InputStream sdinps = new FileInputStream(filePath);
            sdsv = getString(sdinps);
            Log.d("cyj","sdVersion: "+sdsv);
            sdinps.close();

        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        Log.d("cyj","CheckSourceVersion: "+sv+" - "+sdsv);
        // Both sides pass through getString, which ends every line with \n, so "1.2" and "1.2\r\n"
        // both become "1.2\n" and compare equal.
        if(sv.equals(sdsv)) {
            return true;
        }else {
            return false;
        }
    }

    public void InitGameZip() {
        Log.d("cyj","SInitGameZip: ");

        // When external storage is not mounted, this only logs and nothing is copied or extracted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File path = Manager.Ins().mActivity.getExternalCacheDir();
            if(!path.exists()) {
                path.mkdirs();
                Log.d("cyj","paht ok,path:"+path.getAbsolutePath());
            }else {
                Log.d("cyj","paht ok2,path:"+path.getAbsolutePath());
            }

            try {
                // The asset is first copied to a real file because UnZipFolder opens the archive
                // with FileInputStream, which cannot read an asset path.
                File file = new File(path.getAbsolutePath(),"subgame.zip");

                try (InputStream inps = Manager.Ins().mActivity.getAssets().open("res/subgame.zip");
                     FileOutputStream writer = new FileOutputStream(file)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inps.read(buf)) != -1) {
                        writer.write(buf, 0, len);
                    }
                    writer.flush();
                }

                // Unzip catches extraction failures itself, so only errors from the asset copy
                // reach the catch below.
                Unzip(file.getAbsolutePath());


            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            Log.d("cyj","InitGameZip false: ");
        }
    }
    /**
     * Extracts into the external files dir, the same directory CheckSourceVersionSame reads, and
     * prints and swallows every exception.
     */
    private void Unzip(String zipPath){
        File filesDir = Manager.Ins().mActivity.getExternalFilesDir(null);

        try {
            UnZipFolder(zipPath, filesDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压zip到指定的路径
     * @param zipFileString ZIP的名称
     * @param outPathString  要解压缩路径
     * @throws IOException
     */
    public  void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        // The output directory, including its parents, is created up front.
        File mFile = new File(outPathString);
        if(!mFile.isDirectory()){
            mFile.mkdirs();
        }

        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Directory entry names end in '/', which is cut off, so "a/b/" becomes "a/b"; an
                // entry that is just "/" becomes empty and resolves to the base dir itself.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = resolveZipEntry(mFile, szName);
                    folder.mkdirs();
                } else {
                    // Parents are created because a file entry may come before, or without, its
                    // directory entry.
                    File file = resolveZipEntry(mFile, szName);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // inZip.read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file receives only its own bytes.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so "../x" resolves beside baseDir and is
     * rejected. The separator suffix stops a base "out" from accepting "out2/x". Throwing aborts
     * the rest of the archive, and files already extracted stay on disk.
     */
    private File resolveZipEntry(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
        return target;
    }


    /**
     * Decodes as GBK and ends every line with \n, so "a\r\nb" becomes "a\nb\n" and empty input
     * gives "". After a read error it returns whatever was read so far. The stream is left open,
     * and callers close it.
     */
    public String getString(InputStream inStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Runs on a new thread and returns at once. The callback, if given, receives fileName on that
     * background thread, and only after a 200 response has been fully written to the cache dir.
     * Any other status or an exception ends without a callback.
     */
    public void downLoad(final String url, final String fileName, final ComputeCallBack callBack) {
        Log.d("cyj","downLoad: "+url +" - "+fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 5000 ms for connecting and 5000 ms for each wait on a read.
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inps = conn.getInputStream();
                        if (inps == null) {
                            return;
                        }
                        Log.d("cyj","xxxxxx:");

                        File path = Manager.Ins().mActivity.getExternalCacheDir();

                        File file = new File(path.getAbsolutePath(),fileName);

                        // try (inps; ...) also closes the already-open response stream; this
                        // resource form needs Java 9 or later.
                        try (inps; FileOutputStream stream = new FileOutputStream(file)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = inps.read(buf)) != -1) {
                                stream.write(buf, 0, len);
                            }
                            stream.flush();
                        }

                        Log.d("cyj","yyyyy:");
                        if(callBack != null){
                            callBack.onComputeEnd(fileName);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the same path downLoad writes fileName to, without checking that the file exists.
     */
    public String GetCachePath(String  name){
        File path = Manager.Ins().mActivity.getExternalCacheDir();
        return path.getAbsolutePath()+"/"+name;
    }

    /**
     * Points into the external files dir, where Unzip extracts and CopyAPKByFile writes.
     */
    public String GetFilePath(String name){
        File path = Manager.Ins().mActivity.getExternalFilesDir(null);
        return path.getAbsolutePath()+"/"+name;
    }


    /**
     * Overwrites distFile. Errors such as a missing source are printed, and the caller gets no
     * signal.
     */
    public void CopyFile(String  srcFile,String distFile) {
        try (InputStream inps = new FileInputStream(srcFile);
             FileOutputStream writer = new FileOutputStream(distFile)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = inps.read(buf)) != -1) {
                writer.write(buf, 0, len);
            }
            writer.flush();
        }  catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one name to both ends of the copy: "a.txt" copies the asset res/a.txt to
     * GetFilePath("a.txt").
     */
    public  void CopyAPKByFile(String name) {
        String distFile = FileUtils.getInstance().GetFilePath(name);
        CopyAPKFile("res/"+name,distFile);
    }

    /**
     * srcAPKFile is an asset path, not a file-system path, and the target's parent directory must
     * already exist.
     */
    public  void CopyAPKFile(String  srcAPKFile,String distFile) {
        try (InputStream inps = Manager.Ins().mActivity.getAssets().open(srcAPKFile);
             FileOutputStream writer = new FileOutputStream(distFile)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = inps.read(buf)) != -1) {
                writer.write(buf, 0, len);
            }
            writer.flush();
        }  catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole file with msg. A call made while a write is in progress is dropped, not
     * queued.
     */
    public  void WriteStringToFile(String msg,String filePath){

        if(isWrite) {
            Log.d("cyj","Is WriteStringToFile");
            return;
        }

        isWrite = true;

        FileWriter writer;
        try
        {
            //出现FileNotFoundException异常,说明没有这个目录，创建这个目录即可
            File file = new File(filePath);
            File dir = file.getParentFile();
            // Missing parent directories are created first, so FileWriter can open the path.
            if(dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            writer = new FileWriter(filePath);
            writer.flush();
            writer.write(msg);
            writer.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is reset after the catch, so an exception does not block later writes.
        isWrite = false;
    }

}
