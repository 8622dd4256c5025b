/*
 * Lists the ids this side sends to the game through MyBridge.MakeGameMethod. They are chained from
 * 1 like the received ids, so UNZIP_FINISH is 8 and HOT_UPDATE_ONE is 9. The numbering is
 * independent: 8 here means UNZIP_FINISH, but received 8 means LOBBY_LOADED.
 */
package org.cocos2dx.javascript;

public class MsgSendDefine {

	public enum MsgID{
		ANDROID_PLAYGAME(1),
		ANDROID_HOME(ANDROID_PLAYGAME.value()+1),
		ANDROID_FAVORITE(ANDROID_HOME.value()+1),
		ANDROID_RESTART(ANDROID_FAVORITE.value()+1),
		ANDROID_SOUND(ANDROID_RESTART.value()+1),
		ANDROID_LOBBY_FUNCTION(ANDROID_SOUND.value()+1),
		ANDROID_WEBVIEW_FINISH(ANDROID_LOBBY_FUNCTION.value()+1),
		ANDROID_UNZIP_FINISH(ANDROID_WEBVIEW_FINISH.value()+1),
		ANDROID_HOT_UPDATE_ONE(ANDROID_UNZIP_FINISH.value()+1),
		;
		private int value = 0;  
		private MsgID(int value) {    
			this.value = value;
		}

		// Returns null for an unknown id
		public static MsgID valueOf(int value) {
			// The cases must list the same numbers the chained constructors produce, 1 through 9.
			switch (value) {
				case 1:
					return ANDROID_PLAYGAME;
				case 2:
					return ANDROID_HOME;
				case 3:
					return ANDROID_FAVORITE;
				case 4:
					return ANDROID_RESTART;
				case 5:
					return ANDROID_SOUND;
				case 6:
					return ANDROID_LOBBY_FUNCTION;
				case 7:
					return ANDROID_WEBVIEW_FINISH;
				case 8:
					return ANDROID_UNZIP_FINISH;
				case 9:
					return ANDROID_HOT_UPDATE_ONE;
				default:
					return null;
			}
		}

		public int value() {
			return this.value;
		}
	}
}
