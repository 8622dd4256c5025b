package org.cocos2dx.javascript;

import android.util.Log;
import android.widget.Toast;

public class HotUpdateManager {
	private static HotUpdateManager instance;

	private HotUpdateManager() {

	}

	public static HotUpdateManager getInstance() {
		if (instance == null) {
			instance = new HotUpdateManager();
		}
		return instance;
	}

	public void CommonMethStringParam(int msgId, String msg) {
		Log.d("cyj","CommonMethStringParam: "+msgId +" - "+msg);
		final int msgId1 = msgId;
		final String msg1 = msg;
		Manager.Ins().mHandler.post(new Runnable() {
			@Override
			public void run() {
				int at = msg1.lastIndexOf("@");
				if (msgId1 == MsgReveiveDefine.MsgID.ANDROID_REC_HOT_UPDATE.value()) {
					final boolean isWifi = CHelper.getInstance().isWifiEnabled(Manager.Ins().mActivity);
					Log.d("cyj","xxxx: isWifi"+isWifi);
					if(!isWifi) {
						Toast.makeText(Manager.Ins().mActivity, "Wifi is not open!", Toast.LENGTH_LONG).show();
						return;
					}
					int xa =msg1.lastIndexOf("/");
					final String fileName = msg1.substring(xa + 1);
					ComputeCallBack callBack = new ComputeCallBack() {
						@Override
						public void onComputeEnd(Object data) {
							try {
								final String tzFilePath = FileUtils.getInstance().GetCachePath(fileName);
								String gameTag = fileName.replace(".zip","");
								String udServerFoldPath = "subgame/" + gameTag;
								String gamePath = FileUtils.getInstance().GetFilePath(udServerFoldPath);
								FileUtils.getInstance().UnZipFolder(tzFilePath, gamePath);
								Log.d("cyj","xxxx: UnZipFolder"+gamePath);
								Manager.Ins().mActivity.runOnGLThread(new Runnable() {
									public void run() {
										int MsgID = MsgSendDefine.MsgID.ANDROID_HOT_UPDATE_ONE.value();
										MyBridge.MakeGameMethod(MsgID);
									}
								});
								Manager.Ins().mHandler.post(() -> Toast.makeText(Manager.Ins().mActivity, gameTag+" download successful!", Toast.LENGTH_LONG).show());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					FileUtils.getInstance().downLoad(msg1, fileName, callBack);
				}else if (msgId1 == MsgReveiveDefine.MsgID.ANDROID_REC_WRITE_FILE.value()) {
					 if (at < 0) {
						 return;
					 }
					 String data = msg1.substring(0, at);
					 String path = msg1.substring(at + 1);
					 String filePath = FileUtils.getInstance().GetFilePath(path);
					 FileUtils.getInstance().WriteStringToFile(data,filePath);
				}else if (msgId1 == MsgReveiveDefine.MsgID.ANDROID_REC_DOWNLOAD_GAME.value()) {
					int xa =msg1.lastIndexOf("/");
					final String fileName = msg1.substring(xa + 1);
					ComputeCallBack callBack = new ComputeCallBack() {
						@Override
						public void onComputeEnd(Object data) {
							try {
								Log.d("cyj","unzip1");
								final String tzFilePath = FileUtils.getInstance().GetCachePath(fileName);
								String gameTag = fileName.replace(".zip","");
								String udServerFoldPath = ""+gameTag;
								String gamePath = FileUtils.getInstance().GetFilePath(udServerFoldPath);
								FileUtils.getInstance().UnZipFolder(tzFilePath, gamePath);
								Log.d("cyj","unzip2");
								Manager.Ins().mHandler.post(() -> Toast.makeText(Manager.Ins().mActivity, gameTag+" download successful!", Toast.LENGTH_LONG).show());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					FileUtils.getInstance().downLoad(msg1, fileName, callBack);
				}

			}
		});
	}
}
