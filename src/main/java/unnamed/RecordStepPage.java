/*
 * Drives the recording step through an int state (0 idle, 1 recording, 2 recorded, 3 playing, 4
 * paused). Each show method sets the state along with the record button image, the spinning
 * animation and the activity's prev and next buttons, and onClick, canGoPrev and canGoNext move
 * between states. While recording, AudioRecorder chunks reach onData and are written to the file
 * at the activity's record path, a CountdownTimer reports elapsed time, and a CleanTempFilesTask
 * thread deletes other files. Tapping the draft layout fetches reference texts, caches them in
 * TextResultCache and opens ReferenceTextActivity, whose result replaces the editor text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.ReferenceTextActivity;
import com.iflytek.ui.sh.create.record.BaseCreateRecordEntity;
import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;

public class RecordStepPage
  extends BaseCreateRecordEntity
  implements View.OnClickListener, HttpRequestListener, AudioRecorderListener
{
  /**
   * Caps the editor at 150 characters; createView uses it to seed the counter label,
   * TextCountWatcher and MaxLengthInputFilter.
   */
  private final int TEXT_MAX_WORD = 150;
  
  TextView lastTimeView;
  AudioRecorder recorder;
  /**
   * Non-null while a sweep thread exists, and nulled by the sweep when it finishes. cleanupStopped
   * is read by that thread after each file.
   */
  Thread cleanupThread;
  boolean cleanupStopped;
  
  private View draftTipLayout;
  private View editTextLayout;
  private View draftLayout;
  private EditText textEditor;
  private View closeDraftButton;
  private TextView wordsCountView;
  private ImageView openDraftButton;
  private ImageView clearTextButton;
  private ImageView recordButton;
  private ImageView recordAnimView;
  private RotateAnimation rotateAnimation;

  private CountdownTimer countdownTimer;
  private FileOutputStream outputStream;
  private Handler handler;
  /**
   * Latest sent request; cancelRequest cancels and drops it, and the category reply replaces it
   * with the content request.
   */
  private HttpRequest requestHandle;
  private TextResultCache referenceManager = null;
  private String workText;
  private int state = 0;
  /**
   * Category reply from request 73, kept so the content reply can use the first category's id as
   * its cache key.
   */
  private TextCategoryListResult currentResponse = null;

  public RecordStepPage(CreateRecordRingActivity activity)
  {
    super(activity);
    this.workText = null;
    this.handler = new Handler();
    this.cleanupStopped = false;
  }

  /**
   * Asks for the category list from offset 0 and shows the loading dialog; cancelling the dialog
   * or letting it time out calls cancelRequest.
   */
  private void requestRingCreate()
  {
    TextCategoryListRequest request = new TextCategoryListRequest();
    request.setStart(0);
    this.requestHandle = RequestSender.sendRequest(request, this, request.getBaseUrl(), this.activity);
    showDialog(new RequestCancelListener(this), new RequestTimeoutListener(this));
  }

  final void cancelRequest()
  {
    // Nulling the handle makes a second call, e.g. from both cancel and timeout, do nothing.
    if (this.requestHandle != null)
    {
      this.requestHandle.cancel();
      this.requestHandle = null;
    }
  }

  /**
   * State 1 while recording: the animation spins and both navigation buttons stay hidden until
   * recording stops.
   */
  final void showRecordedState()
  {
    this.state = 1;
    this.recordButton.setImageResource(R.drawable.record_misc);
    this.lastTimeView.setVisibility(View.INVISIBLE);
    startRecordAnim();
    this.activity.getPrevButton().setVisibility(View.INVISIBLE);
    Button nextButton = this.activity.getNextButton();
    nextButton.setVisibility(View.INVISIBLE);
    nextButton.setText("下一步");
  }

  /**
   * State 2 after recording: both buttons show, and prev is relabelled for re-recording, which
   * canGoPrev carries out.
   */
  final void showPlaybackState()
  {
    this.state = 2;
    this.recordButton.setImageResource(R.drawable.record_play);
    this.lastTimeView.setVisibility(View.INVISIBLE);
    stopRecordAnim();
    Button prevButton = this.activity.getPrevButton();
    prevButton.setVisibility(View.VISIBLE);
    prevButton.setText("重新录制");
    Button nextButton = this.activity.getNextButton();
    nextButton.setVisibility(View.VISIBLE);
    nextButton.setText("下一步");
  }

  /**
   * States 3 and 4 differ from state 2 only in the stored value and, for 3, the stop-playback
   * image.
   */
  private void showPlayingState()
  {
    this.state = 3;
    this.recordButton.setImageResource(R.drawable.record_play_stop);
    this.lastTimeView.setVisibility(View.INVISIBLE);
    stopRecordAnim();
    Button prevButton = this.activity.getPrevButton();
    prevButton.setVisibility(View.VISIBLE);
    prevButton.setText("重新录制");
    Button nextButton = this.activity.getNextButton();
    nextButton.setVisibility(View.VISIBLE);
    nextButton.setText("下一步");
  }

  private void showPausedState()
  {
    this.state = 4;
    this.recordButton.setImageResource(R.drawable.record_play);
    this.lastTimeView.setVisibility(View.INVISIBLE);
    stopRecordAnim();
    Button prevButton = this.activity.getPrevButton();
    prevButton.setVisibility(View.VISIBLE);
    prevButton.setText("重新录制");
    Button nextButton = this.activity.getNextButton();
    nextButton.setVisibility(View.VISIBLE);
    nextButton.setText("下一步");
  }

  final boolean isRecorderActive()
  {
    return (this.recorder != null) && (this.recorder.isRecording());
  }

  /**
   * Hides the time label only if a timer was ever created; before the first recording this does
   * nothing.
   */
  final void stopCountdown()
  {
    if (this.countdownTimer != null)
    {
      this.countdownTimer.stop();
      this.lastTimeView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Ticks once a second; RecordStepCountdownRunnable turns the elapsed time into the 60 second limit.
   */
  private void startCountdown()
  {
    // Created once and reused; each start resets elapsed to 0 and cancels the earlier schedule.
    if (this.countdownTimer == null)
      this.countdownTimer = new CountdownTimer(this);
    this.countdownTimer.start(1000);
  }

  /**
   * At most one sweep runs at a time. The stop flag is cleared because an earlier release may have
   * set it.
   */
  private void startCleanup()
  {
    if (this.cleanupThread == null)
    {
      this.cleanupStopped = false;
      this.cleanupThread = new Thread(new CleanTempFilesTask(this));
      this.cleanupThread.start();
    }
  }

  void updateCountdown(int elapsedMillis)
  {
    // Called on the Timer thread, so the label update is posted to the UI thread with elapsed
    // milliseconds, e.g. 3000 after three ticks.
    this.activity.runOnUiThread(new RecordStepCountdownRunnable(this, elapsedMillis));
  }

  /**
   * The prefix "还剩余" is three characters, so the span from 3 to 3 + length colors only the number:
   * "9" gives 3 to 4.
   */
  final void showRemainingTime(String seconds)
  {
    String text = "还剩余" + seconds + "秒";
    SpannableString spannable = new SpannableString(text);
    int color = this.activity.getResources().getColor(R.color.record_last_time);
    spannable.setSpan(new ForegroundColorSpan(color), 3, seconds.length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    this.lastTimeView.setText(spannable);
  }

  private void initRotateAnimation()
  {
    LinearInterpolator interpolator = new LinearInterpolator();
    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 and 0.5 spin the view about its centre.
    // One turn takes 3000 ms, and a repeat count of -1 with the linear interpolator repeats it
    // forever at constant speed.
    this.rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    this.rotateAnimation.setDuration(3000L);
    this.rotateAnimation.setRepeatCount(-1);
    this.rotateAnimation.setRepeatCount(-1);
    this.rotateAnimation.setInterpolator(interpolator);
  }

  private void startRecordAnim()
  {
    this.recordAnimView.setVisibility(View.VISIBLE);
    this.recordAnimView.setImageResource(R.drawable.record_anim);
    this.recordAnimView.startAnimation(this.rotateAnimation);
  }

  private void stopRecordAnim()
  {
    this.recordAnimView.clearAnimation();
    this.recordAnimView.setVisibility(View.INVISIBLE);
  }

  private void loadDraftText()
  {
    // A saved draft wins. Otherwise every regex match of the keyword in the default text is
    // replaced by the account's extra value, or removed when that is null.
    String text = this.activity.getDraftText();
    if (text == null)
    {
      String displayName = AccountSession.getInstance().getAccount().getExtraValue();
      if (displayName == null)
        displayName = "";
      String keyword = this.activity.getString(R.string.text_key_word);
      // quoteReplacement keeps a dollar sign or backslash in the name literal rather than read as
      // a group reference.
      text = this.activity.getString(R.string.default_text).replaceAll(keyword, Matcher.quoteReplacement(displayName));
    }
    this.textEditor.setText("");
    this.textEditor.setText(text);
    this.draftTipLayout.setVisibility(View.GONE);
    this.editTextLayout.setVisibility(View.VISIBLE);
    this.draftLayout.setVisibility(View.VISIBLE);
  }

  private void hideDraftText()
  {
    this.draftTipLayout.setVisibility(View.VISIBLE);
    this.editTextLayout.setVisibility(View.GONE);
    this.draftLayout.setVisibility(View.GONE);
  }

  private boolean startRecording()
  {
    boolean started = false;
    PlayerService playerService = getPlayerService();
    if (playerService != null)
      playerService.stop();
    // Storage state 0 means usable. State 1 shows the no-storage toast and any other value shows
    // the check-card toast; in both cases recording never starts.
    int storageState = SdCardUtils.getStorageState(this.activity);
    if (storageState != 0)
    {
      if (storageState == 1)
        Toast.makeText(this.activity, R.string.sd_no_storage_tips, Toast.LENGTH_LONG).show();
      else
        Toast.makeText(this.activity, R.string.sd_check_tips, Toast.LENGTH_LONG).show();
      stopRecording();
    }
    else
    {
      try
      {
        // The file name is the current time in milliseconds appended to the record directory, so
        // each recording gets a new file and older ones become sweep targets.
        String path = String.valueOf(System.currentTimeMillis());
        StringBuilder pathBuilder = new StringBuilder().append(StoragePaths.getInstance().getRecordDir()).append(path);
        path = pathBuilder.toString();
        // The path is stored before the file opens, so the sweep started below keeps this file
        // through its prefix check.
        this.activity.setRecordPath(path);
        FileOutputStream stream = new FileOutputStream(path);
        this.outputStream = stream;
      }
      catch (Exception e)
      {
        // recording goes on without an output file
      }
      try
      {
        // started becomes true only if recorder, countdown and sweep all start without throwing. A
        // failure stops recording but still launches the sweep.
        this.recorder = new AudioRecorder();
        this.recorder.setRecordListener(this);
        this.recorder.start();
        startCountdown();
        startCleanup();
        started = true;
      }
      catch (Exception e)
      {
        stopRecording();
        startCleanup();
      }
    }
    return started;
  }

  /**
   * Each part has its own try, so a failing recorder stop still closes the file and stops the
   * countdown.
   */
  final void stopRecording()
  {
    try
    {
      if (this.recorder != null)
      {
        this.recorder.stop();
        this.recorder = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      if (this.outputStream != null)
      {
        this.outputStream.close();
        this.outputStream = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    stopCountdown();
  }

  /**
   * When the cache holds contents for the first category, ReferenceTextActivity opens at once;
   * otherwise, including with no cached config, the network chain starts. referenceManager comes
   * from createView, which must run first.
   */
  private void onNextClick()
  {
    if (this.referenceManager.getConfig() != null)
    {
      List categories = this.referenceManager.getConfig().getCategories();
      if (categories.size() > 0)
      {
        TextCategory category = (TextCategory)categories.get(0);
        if ((category != null) && (category.id != null))
        {
          TextContentListResult cachedResult = this.referenceManager.getCached(category.id);
          int count = 0;
          if (cachedResult != null)
            count = cachedResult.getContents().size();
          if (count > 0)
          {
            openReferenceText();
            return;
          }
        }
      }
    }
    requestRingCreate();
  }

  private void openReferenceText()
  {
    Intent intent = new Intent(this.activity, ReferenceTextActivity.class);
    this.activity.startActivityForResult(intent, 1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or empty result leaves the text untouched.
    if ((resultCode == Activity.RESULT_OK) && (data != null))
    {
      // The text comes from the creat_work extra; a null value leaves the editor empty.
      this.workText = data.getStringExtra("creat_work");
      this.textEditor.setText("");
      String displayName = AccountSession.getInstance().getAccount().getExtraValue();
      // With no display name, the chosen text keeps its keyword unreplaced.
      if ((this.workText != null) && (displayName != null))
      {
        String keyword = this.activity.getString(R.string.text_key_word);
        this.workText = this.workText.replaceAll(keyword, Matcher.quoteReplacement(displayName));
      }
      this.textEditor.setText(this.workText);
      this.textEditor.scrollTo(0, 0);
    }
  }

  @Override
  public void onComplete(AudioRecorder audioRecorder)
  {
  }

  /**
   * Called by AudioRecorder for each captured chunk. Storage is rechecked every time, and a bad
   * state posts SdCardCheckRunnable, which stops the recording, instead of writing.
   */
  @Override
  public void onData(AudioRecorder audioRecorder, byte[] data, int length)
  {
    LogUtil.log("devuser1", "正在录音：" + length + "字节数据");
    int storageState = SdCardUtils.getStorageState(this.activity);
    if (storageState != 0)
    {
      this.activity.runOnUiThread(new SdCardCheckRunnable(this));
    }
    else
    {
      // Reading the field once means a stopRecording that nulls it between the check and the write
      // cannot throw here.
      FileOutputStream stream = this.outputStream;
      if (stream != null)
      {
        try
        {
          stream.write(data, 0, length);
        }
        catch (IOException e)
        {
          e.printStackTrace();
          LogUtil.log("devuser1", "写入数据错误0");
          // A write failure is reported as progress -1, which onProgress turns into the error
          // runnable; the other catches only log.
          onProgress(audioRecorder, -1);
        }
        catch (NullPointerException e)
        {
          e.printStackTrace();
          LogUtil.log("devuser1", "写入数据错误1");
        }
        catch (Exception e)
        {
          e.printStackTrace();
          LogUtil.log("devuser1", "写入数据错误2");
        }
        catch (Throwable e)
        {
          e.printStackTrace();
          LogUtil.log("devuser1", "写入数据错误3");
        }
      }
    }
  }

  @Override
  public void onProgress(AudioRecorder audioRecorder, int progress)
  {
    // The progress value is ignored: any call posts the error runnable to the UI thread.
    this.activity.runOnUiThread(new RecordStepPageErrorRunnable(this));
  }

  /**
   * In state 0 every step is refused. Step 1 checks that the record file exists and is non-empty,
   * resetting the page otherwise. Steps 2 and 3 only hint when the activity has no recording,
   * switch steps and still return false.
   */
  @Override
  public boolean selectStep(int step)
  {
    boolean selected = false;
    if (this.state == 0)
    {
      Toast.makeText(this.activity, "您好像还没有录音哦", Toast.LENGTH_LONG).show();
    }
    else
    {
      switch (step)
      {
      default:
        break;
      case 1:
        stopRecording();
        stopPlayback();
        showPlaybackState();
        File recordFile = new File(this.activity.getRecordPath());
        if (!recordFile.exists() || (recordFile.length() <= 0L))
        {
          Toast.makeText(this.activity, "录音文件不存在，请您重新录制", Toast.LENGTH_LONG).show();
          resetState();
        }
        else
        {
          this.activity.selectStep(step);
          selected = true;
        }
        break;
      case 2:
        if (!this.activity.hasRecording())
          Toast.makeText(this.activity, "选择降噪您的彩铃效果会更好哦", Toast.LENGTH_LONG).show();
        stopRecording();
        stopPlayback();
        showPlaybackState();
        this.activity.selectStep(step);
        break;
      case 3:
        if (!this.activity.hasRecording())
          Toast.makeText(this.activity, "选择降噪您的彩铃效果会更好哦", Toast.LENGTH_LONG).show();
        stopRecording();
        stopPlayback();
        showPlaybackState();
        this.activity.selectStep(step);
        break;
      }
    }
    return selected;
  }

  @Override
  public View createView()
  {
    // Must run before the other methods, since they use the views and referenceManager bound here;
    // it ends in state 0.
    View view = LayoutInflater.from(this.activity).inflate(R.layout.record_step, null);
    this.draftTipLayout = view.findViewById(R.id.draft_tip_layout);
    this.openDraftButton = ((ImageView)view.findViewById(R.id.open_draft));
    this.textEditor = ((EditText)view.findViewById(R.id.edit_tts_ring));
    this.editTextLayout = view.findViewById(R.id.edit_text_layout);
    this.draftLayout = view.findViewById(R.id.draft_layout);
    this.closeDraftButton = view.findViewById(R.id.close_draft);
    this.wordsCountView = ((TextView)view.findViewById(R.id.words_count_tv));
    this.clearTextButton = ((ImageView)view.findViewById(R.id.clear_text));
    this.recordButton = ((ImageView)view.findViewById(R.id.record_or_stop));
    this.recordAnimView = ((ImageView)view.findViewById(R.id.record_anim));
    this.lastTimeView = ((TextView)view.findViewById(R.id.last_time));
    this.wordsCountView.setText(String.valueOf(TEXT_MAX_WORD));
    // The count watcher and the length filter both get the 150 limit, so the label and the cap
    // agree.
    this.textEditor.addTextChangedListener(new TextCountWatcher(this.wordsCountView, this.activity, TEXT_MAX_WORD, 0));
    this.textEditor.setFilters(new InputFilter[] { new MaxLengthInputFilter(this.textEditor, this.activity, 0).setMaxLength(TEXT_MAX_WORD) });
    this.textEditor.addTextChangedListener(new RecordTextWatcher(this));
    this.openDraftButton.setOnClickListener(this);
    this.draftLayout.setOnClickListener(this);
    this.closeDraftButton.setOnClickListener(this);
    this.clearTextButton.setOnClickListener(this);
    this.recordButton.setOnClickListener(this);
    this.referenceManager = TextResultCache.getInstance();
    initRotateAnimation();
    resetState();
    return view;
  }

  @Override
  public void onShow()
  {
    // Re-applies the stored state's visuals, including the activity's prev and next buttons;
    // unknown values change nothing.
    switch (this.state)
    {
    case 0:
      resetState();
      break;
    case 1:
      showRecordedState();
      break;
    case 2:
      showPlaybackState();
      break;
    case 3:
      showPlayingState();
      break;
    case 4:
      showPausedState();
      break;
    default:
      break;
    }
    resetDialog();
  }

  @Override
  public void onHide()
  {
    String text = this.textEditor.getText().toString();
    this.activity.setInitialText(text);
  }

  @Override
  public void release()
  {
    super.release();
    stopRecording();
    stopPlayback();
    // A running sweep exits after its current file.
    this.cleanupStopped = true;
  }

  @Override
  public void onPlaybackStarted()
  {
  }

  @Override
  public void onPlaybackStopped()
  {
    // Playback ending while in state 3 moves to paused state 4; in any other state the callback
    // changes nothing.
    if (this.state == 3)
      showPausedState();
  }

  @Override
  public boolean canGoPrev()
  {
    // The prev button starts a new recording with a new file, and state 1 is shown only if it
    // starts.
    super.canGoPrev();
    boolean started = startRecording();
    if (started)
      showRecordedState();
    return started;
  }

  @Override
  public boolean canGoNext()
  {
    boolean moved = false;
    super.canGoNext();
    // States 2 and 4 go straight to step 1, and state 3 stops playback first; states 0 and 1
    // return false and do nothing.
    switch (this.state)
    {
    default:
      break;
    case 2:
    case 4:
      showPlaybackState();
      this.activity.selectStep(1);
      moved = true;
      break;
    case 3:
      stopPlayback();
      showPlaybackState();
      this.activity.selectStep(1);
      moved = true;
      break;
    }
    return moved;
  }

  public boolean registerReceiver()
  {
    // Returns whether the text editor layout is visible; nothing is registered.
    return this.editTextLayout.getVisibility() == View.VISIBLE;
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.openDraftButton)
      loadDraftText();
    else if (view == this.closeDraftButton)
      hideDraftText();
    else if (view == this.clearTextButton)
      this.textEditor.setText("");
    else if (view == this.draftLayout)
      onNextClick();
    else if (view == this.recordButton)
    {
      // Record button cycle: 0 starts recording to 1, 1 stops to 2, 2 and 4 play to 3, and 3 stops
      // playback to 4. Moves from 0, 2 and 4 happen only when the start or play call succeeds.
      switch (this.state)
      {
      default:
        break;
      case 0:
        if (startRecording())
        {
          // on this model the recording state is shown after a short delay
          if ("U8832D".equals(Build.MODEL))
          {
            this.handler.postDelayed(new DelayedRecordingStateTask(this), 500L);
            // The break skips the immediate showRecordedState, so the state stays 0 for at least
            // the 500 ms delay.
            break;
          }
          showRecordedState();
        }
        break;
      case 1:
        stopRecording();
        showPlaybackState();
        break;
      case 2:
        if (play(this.activity.getRecordPath()))
          showPlayingState();
        break;
      case 3:
        stopPlayback();
        showPausedState();
        break;
      case 4:
        if (play(this.activity.getRecordPath()))
          showPlayingState();
        break;
      }
    }
  }

  /**
   * A null result only closes the dialog. Reply 73 stores the categories and chains the content
   * request for the first one, leaving the dialog up. Reply 74 caches that content under the same
   * category id and opens the reference screen, so it relies on currentResponse being set by 73.
   */
  @Override
  public void onHttpRequestCompleted(ApiResult result, int requestId)
  {
    if (result == null)
    {
      dismissDialog();
    }
    else if (result.isSuccess())
    {
      switch (requestId)
      {
      default:
        dismissDialog();
        break;
      case 73:
        this.currentResponse = ((TextCategoryListResult)result);
        this.referenceManager.setConfig(this.currentResponse);
        // An empty category list closes the dialog. Otherwise the dialog stays up until the content reply.
        if (this.currentResponse.getCategories().size() <= 0)
        {
          dismissDialog();
          break;
        }
        String categoryId = ((TextCategory)this.currentResponse.getCategories().get(0)).id;
        TextContentListRequest request = new TextContentListRequest();
        request.setCategoryId(categoryId);
        request.setStart(0);
        this.requestHandle = RequestSender.sendRequest(request, this, request.getBaseUrl(), this.activity);
        break;
      case 74:
        dismissDialog();
        TextContentListResult contentResult = (TextContentListResult)result;
        if (contentResult.getContents().size() > 0)
        {
          String cachedCategoryId = ((TextCategory)this.currentResponse.getCategories().get(0)).id;
          // With this entry cached, the next draft tap in onNextClick skips the network.
          this.referenceManager.putCached(cachedCategoryId, contentResult);
          openReferenceText();
        }
        else
        {
          LogUtil.log("devuser2", "服务器返回包有问题");
        }
        break;
      }
    }
    else
    {
      // Failure replies close the dialog and show the return code as a toast.
      dismissDialog();
      this.activity.runOnUiThread(new ResponseToastRunnable(this, result));
    }
  }

  @Override
  public void onHttpRequestError(int requestId, int errorCode, String errorMessage)
  {
    // Every request failure posts the same network error runnable, whatever its id or code.
    this.activity.runOnUiThread(new RecordStepNetworkErrorRunnable(this));
  }

  public void unregisterReceiver()
  {
    this.textEditor.setText("");
  }

  public void resetState()
  {
    // Back to state 0, with the same visuals as recording but no animation. The recorder and
    // record file are left alone, so callers stop recording first where needed.
    this.state = 0;
    this.recordButton.setImageResource(R.drawable.record_misc);
    this.lastTimeView.setVisibility(View.INVISIBLE);
    stopRecordAnim();
    this.activity.getPrevButton().setVisibility(View.INVISIBLE);
    Button nextButton = this.activity.getNextButton();
    nextButton.setVisibility(View.INVISIBLE);
    nextButton.setText("下一步");
  }
}
