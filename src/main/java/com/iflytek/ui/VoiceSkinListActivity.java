/*
 * Shows a paged grid of voice skins handed in through the launching intent, and lets the user open
 * a skin's detail screen or cancel the skin already applied. The applied skin is the one whose id
 * and name are saved in shared preferences, but only if its ringtone, alarm and notification files
 * all check out. Picking a cell stores its position in selectedIndex and starts the detail screen
 * for a result; a RESULT_OK return makes that position the applied one and saves it. When the
 * scroll listener calls onResult, the next page is requested; its response is posted back to the
 * UI thread through SkinListLoadTask, merged into skinResult, and its thumbnails are queued on the
 * image loader.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.VoiceSkinHolder;
import unnamed.ConfigUpdateHandler;
import unnamed.ApiResult;
import unnamed.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.LoadMoreScrollListener;
import unnamed.Logger;
import unnamed.LoadMoreResultCallback;
import unnamed.RingtoneFileUtil;
import unnamed.SkinListLoadTask;
import unnamed.SoundSkinItem;
import unnamed.StoragePaths;
import unnamed.VoiceItemAdapter;
import unnamed.VoiceSkinRequest;
import unnamed.VoiceSkinResponse;

public class VoiceSkinListActivity extends CustomBaseActivity implements
        AdapterView.OnItemClickListener, ImageLoaderListener, LoadMoreResultCallback {

    private VoiceItemAdapter skinAdapter;

    private ImageLoader skinLoader;

    /**
     * Holds every item loaded so far plus the page, pgId and total needed to ask for the next
     * page; onCreate closes the screen when it is absent.
     */
    private VoiceSkinResponse skinResult;

    private GridView gridView;

    /**
     * After onCreate and after each merged page this is the list from skinResult.getSkinItems(),
     * so grid positions index it directly.
     */
    private List skinList = new ArrayList();

    /**
     * Position sent to the detail screen, or -1; it is saved across recreation so a result that
     * arrives afterwards still applies the right cell.
     */
    private int selectedIndex = -1;

    /**
     * Position of the skin now in use, or -1; tapping this cell again cancels the skin. It is not
     * saved but rebuilt by selectCurrentSkin.
     */
    private int appliedIndex = -1;

    private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(this);

    /** 标记是否已发起下一页请求 */
    private boolean pendingLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // skinList must be set before the adapter is built, and selectCurrentSkin runs last
        // because it calls setSelectedIndex on the adapter.
        super.onCreate(savedInstanceState);

        skinResult = (VoiceSkinResponse) getIntent().getSerializableExtra(
                "intent_key_voice_skin_result");
        if (null == skinResult) {
            Logger.log("devuser", "逻辑错误");
            finish();
            return;
        }

        skinList = skinResult.getSkinItems();

        if (null != savedInstanceState) {
            selectedIndex = savedInstanceState.getInt("selected_index", -1);
        }

        inflateContent(R.layout.voice_skin);

        gridView = (GridView) findViewById(R.id.voice_skin_gridview);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(scrollListener);

        skinAdapter = new VoiceItemAdapter(skinList, this);
        gridView.setAdapter(skinAdapter);

        initExtras();

        setTitleText("声音皮肤");

        selectCurrentSkin();
    }

    private void initExtras() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_index", selectedIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check skips the -1 "nothing chosen" value and any index that is out of range
        // for the list.
        if (Activity.RESULT_OK == resultCode && selectedIndex >= 0
                && selectedIndex < skinList.size()) {
            skinAdapter.setSelectedIndex(selectedIndex);
            SoundSkinItem item = (SoundSkinItem) skinList.get(selectedIndex);
            saveCurrentSkin(item);

            // Recording the new applied position means a second tap on the same cell cancels the
            // skin instead of reopening it.
            appliedIndex = selectedIndex;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the bitmap on every loaded item so thumbnails can be freed, then clears and drops
        // the loader.
        super.onDestroy();
        // 回收本地资源
        if (null != skinResult) {
            List skins = skinResult.getSkinItems();
            if (null != skins) {
                for (int i = 0, count = skins.size(); i < count; i++) {
                    SoundSkinItem skinItem = (SoundSkinItem) skins.get(i);
                    if (null != skinItem) {
                        skinItem.setBitmap(null);
                    }
                }
            }
        }
        releaseLoader();
    }

    @Override
    public void onHttpRequestCompleted(final ApiResult response, int requestCode) {
        // The response is not handled here; SkinListLoadTask runs on the UI thread and calls
        // handleResponse, which merges the page.
        runOnUiThread(new SkinListLoadTask(this, response));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // For example, with appliedIndex 2, tapping cell 2 cancels the skin, while tapping cell 3
        // sets selectedIndex to 3 and opens its details.
        if (position != appliedIndex) { // 应用皮肤
            selectedIndex = position;
            // 跳转到声音皮肤详细信息页面
            SoundSkinItem item = (SoundSkinItem) skinList.get(position);
            openSkinDetail(item);
        } else { // 取消当前皮肤
            cancelSkin();
        }
    }

    /**
     * 取消当前声音皮肤设置
     */
    private void cancelSkin() {
        // Saving null writes empty strings, so on later loads loadSavedSkin returns null and no
        // cell is highlighted.
        RingtoneFileUtil.clear(VoiceSkinListActivity.this);
        // 设置当前为无皮肤
        skinAdapter.setSelectedIndex(-1);
        appliedIndex = -1;
        saveCurrentSkin(null);
        Toast.makeText(VoiceSkinListActivity.this, "已成功取消声音皮肤设置",
                Toast.LENGTH_SHORT).show();
    }

    // ----------------------------生命周期管理----------------------------------
    @Override
    public void onPause() {
        super.onPause();
        pauseLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeLoader();
    }

    // ----------------------------加载皮肤列表----------------------------------

    // 供 SkinListLoadTask 在主线程中处理请求结果
    public static void handleResponse(VoiceSkinListActivity activity, ApiResult response) {
        // Static entry point that lets the task reach the private merge method.
        activity.populateSkins(response);
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     */
    public static boolean setPendingLoad(VoiceSkinListActivity activity, boolean pendingLoad) {
        activity.pendingLoad = pendingLoad;
        return pendingLoad;
    }

    private void populateSkins(ApiResult response) {
        // A page with no items changes nothing. Otherwise the loader is paused while items are
        // appended and image tasks are queued, then resumed.
        VoiceSkinResponse skinResponse = (VoiceSkinResponse) response;
        int size = skinResponse.getSkinItems().size();
        if (size > 0) {
            pauseLoader();
            StoragePaths paths = StoragePaths.getInstance();

            // 将新的数据添加到已展示的结果集合中
            for (int i = 0; i < size; i++) {
                SoundSkinItem skinItem = (SoundSkinItem) skinResponse
                        .getSkinItems().get(i);
                skinResult.addSkinItem(skinItem);

                String packageName = skinItem.picUrl;
                String id = skinItem.id;
                // 获取皮肤本地数据缓存目录
                String resourcePath = paths.getResourcePath(packageName,
                        "voice_skin", id);

                // onBitmapLoaded later matches the tag it receives against item ids to find which
                // cell gets the image.
                if (null != skinLoader) {
                    skinLoader.addTask(packageName, id, resourcePath);
                }

            }
            // Copying the page and pgId lets requestSkinPage ask for the page after this one in
            // the same paging session.
            skinResult.setPage(skinResponse.getPage());

            skinResult.setPgId(skinResponse.getPgId());

            skinResult.setTotal(skinResponse.getTotal());

            skinList = skinResult.getSkinItems();

            // When a saved skin is found, selectCurrentSkin has already updated the adapter's
            // selection; otherwise the adapter is simply told that the data changed.
            if (!selectCurrentSkin()) {
                skinAdapter.notifyDataSetChanged();
            }
            resumeLoader();

            try {
                // The merged result is handed on; an IOException is only printed, and the list on
                // screen is kept.
                VoiceSkinHolder.setConfig(skinResult, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void openSkinDetail(SoundSkinItem item) {
        SoundSkinItem futureItem = new SoundSkinItem(item);
        Intent intent = new Intent(VoiceSkinListActivity.this,
                VoiceSkinItemActivity.class);
        intent.putExtra("voice_apply", futureItem);
        // Request code 0; the outcome comes back in onActivityResult.
        startActivityForResult(intent, 0);
    }

    private void saveCurrentSkin(SoundSkinItem item) {

        // Null means "no skin", stored as an empty name and an empty id.
        if (null == item) {
            item = new SoundSkinItem();
            item.skinName = "";
            item.id = "";
        }

        // 保存当前皮肤
        SharedPreferences sp = getSharedPreferences("com.iflytek.ringdiy_VOICESKIN",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("voiceskin_name", item.skinName);
        editor.putString("voiceskin_id", item.id);
        // commit writes the preferences synchronously before returning.
        editor.commit();
    }

    private void pauseLoader() {
        if (null != skinLoader) {
            skinLoader.cancelCurrent();
        }
    }

    private void resumeLoader() {
        if (null != skinLoader) {
            skinLoader.resume();
        }
    }

    private void releaseLoader() {
        if (null != skinLoader) {
            skinLoader.clear();
            skinLoader = null;
        }
    }

    /**
     * A skin counts as applied only if all three of its ringtone, alarm and notification files
     * pass their checks.
     */
    private boolean checkSkinFiles(SoundSkinItem item) {
        String ringFileName = buildSkinFileName(item.skinName,
                getString(R.string.ringtone), item.ringName);
        String alarmFileName = buildSkinFileName(item.skinName,
                getString(R.string.alarmaudio), item.alarmName);
        String notificationFileName = buildSkinFileName(item.skinName,
                getString(R.string.notification), item.smsName);

        String ringFilePath = StoragePaths.getInstance().getRingFile(
                ringFileName);
        String alarmFilePath = StoragePaths.getInstance().getRingFile(
                alarmFileName);
        String notificationFilePath = StoragePaths.getInstance().getRingFile(
                notificationFileName);

        boolean ringSet = RingtoneFileUtil.checkRingtone(this, ringFilePath,
                ringFileName);
        boolean alarmSet = RingtoneFileUtil.checkAlarm(this, alarmFilePath,
                alarmFileName);
        boolean notificationSet = RingtoneFileUtil.checkNotification(this,
                notificationFilePath, notificationFileName);

        return ringSet && alarmSet && notificationSet;
    }

    private String buildSkinFileName(String name, String type, String fileName) {
        // For example, name "Rain", a type string T and file "a" give "Rain_T_a" followed by the
        // mp3 suffix resource.
        return name + "_" + type + "_" + fileName
                + getString(R.string.mp3sufix);
    }

    /**
     * Compares the saved id and name with each item, ignoring case, and acts on the first match
     * only; if that item's files fail the check, the search stops without highlighting anything
     * and returns false.
     */
    private boolean selectCurrentSkin() {
        boolean handled = false;
        SoundSkinItem tag = loadSavedSkin();
        if (null != tag) {
            for (int i = 0, counts = skinList.size(); i < counts; i++) {
                SoundSkinItem item = (SoundSkinItem) skinList.get(i);
                if (tag.id.equalsIgnoreCase(item.id)
                        && tag.skinName.equalsIgnoreCase(item.skinName)) {

                    // 校验皮肤文件是否存在来判断是否为当前皮肤

                    if (checkSkinFiles(item)) {
                        appliedIndex = i;
                        skinAdapter.setSelectedIndex(i);
                        handled = true;
                    }

                    break;
                }
            }
        }
        return handled;
    }

    private SoundSkinItem loadSavedSkin() {
        SoundSkinItem tag = new SoundSkinItem();
        SharedPreferences sp = getSharedPreferences("com.iflytek.ringdiy_VOICESKIN",
                Context.MODE_PRIVATE);
        tag.skinName = sp.getString("voiceskin_name", null);
        // A missing or blank saved name means no skin is saved, and null is returned; the id is
        // read only when a name exists.
        if (null != tag.skinName && tag.skinName.trim().length() > 0) {
            tag.id = sp.getString("voiceskin_id", null);
        } else {
            tag = null;
        }
        return tag;
    }

    @Override
    public void onLoadStart(ImageLoader source) {
    }

    @Override
    public void onItemError(ImageLoader source, String itemTag, int errorCode) {
    }

    @Override
    public void onBitmapLoaded(ImageLoader source, String itemTag, Bitmap bitmap) {

        // Linear search by id; only the first match gets the bitmap, and the grid is refreshed
        // once for each loaded image.
        for (int i = 0, size = skinList.size(); i < size; i++) {
            SoundSkinItem item = (SoundSkinItem) skinList.get(i);
            if (itemTag.equalsIgnoreCase(item.id)) {
                item.setBitmap(bitmap);
                skinAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public void onLoadComplete(ImageLoader source) {
    }

    // ----------------------------分页加载----------------------------------

    @Override
    public void onResult(boolean bRefresh) {
        // For example, a total of 45 with 20 loaded and no pending request sends one request.
        // pendingLoad then blocks further requests until setPendingLoad clears it.
        if (null != skinResult && skinResult.getTotal() > skinResult.getSkinItems().size() && !pendingLoad) {
            requestSkinPage();
            pendingLoad = true;
        }
    }

    private void requestSkinPage() {
        VoiceSkinRequest req = new VoiceSkinRequest();
        // 使用前一次请求获得的分页数据填充
        req.setPage(skinResult.getPage() + 1);
        req.setPgId(skinResult.getPgId());

        ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
        pendingRequest = handler.start(req, this, req.getBaseUrl(), this);
        this.showLoading();
    }
}
