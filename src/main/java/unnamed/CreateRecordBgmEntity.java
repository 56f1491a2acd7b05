/*
 * Step of the record-ring flow where the user picks background music from a paged gallery and
 * previews it mixed with the recording. createView inflates the layout. If SelectionManager
 * already holds a list, registerReceiver builds the adapter, the page dots and the thumbnail
 * loader right away; otherwise onShow requests page 0, and ProcessHttpResultRunnable stores the
 * list and then calls registerReceiver. Selecting the last loaded item requests the next batch.
 * Tapping the already-selected item runs prepareBgm, which either plays an existing work file or
 * loads the clip and starts BgmMixRunnable on a worker thread; finishDownload then posts
 * ApplyBgmRunnable to play the result. HTTP results and errors are re-posted with runOnUiThread
 * before they touch views.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.control.MyAdapterView;
import com.iflytek.control.MyGallery;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.create.record.BaseCreateRecordEntity;
import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

import java.io.File;
import java.util.List;

public class CreateRecordBgmEntity extends BaseCreateRecordEntity implements DialogInterface.OnCancelListener,
        OnItemPlayListener, ItemClickCallback, ItemCallback, ImageLoaderListener,
        HttpRequestListener, DialogTimeoutListener {

    /**
     * Row holding the left arrow as child 0, then one dot per page, then the right arrow;
     * registerReceiver builds it in that order.
     */
    private ViewGroup dotsLayout;

    /** 声音切换器 */
    private MyGallery voiceGallery;

    /** 图片下载器 */
    ImageLoader voiceLoader;

    /**
     * Clip loader for the current preview. It is null when none is active, and stopDownload and
     * finishDownload both check for that.
     */
    Mp3ModelClip bgmDownloader;

    /**
     * Pending list request, kept so that unregisterReceiver can cancel it when the dialog is
     * cancelled or times out.
     */
    private HttpRequest httpRequest;

    /** 声音列表 */
    BgMusicList voiceList;

    /** 声音列表适配器 */
    BgMusicAdapter voiceAdapter;

    /**
     * Number of page dots at three items per page, derived in registerReceiver from the server's
     * total item count.
     */
    private int pageCount;
    
    /**
     * Thread created by startDownloadThread; each call replaces it with a new thread.
     */
    private Thread worker;

    public CreateRecordBgmEntity(CreateRecordRingActivity activity) {
        super(activity);
    }

    /**
     * 刷新分页点状态
     * 
     * @param page 当前页索引
     */
    private void updateDots(int page) {
        ImageView item;
        for (int i = 0; i < pageCount; i++) {
            // The index is offset by one because child 0 of dotsLayout is the left arrow.
            item = (ImageView) dotsLayout.getChildAt(i + 1);
            if (page == i) {
                item.setImageResource(R.drawable.page_dot_current);
            } else {
                item.setImageResource(R.drawable.page_dot_normal);
            }
        }
    }

    /**
     * 获取分页点数量
     * 
     * @param count 声音数量
     */
    private int pageCountFor(int count) {
        // Ceiling division by three items per page: 7 items give (7 + 2) / 3 = 3 pages, 6 give 2,
        // and 0 give 0.
        return (count + 3 - 1) / 3;
    }

    /**
     * 获取当前项索引所在分页索引
     * 
     * @param index 当前项索引
     */
    private int pageOf(int index) {
        // Integer division by three: items 0 to 2 are on page 0, and item 4 is on page 1.
        return index / 3;
    }

    /**
     * 请求背景音列表
     * 
     * @param page 请求的起始位置
     */
    private void loadPage(int page) {
        BgMusicListRequest request = new BgMusicListRequest();
        request.setStart(page);
        // The request is stored so it can be cancelled. This entity implements both the dialog
        // cancel and the timeout listener, and each of them calls unregisterReceiver.
        httpRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), activity);
        showDialog(this, this);
    }

    /** 加载下一页 */
    private void loadPageIfNeeded(int index) {
        // Despite its name, totalPages holds the server's total item count. Callers pass the
        // number of items already loaded, so 9 loaded of 20 requests start 9, while 20 of 20
        // requests nothing.
        int totalPages = voiceList.getTotalCount();
        if (index < totalPages) {
            loadPage(index);
        }
    }

    /**
     * Builds the gallery from voiceList, which must already be non-null: an adapter with three
     * items per page, the initial selection, the page-dot row and the thumbnail loader. It runs
     * from createView for a cached list, or from ProcessHttpResultRunnable after the first page
     * arrives.
     */
    final void registerReceiver() {
        List<BgMusic> list = voiceList.getBgAudios();
        voiceAdapter = new BgMusicAdapter(activity, list, 3, this);
        int noneIndex = list.size();
        int index = SelectionManager.getInstance().indexOfSelected();
        // With no earlier selection (index < 0) and more than one item, the selection defaults to
        // item 1. With one or no items, the negative index is passed on unchanged.
        if (noneIndex > 1 && index < 0) {
            index = 1;
        }
        voiceGallery.setAdapter(voiceAdapter);
        voiceGallery.setSelection(index);

        // 分页点表现力处理 
        pageCount = pageCountFor(voiceList.getTotalCount());
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Arrows and dots are all inflated from splash_image. Only the two arrows get the
        // vertically centred params.
        ImageView item = (ImageView) inflater.inflate(R.layout.splash_image, null);
        item.setImageResource(R.drawable.page_arrow_left);
        dotsLayout.addView(item, params);

        for (int i = 0; i < pageCount; i++) {
            item = (ImageView) inflater.inflate(R.layout.splash_image, null);
            // Dot 0 starts as current, which matches the default selection (item 1, on page 0);
            // onItemSelected moves it later through updateDots.
            if (i == 0) {
                item.setImageResource(R.drawable.page_dot_current);
            } else {
                item.setImageResource(R.drawable.page_dot_normal);
            }
            dotsLayout.addView(item);
        }
        item = (ImageView) inflater.inflate(R.layout.splash_image, null);
        item.setImageResource(R.drawable.page_arrow_right);
        dotsLayout.addView(item, params);
        // 声音背景图片下载、读取、缩放
        voiceLoader = new ImageLoader(activity);
        voiceLoader.addListener(this);
        // Thumbnails pass through a scaler set to 148 by 148 before they reach the adapter.
        ScaleBitmapProcessor scaler = new ScaleBitmapProcessor(activity, -1, -1, 148, 148);
        voiceLoader.setBitmapProcessor(scaler);
        BgMusic voice;
        String path, url;
        int i = 0;
        while (i < list.size()) {
            voice = list.get(i);
            url = voice.picUrl;
            path = StoragePaths.getInstance().getResourcePath(url, "voice_skin", null);
            // The task key is the item's list index as text. onBitmapLoaded parses its url
            // argument back into this index.
            voiceLoader.addTask(url, String.valueOf(i), path);
            i++;
        }
        voiceLoader.restart();
    }

    private void unregisterReceiver() {
        // Does nothing when no request is pending.
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
    }
    
    /**
     * Runs when the selected item is tapped again. It picks a voice file, then either plays an
     * existing work file or loads the background clip and starts mixing.
     */
    private void prepareBgm() {
        bgmDownloader = new Mp3ModelClip(activity);
        String path = activity.getSpeexPath();
        String spxPath = activity.getRecordPath();
        // The speex edit file is preferred, with the raw recording as fallback. If neither exists
        // on disk, a toast is shown and nothing loads.
        if (path == null || !new File(path).exists()) {
            // 当前编辑文件不存在，改用录音文件
            if (spxPath != null && new File(spxPath).exists()) {
                path = spxPath;
            } else {
                path = null;
            }
        }
        if (path == null) {
            Toast.makeText(activity, "找不到录音文件", Toast.LENGTH_LONG).show();
            return;
        }
        String url = activity.getBackgroundUrl();
        // 此处是背景音
        VoiceSample bgm = new VoiceSample();
        bgm.audioUrl = url;
        bgm.action = VoiceRoleResult.ACTION_TYPE_2;
        bgmDownloader.setResource(bgm);
        String dest = activity.getWorkPath(url);
        // If a file already exists at the work path for this URL, it is played directly without
        // loading anything.
        if (new File(dest).exists()) {
            play(dest);
        } else {
            bgmDownloader.setPaths(path, dest);
            bgmDownloader.setCallback(new BgmDownloadListener(this));
            // If the clip is already available, the mixing thread starts at once. Otherwise load()
            // runs, and BgmDownloadListener.onFinished starts the thread later.
            if (bgmDownloader.isReady()) {
                startDownloadThread();
            } else {
                bgmDownloader.load();
            }
            // Cancelling this dialog stops the download through CancelDownloadListener.
            showTimedDialog(new CancelDownloadListener(this), null, -1);
        }
    }
    
    /**
     * Dismisses the dialog, cancels the loader and nulls it, so a later finishDownload posts
     * nothing. It is called on dialog cancel and when the user taps a different item.
     */
    final void stopDownload() {
        if (bgmDownloader != null) {
            dismissDialog();
            bgmDownloader.cancel();
            bgmDownloader = null;
        }
    }
    
    /**
     * Runs BgmMixRunnable on a new thread so mixing stays off the UI thread. It is called from
     * prepareBgm or from BgmDownloadListener.onFinished.
     */
    final void startDownloadThread() {
        worker = new Thread(new BgmMixRunnable(this));
        worker.start();
    }
    
    final void finishDownload() {
        dismissDialog();
        // The field is read once into a local because stopDownload may null it at any moment. A
        // null result here means the download was stopped, and nothing is played.
        Mp3ModelClip downloader = bgmDownloader;
        if (downloader != null) {
            String file = downloader.getTargetPath();
            activity.runOnUiThread(new ApplyBgmRunnable(this, file));
        }
    }

    @Override
    public void onItemAction(int position, int selectedPosition) {
        boolean stopRequest = false;
        PlayerService service = MainActivity.getPlayerService();
        if (service != null) {
            if (position == selectedPosition && currentSource != null) {
                MediaSource source = service.getCurrentItem();
                PlayerState state = service.getState();
                if (currentSource == source && state == PlayerState.PLAYING) {
                    stopRequest = true;
                }
            }
            if (stopRequest) {
                service.stop();
            } else {
                if (position != selectedPosition) {
                    voiceGallery.setSelection(position);
                    stopDownload();
                    service.stop();
                } else {
                    prepareBgm();
                }
            }
        }
    }

    @Override
    public void onEmpty(MyAdapterView adapter) {

    }

    @Override
    public void onItemClick(MyAdapterView adapterView, View view, int position, long id) {
        onItemAction(position, voiceAdapter.getSelectedPosition());
    }

    @Override
    public void onLoadStart(ImageLoader loader) {
    }

    @Override
    public void onItemError(ImageLoader loader, String url, int errorCode) {

    }

    @Override
    public void onBitmapLoaded(ImageLoader loader, String url, Bitmap bitmap) {
        if (bitmap != null) {
            // A key that is not numeric parses to -1 and is ignored. For example, key "4" sets the
            // bitmap of item 4 and refreshes the adapter.
            int index = NumberUtils.parseInt(url, -1);
            if (index >= 0) {
                BgMusic voice = (BgMusic) voiceList.getBgAudios().get(index);
                voice.setBitmap(bitmap);
                voiceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean selectStep(int step) {
        boolean result = true;
        switch (step) {
        case 0:
        case 1:
        case 3:
            activity.selectStep(step);
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    @Override
    public void onItemSelected(MyAdapterView adapterView, View view, int position, long id) {
        // Keeps the dots, the activity's background URL, the adapter and the shared selection in
        // step with the gallery.
        updateDots(pageOf(position));
        BgMusic voice = (BgMusic) voiceList.getBgAudios().get(position);
        String selectedVoice = voice.audioUrl;
        activity.setBackgroundUrl(selectedVoice);
        voiceAdapter.setSelectedPosition(position);
        SelectionManager.getInstance().setSelected(voice);
        int totalCount = voiceList.getBgAudioCount();
        // 选中最后一项时加载更多
        if (totalCount == position + 1) {
            loadPageIfNeeded(totalCount);
        }
    }

    @Override
    public void onLoadComplete(ImageLoader loader) {

    }

    @Override
    public View createView() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.sh_tts_sel_bgmusic, null);
        dotsLayout = (ViewGroup) layout.findViewById(R.id.bgmusic_dots_layout);
        voiceGallery = (MyGallery) layout.findViewById(R.id.voice_change_chooser);
        voiceGallery.setItemCallback((ItemCallback) this);
        voiceGallery.setItemClickCallback((ItemClickCallback) this);
        // The list comes from the SelectionManager singleton, so one fetched earlier is reused
        // without another request.
        voiceList = SelectionManager.getInstance().getList();
        if (voiceList != null) {
            registerReceiver();
        }
        return layout;
    }

    @Override
    public void onShow() {
        // The first page is fetched only when no cached list exists; its response builds the
        // gallery through ProcessHttpResultRunnable.
        if (voiceList == null) {
            loadPage(0);
        }
        Button prev = activity.getPrevButton();
        Button next = activity.getNextButton();
        prev.setText("上一步");
        prev.setVisibility(View.VISIBLE);
        next.setText("下一步");
        next.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onPlaybackStarted() {
        // voiceAdapter stays null until registerReceiver has run, so playback events that arrive
        // before then are ignored.
        if (voiceAdapter != null) {
            voiceAdapter.setClickEnabled(true);
        }
    }

    @Override
    public void onPlaybackStopped() {
        if (voiceAdapter != null) {
            voiceAdapter.setClickEnabled(false);
        }
    }

    @Override
    public boolean canGoPrev() {
        // The base result is ignored. This always switches the activity to step 1 and returns
        // true.
        super.canGoPrev();
        activity.selectStep(1);
        return true;
    }

    @Override
    public boolean canGoNext() {
        // The base result is ignored. This always switches the activity to step 3 and returns
        // true.
        super.canGoNext();
        activity.selectStep(3);
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        unregisterReceiver();
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int requestId) {
        // A null result is handled as error -1. A real result is processed on the UI thread
        // because it updates views.
        if (result == null) {
            onHttpRequestError(-1, requestId, null);
        } else {
            activity.runOnUiThread(new ProcessHttpResultRunnable(this, result, requestId));
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestId, String message) {
        // The error code and message are not used; only the generic network-error runnable is
        // posted.
        activity.runOnUiThread(new RecordBgmNetworkErrorRunnable(this));
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int reason) {
        // Cancels the pending list request before showing the timeout toast.
        unregisterReceiver();
        Toast.makeText(activity, R.string.network_timeout, Toast.LENGTH_LONG).show();
    }
    
}
