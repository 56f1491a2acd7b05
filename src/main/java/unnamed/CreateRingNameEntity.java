/*
 * Drives the naming-and-saving step of a recorded ring. Saving either encodes the result audio to
 * MP3 on encodeThread and uploads it, or first goes through prepareMix when a background track's
 * work file is missing, and that path leads back into saveRecord. Callbacks from encoding, the
 * uploader and HTTP requests are moved onto the UI thread through small Runnable classes. After
 * the upload, the server path kept in ringId and the file size go into createRingRequest. One
 * timed dialog covers the chain, and onCancel cancels whichever of encoder, uploader and request
 * is still set.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.create.record.BaseCreateRecordEntity;
import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

import java.io.File;

/**
 * 创建铃声:填写彩铃名称并上传保存
 */
public class CreateRingNameEntity extends BaseCreateRecordEntity implements
        DialogInterface.OnCancelListener, View.OnClickListener, FileUploadStateListener,
        HttpRequestListener {

    private Button saveAndSetButton;
    private Button saveButton;
    private ImageView removeButton;
    /**
     * Package-private so that RingNameWatcher can read and rewrite the text as it is typed.
     */
    EditText nameEdit;

    private FileUploader uploader;

    private String ringName;
    /**
     * Server path set by UploadResultRunnable after a successful upload and sent as the request's
     * path.
     */
    String ringId;
    /**
     * Byte length of the MP3 as a decimal string, for example "48000", captured before the upload
     * starts.
     */
    private String fileSize;

    /**
     * Holds the latest in-flight request, either the system-time lookup or the work submission, so
     * that onCancel can abort it.
     */
    HttpRequest uploadRequest;
    /**
     * True for save-and-set. It selects the server-time round trip before submission and is passed
     * on to showSaveResult.
     */
    boolean saveAfterStop;

    /**
     * Set while an encode is pending. EncodeMp3Runnable checks it after encoding, so nulling it
     * cancels the upload that would follow.
     */
    Mp3Writer encoder;

    private Thread encodeThread;

    /**
     * Set only on the mixing path. onSaveDone re-enters saveRecord only while this is non-null, so
     * cancelPlayback stops that chain.
     */
    Mp3ModelClip player;

    private Thread saveThread;

    public CreateRingNameEntity(CreateRecordRingActivity owner) {
        super(owner);
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.sh_create_ok, null);

        saveAndSetButton = (Button) rootView.findViewById(R.id.save_and_set);
        saveButton = (Button) rootView.findViewById(R.id.save);
        nameEdit = (EditText) rootView.findViewById(R.id.create_ring_name);
        removeButton = (ImageView) rootView.findViewById(R.id.remove);

        // Prefills the field with the generated default name built by registerReceiver.
        String registerName = registerReceiver();
        nameEdit.setText(registerName);
        // The watcher strips symbols and mirrors every edit into the activity.
        nameEdit.addTextChangedListener(new RingNameWatcher(this));

        saveAndSetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the name field as soon as the view is built.
        inputMethodManager.showSoftInput(nameEdit, 0);
        removeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onShow() {
        Button prevButton = activity.getPrevButton();
        Button nextButton = activity.getNextButton();
        prevButton.setVisibility(View.VISIBLE);
        prevButton.setText("上一步");
        nextButton.setVisibility(View.INVISIBLE);
        resetDialog();
        // When the base's active flag is set, it is cleared and the field is refilled with a
        // freshly timestamped default name.
        if (isActive()) {
            setActive(false);
            nameEdit.setText(registerReceiver());
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 选择第几步
     */
    @Override
    public boolean selectStep(int step) {
        boolean result = false;
        // Only steps 0, 1 and 2 are forwarded to the activity and return true; any other step
        // returns false without switching.
        switch (step) {
            case 0:
            case 1:
            case 2:
                result = true;
                activity.selectStep(step);
                break;
        }
        return result;
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public boolean canGoPrev() {
        super.canGoPrev();
        // Always moves to step 2 and reports true, whatever the base method decided.
        activity.selectStep(2);
        return true;
    }

    @Override
    public boolean canGoNext() {
        // Returns the base result unchanged.
        boolean b = super.canGoNext();
        if (b)
            return true;
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The field is nulled before cancel is called. That way EncodeMp3Runnable's null check
        // sees the cancellation and skips the upload even if encodeToMp3 returns normally.
        Mp3Writer encodeWriter = encoder;
        encoder = null;
        if (encodeWriter != null) {
            encodeWriter.cancel();
        }
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }
    }

    /**
     * The limit is compared against the trimmed character count, not bytes. With the minimum of 2,
     * "ab" passes, while " a " trims to "a" and is rejected.
     */
    static final int MAX_RING_NAME_BYTES = 32;

    @Override
    public void onClick(View view) {
        if (view == removeButton) {
            nameEdit.setText("");
            return;
        }
        // Stored as typed, without trimming, and later sent as is by createRingRequest. A click
        // from any view other than the three known ones does nothing once the name is valid.
        ringName = nameEdit.getText().toString();
        if (ringName == null || ringName.trim().length() < 2
                || ringName.trim().length() > MAX_RING_NAME_BYTES) {
            Toast.makeText(activity, "请正确输入彩铃名称", Toast.LENGTH_LONG).show();
        } else {
            if (view == saveAndSetButton) {
                saveRecord(true);
            } else if (view == saveButton) {
                saveRecord(false);
            }
        }
    }

    /**
     * 开始保存操作
     *
     * @param save_after_stop
     *            设置为默认铃声
     */
    void saveRecord(boolean save_after_stop) {
        saveAfterStop = save_after_stop;
        String backgroundUrl = activity.getBackgroundUrl();
        String workPath = null;
        // Without a background URL, workPath stays null and the recording goes straight to
        // encoding.
        if (backgroundUrl != null) {
            workPath = activity.getWorkPath(backgroundUrl);
        }
        // Encodes when there is no background or when its mixed work file already exists.
        // Otherwise prepareMix builds that file first and then calls back into this method.
        if (workPath == null || new File(workPath).exists()) {
            String resultPath = activity.getResultPath();
            if (resultPath == null || !new File(resultPath).exists()) {
                Toast.makeText(activity, "文件已经被删除", Toast.LENGTH_LONG).show();
                return;
            }
            // Storage state 0 proceeds to encoding, 1 shows the need_clean_sdcard tip, and any
            // other value shows sd_check_tips.
            switch (SdCardUtils.getStorageState(activity)) {
                case 1:
                    Toast.makeText(activity, R.string.need_clean_sdcard,
                            Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    // 准备开始编码
                    String mp3Path = resultPath + ".mp3";
                    // 编码mp3
                    encoder = new Mp3Writer();
                    // The MP3 is written beside the result file with ".mp3" appended, for example
                    // "/x/res" becomes "/x/res.mp3".
                    encodeThread = new Thread(new EncodeMp3Runnable(this,
                            resultPath, mp3Path));
                    encodeThread.start();
                    // Passing this as the cancel listener lets onCancel stop the encoder, uploader
                    // or request, whichever stage is running.
                    showTimedDialog(this, null, -1);
                    break;
                default:
                    Toast.makeText(activity, R.string.sd_check_tips,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            prepareMix();
        }
    }

    final void runUploadOnUiThread(String mp3Path) {
        // Called from the encode thread, so the upload is started from the UI thread instead.
        activity.runOnUiThread(new UploadFileRunnable(this, mp3Path));
    }

    void uploadFile(String mp3Path) {
        // A null, missing or zero-length MP3 ends the chain quietly by closing the dialog, with no
        // message.
        if (mp3Path == null) {
            dismissDialog();
            return;
        }
        File mp3File = new File(mp3Path);
        if (!mp3File.exists() || mp3File.length() == 0) {
            dismissDialog();
            return;
        }
        fileSize = String.valueOf(mp3File.length());
        uploader = new FileUploader();
        uploader.addFile(mp3Path);
        uploader.setListener(this);
        try {
            // Exceptions from starting the upload close the dialog with a toast. Later results
            // arrive through onState and onCode.
            uploader.startUpload(false, activity);
        } catch (Exception e) {
            dismissDialog();
            Toast.makeText(activity, "文件上传失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onState(UploadPathResponse response) {
        // Upload results are handled on the UI thread by UploadResultRunnable.
        activity.runOnUiThread(new UploadResultRunnable(this, response));
    }

    @Override
    public void onCode(int code) {
        // Any reported code is treated as a failure; its value is not inspected.
        activity.runOnUiThread(new UploadFailRunnable(this));
    }

    private String registerReceiver() {
        AppConfig config = AccountSession.getInstance().getAccount();
        // Builds the default name from the customer name, a fixed label and a 14-digit
        // yyyyMMddHHmmss timestamp, so two names made in the same second are identical.
        String nowFormatted = DateUtil.nowFormatted("yyyyMMddHHmmss");
        String format = String.format("%1$s的彩铃%2$s",
                config.getCustomerName(), nowFormatted);
        return format;
    }

    final void unregisterReceiver() {
        // Reports an encoding failure: posts EncodeErrorRunnable, which closes the dialog and
        // shows a toast.
        activity.runOnUiThread(new EncodeErrorRunnable(this));
    }

    private void prepareMix() {
        player = new Mp3ModelClip(activity);
        String speexPath = activity.getSpeexPath();
        String recordPath = activity.getRecordPath();
        // Prefers the speex file and falls back to the raw recording. If neither exists, it shows
        // a toast and returns with the new player left unloaded.
        if (speexPath == null || !(new File(speexPath)).exists()) {
            if (recordPath != null && (new File(recordPath)).exists()) {
                speexPath = recordPath;
            } else {
                speexPath = null;
            }
        }
        if (speexPath == null) {
            Toast.makeText(activity, "找不到录音文件", Toast.LENGTH_LONG).show();
            return;
        }
        String backgroundUrl = activity.getBackgroundUrl();
        VoiceSample clipRequest3 = new VoiceSample();
        clipRequest3.audioUrl = backgroundUrl;
        // Describes the background audio by its URL and an action type for the player.
        clipRequest3.action = VoiceRoleResult.ACTION_TYPE_2;
        player.setResource(clipRequest3);
        // 检查文件是否存在
        String workPath = activity.getWorkPath(backgroundUrl);
        // The mixed work file is built only when it does not exist yet.
        if (!new File(workPath).exists()) {
            player.setPaths(speexPath, workPath);
            player.setCallback(new RecordProgressListener(this));
            // An already-ready player starts the save thread at once. Otherwise load runs, and
            // RecordProgressListener.onFinished starts the thread.
            if (player.isReady())
                startSaveThread();
            else
                player.load();
            // Cancelling this dialog goes to cancelPlayback, not onCancel, because no encoder,
            // uploader or request exists yet.
            showTimedDialog(new CancelRecordListener(this), null, -1);
        } else {
            // The work file exists, so saveRecord now takes the encode branch.
            saveRecord(saveAfterStop);
        }
    }

    final void cancelPlayback() {
        // Nulling player also stops onSaveDone from re-entering saveRecord.
        if (player != null) {
            dismissDialog();
            player.cancel();
            player = null;
        }
    }

    final void startSaveThread() {
        // Runs CreateRingNameSaveRunnable on a new thread. It may be called from the load
        // listener's thread or from the UI thread.
        saveThread = new Thread(new CreateRingNameSaveRunnable(this));
        saveThread.start();
    }

    final void onSaveDone() {
        // Closes the mixing dialog and, unless playback was cancelled, re-enters saveRecord on the
        // UI thread. There the now-existing work file leads to encoding.
        dismissDialog();
        if (player != null) {
            activity.runOnUiThread(new SaveAfterStopRunnable(this));
        }
    }

    /** 提交彩铃作品信息 */
    void createRingRequest(String sysTime, String timeType) {
        // A plain save passes a null time and type "0". Save-and-set passes the server time and
        // type "1".
        AddRecordWorkRequest request = new AddRecordWorkRequest();
        AppConfig account = AccountSession.getInstance().getAccount();
        request.setId(account.getCustomerId());
        request.setName(ringName);
        request.setPath(ringId);
        request.setSize(fileSize);
        // Blank or whitespace-only initial text is sent as null.
        if (activity.getInitialText() != null && activity.getInitialText().trim().length() > 0) {
            request.setWorkContent(activity.getInitialText());
        } else {
            request.setWorkContent(null);
        }

        request.setTime(sysTime);
        request.setType(timeType);
        // Kept so that onCancel can abort it. The outcome returns through onHttpRequestCompleted
        // or onHttpRequestError.
        uploadRequest = RequestSender.sendRequest(request, this,
                request.getBaseUrl(), activity);
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int taskCode) {
        // Both the system-time and submission responses arrive here. HttpResponseRunnable tells
        // them apart by task code.
        activity.runOnUiThread(new HttpResponseRunnable(this, result, taskCode));
    }

    @Override
    public void onHttpRequestError(int taskCode, int code, String msg) {
        // Every request error, whatever its code or message, gets the same retry toast.
        activity.runOnUiThread(new HttpErrorRunnable(this));
    }
}
