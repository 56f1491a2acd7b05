/*
 * Caches the list of ShareItem share targets and keeps it on disk as share_items.xml. loadItems
 * starts from the saved file, falls back to the bundled share_list resource, and when the version
 * stored in app_version_file differs from the current versionName it carries user state from the
 * saved items onto the bundled ones; the weixin_friends and weixin_circle entries are then removed
 * if ClientConfig reports no support, and drawable ids are resolved. updateItem edits one entry,
 * and saveItems rewrites the file and records the current version.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.share.ShareConstants;
import com.iflytek.share.ShareInvoker;
import com.iflytek.shring.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {
	// 缓存的列表项
	private List items;

	private static ShareManager instance = null;

	public static ShareManager getInstance() {
		if (instance == null)
			instance = new ShareManager();
		return instance;
	}

	/**
	 * 清除绑定信息
	 */
	private void clearBindInfo(String shareTo, Context context) {
		// Only the four known ids trigger a clear; null or other ids do nothing.
		ShareInvoker invoker = new ShareInvoker(context);
		if (shareTo != null) {
			if ("sina_weibo".equals(shareTo)) {
				invoker.clearSinaWeiboBindInfo();
			} else if ("tencent_weibo".equals(shareTo)) {
				invoker.clearTencentWeiboBindInfo();
			} else if ("renren".equals(shareTo)) {
				invoker.clearRenrenBindInfo();
			} else if ("kaixin".equals(shareTo)) {
				invoker.clearKaixinBindInfo();
			}
		}
	}

	/**
	 * For each new item, copies bind and select state, username, usId and icon URL from the old
	 * item whose id matches ignoring case; e.g. a saved bound sina_weibo passes bindState 1 and
	 * its username to the bundled sina_weibo. New items without a match keep their bundled values,
	 * and every old id must be non-null.
	 */
	private void mergeItems(List oldItems, List newItems) {
		if (oldItems == null || newItems == null) {
			return;
		}
		for (Object newItem : newItems) {
			String id = ((ShareItem) newItem).getId();
			for (Object oldItem : oldItems) {
				if (((ShareItem) oldItem).getId().equalsIgnoreCase(id)) {
					((ShareItem) newItem).setBindState(((ShareItem) oldItem)
							.getBindState());
					((ShareItem) newItem).setSelectState(((ShareItem) oldItem)
							.getSelectState());
					((ShareItem) newItem).setUsername(((ShareItem) oldItem)
							.getUsername());
					((ShareItem) newItem).setUsId(((ShareItem) oldItem).getUsId());
					((ShareItem) newItem).setIconUrl(((ShareItem) oldItem)
							.getIconUrl());
				}
			}

		}

	}

	/**
	 * 初始化微博配置
	 * 
	 * @param context
	 */
	public static void initShareConfig(Context context) {
		// 初始化新浪微博配置
		ShareConstants.initSinaWeiboConfig(
				context.getString(R.string.share_SINA_APP_KEY),
				context.getString(R.string.share_SINA_APP_SECRET),
				context.getString(R.string.share_SINA_REDIRECT_URL));

		// 初始化腾讯微博配置
		ShareConstants
				.initTencentWeiboConfig(
						context.getString(R.string.share_TENCENT_APP_KEY),
						context.getString(R.string.share_TENCENT_APP_SECRET),
						context.getString(R.string.share_TENCENT_REDIRECT_URL));
	}

	private String getAppVersion(Context ctx) {
		PackageInfo packageInfo = null;
		try {
			String pkName = ctx.getPackageName();
			// Reads the versionName of this app's own package.
			packageInfo = ctx.getPackageManager().getPackageInfo(pkName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	/**
	 * 获得列表项
	 */
	public List getItems(Context context) {

		// Loads once; later calls return the same list object without rereading the file.
		if (items == null) {
			items = loadItems(context);
		}
		return items;
	}

	public void updateItem(Context context, String shareTo, String username,
			String selectState, String headIconUrl, boolean bind) {
		// getItems must have populated the list before this runs.
		for (Object item : items) {
			String id = ((ShareItem) item).getId();
			// Ids match exactly here, while mergeItems ignores case.
			if (id != null && shareTo.equals(id)) {
				if (bind) {
					((ShareItem) item).setBindState(1); // 绑定
				} else {
					((ShareItem) item).setBindState(0); // 取消绑定

					// 解除绑定
					clearBindInfo(shareTo, context);
				}
				((ShareItem) item).setUsername(username);
				((ShareItem) item).setUsId(selectState);
				((ShareItem) item).setIconUrl(headIconUrl);
				// Saves at once, writing the whole list and the current version.
				ShareManager.getInstance().saveItems(context);
				break;
			}
		}
	}

	/**
	 * 获得列表项
	 */
	@SuppressWarnings("unchecked")
	public List loadItems(Context context) {
		// 首先从文件目录中获取缓存数据
		List sItems = ShareItemXml.readItems(context, "share_items.xml");
		// 获取资源数据
		List lItems = ShareItemXml.parseItems(context.getResources().getXml(
				R.xml.share_list));

		// No saved file, or one that fails to parse, means the bundled list is used as is.
		if (sItems == null) {
			sItems = lItems;
		} else {
			// 判断版本号
			String ver = context.getSharedPreferences("app_version_file",
					Context.MODE_PRIVATE).getString("app_version_name", "");
			// The stored version defaults to an empty string, so a missing value never matches and
			// takes the merge path.
			if (!ver.equalsIgnoreCase(getAppVersion(context))) {
				// 版本号不一样，要合并数据
				mergeItems(sItems, lItems);
				sItems = lItems;
			}
		}

		// 移除不支持的微信分享项
		List removeItems = new ArrayList();
		// Matches are collected first and removed together afterwards, since removing inside the
		// for-each loop would disturb the iteration.
		if (!ClientConfig.getInstance().isSupportWeixinFriends()) {
			for (Object item : sItems) {
				String id = ((ShareItem) item).getId();
				if ("weixin_friends".equalsIgnoreCase(id)) {
					removeItems.add(item);
				}
			}

		}
		if (!ClientConfig.getInstance().isSupportWeixinCircle()) {
			for (Object item : sItems) {
				String id = ((ShareItem) item).getId();
				if ("weixin_circle".equalsIgnoreCase(id)) {
					removeItems.add(item);
				}
			}
		}
		sItems.removeAll(removeItems);

		if (sItems != null) {
			// Drawable ids are not stored in the XML, so they are resolved again for every loaded
			// item.
			int size = sItems.size();
			for (int i = 0; i < size; i++) {
				((ShareItem) sItems.get(i)).loadResources(context);
			}
		}
		return sItems;
	}

	/**
	 * 保存列表项
	 */
	public void saveItems(Context context) {

		try {
			ShareItemXml.writeItems(items, context, "share_items.xml");
			// The version is recorded only after the file write succeeds, so an IOException leaves
			// the stored version unchanged.
			SharedPreferences _sp = context.getSharedPreferences(
					"app_version_file", Context.MODE_PRIVATE);
			SharedPreferences.Editor _editor = _sp.edit();
			_editor.putString("app_version_name", getAppVersion(context));
			_editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
