/*
 * Page that lists voice skins in a grid and lets the user pick one. Data comes from the response
 * passed in or, on resume when none is held, from a request whose completion is posted as
 * ListResponseTask. The first page builds the adapter, and later pages are appended to the held
 * response. Tapping an item opens an editor activity for result; RESULT_OK marks that item
 * selected and saves its name and id in shared preferences, which selectCurrentSkin reads back.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iflytek.shring.R;
import com.iflytek.ui.VoiceSkinItemActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceSkinFragment extends BaseViewEntity implements AdapterView.OnItemClickListener, ImageLoaderListener, HttpRequestListener, LoadMoreResultCallback {

	private GridView gridView = null;
	private VoiceItemAdapter adapter = null;
	private ImageLoader loader = null;
	private VoiceSkinResponse skinResult = null;
	private List skins = new ArrayList();
	/**
	 * clickedIndex is the item whose editor was opened and is applied only on RESULT_OK.
	 * selectedIndex is the applied or restored selection; -1 means none.
	 */
	private int clickedIndex = -1;
	private int selectedIndex = -1;
	private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(this);
	/**
	 * True while a next-page request is outstanding; ListResponseTask clears it.
	 */
	boolean loadingMore = false;
	protected HttpRequest pendingRequest = null;

	public VoiceSkinFragment(Context context, Application application,
			Activity activity, VoiceSkinResponse skinResult) {
		super(context, application, activity);
		this.skinResult = skinResult;
	}

	private void pauseLoader() {
		if (loader != null)
			loader.cancelCurrent();
	}

	private void releaseLoader() {
		if (loader != null) {
			loader.clear();
			loader = null;
		}
	}

	private void resumeLoader() {
		if (loader != null)
			loader.resume();
	}

	private void onAdapterReady() {
	}

	private void initAdapter() {
		// Builds the adapter at most once, and only when data exists. It is called from createView
		// and when the first page arrives.
		if (skinResult != null && adapter == null) {
			skins = skinResult.getSkinItems();
			adapter = new VoiceItemAdapter(skins, context);

			adapter.setItemListener(new SkinItemListener(this));

			gridView.setAdapter(adapter);
			onAdapterReady();
			selectCurrentSkin();
		}
	}

	/**
	 * Matches the saved skin against each item by id and name, ignoring case, and the first match
	 * ends the loop. That item is selected only if all three of its sound files are ready. Returns
	 * whether a selection was made.
	 */
	private boolean selectCurrentSkin() {
		boolean success = false;
		SoundSkinItem config = loadSavedSkin();
		if (config != null) {
			for (int i = 0; i < skins.size(); i++) {
				SoundSkinItem skin = (SoundSkinItem) skins.get(i);
				if (config.id.equalsIgnoreCase(skin.id)
						&& config.skinName.equalsIgnoreCase(skin.skinName)) {
					if (areSkinFilesPresent(skin)) {
						selectedIndex = i;
						adapter.setSelectedIndex(i);
						success = true;
					}
					break;
				}
			}
		}

		return success;
	}

	/**
	 * Joins the parts with underscores and appends the suffix resource. For example, "s1", "ring"
	 * and "f" give "s1_ring_f" followed by that suffix.
	 */
	private String buildFileName(String skinId, String pathType, String sexType) {
		return skinId + "_" + pathType + "_" + sexType
				+ context.getString(R.string.mp3sufix);
	}
	
	

	/**
	 * Builds ringtone, alarm and notification names from the skin name and each sound's name,
	 * resolves them as ring file paths, and requires all three to be ready.
	 */
	private boolean areSkinFilesPresent(SoundSkinItem config) {
		String ringtoneFileName = buildFileName(config.skinName,
				context.getString(R.string.ringtone), config.ringName);
		String alarmFileName = buildFileName(config.skinName,
				context.getString(R.string.alarmaudio), config.alarmName);
		String notificationFileName = buildFileName(config.skinName,
				context.getString(R.string.notification), config.smsName);

		StoragePaths paths = StoragePaths.getInstance();
		String ringtoneFilePath = paths.getRingFile(ringtoneFileName);
		String alarmFilePath = paths.getRingFile(alarmFileName);
		String notificationFilePath = paths.getRingFile(notificationFileName);
		
		boolean eflag = RingtoneFileUtil.isRingtoneReady(context, ringtoneFilePath, ringtoneFileName);
		boolean fflag = RingtoneFileUtil.isAlarmReady(context, alarmFilePath, alarmFileName);
		boolean dflag = RingtoneFileUtil.isNotificationReady(context, notificationFilePath, notificationFileName);
		
		return eflag && fflag && dflag;
	}

	private SoundSkinItem loadSavedSkin() {
		SoundSkinItem item = new SoundSkinItem();
		SharedPreferences pref = context.getSharedPreferences(
				"com.iflytek.ringdiy_VOICESKIN", Context.MODE_PRIVATE);
		item.skinName = pref.getString("voiceskin_name", null);
		// A missing or blank name means no saved skin, returned as null; the id is read only when
		// a name exists.
		if (item.skinName != null && item.skinName.trim().length() > 0) {
			item.id = pref.getString("voiceskin_id", null);
		} else {
			item = null;
		}

		return item;
	}

	private void requestSkinList() {
		VoiceSkinRequest request = new VoiceSkinRequest();
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		// With a held response, the request asks for the page after it under the same paging id;
		// without one, it keeps its defaults.
		if (skinResult != null) {
			request.setPage(skinResult.getPage() + 1);
			request.setPgId(skinResult.getPgId());
		}
		// The returned request is kept so onCancel can cancel it.
		pendingRequest = handler.start(request, this, request.getBaseUrl(), context);
		this.showLoading(0, true, request.getRequestType());
	}

	private void saveSelectedSkin(SoundSkinItem config) {
		SoundSkinItem savedConfig = config;
		// A null item clears the choice by storing an empty name and id, which loadSavedSkin
		// treats as none.
		if (savedConfig == null) {
			savedConfig = new SoundSkinItem();
			savedConfig.skinName = "";
			savedConfig.id = "";
		}
		SharedPreferences pref = context.getSharedPreferences(
				"com.iflytek.ringdiy_VOICESKIN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("voiceskin_name",
				savedConfig.skinName);
		editor.putString("voiceskin_id",
				savedConfig.id);

		// commit writes synchronously before returning, so a following loadSavedSkin sees the new
		// values.
		editor.commit();
	}

	private void openSkinEditor(SoundSkinItem skinItem) {
		SoundSkinItem item = new SoundSkinItem(skinItem);
		Intent intent = new Intent(context, VoiceSkinItemActivity.class);
		intent.putExtra("voice_apply", item);
		// Request code 0; the outcome returns through onActivityResult.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the first page only when no data was passed in or received.
		if (skinResult == null) {
			requestSkinList();
		}
	}

	@Override
	protected View createView() {
		View v = null;
		int retryTimes = 0;
		// Inflation is tried up to three times, with garbage collection around each try. Throwable
		// is caught, so errors such as OutOfMemoryError also lead to a retry.
		System.gc();
		while (retryTimes < 3 && v == null){
			try {
				v = LayoutInflater.from(context).inflate(R.layout.voice_skin,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				if (v == null)
					retryTimes++;
				System.gc();
			}
		}
		
		// After three failures, null is returned and no grid wiring happens.
		if(v == null){
			Logger.log("jdoe", "系统内存不足");
			v = null;
		} else {
			gridView = (GridView) v.findViewById(R.id.voice_skin_gridview);
			gridView.setOnScrollListener(scrollListener);
			gridView.setOnItemClickListener(this);
			initAdapter();
		}
		
		return v;
	}

	@Override
	public String getTitle() {
		return "铃音皮肤";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK applies the clicked item: it is highlighted, saved if its index is in
		// range, and becomes the selection.
		if (resultCode == Activity.RESULT_OK) {
			if (adapter != null) {
				adapter.setSelectedIndex(clickedIndex);
			}
			if (skins != null && clickedIndex >= 0
					&& clickedIndex < skins.size()) {
				saveSelectedSkin((SoundSkinItem) skins.get(clickedIndex));
			}
			selectedIndex = clickedIndex;
		}
	}

	@Override
	public void bindView(View view) {

	}

	@Override
	public void onLoadStart(ImageLoader loader) {

	}

	@Override
	public void onItemError(ImageLoader loader, String key, int errorCode) {

	}

	@Override
	public void onBitmapLoaded(ImageLoader loader, String key, Bitmap bitmap) {
		// Image keys are item ids, matched ignoring case; only the first match gets the bitmap and
		// triggers a refresh.
		for (int i = 0; i < skins.size(); i++) {
			SoundSkinItem item = (SoundSkinItem) skins.get(i);
			if (key.equalsIgnoreCase(item.id)) {
				item.setBitmap(bitmap);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onResult(boolean isBottom) {
		// Asks for another page only when the total exceeds the items held and no page is already
		// loading. For example, a total of 40 with 20 held loads more, while 40 held stops.
		if (skinResult != null
				&& skinResult.getTotal() > skinResult.getSkinItems().size() && !loadingMore) {
			requestSkinList();
			loadingMore = true;
		}
	}

	@Override
	public void onLoadComplete(ImageLoader loader) {

	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseLoader();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int request) {
		ApiResult response = result;
		// A null result takes the error path.
		if (response == null) {
			onHttpRequestError(-1, request, null);
		} else {
			// Both success and error handling are posted to the handler instead of running on the
			// calling thread.
			handler.post(new ListResponseTask(this, response));
		}
	}

	@Override
	public void onHttpRequestError(int errorType, int request, String errorMsg) {
		handler.post(new VoiceSkinNetworkErrorTask(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Stored so onActivityResult knows which item the editor was opened for.
		clickedIndex = pos;
		openSkinEditor((SoundSkinItem) skins.get(pos));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int timeout) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every item's bitmap, then drops the view, adapter and loader references.
		for (int i = 0; i < skins.size(); i++) {
			((SoundSkinItem) skins.get(i)).setBitmap(null);
		}
		contentView = null;
		adapter = null;
		releaseLoader();
	}

	void handleSkinResponse(ApiResult result) {
		// The first response becomes the held data and builds the adapter; later ones are merged
		// into it.
		if (skinResult == null) {
			skinResult = (VoiceSkinResponse) result;
			initAdapter();
		} else {
			VoiceSkinResponse response = (VoiceSkinResponse) result;
			int totalNum = response.getSkinItems().size();
			// An empty page changes nothing, not even the paging fields.
			if (totalNum > 0) {
				// The loader is paused while image tasks for the new items are queued, then
				// resumed; with no loader, only the items are added.
				pauseLoader();
				StoragePaths paths = StoragePaths.getInstance();
				for (int i = 0; i < totalNum; i++) {
					SoundSkinItem item = (SoundSkinItem) response.getSkinItems().get(i);
					skinResult.addSkinItem(item);
					String destPath = paths.getResourcePath(item.picUrl,
							"voice_skin", item.id);
					if (loader != null) {
						loader.addTask(item.picUrl, item.id, destPath);
					}
				}

				// Paging state follows the newest response, so the next request asks for the page
				// after it.
				skinResult.setPage(response.getPage());
				skinResult.setPgId(response.getPgId());
				skinResult.setTotal(response.getTotal());

				skins = skinResult.getSkinItems();
				// The adapter is refreshed here only when no saved skin gets selected.
				if (!selectCurrentSkin()) {
					adapter.notifyDataSetChanged();
				}
				resumeLoader();
				try {
					// The merged response is stored through VoiceSkinHolder; an IOException is
					// printed and ignored.
					VoiceSkinHolder.setConfig(skinResult, context);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
