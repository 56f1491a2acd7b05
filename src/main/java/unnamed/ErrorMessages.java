/*
 * Maps numeric error ids to user-facing messages, most of them about the network being
 * unavailable.
 */
package unnamed;

import android.content.Context;

public class ErrorMessages {

	public static String getErrorMessage(Context context, int errId) {
		switch (errId) {
		case 0:
			return "网络不可用，请检查网络";
		case 1:
			return "网络不可用，请检查网络";
		case 2:
			return "网络不可用，请检查网络";
		case 3:
			return "网络不可用，请检查网络";
		case 4:
			return "SD卡剩余空间不足";
		case 5:
			return "未发现SD卡，无法下载歌曲资源！";
		case 6:
			return "网络不可用，请检查网络";
		case 7:
			return "网络错误";
		case 8:
			return "网络不可用，请检查网络";
		case 9:
			return "播放出错";
		case 10:
			return "不支持的媒体格式";
		case 11:
			return "播放出错";
		case 13:
			return "SD卡处于大容量存储!";
		case 14:
		case 15:
			return "网络不可用，请检查网络";

		// Ids without a case, such as 12 or any negative id, return null, so callers must handle a
		// null message.
		default:
			return null;
		}
	}
}
