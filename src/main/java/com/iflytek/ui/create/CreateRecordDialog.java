package com.iflytek.ui.create;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.MyAdapterView;
import com.iflytek.control.MyGallery;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.util.imagefetcher.InputStreamProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AudioDataListener;
import unnamed.AudioErrorRunnable;
import unnamed.AudioRecorder;
import unnamed.BaseCreateDialog;
import unnamed.BaseDialog;
import unnamed.CreateRecordDialogCallStateListener;
import unnamed.ClipProcessor;
import unnamed.CountdownRunnable;
import unnamed.DisplayUtils;
import unnamed.ClipSegment;
import unnamed.ErrorToastRunnable;
import unnamed.FileAudioSource;
import unnamed.ImageLoader;
import unnamed.ItemCallback;
import unnamed.ItemListParser;
import unnamed.ImageLoaderListener;
import unnamed.Logger;
import unnamed.MultiInputStreamProvider;
import unnamed.SingleFilePcmSource;
import unnamed.PicItem;
import unnamed.PlaybackChecker;
import unnamed.PopupShowRunnable;
import unnamed.TimeoutProgressDialog;
import unnamed.RecordCancelClickListener;
import unnamed.RecordConfirmClickListener;
import unnamed.RecordDialogErrorRunnable;
import unnamed.RecordMessageHandler;
import unnamed.RecordResetRunnable;
import unnamed.RecordStorageRunnable;
import unnamed.RecordTaskCallback;
import unnamed.RecordDialogTimer;
import unnamed.RecordTimerRunnable;
import unnamed.RecordUpdateHandler;
import unnamed.SampleExtractor;
import unnamed.ScreenSize;
import unnamed.SdCardUtils;
import unnamed.SendDataRunnable;
import unnamed.StoragePaths;
import unnamed.TaskListener;
import unnamed.AudioRecorderListener;
import unnamed.VoiceChangeDoneRunnable;
import unnamed.VoiceChangeAdapter;
import unnamed.VoiceChangeListener;
import unnamed.VoiceChangeThread;
import unnamed.VoiceItem;
import unnamed.VoiceModelStore;
import unnamed.VoiceRole;
import unnamed.VoiceRoleResult;
import unnamed.WaveformListener;

/**
 * 录制铃声弹出对话框
 */
