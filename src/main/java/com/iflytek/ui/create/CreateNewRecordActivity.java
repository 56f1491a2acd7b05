/*
 * Records microphone audio into a file, plays it back, and converts and returns it when the user
 * completes. The record button starts an AudioRecorder whose onData writes bytes into the record
 * file; a second press, or the 60 mark in updateCountdown, stops it and plays the file as PCM. The
 * complete button checks the file and runs a Mp3ConvertThread; result code 0 goes to uiHandler,
 * and finishWithResult returns a FileAudioSource with RESULT_OK. The flags recording, aborted and
 * pendingRestart coordinate these paths. A player receiver pauses or restarts the timer along with
 * playback.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AudioRecorder;
import unnamed.CallStateListener;
import unnamed.ConvertListener;
import unnamed.FileAudioSource;
import unnamed.Logger;
import unnamed.Mp3ConvertThread;
import unnamed.MediaSource;
import unnamed.SingleFilePcmSource;
import unnamed.PlayerState;
import unnamed.RecordErrorRunnable;
import unnamed.RecordHandler;
import unnamed.RecordStopRunnable;
import unnamed.RecordTimer;
import unnamed.SdCardUtils;
import unnamed.AudioRecorderListener;

public class CreateNewRecordActivity extends BaseCreateActivity implements DialogInterface.OnCancelListener,
		View.OnClickListener, ConvertListener, AudioRecorderListener {
	/**
	 * 录音动画
	 */
	private ImageView animView;
	/**
	 * 录音器
	 */
	private AudioRecorder recorder;
	private ImageButton recordButton;
	/**
	 * 文件
	 */
	private FileOutputStream pcmOutput;
	/**
	 * 旋转动画
	 */
	private RotateAnimation rotateAnim;
	/**
	 * pcm文件编码器
	 */
	private Mp3ConvertThread encoder = null;
	/**
	 * 剩余时间提示
	 */
	private TextView timeTip;
	/**
	 * 字号
	 */
	private RelativeSizeSpan sizeSpan = null;
	/**
	 * 样式
	 */
	private StyleSpan styleSpan = null;
	/**
	 * Non-null means registered, so registration and unregistration each happen once.
	 */
	private PlayerEventReceiver playerEventReceiver;
	private CallStateListener callStateListener;
	/**
	 * 是否放弃
	 */
	private boolean aborted = false;
	/**
	 * Set while a new conversion waits for a running encoder to cancel; onConvertFinished starts
	 * it on the cancelled callback, and stopEncoder clears it so a user cancel does not restart.
	 */
	private boolean pendingRestart = false;
	/**
	 * True between a successful start and stopRecording or resetUi; it decides whether the record
	 * button starts or stops.
	 */
	private boolean recording = false;
	/**
	 * pcm播放文件
	 */
	SingleFilePcmSource pcmPlayTask;
	/**
	 * Created on the first successful start and reused; it is stopped with recording, and the
	 * player receiver pauses or restarts it.
	 */
	RecordTimer timer;
	private Handler delayHandler = new Handler();
	/**
	 * Posted one second after a stop press on one device model instead of stopping at once.
	 */
	private Runnable delayedStartTask = new RecordStopRunnable(this);
	private Handler uiHandler = new RecordHandler(this);

	@Override
	protected void onCancelClick() {

	}

	/**
	 * The argument is divided by 1000, so it is taken in milliseconds: 55000 gives 55 and shows 5
	 * left. The tip appears from 51 to 59, and at 60 or more a running recording stops with
	 * playback.
	 */
	private void updateCountdown(int seconds) {
		final int time = seconds / 1000;

		if (time > 50 && time < 60) {
			timeTip.setVisibility(View.VISIBLE);
			String left = (60 - time) + "";
			showRemainingTime(left);
		}

		if (time >= 60 && recording) {
			stopRecording(true);
		}

	}

	@Override
	public void onConvertFinished(Thread thread, boolean cancelled, int errorCode, int delay) {
		if (!cancelled) {
			switch (errorCode) {
			case 0:
				uiHandler.sendEmptyMessage(0);
				break;
			case -1:
			case -2:
			case -3:
				Toast.makeText(this, "编码出现异常错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} else if (pendingRestart) {
			startEncoder();
		}

	}

	@Override
	public void onComplete(AudioRecorder recorder) {
		Logger.log("devtag", "录音结束了");
	}

	@Override
	public void onProgress(AudioRecorder recorder, int code) {
		// The code is ignored; every report posts the error runnable on the UI thread.
		runOnUiThread(new RecordErrorRunnable(this));
	}

	@Override
	public void onData(AudioRecorder audioRecorder, byte[] data, int limit) {
		// Only the first limit bytes of the buffer are written; data arriving after stopRecording
		// nulls pcmOutput is dropped, and a write failure is reported through onProgress.
		Logger.log("devtag", "正在录音：" + limit + "字节数据");

		Log.e("record", "录音数据大小" + data.length);

		if (pcmOutput != null) {
			try {
				pcmOutput.write(data, 0, limit);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.log("devtag", "写入数据错误");
				onProgress(audioRecorder, -1);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示剩余时间
	 * 
	 * @param seconds seconds
	 */
	private void showRemainingTime(String seconds) {
		if (sizeSpan == null) {
			sizeSpan = new RelativeSizeSpan(1.5f);
		}
		if (styleSpan == null) {
			styleSpan = new StyleSpan(Typeface.BOLD);
		}
		final String content = "还剩余" + seconds + "秒";
		SpannableString ss = new SpannableString(content);
		// The spans cover index 3 to 4, the first character after the three-character prefix,
		// which is the whole count for the one-digit values 1 to 9 shown here.
		ss.setSpan(styleSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(sizeSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeTip.setText(ss);
	}

	/**
	 * Plays the finished record file as raw PCM with the format values below; the receiver matches
	 * later events against this source.
	 */
	private void prepareRecordPlayback(PlayerService service) {
		pcmPlayTask = new SingleFilePcmSource();
		pcmPlayTask.setSourceId("record_pcm");
		pcmPlayTask.openFile(getRecordPath());
		pcmPlayTask.setFormatRate(16);
		pcmPlayTask.setFormatChannels(1);
		pcmPlayTask.setFormatCode(16000);
		service.play(pcmPlayTask);
	}

	/**
	 * Can be called repeatedly, since recorder and stream are nulled after release. With finished
	 * true it also plays back the recording; with false, used on pause, reset or a failed start,
	 * it only releases.
	 */
	public void stopRecording(boolean finished) {
		recording = false;
		animView.clearAnimation();
		if (recorder != null) {
			recorder.stop();
			recorder = null;
		}

		stopTimer();

		if (pcmOutput != null) {
			try {
				pcmOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			pcmOutput = null;
		}
		
		if (finished) {
			final PlayerService service = getPlayerService();
			if (service != null) prepareRecordPlayback(service);
		}
	}

	/**
	 * 删除pcm录音文件
	 */
	private synchronized void deletePcmFile() {
		File file = new File(getPcmPath());

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 删除录音文件
	 */
	private synchronized void deleteRecordFile() {
		File file = new File(getRecordPath());

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		animView = (ImageView) findViewById(R.id.record_anim);
		recordButton = (ImageButton) findViewById(R.id.record_start);
		recordButton.setOnClickListener(this);
		timeTip = (TextView) findViewById(R.id.recorder_time_tip);
		// A placeholder count so the tip has its styled text before the first countdown.
		showRemainingTime("9");
		initRotateAnimation();
	}

	private void initRotateAnimation() {
		//定义动画效果为匀速
		LinearInterpolator lirInterpolator = new LinearInterpolator();
		rotateAnim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(3000);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setRepeatCount(-1);
		rotateAnim.setInterpolator(lirInterpolator);
	}

	private void resetUi() {
		recording = false;
		timeTip.setVisibility(View.INVISIBLE);
		animView.clearAnimation();
		recordButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// super handles the frame's cancel and complete buttons.
		super.onClick(v);
		if (v == recordButton) {
			if (!recording) {
				startRecordingIfReady();
			} else {
				// 该机型延迟一秒处理
				if ("GT-S6352".equalsIgnoreCase(Build.MODEL)) {
					delayHandler.postDelayed(delayedStartTask, 1000);
				} else {
					stopRecording(true);
				}
			}
		}
	}

	private void showRecordingUi() {
		recording = true;
		recordButton.setVisibility(View.VISIBLE);
		animView.startAnimation(rotateAnim);
	}

	private void beginRecordingFlow() {
		// Cancelable with time -1, so a user cancel reaches onCancel, which stops the encoder.
		showProgressDialog(-1, true, 0);
		startRecord();
	}

	/**
	 * 开始录音
	 */
	private void startRecord() {
		// A missing or empty record file ends the flow with the dialog closed.
		if (checkRecordFile()) {
			deletePcmFile();
			System.gc();

			// A running conversion is cancelled, and the new one starts from onConvertFinished
			// once the cancel completes, instead of a second thread starting alongside it.
			if (encoder != null && encoder.isAlive()) {
				encoder.setListener(this);
				encoder.cancel();
				pendingRestart = true;
			} else {
				pendingRestart = false;
				startEncoder();
			}
		} else {
			dismissProgressDialog();
		}
	}

	private void startEncoder() {
		encoder = new Mp3ConvertThread();
		encoder.setListener(this);
		encoder.startConvert(getRecordPath(), null, null, null,
				getPcmPath(), true, 0.0f, 1, 8000, 16, 0);
	}

	private void stopEncoder() {
		// Cleared before cancelling so the cancelled callback does not start a new conversion.
		pendingRestart = false;
		if (encoder != null) {
			encoder.cancel();
		}
		System.gc();
	}

	private void registerPlayerReceiver() {
		// Guarded so registration happens once; unlike the controller's receiver, this one does
		// not listen for stream-data end.
		if (playerEventReceiver == null) {
			playerEventReceiver = new PlayerEventReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.iflytek.ringdiy.requesturl.start");
			filter.addAction("com.iflytek.ringdiy.requesturl.end");
			filter.addAction("com.iflytek.ringdiy.playstatechanged");
			filter.addAction("com.iflytek.ringdiy.playbackcomplete");
			filter.addAction("com.iflytek.ringdiy.playbackprepare");
			filter.addAction("com.iflytek.ringdiy.playbackerror");
			filter.addAction("com.iflytek.ringdiy.volchenged");
			filter.addAction("com.iflytek.ringdiy.buffering");
			registerReceiver(playerEventReceiver, filter);
		}
	}

	private void unregisterPlayerReceiver() {
		if (playerEventReceiver != null) {
			unregisterReceiver(playerEventReceiver);
			playerEventReceiver = null;
		}
	}

	/**
	 * Does nothing without usable storage. It stops any playback and removes the old recording;
	 * the UI switches to recording only when startRecording returns 0, and IO or state errors
	 * leave it unchanged.
	 */
	private void startRecordingIfReady() {
		if (SdCardUtils.checkStorageAvailable(CreateNewRecordActivity.this)) {
			PlayerService service = getPlayerService();
			if (service != null) {
				service.stop();
			}

			File recordFile = new File(getRecordPath());

			if (recordFile.exists()) {
				recordFile.delete();
			}

			int error = -1;
			try {
				error = startRecording(recordFile);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			if (error == 0) {
				showRecordingUi();
			}

		}
	}

	/**
	 * 开始录音
	 * 
	 * @param recordFile 录音文件
	 * @return 结果
	 * @throws FileNotFoundException e
	 */
	public int startRecording(File recordFile) throws FileNotFoundException {
		// Returns 0 when the recorder starts, and -1 when aborted, when storage is missing, or
		// when the recorder fails, in which case the stream just opened is closed. resetRecording
		// runs first so an earlier recorder and stream are released before the file is reopened.
		int error = -1;
		if (!aborted && SdCardUtils.checkStorageAvailable(this)) {
			resetRecording();
			pcmOutput = new FileOutputStream(recordFile);
			recorder = new AudioRecorder();
			recorder.setRecordListener(this);
			if (recorder.start()) {
				if (timer == null) {
					timer = new RecordTimer(this);
				}
				timer.startWithInterval(1000);
				error = 0;
			} else {
				stopRecording(false);
			}
		}
		return error;
	}

	private void resetRecording() {
		deleteRecordFile();
		deletePcmFile();
		stopRecording(false);
	}

	private void finishWithResult() {
		dismissProgressDialog();
		stopEncoder();

		// The result carries a FileAudioSource for the record file, built with 2, under the key
		// creat_work.
		FileAudioSource audio = new FileAudioSource(2, getRecordPath());

		Intent retData = new Intent(this, CreateWorkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("creat_work", audio);
		retData.putExtras(bundle);
		setResult(RESULT_OK, retData);
		finish();
	}

	/**
	 * 检测录音文件
	 * 
	 * @return result
	 */
	private boolean checkRecordFile() {
		File file = new File(getRecordPath());
		boolean flag = false;
		// A missing file shows a toast, an empty one is deleted silently, and only a non-empty
		// file passes.
		if (!file.exists()) {
			Toast.makeText(CreateNewRecordActivity.this, getString(R.string.norecordfile),
					Toast.LENGTH_SHORT).show();
		} else {
			if (file.length() <= 0) {
				file.delete();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void stopTimer() {
		if (timer != null) {
			timer.stop();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.create_new_record_activity);
		// Read before any path lookup, since the record and PCM paths derive from it.
		pcmFileName = getIntent().getStringExtra("pcm_file_name");

		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Call state is watched while the screen lives and released in onDestroy.
		callStateListener = new CallStateListener(this, null);
		telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE); // 监听电话状态
		registerPlayerReceiver();

		initViews();
		resetUi();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog == progressDialog) {
			stopEncoder();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterPlayerReceiver();
		if (callStateListener != null) {
			TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
		}
		// Stops the player only when it is still on this screen's recording playback, leaving
		// other audio alone.
		final PlayerService service = getPlayerService();
		if (service != null) {
			final MediaSource currentItem = service.getCurrentItem();
			if (currentItem != null && currentItem.matches(pcmPlayTask)) {
				service.stop();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen releases the recorder and the file without starting playback.
		if (recording) {
			stopRecording(false);
		}
	}

	@Override
	protected void onCompleteClick() {
		beginRecordingFlow();
	}

	/**
	 * Follows the recording playback: completion or error clears pcmPlayTask and stops the timer,
	 * with a toast on error; pause stops the timer and play starts it. Events for other sources
	 * are ignored.
	 */
	public static class PlayerEventReceiver extends BroadcastReceiver {
		final CreateNewRecordActivity activity;

		public PlayerEventReceiver(CreateNewRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			final PlayerService service = activity.getPlayerService();
			if (service == null || action == null) {
				return;
			}
			final MediaSource currentItem = service.getCurrentItem();
			if (currentItem == null) {
				return;
			}
			if ("com.iflytek.ringdiy.playbackcomplete".equalsIgnoreCase(action)) {
				if (currentItem.matches(activity.pcmPlayTask)) {
					activity.pcmPlayTask = null;
					activity.stopTimer();
				}
			} else if (("com.iflytek.ringdiy.playbackerror".equalsIgnoreCase(action))) {
				if (currentItem.matches(activity.pcmPlayTask)) {
					activity.pcmPlayTask = null;
					activity.stopTimer();
					Toast.makeText(activity, "播放出错", Toast.LENGTH_SHORT).show();
				}
			} else if ("com.iflytek.ringdiy.playstatechanged".equalsIgnoreCase(action)) {
				if (currentItem.matches(activity.pcmPlayTask)) {
					final PlayerState state = service.getState();
					switch (state) {
					case PAUSED:
						activity.stopTimer();
						break;
					case PLAYING:
						if (activity.timer != null){
							activity.timer.start();
						}
						break;
					}
				}
			}
		}

	}

	/**
	 * These static accessors expose private state and steps to callers holding the activity.
	 */
	public static boolean isRecordingOf(CreateNewRecordActivity activity) {
		return activity.recording;
	}

	public static void updateCountdownOf(CreateNewRecordActivity activity, int millisecond) {
		activity.updateCountdown(millisecond);
	}

	public static void stopTimerOf(CreateNewRecordActivity activity) {
		activity.stopTimer();
	}

	public static boolean setAborted(CreateNewRecordActivity activity, boolean aborted) {
		activity.aborted = aborted;
		return activity.aborted;
	}

	public static void finishWithResultOf(CreateNewRecordActivity activity) {
		activity.finishWithResult();
	}
}
