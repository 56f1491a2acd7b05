/*
 * Manages a customer's business color rings: it fetches the ring list and then the current ring
 * status, shows the success, failed and in-progress counts, and lets the user page, refresh, play,
 * set and delete rings. Network requests go through RequestSender with this activity as the
 * callback. Completions are posted to the UI thread and routed by request id in onRequestResult.
 * Playback uses the shared PlayerService from MainActivity, and ColorRingPlayerEventReceiver turns
 * player broadcasts into onPlaybackStarted, onPlaybackStopped and play-error calls. playingIndex
 * and currentSource, shared with that receiver, tie player events either to the header play button
 * or to a list row.
 */
package com.iflytek.ui.sh.colorring;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;
import com.iflytek.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.OnLoadMoreListener;
import unnamed.AppConfig;
import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.ColorRing;
import unnamed.ColorRingAdapter;
import unnamed.ColorRingErrorTask;
import unnamed.ColorRingItemListener;
import unnamed.ShColorRingListRequest;
import unnamed.ColorRingListResult;
import unnamed.ColorRingResponseTask;
import unnamed.ColorRingSelectCallback;
import unnamed.CloseClickListener;
import unnamed.CustomerRingInfoRequest;
import unnamed.ConfirmDialog;
import unnamed.DeleteWorkByIdRequest;
import unnamed.DensityUtil;
import unnamed.DensityConvertUtil;
import unnamed.HttpRequest;
import unnamed.LocalFileSource;
import unnamed.MediaSource;
import unnamed.OnRefreshListener;
import unnamed.PlayerState;
import unnamed.TimeoutProgressDialog;
import unnamed.RequestDialogController;
import unnamed.RequestSender;
import unnamed.ResultCallback;
import unnamed.RingSettingResult;
import unnamed.SetColorRingForStaffsRequest;
import unnamed.SetRingStatus;
import unnamed.SoundBrief;
import unnamed.StoragePaths;
import unnamed.UrlSource;

public class ColorRingManagerActivity extends CustomBaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, ColorRingItemListener, ResultCallback {

    /**
     * Routing ids matched in onRequestResult and onTimeout; 11 is set on pull-to-refresh requests
     * and 10 on load-more requests.
     */
    private static final int REQUEST_UPDATE_LIST = 11;

    private static final int REQUEST_PREV_LIST = 10;

    private static final int REQUEST_SET_GROUP = 172;

    private static final int REQUEST_SET_RING_STATUS = 173;

    private static final int REQUEST_CURRENT_RING_LIST = 171;

    /**
     * These modes select how onResult and handleRingStatus react: ORDER, used by the set-again
     * button, refreshes the status after the result, while ONCE, used for a single row, toasts the
     * return code.
     */
    private static final int REQUEST_MODE_ORDER = 1;

    private static final int REQUEST_MODE_ONCE = 0;

    private ImageView playButton;

    private TextView successCountView;

    private TextView failedCountView;

    private TextView ingCountView;

    private Button setAgainButton;

    private DropDownToRefreshListView2 listView;

    /**
     * Rows shown by the adapter; handleRingList and refreshRingList replace the whole list, and
     * removeRingItem removes one row.
     */
    private List ringItems = new ArrayList();

    private ColorRingAdapter adapter;

    private HttpRequest ringStatusRequest;

    /**
     * Text size in pixels for the count spans, computed in initViews from 16sp.
     */
    int textSize;

    private TextView currentNameView;

    private LinearLayout defaultRingLayout;

    private TextView noDefaultRingTip;

    /**
     * Latest ring status; until a status result arrives it is null, which keeps playCurrentRing a
     * no-op and set-again disabled.
     */
    private SetRingStatus ringSummary;

    /**
     * Last list page result; its token, current page and page count drive load-more in
     * isAvailable.
     */
    private ColorRingListResult currentList;

    /**
     * -1 means no ring is playing, -2 means the header's current ring is playing, and 0 or more is
     * the index of the playing list row.
     */
    private int playingIndex = -1;

