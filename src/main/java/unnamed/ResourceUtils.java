package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源工具类
 * 
 */
public class ResourceUtils {
	
	/**
	 * 获取drawable资源id
	 * 
	 * @param context
	 * @param path 资源名
	 * @return
	 */
	public static int getDrawableId(Context context, String path) {
		return getResourceId(context, "drawable", path);
	}
	
	/**
	 * 获取资源id
	 * @param context
	 * @param resType 资源类别, drawable anim layout都是资源类别
	 * @param path 资源名
	 * @return
	 */
	public static int getResourceId(Context context, String resType, String path) {
		// Returns 0 for a null name, null Resources, or a name not found. getIdentifier returns 0
		// when nothing matches.
		int resId = 0;
		if (path == null) {
			return resId;
		}

		Resources res = context.getResources();
		if (res != null) {
			// Only this app's own package is searched.
			resId = res.getIdentifier(path, resType, context.getPackageName());
		}
		
		return resId;
	}
}