public class CreateRecordDialog extends BaseCreateDialog implements WaveformListener, TaskListener,
        ItemCallback, VoiceChangeListener, ImageLoaderListener, AudioRecorderListener {
    /**
     * Registered in the constructor for media-eject broadcasts; unregisterReceivers nulls it so a
     * second call skips the unregister.
     */
    private BroadcastReceiver mediaEjectReceiver = new RecordMediaEjectReceiver(this);
    /**
     * 响应录制铃声按钮
     */
    private ImageButton startButton;
    /**
     * 停止录制按钮
     */
    private ImageButton stopButton;
    /**
     * Spins with rotateAnimation while recording; every stop path clears the animation.
     */
    private ImageView animView;
    private VoiceChangeAdapter voiceAdapter;
    private MyGallery voiceGallery;
    private TextView timeTip;
    /**
     * ClipProcessor used only for previews in processRecord; it is null while a PicItem is
     * selected, and onCancel calls init on it when it is set.
     */
    private ClipProcessor encoder;
    private FrameLayout voiceChangeLayout;
    /**
     * Created lazily by showCountdown and then reused for every countdown text.
     */
    private RelativeSizeSpan sizeSpan = null;
    private StyleSpan styleSpan = null;
    /**
     * While true, startRecorder refuses to start and returns -1; helper classes set it through
     * setStopping.
     */
    private boolean stopping = false;
    /**
     * Together with stopped this gives three states: idle (false/false), recording (true/false)
     * and stopped with a take (false/true); onCancelButton and onCompleteButton branch on them.
     */
    private boolean recording = false;
    private boolean stopped = false;
    private AudioRecorder recorder;
    private RotateAnimation rotateAnimation;
    /**
     * Sink for raw captured audio: startRecorder opens it, onData writes to it, and the stop paths
     * close it and set it to null.
     */
    private FileOutputStream outputStream;
    /**
     * Raw capture always goes to the fixed "record" PCM path; pcmPath and mp3Path depend on the
     * dir given to the constructor.
     */
    private String recordPath = null;
    private String pcmPath = null;
    private String mp3Path = null;
    private Handler mainHandler = new Handler();
    /**
     * Index into voiceItems; it is -1 until resetToIdle or scheduleStop sets it to 7, and
     * processRecord and uploadRecord index the list with it unchecked.
     */
    private int selectedIndex = -1;
    /**
     * Set once the complete button is pressed; from then on processRecord and startTranscode start
     * work without showing a progress dialog.
     */
    private boolean userStopped = false;
    private VoiceChangeThread transcoder = null;
    /**
     * When false, the next onItemSelected only re-arms and does not schedule a preview.
     */
    private boolean selectionArmed = false;

    private String categoryName;
    private RecordDialogTimer recordTimer;
    /**
     * Encoding job started by uploadRecord; onCreated reads its byte size, and onCancel and
     * onDismiss call init on it.
     */
    private ClipSegment currentTask;
    /**
     * Built on first use by showCountdown's sibling showCancelWindow and kept for reuse.
     */
    private PopupWindow cancelWindow;
    private SampleExtractor uploader;
    SingleFilePcmSource pcmRequest;
    /**
     * Null when no voice model loaded or the model has no roles; in that case only the built-in
     * items are listed.
     */
    private VoiceRoleResult templateSource;

    private RecordDialogPlayerEventReceiver playerEventReceiver;
    private List voiceItems;
    /**
     * Carries the delayed preview message (what = 0); each sender first removes pending messages,
     * so rapid requests collapse into one.
     */
    private Handler recordHandler = new RecordUpdateHandler(this);

    /**
     * Debounces back-key releases into a single message 100 ms after the last one.
     */
    private Handler keyHandler = new RecordMessageHandler(this);


    /**
     * Used only on the GT-S6352 model, to run delayedStopTask one second after the stop button is
     * pressed.
     */
    private Handler delayHandler = new Handler();

    private Runnable delayedStopTask = new RecordResetRunnable(this);

    private ImageLoader voiceImageLoader = null;

    private InputStreamProvider imageStreamProvider = new MultiInputStreamProvider(this);

    private PlaybackChecker playCheck;
    private AudioDataListener stateListener;
    private CreateRecordDialogCallStateListener phoneListener;

    /**
     * 构造函数
     */
    public CreateRecordDialog(Context context, String title, String dir,
                              PlaybackChecker playChecker) {


        // userStopped starts false, so progress dialogs show for previews until the complete
        // button is pressed.
        this.context = context;
        userStopped = false;
        inflater = LayoutInflater.from(context);
        this.categoryName = title;


        // All three paths are fixed here and reused for every take, so each new recording
        // overwrites the previous files.
        recordPath = StoragePaths.getInstance().getMyWorksPcmPath("record");
        pcmPath = StoragePaths.getInstance().getMyWorksPcmPath(dir);
        mp3Path = StoragePaths.getInstance().getMyWorksMp3Path(dir);

        // Call-state, player and media-eject listeners are registered here, and
        // unregisterReceivers must release all three when the dialog is dismissed.
        phoneListener = new CreateRecordDialogCallStateListener(this, null);
        TelephonyManager tmgr = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        registerPlayerReceiver(this.context);
        IntentFilter receiverfilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: URI as data, so the filter needs this scheme or the eject
        // intent will not match.
        receiverfilter.addDataScheme("file");
        this.context.registerReceiver(mediaEjectReceiver, receiverfilter);
        this.playCheck = playChecker;
        templateSource = VoiceModelStore.loadVoiceModel(this.context);
        // A model with zero roles is treated the same as a missing model.
        if (templateSource != null && templateSource.getVoiceRoleCount() == 0) {
            templateSource = null;
        }
        if (templateSource == null) {
            Logger.log("jdoe", "没有声音模板");
        }
    }

    /**
     * The static methods below let receivers, handlers and runnables in this package call private
     * methods and read or write private fields; the two setters return the value they stored.
     */
    public static void callShowStoppedState(CreateRecordDialog dialog) {
        dialog.showStoppedState();
    }

    public static void callPostStatus(CreateRecordDialog dialog, int status) {
        dialog.postStatus(status);
    }

    public static void callStartPlayback(CreateRecordDialog dialog, PlayerService player, String filePath) {
        dialog.startPlayback(player, filePath);
    }

    public static void callShowCountdown(CreateRecordDialog dialog, String value) {
        dialog.showCountdown(value);
    }

    public static boolean setSelectionArmed(CreateRecordDialog dialog, boolean armed) {
        dialog.selectionArmed = armed;
        return armed;
    }

    public static void callDeleteFile(CreateRecordDialog dialog, String filePath) {
        dialog.deleteFile(filePath);
    }

    public static boolean setStopping(CreateRecordDialog dialog, boolean stopping) {
        dialog.stopping = stopping;
        return stopping;
    }

    public static void callStopTimer(CreateRecordDialog dialog) {
        dialog.stopTimer();
    }

    public static boolean isRecording(CreateRecordDialog dialog) {
        return dialog.recording;
    }

    public static int getSelectedIndex(CreateRecordDialog dialog) {
        return dialog.selectedIndex;
    }

    public static MyGallery getVoiceGallery(CreateRecordDialog dialog) {
        return dialog.voiceGallery;
    }

    public static VoiceChangeAdapter getVoiceAdapter(CreateRecordDialog dialog) {
        return dialog.voiceAdapter;
    }

    public static void callProcessRecord(CreateRecordDialog dialog) {
        dialog.processRecord();
    }

    public static void callScheduleStop(CreateRecordDialog dialog) {
        dialog.scheduleStop();
    }

    public static TextView getTimeTip(CreateRecordDialog dialog) {
        return dialog.timeTip;
    }

    public static Handler getMainHandler(CreateRecordDialog dialog) {
        return dialog.mainHandler;
    }

    public static void callResetToIdle(CreateRecordDialog dialog) {
        dialog.resetToIdle();
    }

    public static AudioRecorder getRecorder(CreateRecordDialog dialog) {
        return dialog.recorder;
    }

    public static PopupWindow getCancelWindow(CreateRecordDialog dialog) {
        return dialog.cancelWindow;
    }

    public static String getMp3Path(CreateRecordDialog dialog) {
        return dialog.mp3Path;
    }

    public static String getPcmPath(CreateRecordDialog dialog) {
        return dialog.pcmPath;
    }

    public static String getRecordPath(CreateRecordDialog dialog) {
        return dialog.recordPath;
    }

    public static AudioDataListener getStateListener(CreateRecordDialog dialog) {
        return dialog.stateListener;
    }

    public static ClipSegment getCurrentTask(CreateRecordDialog dialog) {
        return dialog.currentTask;
    }

    /**
     * 处理转码
     */
    private synchronized void processRecord() {
        // Both a missing and an empty capture stop processing with the same toast; unlike
        // hasRecordFile, an empty file is not deleted here.
        File f = new File(recordPath);
        if (!f.exists()) {
            Toast.makeText(context, "未找到有效录音文件", Toast.LENGTH_SHORT).show();
            return;
        }

        if (f.length() <= 0) {
            Toast.makeText(context, "未找到有效录音文件", Toast.LENGTH_SHORT).show();
            return;
        }

        // selectedIndex must be a valid position in voiceItems; scheduleStop and onItemSelected
        // set it before the delayed message arrives.
        VoiceItem i = (VoiceItem) voiceItems.get(selectedIndex);

        if (i instanceof PicItem) {
            encoder = null;
            int id = ((PicItem) i).id;
            // PicItem id 0 plays the raw recording unchanged; any other id produces a processed
            // file first.
            if (id == 0) {
                startPlayback(getPlayerService(), recordPath);
            } else {
                //检查目录和文件存在性
                f = new File(pcmPath);
                // Any output from an earlier effect is removed, so only the new transcode can fill
                // pcmPath.
                if (f.exists())
                    f.delete();
                startTranscode(id);
            }
        } else {
            stopPlayer();
            VoiceRole r = (VoiceRole) i;
            // Previews use quality 1, while uploadRecord uses quality 2 for the final encode with
            // the same mode and paths.
            int mode = 2;
            encoder = new ClipProcessor(context, mode, r);
            encoder.setSourcePath(recordPath);
            encoder.setName(pcmPath);
            encoder.setFilePath(mp3Path);
            encoder.setQuality(1);
            // RecordTaskCallback receives the encoder so its results can be tied to this
            // particular preview run.
            encoder.setListener(new RecordTaskCallback(this, encoder));
            try {
                encoder.start();

                // The dialog opens only after start returns normally; on IOException the trace is
                // printed and no dialog appears.
                if (!userStopped) {
                    showProgressDialog(-1, true, 0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 检查是否存在录音文件
     */
    private synchronized boolean hasRecordFile() {
        // A missing file gets a toast; an empty file is deleted silently. Either way the caller
        // aborts.
        File f = new File(recordPath);
        if (!f.exists()) {
            Toast.makeText(context, context.getString(R.string.norecordfile), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if (f.length() <= 0) {
            f.delete();
            return false;
        }
        return true;
    }


    /**
     * 录制成功后显示取消的界面
     */
    private void showCancelWindow() {
        // The popup is inflated once and reused by later cancel presses.
        if (cancelWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.record_cancel_window, null);
            Button cancel = (Button) contentView.findViewById(R.id.record_cancel);
            cancel.setOnClickListener(new RecordConfirmClickListener(this));
            Button again = (Button) contentView.findViewById(R.id.record_again);
            again.setOnClickListener(new RecordCancelClickListener(this));
            cancelWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            cancelWindow.setContentView(contentView);
            // Together with setOutsideTouchable, a background drawable lets touches outside the
            // popup dismiss it.
            cancelWindow.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.transparent_background));
            cancelWindow.setOutsideTouchable(true);
        }
        // Showing is posted to the main thread rather than done inline.
        mainHandler.post(new PopupShowRunnable(this));
    }

    /**
     * 开始变声编码
     *
     * @param newId
     */
    private void startTranscode(int newId) {
        // Playback is stopped first so the player does not keep running while the effect is
        // applied.
        stopPlayer();
        if (SdCardUtils.checkStorageAvailable(context)) {
            long left = SdCardUtils.getAvailableStorageBytes();
            long encodedByteSize = new File(recordPath).length();
            // Free space must be at least the raw file size; for example, a 480,000-byte take
            // needs 480,000 free bytes. If storage is unavailable, nothing happens and no toast
            // appears.
            if (left < encodedByteSize) {
                Toast.makeText(context, context.getString(R.string.sd_no_storage_tips),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (!userStopped) {
                    showProgressDialog(-1, true, 0);
                }
                // A new thread is created for each transcode; its completion and errors come back
                // through onDone and onError.
                transcoder = new VoiceChangeThread();
                transcoder.setListener(this);
                transcoder.startChange(recordPath, pcmPath, newId);
            }
        }
    }

    public void unregisterReceivers() {
        if (playerEventReceiver != null) {
            context.unregisterReceiver(playerEventReceiver);
            playerEventReceiver = null;
        }

        if (mediaEjectReceiver != null) {
            context.unregisterReceiver(mediaEjectReceiver);
            mediaEjectReceiver = null;
        }

        if (phoneListener != null) {
            TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops call-state callbacks for this listener.
            tmgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
    }

    private void registerPlayerReceiver(Context context) {
        // Registration happens only once; unregisterReceivers nulls the field so the receiver can
        // be registered again later.
        if (playerEventReceiver == null) {
            playerEventReceiver = new RecordDialogPlayerEventReceiver(this);
            IntentFilter f = new IntentFilter();
            f.addAction("com.iflytek.ringdiy.requesturl.start");
            f.addAction("com.iflytek.ringdiy.requesturl.end");
            f.addAction("com.iflytek.ringdiy.playstatechanged");
            f.addAction("com.iflytek.ringdiy.playbackcomplete");
            f.addAction("com.iflytek.ringdiy.playbackprepare");
            f.addAction("com.iflytek.ringdiy.playbackerror");
            f.addAction("com.iflytek.ringdiy.volchenged");
            f.addAction("com.iflytek.ringdiy.buffering");
            context.registerReceiver(playerEventReceiver, f);
        }
    }

    /**
     * 播放本地录音文件
     *
     * @param player
     * @param filePath
     */
    private void startPlayback(PlayerService player, String filePath) {
        // Returns silently when the SD card is not mounted or there is no path.
        if (!SdCardUtils.checkSdCardMounted(context) || filePath == null)
            return;
        if (player == null) {
            player = getPlayerService();
        }
        // A new source is built for each playback and described as mono, with 16 passed to
        // setFormatRate and 16000 to setFormatCode.
        pcmRequest = new SingleFilePcmSource();
        pcmRequest.setSourceId("record_pcm");
        pcmRequest.openFile(filePath);
        pcmRequest.setFormatRate(16);
        pcmRequest.setFormatChannels(1);
        pcmRequest.setFormatCode(16000);

        if (player != null) {
            // Any current playback is stopped before the new source starts.
            player.stop();
            player.play(pcmRequest);
        }
    }

    /**
     * 更改底部面板状态
     */
    private void showStoppedState() {
        // Both record buttons are hidden and the chooser is shown with position 7 selected, the
        // same default that resetToIdle uses.
        recording = false;
        stopped = true;
        animView.clearAnimation();
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        voiceChangeLayout.setVisibility(View.VISIBLE);
        voiceGallery.setSelectedPosition(7);
    }

    /**
     * 录制结束，请求上传录音文件
     */
    private void uploadRecord() {
        if (hasRecordFile()) {
            stopPlayer();
            // The previous MP3 is deleted before the encoder writes a new one.
            deleteFile(mp3Path);
            VoiceItem i = (VoiceItem) voiceItems.get(selectedIndex);
            if (i instanceof PicItem) {
                int mode = 2;
                // The encoder is built around pcmPath; it is stored in currentTask so onCreated,
                // onCancel and onDismiss can reach it.
                FileAudioSource enc = new FileAudioSource(mode, pcmPath);
                currentTask = enc;
                enc.setListener(this);
                int id = ((PicItem) i).id;
                long left = SdCardUtils.getAvailableStorageBytes();
                // With id 0 the raw capture is encoded directly, so free space must be at least
                // its size.
                if (id == 0) {
                    long destEncodeSize = new File(recordPath).length();
                    if (left < destEncodeSize) {
                        Toast.makeText(context, context.getString(R.string.sd_no_storage_tips),
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        enc.startEncode(recordPath, mp3Path);
                    }
                } else {
                    long encodedByteSize = new File(pcmPath).length();
                    // With an effect, pcmPath already holds the transcoded audio, and only a tenth
                    // of its size must be free; for example, 2,000,000 bytes of PCM needs 200,000
                    // free bytes.
                    long encodeSizeNeedToSpare = encodedByteSize / 10;
                    if (left < encodeSizeNeedToSpare) {
                        Toast.makeText(context, context.getString(R.string.sd_no_storage_tips),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A null source is passed; only the constructor received pcmPath.
                    enc.startEncode(null, mp3Path);
                }
            } else {
                VoiceRole r = (VoiceRole) i;
                int mode = 2;
                ClipProcessor processor = new ClipProcessor(context, mode, r);
                currentTask = processor;
                processor.setSourcePath(recordPath);
                processor.setName(pcmPath);
                processor.setFilePath(mp3Path);
                processor.setQuality(2);
                processor.setListener(this);
                try {
                    processor.start();
                } catch (IOException e) {
                    // Returning here skips the progress dialog, because the encode never started.
                    e.printStackTrace();
                    return;
                }
            }
            // onCreated dismisses this dialog when the encode reports completion.
            showProgressDialog(-1, true, 0);
        }
    }

    private void stopTimer() {
        // The time tip is hidden only once a timer exists, which means a recording has started at
        // least once.
        if (recordTimer != null) {
            recordTimer.stop();
            timeTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        if (SdCardUtils.checkStorageAvailable(context)) {
            PlayerService player = getPlayerService();
            // Playback is stopped so it does not mix with or compete with capture.
            if (player != null) {
                player.stop();
            }
            File recordFile = new File(recordPath);
            if (recordFile.exists()) {
                recordFile.delete();
            }
            try {
                int status = startRecorder(recordFile);
                // Status 0 means the recorder started; any other status, or an IO or state
                // exception, leaves the UI idle and shows the same toast.
                if (status == 0) {
                    showRecordingState();
                } else {
                    Toast.makeText(context, "启动录音失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "启动录音失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Toast.makeText(context, "启动录音失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 重置录制文件
     */
    private synchronized void resetRecordFile() {
        File file = new File(recordPath);
        if (file.exists()) {
            file.delete();
        }
        // This call stops any active recorder, timer and stream before the caller opens new ones.
        this.createContentView();
    }

    /**
     * 0.5秒后发送处理消息
     */
    private void scheduleStop() {
        // The default item 7 is selected, and any pending preview message is replaced by one due
        // in 500 ms.
        selectedIndex = 7;
        recordHandler.removeCallbacksAndMessages(null);
        recordHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 启动录音
     *
     * @param outputFile
     * @throws FileNotFoundException
     */
    public int startRecorder(File outputFile) throws FileNotFoundException {
        // Returns -1 without touching files when a stop is in progress or storage is unavailable,
        // and 0 only after the recorder has started.
        if (stopping) {
            return -1;
        }
        if (!SdCardUtils.checkStorageAvailable(context)) {
            return -1;
        }

        // Clearing the previous recorder and closing the old stream first means the earlier stream
        // is not left open when outputStream is replaced.
        resetRecordFile();
        outputStream = new FileOutputStream(outputFile);
        recorder = new AudioRecorder();
        recorder.setRecordListener(this);
        if (recorder.start()) {
            // The timer is created once and reused across recordings.
            if (recordTimer == null) {
                recordTimer = new RecordDialogTimer(this);
            }
            recordTimer.start(1000);
            return 0;
        }
        return -1;
    }

    public void createContentView() {
        Logger.log("asmith", "停止录音");
        // Stops capture: flags switch to stopped, the recorder is stopped and released, the timer
        // stops and the stream closes.
        recording = false;
        stopped = true;
        animView.clearAnimation();
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        stopTimer();
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The stream is set to null after closing, so a late onData call skips the write
            // instead of writing to a closed stream.
            outputStream = null;
        }
    }

    public void setStateListener(AudioDataListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onEmpty(MyAdapterView parent) {

    }

    @Override
    public void onLoadStart(ImageLoader loader) {

    }

    @Override
    public void onItemError(ImageLoader loader, String id, int errorCode) {
    }

    @Override
    public void onBitmapLoaded(ImageLoader loader, String id, Bitmap bitmap) {
        // Only bitmaps from this dialog's current loader are applied; the id is matched against
        // each item's id as a string, and the first match gets the bitmap.
        if (loader == voiceImageLoader) {
            if (voiceItems != null) {
                for (int i = 0; i < voiceItems.size(); i++) {
                    VoiceItem item = (VoiceItem) voiceItems.get(i);

                    if (item.getKind() == 1) {
                    }

                    if (id.equals(String.valueOf(item.getId()))) {
                        item.setBitmap(bitmap);
                        break;
                    }
                }
            }
            voiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(AudioRecorder recorder) {
    }

    @Override
    public void onProgress(AudioRecorder recorder, int error) {
        // Every callback posts the same error runnable, whatever error value it carries.
        mainHandler.post(new RecordDialogErrorRunnable(this));
    }

    @Override
    public void onData(AudioRecorder recorder, byte[] rawdata, int size) {
        Logger.log("jdoe", "正在录音：" + size + "字节数据");
        //监测存储条件
        int code = SdCardUtils.getStorageState(context);
        if (code != 0) {
            mainHandler.post(new RecordStorageRunnable(this, code));
            return;
        }
        if (outputStream != null) {
            try {
                // Only the first size bytes of rawdata are valid and written.
                outputStream.write(rawdata, 0, size);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("jdoe", "写入数据错误0");
                // Write failures are routed through onProgress so the UI error path runs on the
                // main thread.
                onProgress(recorder, -1);
            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger.log("jdoe", "写入数据错误1");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("jdoe", "写入数据错误2");
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.log("jdoe", "写入数据错误3");
            }
        }
    }

    @Override
    public void onDataReady(byte[] rawdata) {
        // Raw data is handed to the main thread before it is used.
        mainHandler.post(new SendDataRunnable(this, rawdata));
    }

    public void stopRecordingAndFinish() {
        // Does nothing unless a recorder exists and is still capturing.
        if (recorder == null || !recorder.isRecording()) {
            return;
        }

        recording = false;
        stopped = true;
        animView.clearAnimation();
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        stopTimer();

        if (outputStream != null) {
            try {
                outputStream.close();
                Logger.log("asmith", "停止录音成功");
            } catch (IOException e) {
                Logger.log("asmith", "停止录音出现异常");
                e.printStackTrace();
            }
            outputStream = null;
        }
        showStoppedState();
        // Disarming means the next onItemSelected call only re-arms instead of scheduling a
        // preview.
        selectionArmed = false;
    }

    /**
     * 检查录音返回
     */
    @Override
    public void onResult(int resultCode, boolean isWave) {
        // isWave is passed to the posted runnable, which handles the result on the main thread.
        mainHandler.post(new AudioErrorRunnable(this, isWave));
    }

    @Override
    /**
     * 选择不同的变声
     */
    public void onItemSelected(MyAdapterView parent, View view, int position, long id) {
        // The position is stored even when no preview is scheduled, so a later complete press uses
        // it.
        selectedIndex = position;

        // 阻止第一次进来时自动停止播放
        if (!selectionArmed) {
            selectionArmed = true;
        } else {
            // A preview is scheduled unless the checker reports playback ready. Repeated
            // selections reset the 500 ms delay, so selections at 0 ms and 300 ms produce one
            // message, at 800 ms.
            if (playCheck == null || !playCheck.isPlaybackReady()) {
                recordHandler.removeCallbacksAndMessages(null);
                recordHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    /**
     * 删除指定录音文件
     *
     * @param filePath
     */
    private synchronized void deleteFile(String filePath) {
        File myRecordFile = new File(filePath);
        if (myRecordFile.exists()) {
            myRecordFile.delete();
        }
    }

    @Override
    public void onLoadComplete(ImageLoader loader) {

    }


    @Override
    public void onError(String message) {
        mainHandler.post(new ErrorToastRunnable(this, message));
    }

    public void stopPlayer() {
        PlayerService player = getPlayerService();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onDone(String result) {
        // The effect result is handled on the main thread.
        mainHandler.post(new VoiceChangeDoneRunnable(this, result));
    }

    @Override
    public void onCreated() {
        // Requires a non-null currentTask and an Activity context; it samples pcmPath against the
        // screen width and then closes the progress dialog.
        uploader = new SampleExtractor();
        ScreenSize scr = DisplayUtils.getScreenSize((Activity) context);
        uploader.setListener(this);
        uploader.startExtraction(pcmPath, currentTask.getByteSize(), scr.width);
        dismissProgressDialog();
    }

    /**
     * Spins the view around its own center at constant speed without end; showRecordingState
     * starts it, and each stop path clears it.
     */
    private void initRotateAnimation() {
        //设置同步 插值器
        LinearInterpolator interpolator = new LinearInterpolator();
        //创建旋转动画实例
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, .5f, //设置轴点的位置（这里是中心点）
                Animation.RELATIVE_TO_SELF, .5f);
        // One full turn takes 3000 ms.
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //设置同步 插值器
        rotateAnimation.setInterpolator(interpolator);
    }

    @Override
    protected View buildContentView() {
        setTitle(categoryName);
        View v = inflater.inflate(R.layout.create_new_record_activity, null);
        animView = (ImageView) v.findViewById(R.id.record_anim);
        startButton = (ImageButton) v.findViewById(R.id.record_start);
        startButton.setOnClickListener(this);
        stopButton = (ImageButton) v.findViewById(R.id.record_stop);
        stopButton.setOnClickListener(this);
        // The stop button starts hidden and disabled; showRecordingState enables it.
        stopButton.setVisibility(View.GONE);
        stopButton.setEnabled(false);
        timeTip = (TextView) v.findViewById(R.id.recorder_time_tip);
        voiceChangeLayout = (FrameLayout) v.findViewById(R.id.voice_change_layout);

        List tempList;
        voiceGallery = (MyGallery) v.findViewById(R.id.voice_change_chooser);

        try {
            // The built-in voice items come from an XML resource.
            tempList = ItemListParser.parseItems(R.xml.voice_change, context);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            tempList = null;
        } catch (IOException e) {
            e.printStackTrace();
            tempList = null;
        }

        voiceItems = new ArrayList();
        // Moves every parsed item into voiceItems in order, leaving tempList empty.
        while (!tempList.isEmpty()) {
            voiceItems.add(tempList.remove(0));
        }

        // 添加声音模板
        if (templateSource != null) {
            List templates = templateSource.getVoiceRoles();
            for (int i = 0, size = templates.size(); i < size; i++) {
                voiceItems.add(templates.get(i));
            }
        }
        voiceAdapter = new VoiceChangeAdapter(context, voiceItems);
        voiceGallery.setAdapter(voiceAdapter);
        voiceGallery.setItemCallback(this);
        // The first countdown text is "9"; postStatus updates it later through CountdownRunnable.
        showCountdown("9");
        this.initRotateAnimation();
        // Leftover files from an earlier session are removed, so the first take starts clean.
        deleteFile(mp3Path);
        deleteFile(pcmPath);
        deleteFile(recordPath);
        // resetToIdle uses voiceAdapter and voiceGallery, so it must run after both are set up.
        resetToIdle();
        loadVoiceImages();
        return v;
    }

    @Override
    public void onCancelButton() {
        // Once recording has started or a take exists, an active capture is stopped and the user
        // is offered the cancel popup; otherwise the raw file is deleted and the dialog closes.
        if (recording || stopped) {
            if (recorder != null && recorder.isRecording()) {
                createContentView();
                showStoppedState();
                selectionArmed = false;
            }
            showCancelWindow();
        } else {
            stopPlayer();
            createContentView();
            deleteFile(recordPath);
            dismissDialog();
        }
    }

    @Override
    protected void onCompleteButton() {
        // Refuses while capturing, because the raw file is still being written.
        if (recording) {
            Toast.makeText(context, "请您先停止录音", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // A pending preview message is dropped so it cannot start after the final encode begins.
        recordHandler.removeCallbacksAndMessages(null);
        //检查SD卡是否存在且状态良好
        if (SdCardUtils.checkStorageAvailable(context)) {
            userStopped = true;
            if (getPlayerService() != null)
                getPlayerService().stop();
            uploadRecord();
        }
    }

    @Override
    public void registerReceiver() {
        // Registers nothing itself; it only posts RecordTimerRunnable to the main thread.
        mainHandler.post(new RecordTimerRunnable(this));
    }

    /*
     * @see
     * android.content.DialogInterface.OnCancelListener#onCancel(android.content
     * .DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only cancelling the progress dialog stops background work: the encode task and the
        // preview ClipProcessor are reset, and the transcoder is cancelled.
        if (dialog == progressDialog) {
            if (currentTask != null) {
                currentTask.init();
            }
            if (transcoder != null) {
                transcoder.cancel();
            }
            if (encoder != null) {
                encoder.init();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the start or stop action runs.
        super.onClick(view);
        if (view == startButton) {
            startRecording();
        } else if (view == stopButton) {
            // On this one device model, the stop runs one second later through delayedStopTask;
            // other devices stop at once, show the chooser and schedule a preview.
            if ("GT-S6352".equalsIgnoreCase(Build.MODEL)) {
                delayHandler.postDelayed(delayedStopTask, 1000);
            } else {
                createContentView();
                showStoppedState();
                scheduleStop();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Listeners and the timer are released on every dismissal, whatever kind of dialog was
        // dismissed.
        unregisterReceivers();
        stopTimer();
        if (dialog instanceof BaseDialog) {
        } else if (dialog instanceof TimeoutProgressDialog) {
            // 进度对话框
            if (currentTask != null) {
                currentTask.init();
            }
            if (transcoder != null) {
                transcoder.cancel();
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key release is consumed; the work runs 100 ms later on keyHandler, and repeated
        // releases within that time collapse into one.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            keyHandler.removeCallbacksAndMessages(null);
            keyHandler.sendEmptyMessageDelayed(0, 100);
            return true;
        }
        return false;
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int totalSecs) {
    }

    /**
     * 加载图片
     */
    protected void loadVoiceImages() {
        // Any previous loader is cleared, so its late bitmaps are ignored by the loader check in
        // onBitmapLoaded.
        if (voiceImageLoader != null) {
            voiceImageLoader.clear();
        }

        voiceImageLoader = new ImageLoader(context);
        voiceImageLoader.addListener(this);

        List voices = voiceItems;
        if (voices != null && voices.size() > 0) {
            for (int i = 0, size = voices.size(); i < size; i++) {
                VoiceItem item = (VoiceItem) voices.get(i);
                // Only kind-1 items with a non-blank path get a task, keyed by the item id as a
                // string, with a local file under the picture directory.
                if (item != null && item.getKind() == 1 && item.getPath() != null) {
                    if (!"".equals(item.getPath().trim())) {
                        String imgPath = StoragePaths.getInstance().getPicDirPath() + StoragePaths.getInstance().buildFileName(item.getPath(), "voice_img", "");
                        voiceImageLoader.addTask(item.getPath(), String.valueOf(item.getId()), imgPath);
                    }
                }
            }
            // Restart runs only when the list has items.
            voiceImageLoader.restart();
        }
    }

    protected void releaseVoiceLoader() {
        if (voiceImageLoader != null) {
            voiceImageLoader.clear();
            voiceImageLoader = null;
        }
    }

    /**
     * 显示剩余秒数提示
     *
     * @param value
     */
    private void showCountdown(String value) {
        if (this.sizeSpan == null) {
            sizeSpan = new RelativeSizeSpan(1.5f);
        }

        // The text is 还剩余 plus the value plus 秒; the spans cover index 3 to 4, the first character
        // of the value. For "9" the whole digit is enlarged 1.5 times, but for "10" only the "1"
        // is.
        String tip = "还剩余" + value + "秒";
        SpannableString span = new SpannableString(tip);
        span.setSpan(styleSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        timeTip.setText(span);
    }

    private void postStatus(int status) {
        mainHandler.post(new CountdownRunnable(this, status));
    }

    private void resetToIdle() {
        // Returns to idle: no take, start button enabled, chooser hidden, and item 7 selected in
        // both the adapter and the gallery.
        recording = false;
        stopped = false;
        timeTip.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        voiceChangeLayout.setVisibility(View.GONE);
        animView.clearAnimation();
        startButton.setEnabled(true);
        stopButton.setVisibility(View.GONE);
        stopButton.setEnabled(false);
        selectedIndex = 7;
        voiceAdapter.selectPosition(selectedIndex, voiceGallery);
        voiceGallery.setSelectedPosition(selectedIndex);
    }

    private void showRecordingState() {
        // The chooser is hidden while recording, so no effect can be chosen mid-capture.
        this.recording = true;
        this.stopped = false;
        startButton.setVisibility(View.GONE);
        startButton.setEnabled(false);
        stopButton.setVisibility(View.VISIBLE);
        stopButton.setEnabled(true);

        voiceChangeLayout.setVisibility(View.GONE);
        animView.startAnimation(rotateAnimation);
    }
}