    /**
     * Source last handed to the player; it is package-visible so ColorRingPlayerEventReceiver can
     * compare it with the player's current item and clear it after an error.
     */
    MediaSource currentSource;

    /**
     * Row picked for deletion; it is stored through setSelectedPosition and used by
     * removeRingItem.
     */
    private int selectedPosition;

    /**
     * Temporary and final cache file paths of the ring being streamed, both set by playRing.
     */
    private String tempPath;

    private String cachePath;

    private int requestMode = REQUEST_MODE_ONCE;

    /**
     * Dialog-backed controller for the current set request; each orderRing call replaces it with a
     * new one.
     */
    private RequestDialogController orderTask;

    private ColorRingPlayerEventReceiver playerReceiver;

    /**
     * The player receiver is registered before the list request goes out; the screen layout itself
     * is inflated only when the list result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("\u5546\u52a1\u5f69\u94c3");
        registerPlayerReceiver();
        requestRingList();
    }

    /**
     * Unregisters the receiver and stops the shared player, so this screen's ring does not keep
     * playing after the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPlayerReceiver();
        stopPlayerService();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * These static helpers give other classes access to this activity's private fields and
     * methods; several of them only dismiss the loading dialog.
     */
    public static int setSelectedPosition(ColorRingManagerActivity activity, int position) {
        activity.selectedPosition = position;
        return position;
    }

    static void showPlayError(ColorRingManagerActivity activity, String errorDesc) {
        activity.onPlayError(errorDesc);
    }

    public static void requestSetRing(ColorRingManagerActivity activity, ColorRing ring) {
        activity.requestSetRing(ring);
    }

    public static List getRingItems(ColorRingManagerActivity activity) {
        return activity.ringItems;
    }

    public static int getRequestMode(ColorRingManagerActivity activity) {
        return activity.requestMode;
    }

    public static RequestDialogController getOrderTask(ColorRingManagerActivity activity) {
        return activity.orderTask;
    }

