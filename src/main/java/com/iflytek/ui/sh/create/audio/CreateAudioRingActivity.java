/*
 * The three server steps are chained through callbacks. The uploader's reply yields a server path,
 * which addWork turns into a work. The returned id is kept in workId, and confirming the dialog
 * fetches the server time before setForStaffs sends the set-for-staff request. Scanner, uploader
 * and network callbacks are posted back with runOnUiThread as runnables that hold the activity.
 * The public static methods expose private fields and steps to code that has only an activity
 * reference. Each send overwrites pendingRequest, so only the latest request is held when
 * onDestroy cancels it.
 */
package com.iflytek.ui.sh.create.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSession;
import unnamed.AddAudioWorkRequest;
import unnamed.AddItemRunnable;
import unnamed.AddWorkResult;
import unnamed.AppConfig;
import unnamed.AudioItemListener;
import unnamed.AudioListAdapter;
import unnamed.ConfirmDialogCallback;
import unnamed.ConfirmDialog;
import unnamed.DismissHandler;
import unnamed.FileUploader;
import unnamed.GetSystemTimeRequest;
import unnamed.LocalFileSource;
import unnamed.MediaSource;
import unnamed.AudioRingNetworkErrorRunnable;
import unnamed.PlayResultRunnable;
import unnamed.PlayerState;
import unnamed.RefreshListRunnable;
import unnamed.RequestSender;
import unnamed.RingtoneHttpListener;
import unnamed.ScanListener;
import unnamed.SearchableItem;
import unnamed.SetColorRingForStaffsRequest;
import unnamed.SongFoundListener;
import unnamed.SongScanner;
import unnamed.FileUploadStateListener;
import unnamed.UpdateViewRunnable;
import unnamed.UploadAudioTipDialog;
import unnamed.UploadPathResponse;

/**
 * 上传音频做彩铃: lists the phone's audio files, plays one, uploads it and adds it as a work; the
 * work can then be set for the staff.
 */
