/*
 * Handles messages from the game that carry a string, on the handler thread that Manager holds. A
 * hot-update or game-download message names a zip by its last path segment. That zip is
 * downloaded, and the callback unpacks it into app file storage and shows a toast. A write-file
 * message stores text at a path. Manager.Ins().Init must have run first, because every step reads
 * Manager's handler and activity.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.widget.Toast;

public class HotUpdateManager {
	private static HotUpdateManager instance;

	private HotUpdateManager() {

	}

	/**
	 * Creates the single instance on the first call, and every later call returns that same
	 * object.
	 */
	public static HotUpdateManager getInstance() {
		if (instance == null) {
			instance = new HotUpdateManager();
		}
		return instance;
	}

	public void CommonMethStringParam(int msgId, String msg) {
		Log.d("cyj","CommonMethStringParam: "+msgId +" - "+msg);
		// The whole dispatch is posted to Manager's handler, so the Wi-Fi check, the toasts and
		// the file work start on that handler's thread.
		Manager.Ins().mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (msgId == MsgReveiveDefine.MsgID.ANDROID_REC_HOT_UPDATE.value()) {
					final boolean isWifi = CHelper.getInstance().isWifiEnabled(Manager.Ins().mActivity);
					Log.d("cyj","xxxx: isWifi"+isWifi);
					// Only the hot-update branch needs Wi-Fi; the write-file and download-game
					// branches have no such check.
					if(!isWifi) {
						Toast.makeText(Manager.Ins().mActivity, "Wifi is not open!", Toast.LENGTH_LONG).show();
						return;
					}
					// For "a/b/game1.zip" the name is "game1.zip". With no slash, lastIndexOf
					// gives -1 and the whole message becomes the name.
					int lastSlash =msg.lastIndexOf("/");
					final String fileName = msg.substring(lastSlash + 1);
					ComputeCallBack callBack = new ComputeCallBack() {
						@Override
						public void onComputeEnd(Object data) {
							try {
								final String zipFilePath = FileUtils.getInstance().GetCachePath(fileName);
								String gameTag = fileName.replace(".zip","");
								// Hot updates unpack under "subgame/<tag>", so "game1.zip" goes to
								// "subgame/game1".
								String udServerFoldPath = "subgame/" + gameTag;
								String gamePath = FileUtils.getInstance().GetFilePath(udServerFoldPath);
								FileUtils.getInstance().UnZipFolder(zipFilePath, gamePath);
								Log.d("cyj","xxxx: UnZipFolder"+gamePath);
								// The game is told through runOnGLThread, so MyBridge runs on the
								// GL thread and not on the callback's thread.
								Manager.Ins().mActivity.runOnGLThread(new Runnable() {
									public void run() {
										MyBridge.MakeGameMethod(MsgSendDefine.MsgID.ANDROID_HOT_UPDATE_ONE.value());
									}
								});
								// Posting through the handler shows the toast on the handler's
								// thread, whatever thread runs the callback.
								Manager.Ins().mHandler.post(() -> Toast.makeText(Manager.Ins().mActivity, gameTag+" download successful!", Toast.LENGTH_LONG).show());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					FileUtils.getInstance().downLoad(msg, fileName, callBack);
				}else if (msgId == MsgReveiveDefine.MsgID.ANDROID_REC_WRITE_FILE.value()) {
					 int at = msg.lastIndexOf("@");
					 if (at < 0) {
						 return;
					 }
					 String data = msg.substring(0, at);
					 String path = msg.substring(at + 1);
					 String filePath = FileUtils.getInstance().GetFilePath(path);
					 FileUtils.getInstance().WriteStringToFile(data,filePath);
				}else if (msgId == MsgReveiveDefine.MsgID.ANDROID_REC_DOWNLOAD_GAME.value()) {
					int lastSlash =msg.lastIndexOf("/");
					final String fileName = msg.substring(lastSlash + 1);
					ComputeCallBack callBack = new ComputeCallBack() {
						@Override
						public void onComputeEnd(Object data) {
							try {
								Log.d("cyj","unzip1");
								final String zipFilePath = FileUtils.getInstance().GetCachePath(fileName);
								String gameTag = fileName.replace(".zip","");
								// Unlike a hot update, this unpacks straight to "<tag>" and sends
								// the game no message when it finishes.
								String gamePath = FileUtils.getInstance().GetFilePath(gameTag);
								FileUtils.getInstance().UnZipFolder(zipFilePath, gamePath);
								Log.d("cyj","unzip2");
								Manager.Ins().mHandler.post(() -> Toast.makeText(Manager.Ins().mActivity, gameTag+" download successful!", Toast.LENGTH_LONG).show());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					FileUtils.getInstance().downLoad(msg, fileName, callBack);
				}

			}
		});
	}
}
