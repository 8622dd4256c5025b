/*
 * Lists the ids of messages received from the game side. Each constant is the previous value plus
 * one, starting at 1, so PLAYGAME is 1, UNZIP is 14, HOT_UPDATE is 15, WRITE_FILE is 16 and
 * DOWNLOAD_GAME is 17. valueOf(int) maps numbers back through a fixed switch. Adding or reordering
 * constants therefore also means updating its cases.
 */
package org.cocos2dx.javascript;

public class MsgReveiveDefine {
	public enum MsgID{
		ANDROID_REC_PLAYGAME(1),
		/**
		 * Reading an earlier constant in the argument works because enum constants are built in
		 * declaration order.
		 */
		ANDROID_REC_HOME(ANDROID_REC_PLAYGAME.value()+1),
		ANDROID_REC_FAVORITE(ANDROID_REC_HOME.value()+1),
		ANDROID_REC_RESTART(ANDROID_REC_FAVORITE.value()+1),
		ANDROID_REC_SOUND(ANDROID_REC_RESTART.value()+1),
		ANDROID_REC_MENU_HIDE(ANDROID_REC_SOUND.value()+1),
		ANDROID_REC_MENU_STATE(ANDROID_REC_MENU_HIDE.value()+1),
		ANDROID_REC_LOBBY_LOADED(ANDROID_REC_MENU_STATE.value()+1),
		ANDROID_REC_BANNER_SHOW(ANDROID_REC_LOBBY_LOADED.value()+1),
		ANDROID_REC_MENU_GUIDE(ANDROID_REC_BANNER_SHOW.value()+1),
		ANDROID_REC_HOME_IMAGE(ANDROID_REC_MENU_GUIDE.value()+1),
		ANDROID_REC_CALLJS(ANDROID_REC_HOME_IMAGE.value()+1),
		ANDROID_REC_WEBVIEW(ANDROID_REC_CALLJS.value()+1),
		ANDROID_REC_UNZIP(ANDROID_REC_WEBVIEW.value()+1),
		ANDROID_REC_HOT_UPDATE(ANDROID_REC_UNZIP.value()+1),
		ANDROID_REC_WRITE_FILE(ANDROID_REC_HOT_UPDATE.value()+1),

		ANDROID_REC_DOWNLOAD_GAME(ANDROID_REC_WRITE_FILE.value()+1),
		;
		/**
		 * The 0 is always replaced by the constructor.
		 */
		private int value = 0;  
		private MsgID(int value) {    
			this.value = value;
		}

		// Returns null for an unknown id
		public static MsgID valueOf(int value) {
			// This overload sits beside the enum's built-in valueOf(String), so a call resolves by
			// argument type.
			switch (value) {
				case 1:
					return ANDROID_REC_PLAYGAME;
				case 2:
					return ANDROID_REC_HOME;
				case 3:
					return ANDROID_REC_FAVORITE;
				case 4:
					return ANDROID_REC_RESTART;
				case 5:
					return ANDROID_REC_SOUND;
				case 6:
					return ANDROID_REC_MENU_HIDE;
				case 7:
					return ANDROID_REC_MENU_STATE;
				case 8:
					return ANDROID_REC_LOBBY_LOADED;
				case 9:
					return ANDROID_REC_BANNER_SHOW;
				case 10:
					return ANDROID_REC_MENU_GUIDE;
				case 11:
					return ANDROID_REC_HOME_IMAGE;
				case 12:
					return ANDROID_REC_CALLJS;
				case 13:
					return ANDROID_REC_WEBVIEW;
				case 14:
					return ANDROID_REC_UNZIP;
				case 15:
					return ANDROID_REC_HOT_UPDATE;
				case 16:
					return ANDROID_REC_WRITE_FILE;
				case 17:
					return ANDROID_REC_DOWNLOAD_GAME;
				default:
					return null;
			}
		}

		public int value() {
			return this.value;
		}
	}
}