public class CreateAudioRingActivity extends CustomBaseActivity implements AudioItemListener,
        FileUploadStateListener, ScanListener, SongFoundListener, ConfirmDialogCallback {
    private ListView audioListView;
    /**
     * This view is made visible in place of the list by showNoAudio.
     */
    private View emptyView;

    /**
     * Filled by the scanner through AddItemRunnable, on the UI thread.
     */
    private List audioItems = new ArrayList();
    /**
     * This adapter is null until buildAudioList runs, and updateView checks for that.
     */
    private AudioListAdapter audioAdapter;
    private SongScanner scanner;

    /**
     * playingItem and currentSource record what this screen last asked to play; onPlayClick
     * compares them with the player to choose between stop and play.
     */
    private SearchableItem playingItem;
    private MediaSource currentSource;

    /**
     * Set when an upload starts; addWork reads it for the work's display name and file size.
     */
    private SearchableItem uploadItem;
    private FileUploader uploader;
    /** Id of the work just added; sent as workid when it is set for the staff. */
    private String workId;
    /**
     * One listener is shared by the add-work, system-time and set-for-staff requests.
     */
    private RingtoneHttpListener requestListener = new RingtoneHttpListener(this, null);

    /**
     * Registered in onCreate for state-change, completion and error actions. Every event refreshes
     * the list so rows reflect the player, and an error also shows a toast.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast only checks that this screen has played something, not that the failing
            // item is the player's current one.
            if ("com.iflytek.ringdiy.playbackerror".equals(intent.getAction()) && currentSource != null) {
                String desc = intent.getStringExtra("playerrordesc");
                Toast.makeText(CreateAudioRingActivity.this,
                        desc != null ? desc : getString(R.string.playback_error), Toast.LENGTH_LONG).show();
            }
            // runOnUiThread runs the refresh at once when already on the UI thread, which is where
            // a receiver registered without a handler is called.
            runOnUiThread(new UpdateViewRunnable(CreateAudioRingActivity.this));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.sh_audio);
        setTitleText("上传音频做彩铃");
        audioListView = (ListView) findViewById(R.id.audio_list);
        emptyView = findViewById(R.id.audio_empty);

        // The receiver is registered here and unregistered in onDestroy, so each onCreate pairs
        // with one unregister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.ringdiy.playstatechanged");
        filter.addAction("com.iflytek.ringdiy.playbackcomplete");
        filter.addAction("com.iflytek.ringdiy.playbackerror");
        registerReceiver(playerReceiver, filter);

        // The scan runs while the tip is up; DismissHandler shows what it found so far.
        scanner = new SongScanner();
        scanner.start(this, this, this);
        new UploadAudioTipDialog(this, new DismissHandler(this)).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for an unregistered receiver;
        // onCreate registers it unconditionally.
        unregisterReceiver(playerReceiver);
        scanner.cancel();
        // The uploader is only present if an upload was started and not already cancelled through
        // onCancel(DialogInterface).
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
        cancelPendingRequest();
    }

    public static List getAudioItems(CreateAudioRingActivity activity) {
        return activity.audioItems;
    }

    public static AudioListAdapter getAudioAdapter(CreateAudioRingActivity activity) {
        return activity.audioAdapter;
    }

    public static ListView getAudioListView(CreateAudioRingActivity activity) {
        return activity.audioListView;
    }

    public static View getEmptyView(CreateAudioRingActivity activity) {
        return activity.emptyView;
    }

    public static void showAudioList(CreateAudioRingActivity activity) {
        activity.buildAudioList();
    }

    public static void onNoAudioItems(CreateAudioRingActivity activity) {
        activity.showNoAudio();
    }

    /**
     * This does nothing while the adapter has not been built.
     */
    public static void updateView(CreateAudioRingActivity activity) {
        if (activity.audioAdapter != null) {
            activity.audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This receives the server path of the finished upload and starts the add-work step.
     */
    public static void handleUploadPath(CreateAudioRingActivity activity, String path) {
        activity.addWork(path);
    }

    public static void handleAddWorkResult(CreateAudioRingActivity activity, AddWorkResult result) {
        activity.showSaveResult(result);
    }

    /**
     * The server time fetched after onConfirm is used here for the set-for-staff request.
     */
    public static void handleSystemTime(CreateAudioRingActivity activity, String time) {
        activity.setForStaffs(time);
    }

    public static void onUploadPathFailed(CreateAudioRingActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void onNetworkUnavailable(CreateAudioRingActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void onHttpError(CreateAudioRingActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Failure and message responses also clear the row selected by onUploadClick; the other error
     * paths only hide the loading dialog.
     */
    public static void onRequestFailure(CreateAudioRingActivity activity) {
        activity.dismissLoadingDialog();
        activity.audioAdapter.setSelectedPosition(-1);
    }

    public static void onAddWorkResponse(CreateAudioRingActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void onMessageResponse(CreateAudioRingActivity activity) {
        activity.dismissLoadingDialog();
        activity.audioAdapter.setSelectedPosition(-1);
    }

    /**
     * The adapter is made once; later calls only show the list in place of the empty view.
     */
    private void buildAudioList() {
        if (audioAdapter == null) {
            audioAdapter = new AudioListAdapter(this, audioItems, this);
            audioListView.setAdapter(audioAdapter);
        }
        emptyView.setVisibility(View.GONE);
        audioListView.setVisibility(View.VISIBLE);
    }

    private void showNoAudio() {
        emptyView.setVisibility(View.VISIBLE);
        audioListView.setVisibility(View.GONE);
    }

    /**
     * Second step, after the last chunk is accepted: the server path becomes the work.
     */
    private void addWork(String path) {
        AppConfig account = AccountSession.getInstance().getAccount();
        AddAudioWorkRequest request = new AddAudioWorkRequest();
        request.setId(account.getCustomerId());
        request.setAdminId(account.getCustomerAdminId());
        request.setName(uploadItem.getDisplayName());
        request.setPath(path);
        // The size is read from the local file again at this point and sent in bytes as a decimal
        // string; a file deleted since the upload gives 0.
        request.setSize(String.valueOf(new File(uploadItem.getKey()).length()));
        pendingRequest = RequestSender.sendRequest(request, requestListener, request.getBaseUrl(), this);
    }

    private void showSaveResult(AddWorkResult result) {
        // workId is kept for setForStaffs, which runs only if the user confirms.
        workId = result.getId();
        ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.app_name),
                "成功保存到商务彩铃列表中！是否为员工设置该彩铃？", "立即设置", "暂不设置");
        dialog.setCallback(this);
        dialog.show();
    }

    /**
     * Last step: the work is set for every staff with the server's time.
     */
    private void setForStaffs(String time) {
        AppConfig account = AccountSession.getInstance().getAccount();
        SetColorRingForStaffsRequest request = new SetColorRingForStaffsRequest();
        request.setId(account.getCustomerId());
        request.setAdminId(account.getCustomerAdminId());
        request.setWorkId(workId);
        request.setTime(time);
        request.setSetType("0");
        pendingRequest = RequestSender.sendRequest(request, requestListener, request.getBaseUrl(), this);
    }

    @Override
    public void onConfirm() {
        // Confirming sends only the time request, because setForStaffs needs that time.
        GetSystemTimeRequest request = new GetSystemTimeRequest();
        pendingRequest = RequestSender.sendRequest(request, requestListener, request.getBaseUrl(), this);
        showLoadingDialog(60 * 1000, false);
    }

    @Override
    public void onCancel() {
        // Declining keeps the saved work and only clears the selected row.
        audioAdapter.setSelectedPosition(-1);
    }

    /**
     * A second tap on the item that is playing stops it.
     */
    @Override
    public void onPlayClick(int position) {
        PlayerService player = getPlayer();
        if (player == null) {
            return;
        }
        // position indexes audioItems directly, so it must come from the adapter built over this
        // same list.
        SearchableItem item = (SearchableItem) audioItems.get(position);
        PlayerState state = player.getState();
        // Stop requires the tapped item to be the last one started, the player to hold that very
        // source object (identity, not matches), and a playing or starting state. For example,
        // tapping the same row while PAUSED falls to the else branch and plays a fresh source
        // instead of resuming.
        if (item == playingItem && currentSource != null && currentSource == player.getCurrentItem()
                && (state == PlayerState.PLAYING || state == PlayerState.PREPARE || state == PlayerState.OPENING)) {
            player.stop();
        } else {
            playingItem = item;
            // A new LocalFileSource is made for each play, so the identity check above holds only
            // for the latest play.
            currentSource = new LocalFileSource(item.getKey());
            player.play(currentSource);
        }
        // This runs after either branch, so after a stop the row stays selected as playingItem.
        audioAdapter.setSelectedItem(playingItem);
    }

    /**
     * First step: the file goes up in chunks; PlayResultRunnable takes the last reply.
     */
    @Override
    public void onUploadClick(int position) {
        SearchableItem item = (SearchableItem) audioItems.get(position);
        File file = new File(item.getKey());
        // A missing or empty file is rejected before any state changes, so uploadItem and the
        // selection keep their earlier values.
        if (!file.exists() || file.length() == 0) {
            Toast.makeText(this, "文件已经被删除", Toast.LENGTH_LONG).show();
            return;
        }
        uploadItem = item;
        audioAdapter.setSelectedPosition(position);
        showLoadingDialog(-1, true);
        uploader = new FileUploader();
        uploader.addFile(item.getKey());
        uploader.setListener(this);
        // started stays false if startUpload throws, so an IOException takes the same cleanup path
        // as a refused start.
        boolean started = false;
        try {
            started = uploader.startUpload(true, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!started) {
            dismissLoadingDialog();
            audioAdapter.setSelectedPosition(-1);
            Toast.makeText(this, "文件上传失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onState(UploadPathResponse response) {
        // Upload replies are handed to the UI thread together with the response.
        runOnUiThread(new PlayResultRunnable(this, response));
    }

    @Override
    public void onCode(int results) {
        // Any result code is treated as a network error, and the code itself is not passed on.
        runOnUiThread(new AudioRingNetworkErrorRunnable(this));
    }

    /**
     * The total count is not used.
     */
    @Override
    public void onScanStarted(int totalCount) {
    }

    @Override
    public void onSongFound(String path, String title) {
        // Each found song becomes an item keyed by its path, which is later used as the file path
        // for play and upload.
        runOnUiThread(new AddItemRunnable(this, new SearchableItem(path, title)));
    }

    @Override
    public void onScanFinished() {
        runOnUiThread(new RefreshListRunnable(this));
    }

    /**
     * Cancelling the loading dialog stops the upload and any request in flight.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // This is the loading dialog's cancel, separate from onCancel() of ConfirmDialogCallback,
        // which runs when the user declines setting the work.
        super.onCancel(dialog);
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
        // The adapter is checked because it is null until buildAudioList runs.
        if (audioAdapter != null) {
            audioAdapter.setSelectedPosition(-1);
        }
    }
}