    public static void dismissLoading(ColorRingManagerActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideLoading(ColorRingManagerActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showEmptyLayout(ColorRingManagerActivity activity) {
        activity.showNoRingLayout();
    }

    public static DropDownToRefreshListView2 getListView(ColorRingManagerActivity activity) {
        return activity.listView;
    }

    public static void closeLoading(ColorRingManagerActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideLoadingDialog(ColorRingManagerActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void closeLoadingDialog(ColorRingManagerActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void endLoading(ColorRingManagerActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * First load: sends the list request and shows a cancelable loading dialog with a 30000
     * timeout, keyed to the request id; without a logged-in account nothing is sent.
     */
    private void requestRingList() {
        AppConfig account = AccountSession.getInstance().getAccount();
        if (account != null) {
            ShColorRingListRequest request = new ShColorRingListRequest(account.getCustomerId());
            this.pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
            showLoadingDialogWithTitle(request.getRequestId(), 30000, true);
        }
    }

    /**
     * Inflates the manager layout and binds its views; it must run before setupAdapter and
     * updateStatusViews, which use the fields set here.
     */
    private void initViews() {
        inflateContent(R.layout.colorring_manager_layout);
        playButton = (ImageView)findViewById(R.id.play_currentring);
        successCountView = (TextView)findViewById(R.id.set_success_count);
        failedCountView = (TextView)findViewById(R.id.set_failed_count);
        ingCountView = (TextView)findViewById(R.id.seting_count);
        setAgainButton = (Button)findViewById(R.id.set_again);
        listView = (DropDownToRefreshListView2)findViewById(R.id.colorring_list);
        currentNameView = (TextView)findViewById(R.id.current_colorring_name);
        defaultRingLayout = (LinearLayout)findViewById(R.id.has_defaultring_layout);
        noDefaultRingTip = (TextView)findViewById(R.id.no_defaultring_tip);
        playButton.setOnClickListener(this);
        setAgainButton.setOnClickListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        textSize = DensityConvertUtil.spToPx(16.0F, DensityUtil.getDensity(this));
    }

    /**
     * Swaps in the empty-state layout, whose button closes the screen through CloseClickListener.
     */
    private void showNoRingLayout() {
        inflateContent(R.layout.colorring_manager_noanyring_layout);
        findViewById(R.id.goback_to_main).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * A fresh adapter is built over ringItems each time, so a replaced list shows without going
     * through the old adapter.
     */
    private void setupAdapter() {
        adapter = new ColorRingAdapter(this, ringItems, this);
        listView.setAdapter(adapter);
    }

    /**
     * Sends the ring-status request and keeps its handle apart from pendingRequest, so a cancel or
     * a timeout can abort both requests.
     */
    private void requestRingStatus() {
        final AppConfig account = AccountSession.getInstance().getAccount();
        if (account != null) {
            String customerId = account.getCustomerId();
            CustomerRingInfoRequest request = new CustomerRingInfoRequest(customerId);
            String baseUrl = request.getBaseUrl();
            HttpRequest httpRequest = RequestSender.sendRequest(request, this, baseUrl, this);
            ringStatusRequest = httpRequest;
        }
    }

    /**
     * Closes the dialog that the current mode opened (the set-again dialog in order mode, the
     * loading dialog otherwise), then stores and displays the status.
     */
    private void handleRingStatus(RingSettingResult result) {
        if (requestMode == REQUEST_MODE_ORDER) {
            if (orderTask != null) {
                orderTask.dismissDialog();
            }
        } else {
            dismissLoadingDialog();
        }
        ringSummary = result.getRingStatus();
        updateStatusViews();
    }

    /**
     * Builds the cache path from the ring id joined with its time; for example, id r7 and time 30
     * give the key r730, with .mp3 for the finished file or .mp3.tmp for the one being downloaded.
     * A null ring gives null.
     */
    private String getRingFilePath(ColorRing ring, boolean isTmp) {
        String path = null;
        if (ring != null) {
            String ring_url = ring.getId();
            if (isTmp) {
                path = StoragePaths.getInstance().getAudioCachePath(ring_url + ring.getTime(), ".mp3.tmp");
            } else {
                path = StoragePaths.getInstance().getAudioCachePath(ring_url + ring.getTime(), ".mp3");
            }
        }
        return path;
    }

    protected void stopPlayerService() {
        final PlayerService player = MainActivity.getPlayerService();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Plays a ring from its cached .mp3 when that file exists, and otherwise streams it from the
     * URL held in the ring's name; index is the list row, or -2 for the header ring.
     */
    private void playRing(ColorRing ring, int index) {
        final int oldIndex = playingIndex;
        final PlayerService player = MainActivity.getPlayerService();
        if (player == null) {
            return;
        }
        final PlayerState state = player.getState();
        final MediaSource source = player.getCurrentItem();
        // a second tap on the item that is playing stops it
        final boolean cancel = (source != null) && (currentSource == source) && (index == oldIndex);
        // A repeat tap stops the ring only while it is preparing or playing; on a paused or
        // finished ring it falls through and starts the ring again.
        if (cancel && (state == PlayerState.PREPARE || state == PlayerState.PLAYING)) {
            player.stop();
            return;
        }
        // Both cache paths are reset here, so no path from an earlier ring remains.
        playingIndex = index;
        cachePath = null;
        tempPath = null;
        final String path = getRingFilePath(ring, false);
        boolean exists = false;
        if (path != null) {
            File file = new File(path);
            exists = file.exists();
        }
        if (exists) {
            currentSource = new LocalFileSource(path);
            player.play(currentSource);
        } else {
            cachePath = path;
            final String temp = getRingFilePath(ring, true);
            tempPath = temp;
            // Any leftover temporary file is removed before the new stream is set up with that
            // path as its title.
            if (tempPath != null) {
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            currentSource = createPlayerSource(ring, temp);
            if (currentSource != null) {
                player.play(currentSource);
                // The loading dialog stays open until the receiver reports playback started,
                // stopped or failed, each of which dismisses it.
                showLoading();
            }
        }
    }

    /**
     * Handles the first list page: a non-empty result stops playback, inflates the list layout,
     * builds the adapter and then requests the status, leaving the loading dialog open for
     * handleRingStatus to close. A null or empty ring list shows the empty layout instead.
     */
    private void handleRingList(ColorRingListResult response) {
        List rings = response.getRings();
        if (rings != null && response.getRingCount() > 0) {
            stopPlayerService();
            currentList = response;
            ringItems = rings;
            initViews();
            setupAdapter();
            requestRingStatus();
        } else {
            dismissLoadingDialog();
            showNoRingLayout();
        }
    }

    /**
     * Merges a load-more page into currentList via copyFrom, redraws the rows and hides the
     * load-more footer; a null adapter or list view is skipped.
     */
    private void appendRingList(ColorRingListResult response) {
        if (currentList != null) {
            currentList.copyFrom(response);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.hideLoadMore();
        }
    }

    /**
     * Renders a count followed by a one-character suffix, with the count in the given color and
     * the suffix in dark gray, both at textSize. For count 12 the text has length 3 and last is 2,
     * so the spans cover 0–2 and 2–3; a null count leaves only the suffix. 0x21 is
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private SpannableString buildCountText(String count, int resId) {
        if (count == null) {
            count = "";
        }
        final String valueText = count + "\u4e2a";
        final SpannableString result = new SpannableString(valueText);
        final int last = valueText.length() - 1;
        ForegroundColorSpan fg = new ForegroundColorSpan(getResources().getColor(resId));
        result.setSpan(fg, 0, last, 0x21);
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(textSize);
        result.setSpan(size, 0, last, 0x21);
        ForegroundColorSpan fg2 = new ForegroundColorSpan(getResources().getColor(R.color.dark_gray));
        result.setSpan(fg2, last, valueText.length(), 0x21);
        AbsoluteSizeSpan size2 = new AbsoluteSizeSpan(textSize);
        result.setSpan(size2, last, valueText.length(), 0x21);
        return result;
    }

    /**
     * Fills in the three counts and the current ring name from ringSummary; with no summary, only
     * the set-again button is changed.
     */
    private void updateStatusViews() {
        if (ringSummary != null) {
            String failCount;
            String okCount = ringSummary.getOkCount();
            failCount = ringSummary.getFailCount();
            String settingCount = ringSummary.getSettingCount();
            successCountView.setText(buildCountText(okCount, R.color.set_success_count_color));
            failedCountView.setText(buildCountText(failCount, R.color.set_failed_count_color));
            ingCountView.setText(buildCountText(settingCount, R.color.set_ing_count_color));
            SoundBrief ring = ringSummary.getRingInfo();
            if (ring != null) {
                currentNameView.setText(ring.getName());
            }
            // Set-again is enabled only when the failed count parses to more than zero; for
            // example, "3" enables it, while "0", "abc" or null disable it.
            try {
                int parseInt = Integer.parseInt(failCount);
                setAgainButton.setEnabled(parseInt > 0);
            } catch (Exception e) {
                setAgainButton.setEnabled(false);
            }
            // With no current ring id the tip is shown, and set-again stays disabled whatever the
            // failed count.
            if (ring == null || ring.getId() == null) {
                noDefaultRingTip.setVisibility(View.VISIBLE);
                defaultRingLayout.setVisibility(View.GONE);
                setAgainButton.setEnabled(false);
                return;
            } else {
                noDefaultRingTip.setVisibility(View.GONE);
                defaultRingLayout.setVisibility(View.VISIBLE);
                return;
            }

        } else {
            setAgainButton.setEnabled(false);
        }
    }

    /**
     * Pull-to-refresh result: replaces all rows with the first page, rebuilds the adapter and
     * closes the refresh header; playback is stopped because playingIndex would point into the old
     * rows.
     */
    private void refreshRingList(ColorRingListResult response) {
        stopPlayerService();
        currentList = response;
        ringItems = response.getRings();
        setupAdapter();
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Sends a DeleteWorkByIdRequest with the ring's author as the work id. It needs a ring with an
     * author and an account with both customer and admin ids; otherwise nothing is sent and no
     * dialog shows.
     */
    private void requestSetRing(ColorRing ring) {
        if (ring != null && ring.getAuthor() != null) {
            DeleteWorkByIdRequest request = new DeleteWorkByIdRequest();
            AppConfig account = AccountSession.getInstance().getAccount();
            String customerId = null;
            String customerAdminId = null;
            if (account != null) {
                customerId = account.getCustomerId();
                customerAdminId = account.getCustomerAdminId();
            }
            if (customerId != null && customerAdminId != null) {
                request.setId(customerId);
                request.setAdminId(customerAdminId);
                request.setWorkId(ring.getAuthor());
                HttpRequest sendRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
                pendingRequest = sendRequest;
                showLoading();
            }
        }

    }

    /**
     * Builds a SetColorRingForStaffsRequest with the account's ids and the given set type, and
     * runs it through a new RequestDialogController with this activity as the callback. A null
     * ring sends no work id; without both ids the method returns quietly.
     */
    private void orderRing(ColorRing ring, String order) {
        AppConfig account = AccountSession.getInstance().getAccount();
        if ((account == null) || (account.getCustomerId() == null)) {
            return;
        }
        if (account.getCustomerAdminId() == null) {
            return;
        }
        SetColorRingForStaffsRequest request = new SetColorRingForStaffsRequest();
        request.setId(account.getCustomerId());
        request.setAdminId(account.getCustomerAdminId());
        if ((ring != null) && (ring.getAuthor() != null)) {
            request.setWorkId(ring.getAuthor());
        }
        request.setSetType(order);
        if (orderTask != null) {
            this.orderTask = null;
        }
        this.orderTask = new RequestDialogController();
        this.orderTask.start(this, request, this);
    }

    /**
     * Set-again switches to order mode and sends type "1" with no ring, so onResult refreshes the
     * status afterwards.
     */
    private void requestOrder() {
        requestMode = REQUEST_MODE_ORDER;
        orderRing(null, "1");
    }

    /**
     * Plays the status's current ring from the header button. Its fields are remapped for
     * playRing: author takes the id, id takes the name (which feeds the cache key), and name takes
     * the audio URL used for streaming. Clearing the adapter selection first removes any row
     * highlight.
     */
    private void playCurrentRing() {
        if (ringSummary == null) {
            return;
        }
        if (adapter != null) {
            adapter.setSelectedPosition(-1);
        }
        SoundBrief ring = ringSummary.getRingInfo();
        if (ring == null) {
            return;
        }
        ColorRing item = new ColorRing();
        item.setAuthor(ring.getId());
        item.setId(ring.getName());
        item.setName(ring.getAudioUrl());
        playRing(item, -2);
    }

    /**
     * Removes the deleted row and keeps playingIndex aligned. Deleting the playing row stops the
     * player, and deleting a row above it shifts the index; for example, playing 5 and deleting 2
     * leaves 4. Deleting a row below leaves it unchanged.
     */
    private void removeRingItem() {
        if (selectedPosition == playingIndex) {
            stopPlayerService();
        } else {
            if (selectedPosition < playingIndex) {
                playingIndex = playingIndex - 1;
            }
        }
        ringItems.remove(selectedPosition);
        adapter.setSelectedPosition(playingIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by the receiver: for the header ring the icon switches to stop; otherwise the playing
     * row is highlighted.
     */
    final void onPlaybackStarted() {
        dismissLoadingDialog();
        if (playingIndex == -2) {
            playButton.setImageResource(R.drawable.btn_play_stop);
        } else {
            if (adapter != null) {
                adapter.setSelectedPosition(playingIndex);
            }
        }
    }

    /**
     * Reverses onPlaybackStarted; for a row it also resets playingIndex to -1, so a later tap
     * counts as a new play rather than a cancel.
     */
    final void onPlaybackStopped() {
        dismissLoadingDialog();
        if (playingIndex == -2) {
            playButton.setImageResource(R.drawable.btn_play_start);
        } else {
            playingIndex = -1;
            if (adapter != null) {
                adapter.setSelectedPosition(playingIndex);
            }
        }
    }

    /**
     * Streams from the URL held in the ring's name, with the temporary cache path as the source
     * title; a missing name gives null, and playRing then plays nothing.
     */
    private MediaSource createPlayerSource(ColorRing ring, String ringPath) {
        UrlSource source = null;
        if (ring != null && ring.getName() != null) {
            source = new UrlSource(ring.getName(), this);
            source.setTitle(ringPath);
        }
        return source;
    }

    /**
     * Shows the player's error text, or a default message when there is none, then resets the
     * header icon or the row highlight in the same way as onPlaybackStopped.
     */
    private void onPlayError(String errorDesc) {
        dismissLoadingDialog();
        final String desc = errorDesc != null ? errorDesc : getString(R.string.playback_error);
        Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
        if (playingIndex == -2) {
            playButton.setImageResource(R.drawable.btn_play_start);
        } else {
            playingIndex = -1;
            if (adapter != null) {
                adapter.setSelectedPosition(playingIndex);
            }
        }
    }

    /**
     * The null check keeps the receiver from being registered twice, and unregisterPlayerReceiver
     * clears the field so it can be registered again.
     */
    private void registerPlayerReceiver() {
        if (playerReceiver == null) {
            playerReceiver = new ColorRingPlayerEventReceiver(this);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("com.iflytek.ringdiy.requesturl.start");
            intentfilter.addAction("com.iflytek.ringdiy.requesturl.end");
            intentfilter.addAction("com.iflytek.ringdiy.playstatechanged");
            intentfilter.addAction("com.iflytek.ringdiy.playbackcomplete");
            intentfilter.addAction("com.iflytek.ringdiy.playbackprepare");
            intentfilter.addAction("com.iflytek.ringdiy.playbackerror");
            intentfilter.addAction("com.iflytek.ringdiy.volchenged");
            intentfilter.addAction("com.iflytek.ringdiy.buffering");
            intentfilter.addAction("com.iflytek.ringdiy.streamdata_end");
            registerReceiver(playerReceiver, intentfilter);
        }
    }

    private void unregisterPlayerReceiver() {
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
    }

    /**
     * Pull-to-refresh requests the list again, tagged REQUEST_UPDATE_LIST so that the result
     * replaces the rows instead of appending to them.
     */
    @Override
    public void onRefresh() {
        AppConfig config = AccountSession.getInstance().getAccount();
        if (config != null) {
            ShColorRingListRequest request = new ShColorRingListRequest(config.getCustomerId());
            String url = request.getBaseUrl();
            request.setRequestType(REQUEST_UPDATE_LIST);
            pendingRequest = RequestSender.sendRequest(request, this, url, this);
            startTimer(request.getRequestId(), 0);
        }
    }

    /**
     * Load-more hook: requests the next page only while one remains, passing the list token and
     * the page number. With current page 0 and page count 3 it asks for page "1" and returns true;
     * at current page 2, the next page 3 is not below 3, so it sends nothing and returns false.
     * With no account it sends nothing but still returns true.
     */
    @Override
    public boolean isAvailable() {
        boolean push = false;
        if (currentList != null) {
            final String cursor = currentList.getToken();
            final int nextpage = currentList.getCurrentPage() + 1;
            if (nextpage < currentList.getPageCount()) {
                final AppConfig config = AccountSession.getInstance().getAccount();
                if (config != null) {
                    final ShColorRingListRequest request = new ShColorRingListRequest(config.getCustomerId());
                    request.setRequestType(REQUEST_PREV_LIST);
                    request.setExtra(cursor);
                    request.setName(String.valueOf(nextpage));
                    pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
                    startTimer(request.getRequestId(), 0);
                }
                push = true;
            }
        }
        return push;
    }

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            playCurrentRing();
        } else if (view == setAgainButton) {
            requestOrder();
        }

    }

    /**
     * Playing a row resets the header icon to start, since the header ring is no longer the one
     * being played.
     */
    @Override
    public void onPlayItem(int position) {
        if (position >= 0 && position < ringItems.size()) {
            ColorRing ring = (ColorRing)ringItems.get(position);
            if (ring != null) {
                playButton.setImageResource(R.drawable.btn_play_start);
                playRing(ring, position);
            }
        }
    }

    /**
     * Sets a single row in once mode with type "0", so onResult toasts the server's return code.
     */
    @Override
    public void onSetItem(int position) {
        if (position >= 0 && position < ringItems.size()) {
            ColorRing ring = (ColorRing)ringItems.get(position);
            if (ring != null && ring.getAuthor() != null) {
                requestMode = REQUEST_MODE_ONCE;
                orderRing(ring, "0");
            }
        }
    }

    /**
     * Deletion waits for confirmation; ColorRingSelectCallback receives the row position.
     */
    @Override
    public void onDeleteItem(int position) {
        ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.app_name), "您确定要删除该彩铃吗?");
        dialog.setCallback(new ColorRingSelectCallback(this, position));
        dialog.show();
    }

    /**
     * Called for orderRing requests: once mode closes their dialog and toasts the return code,
     * while order mode leaves the dialog open and refreshes the status, and handleRingStatus then
     * closes the dialog.
     */
    @Override
    public void onResult(ApiResult response) {
        if (requestMode == REQUEST_MODE_ONCE) {
            if (orderTask != null) {
                orderTask.dismissDialog();
            }
            String message = response.getReturnCode();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            // order
            requestRingStatus();
        }
    }

    /**
     * Cancelling a dialog aborts both outstanding requests, the list or set request and the status
     * request.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (ringStatusRequest != null) {
            ringStatusRequest.cancel();
            ringStatusRequest = null;
        }
    }

    /**
     * runOnUiThread moves the handling to the UI thread, where views and toasts can be touched.
     */
    @Override
    public void onHttpRequestError(int identify, int errorCode, String errorDesc) {
        runOnUiThread(new ColorRingErrorTask(this, errorCode));
    }

    /**
     * The request's timer is stopped before its result is handled on the UI thread.
     */
    @Override
    public void onHttpRequestCompleted(ApiResult response, int identify) {
        stopTimer(identify);
        runOnUiThread(new ColorRingResponseTask(this, response, identify));
    }

    /**
     * Cancels the request tied to the timed-out id and closes the matching list indicator, then
     * always shows a timeout toast; the first-list case also cancels the status request.
     */
    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int requestId) {
        if (requestId == REQUEST_CURRENT_RING_LIST) {
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
            if (ringStatusRequest != null) {
                ringStatusRequest.cancel();
                ringStatusRequest = null;
            }
        } else if (requestId == REQUEST_UPDATE_LIST) {
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
        } else if (requestId == REQUEST_PREV_LIST) {
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
            if (listView != null) {
                listView.hideLoadMore();
            }
        } else {
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
        }
        Toast.makeText(this, getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
    }

    /**
     * Routes results by id; a REQUEST_SET_GROUP result closes the loading dialog and removes the
     * row at selectedPosition. Unknown ids are ignored.
     */
    @Override
    public void onRequestResult(ApiResult response, int requestId) {
        switch (requestId) {
        case REQUEST_UPDATE_LIST:
            refreshRingList((ColorRingListResult)response);
            break;
        case REQUEST_PREV_LIST:
            appendRingList((ColorRingListResult)response);
            break;
        case REQUEST_CURRENT_RING_LIST:
            handleRingList((ColorRingListResult)response);
            break;
        case REQUEST_SET_RING_STATUS:
            handleRingStatus((RingSettingResult)response);
            break;
        case REQUEST_SET_GROUP:
            dismissLoadingDialog();
            removeRingItem();
            break;
        default:
            break;
        }
    }

    /**
     * Shows the reason passed through ResultCallback as a short toast.
     */
    @Override
    public void onError(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

}
