/*
 * Holds the activity and handler that Init stores once, which HotUpdateManager also reads. It
 * handles messages that carry only an id. On an unzip request it re-extracts the bundled game zip
 * and copies the two version files only when the source versions differ. In every case it then
 * sends ANDROID_UNZIP_FINISH to the game on the GL thread.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.view.View;

public class Manager {
    private static Manager instance;
    public AppActivity mActivity;
    /**
     * Package-private, so HotUpdateManager can post to it directly.
     */
    Handler mHandler;


    private Manager() {

    }

    public static Manager Ins() {
        if (instance == null) {
            instance = new Manager();
        }
        return instance;
    }
    
    public void Init(AppActivity activity, Handler mHandler){
        mActivity = activity;
        this.mHandler = mHandler;
    }
    
    public void CommonMeth(int msgId) {
    	mHandler.post(new Runnable() {
            public void run() {
				if(msgId== MsgReveiveDefine.MsgID.ANDROID_REC_UNZIP.value()){
					boolean equal = FileUtils.getInstance().CheckSourceVersionSame();
					if(!equal){
						FileUtils.getInstance().InitGameZip();
						FileUtils.getInstance().CopyAPKByFile("sourceVersion.txt");
						FileUtils.getInstance().CopyAPKByFile("md5Version.txt");
					}
                    // This is reached whether or not extraction ran, so the game always gets the
                    // finish message.
                    mActivity.runOnGLThread(new Runnable() {
                        public void run() {
		                	MyBridge.MakeGameMethod(MsgSendDefine.MsgID.ANDROID_UNZIP_FINISH.value());
                        }
                    });
				}
            }
        });
    }
    /**
     * False gives INVISIBLE rather than GONE, so the view keeps its layout space.
     */
    public int GetVisible(boolean isVisible){
    	if(isVisible)return View.VISIBLE;
    	else return View.INVISIBLE;
    }
}
