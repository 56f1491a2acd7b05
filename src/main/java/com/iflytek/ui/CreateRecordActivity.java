/*
 * Records a short voice clip, plays it back, and either publishes it or uploads it for the ring,
 * alarm or notify buttons. Audio from AudioRecorder is written raw to the record path while a
 * progress timer stops each take at 60 seconds. An integer state from 0 to 4 decides what the
 * record and play buttons do. Each upload first converts the raw file to MP3 at the temp path on
 * an Mp3ConvertThread, then posts it through HttpFileUploader, and onStream parses the reply by
 * requestType. Account and permission checks may open a login or registration screen first, and
 * pendingAction and pendingPermission record what onActivityResult should resume.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountSession;
import unnamed.AssetsPlayItem;
import unnamed.ConfigUpdateHandler;
import unnamed.ConvertListener;
import unnamed.DateKeyUtils;
import unnamed.DescriptionInputDialog;
import unnamed.MediaSource;
import unnamed.DisplayUtils;
import unnamed.DownloadDialogHelper;
import unnamed.HttpFileUploader;
import unnamed.FileUtils;
import unnamed.GetSystemTimeRequest;
import unnamed.HttpRequest;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.Mp3ConvertThread;
import unnamed.Permission;
import unnamed.PublishConfirmHelper;
import unnamed.SingleFilePcmSource;
import unnamed.ProgressListener2;
import unnamed.RecordConfirmListener;
import unnamed.RecordErrorCodeHandler;
import unnamed.RecordSetRingResultHandler;
import unnamed.RecordColorRingResultHandler;
import unnamed.RecordErrorToast;
import unnamed.RecordFailedRunnable;
import unnamed.RecordItemClickListener;
import unnamed.RecordNetworkErrorRunnable;
import unnamed.CreateRecordStopRunnable;
import unnamed.CreateRecordProgressTimer;
import unnamed.RingRegisterLauncher;
import unnamed.RingtoneFileUtil;
import unnamed.ScriptUploadUrlParser;
import unnamed.ScriptUploadUrlResponse;
import unnamed.ShareRecordRunnable;
import unnamed.SoundEffectManager;
import unnamed.SoundEffectResult;
import unnamed.SoundListAdapter;
import unnamed.SoundEffect;
import unnamed.StoragePaths;
import unnamed.StreamListener;
import unnamed.SystemTimeResult;
import unnamed.TitleInputListener;
import unnamed.AudioRecorder;
import unnamed.AudioRecorderListener;
import unnamed.CreateRecordActivityCallStateListener;
import unnamed.UrlBuilder;
import unnamed.ViewPagerAdapter;
import unnamed.XmlResultParser;

/**
 * Implements its own listener interfaces, so the pager, buttons, converter, uploader, title dialog
 * and recorder all call back into this one object, which holds all the shared state below.
 */
public class CreateRecordActivity extends CustomBaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, ConvertListener, ProgressListener2, TitleInputListener, StreamListener,
		AudioRecorderListener {
	/**
	 * Number of effect pages built by showEffectPages; the page callbacks ignore positions at or
	 * beyond it.
	 */
	private int pageCount = 0;

	/**
	 * Screen state as listed above setState; it is -1 until onCreate sets 0.
	 */
	private int state = -1;

	/**
	 * Read by isRecordingFileReady, which also requires the temp file to exist and clears this
	 * flag when the file is missing; restartRecording clears it for each new take.
	 */
	private boolean recording = false;

	/**
	 * Action to resume after a login or registration screen returns OK: 1 publish, 2 ring, 3
	 * alarm, 4 notify, or -1 for none.
	 */
	private int pendingAction = -1;

	/**
	 * Action to rerun after a running conversion was cancelled to make room for a new request;
	 * onConvertFinished reads it and resets it to -1.
	 */
	private int threadAction = -1;

	/**
	 * Registration code given to RingRegisterLauncher (1 to 3), or -1 after a plain login;
	 * onActivityResult chooses its success test by this value.
	 */
	private int pendingPermission = -1;

	/**
	 * Selects the parser onStream applies to the upload reply; uploadAudio sets it before each
	 * upload.
	 */
	private int requestType = -1;

	private ImageView recordButton;
	private Button saveButton;
	private ImageView playButton;
	private TextView timeText;
	private TextView sizeText;
	private ProgressBar progressBar;
	private ViewGroup playerPanel;
	private ViewGroup resultPanel;

	private CreateRecordProgressTimer progressTimer;

	private FileOutputStream outputStream;

	private AudioRecorder recorder;
	private Mp3ConvertThread recordThread;

	private HttpFileUploader uploader;

	private AssetsPlayItem effectPlayback;

	private SoundEffectResult effectCatalog;

	private ViewPager viewPager;

	private LinearLayout[] pageViews;

	private ViewGroup ballContainer;

	/**
	 * Playback source for the raw take; it is also compared with the player's current item to tell
	 * whether this screen's clip is the one playing.
	 */
	SingleFilePcmSource pcmConfig;

	private HttpRequest loadingTask = null;

	private DescriptionInputDialog postDialog;

	/**
	 * Kept because the conversion finishes asynchronously, so the size-0 branch of
	 * onConvertFinished can still publish with this title.
	 */
	private String pendingTitle = null;

	/**
	 * While true, startFileRecording refuses to start and returns -1.
	 */
	private boolean isWriting = false;

	/**
	 * Passed to buildReleaseScriptByRecordUrl; onTitleEntered clears it before a direct publish.
	 */
	private boolean recordingFlag = false;

	/**
	 * Set in onDestroy so that conversion callbacks arriving later return early.
	 */
	private boolean destroyed = false;

	/**
	 * Holds the last title entered, with spaces and newlines stripped; the post dialog is
	 * prefilled with it and it is replayed after login. Each new take clears it.
	 */
	private String uploadedPath = null;

	private CreateRecordPlayerEventReceiver playerReceiver;

	private ImageView ringButton;

	private ImageView alarmButton;

	private ImageView notifyButton;

	private LinearLayout previewContainer;

	private Handler handler = new Handler();
	/**
	 * Posted with a one-second delay, instead of stopping at once, on one device model (see
	 * onClick).
	 */
	private Runnable stopRunnable = new CreateRecordStopRunnable(this);

	private ImageView previewImage = null;

	private Bitmap previewBitmap = null;

	/**
	 * Kept so that onDestroy can unregister the same listener instance from the TelephonyManager.
	 */
	private CreateRecordActivityCallStateListener callStateListener;

	/**
	 * Binds the layout's views and sends all their clicks to onClick, which tells them apart by
	 * identity; it must run before anything that uses a view field.
	 */
	private void setupViews() {
		inflateContent(R.layout.create_record);
		recordButton = (ImageView) findViewById(R.id.create_record_record);
		playButton = (ImageView) findViewById(R.id.create_record_play);
		saveButton = (Button) findViewById(R.id.create_record_save);
		ringButton = (ImageView) findViewById(R.id.create_record_ring);
		alarmButton = (ImageView) findViewById(R.id.create_record_alarm);
		notifyButton = (ImageView) findViewById(R.id.create_record_notify);
		previewImage = (ImageView) findViewById(R.id.create_record_preview);
		previewContainer = (LinearLayout) findViewById(R.id.create_record_preview_container);
		timeText = (TextView) findViewById(R.id.create_record_time);
		sizeText = (TextView) findViewById(R.id.create_record_size);
		progressBar = (ProgressBar) findViewById(R.id.create_record_progress);
		playerPanel = (ViewGroup) findViewById(R.id.create_record_player_panel);
		resultPanel = (ViewGroup) findViewById(R.id.create_record_result_panel);
		viewPager = (ViewPager) findViewById(R.id.create_record_effects);
		viewPager.setOnPageChangeListener(this);
		ballContainer = (ViewGroup) findViewById(R.id.create_record_balls);
		View[] clickables = { recordButton, playButton, saveButton, ringButton, alarmButton, notifyButton, previewImage };
		for (View v : clickables) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * Starts a new take: clears the converted-file flag and the stored title, stops the shared
	 * player, deletes the previous raw file and opens a new one. The state moves to 1 only when
	 * startFileRecording returns 0; on failure the screen keeps its previous state.
	 */
	private void restartRecording() {
		recording = false;
		uploadedPath = null;
		if (StoragePaths.getInstance().isStorageAvailable()) {
			PlayerService player = getPlayer();
			if (player != null) {
				player.stop();
			}

			File recordFile = new File(getRecordPath());
			if (recordFile.exists()) {
				recordFile.delete();
			}

			try {
				if (startFileRecording(recordFile) == 0) {
					setState(1);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, getString(R.string.sd_inexistence_tips), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Alarm path: when the MP3 is not ready it converts first with action code 3; when it is ready
	 * it uploads at once with request type 3. A conversion that is still running is cancelled and
	 * threadAction is set to 3, so its finish callback runs onAlarmClicked again.
	 */
	private void startRecordingForAlarm() {
		boolean isRecordingFileReady = isRecordingFileReady();

		// The loading dialog stays up during the conversion and upload; onStream dismisses it when
		// the reply arrives.
		showLoadingDialog(-1, true);
		if (!isRecordingFileReady) {
			if (recordThread != null && recordThread.isAlive()) {
				recordThread.cancel();
				threadAction = 3;
			} else {
				recordThread = new Mp3ConvertThread();
				recordThread.setListener(this);
				// The last argument is the action code; onConvertFinished's size-0 branch switches
				// on the same codes 1 to 4.
				recordThread.startConvert(getRecordPath(), null, null, null, getTempPath(), true, 0.5f, 1, 8000,
						16, 3);
			}
		} else {
			String zoneId = DateKeyUtils.currentTimeHms();
			String title = "我录制的作品" + System.currentTimeMillis();
			UrlBuilder builder = AccountSession.getInstance().getManager();
			if (builder != null) {
				uploadAudio(builder.buildSetRingRingByRecordUrl(zoneId, this, title), 3);
			}
		}
	}

	/**
	 * Entry point for the alarm button and for resuming it. Without a usable account it records
	 * action 3 and opens the login chooser. Otherwise it goes on only if there is no permission
	 * table or checkPermission returns 0, because -1 means a registration screen was launched
	 * instead.
	 */
	private void onAlarmClicked() {
		pendingAction = -1;
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account != null && !account.isRingDisabled()) {
			Permission permission = account.getPermission();
			if (permission == null || checkPermission(account, permission.getDownloadRinging(), 3) >= 0) {
				startRecordingForAlarm();
			}
		} else {
			pendingAction = 3;
			pendingPermission = -1;
			startLoginChooser();
		}
	}

	/**
	 * Publish path, built like the alarm path with action code 1; the title goes into pendingTitle
	 * for the asynchronous case.
	 */
	private void startRecordingWithTitle(String title) {
		boolean isRecordingFileReady = isRecordingFileReady();

		showLoadingDialog(-1, true);
		pendingTitle = title;
		if (!isRecordingFileReady) {
			if (recordThread != null && recordThread.isAlive()) {
				recordThread.cancel();
				this.threadAction = 1;
			} else {
				recordThread = new Mp3ConvertThread();
				recordThread.setListener(this);
				recordThread.startConvert(getRecordPath(), null, null, null, getTempPath(), true, 0.5f, 1, 8000,
						16, 1);
			}
		} else {
			String zoneId = DateKeyUtils.currentTimeHms();
			String name = "我录制的作品" + System.currentTimeMillis();
			UrlBuilder builder = AccountSession.getInstance().getManager();
			if (builder != null) {
				uploadAudio(builder.buildReleaseScriptByRecordUrl(zoneId, name, this, title, this.recordingFlag), 1);
			}
		}
	}

	/**
	 * Ring button: without a usable account it logs in first. Otherwise the user's business must
	 * be enabled and the color-ring permission must pass before startRecordingWithCheck runs.
	 */
	private void onRingClicked() {
		pendingAction = -1;
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account == null || account.isRingDisabled()) {
			pendingAction = 2;
			pendingPermission = -1;
			startLoginChooser();
		} else {
			if (!AccountSession.getInstance().getAccount().isUserBusinessEnabled()) {
				Toast.makeText(this, "抱歉，您所在的省份用户暂时无法使用此功能", Toast.LENGTH_SHORT).show();
			} else {
				Permission permission = account.getPermission();
				if (permission == null || checkPermission(account, permission.getColorRing(), 2) >= 0) {
					startRecordingWithCheck();
				}
			}
		}
	}

	/**
	 * When the MP3 is ready this does not upload directly: uploadRecording first asks for the
	 * server time, and the upload itself happens in onHttpRequestCompleted.
	 */
	private void startRecordingWithCheck() {
		if (!AccountSession.getInstance().getAccount().isUserBusinessEnabled()) {
			Toast.makeText(this, "抱歉，您所在的省份用户暂时无法使用此功能", Toast.LENGTH_SHORT).show();
		} else {

			boolean isRecordingFileReady = isRecordingFileReady();
			showLoadingDialog(-1, true);
			if (!isRecordingFileReady) {
				if (recordThread != null && recordThread.isAlive()) {
					recordThread.cancel();
					threadAction = 2;
				} else {
					recordThread = new Mp3ConvertThread();
					recordThread.setListener(this);
					recordThread.startConvert(getRecordPath(), null, null, null, getTempPath(), true, 0.5f, 1,
							8000, 16, 2);
				}
			} else {
				uploadRecording();
			}
		}
	}

	/**
	 * Notify button: there is no account or permission check; pendingAction becomes 4, and the MP3
	 * is either converted with code 4 or uploaded with request type 4.
	 */
	private void onNotifyClicked() {
		pendingAction = 4;

		boolean isRecordingFileReady = isRecordingFileReady();
		showLoadingDialog(-1, true);
		if (!isRecordingFileReady) {
			if (recordThread != null && recordThread.isAlive()) {
				recordThread.cancel();
				this.threadAction = 4;
			} else {
				recordThread = new Mp3ConvertThread();
				recordThread.setListener(this);
				recordThread.startConvert(getRecordPath(), null, null, null, getTempPath(), true, 0.5f, 1, 8000,
						16, 4);
			}
		} else {
			String zoneId = DateKeyUtils.currentTimeHms();
			String name = "我录制的作品" + System.currentTimeMillis();
			UrlBuilder builder = AccountSession.getInstance().getManager();
			if (builder != null) {
				uploadAudio(builder.buildUploadRecordUrl(this, zoneId, name), 4);
			}
		}
	}

	private void onStateIdle() {

	}

	private void onStateRecording() {

	}

	// 0 idle, 1 recording, 2 recorded, 3 playing the recording, 4 playback stopped
	public void setState(int newState) {
		if (newState == 4 && this.state == 0)
			return;
		if (this.state == newState)
			return;
		this.state = newState;
		switch (newState) {
			case 0:
				onStateIdle();
				break;
			case 1:
				onStateRecording();
				break;
			case 2:
				showRecordedUi();
				break;
			case 3:
				showReadyUi();
				break;
			case 4:
				showPlaybackUi();
				break;
		}
	}

	/**
	 * Raw recording file at index 0; getTempPath returns index 1, the converted MP3 that is
	 * uploaded or saved.
	 */
	private String getRecordPath() {
		return StoragePaths.getInstance().getRecordPath(0);
	}

	private String getTempPath() {
		return StoragePaths.getInstance().getRecordPath(1);
	}

	/**
	 * Copies the converted MP3 into the ring directory under a new name and sets it as the
	 * ringtone. The name gets a "1" appended until no file with it exists: if base.mp3 is taken it
	 * tries base1.mp3, then base11.mp3.
	 */
	private void saveAsRingtoneFile() {
		StoragePaths.getInstance().ensureRingDir();
		String dir = StoragePaths.getInstance().getRingDir();
		String srcPath = getTempPath();
		File src = new File(srcPath);
		if (src.exists()) {
			String name = "我录制的作品" + System.currentTimeMillis();
			File f = new File(dir + name + ".mp3");
			while (f.exists()) {
				name = name + "1";
				f = new File(dir + name + ".mp3");
			}
			String file = dir + name + ".mp3";
			FileInputStream fs = null;
			FileOutputStream fos = null;
			try {
				fs = new FileInputStream(srcPath);
				fos = new FileOutputStream(file);
				// Copies in 100 KB chunks and stops when read returns -1 at end of file.
				byte[] b = new byte[100 * 1024];
				int read = fs.read(b);
				while (read > 0) {
					fos.write(b, 0, read);
					read = fs.read(b);
				}
				// Closed here so the copy is complete before setRingtone reads the file; the
				// finally block closes both again quietly in case an exception came first.
				fs.close();
				fos.close();
				boolean success = RingtoneFileUtil.setRingtone(this, file, name);
				if (success) {
					Toast.makeText(this, R.string.set_ringring_success, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, R.string.set_ringring_failed, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.set_ringring_failed, Toast.LENGTH_LONG).show();
			} finally {
				FileUtils.closeQuietly(fs);
				FileUtils.closeQuietly(fos);
			}
		} else {
			Toast.makeText(this, "文件已经被删除", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The null check registers only once, so a second call adds no duplicate receiver; the filter
	 * lists the player broadcasts this screen reacts to.
	 */
	private void registerPlayerReceiver() {
		if (this.playerReceiver == null) {
			this.playerReceiver = new CreateRecordPlayerEventReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.iflytek.ringdiy.requesturl.start");
			filter.addAction("com.iflytek.ringdiy.requesturl.end");
			filter.addAction("com.iflytek.ringdiy.playstatechanged");
			filter.addAction("com.iflytek.ringdiy.playbackcomplete");
			filter.addAction("com.iflytek.ringdiy.playbackprepare");
			filter.addAction("com.iflytek.ringdiy.playbackerror");
			filter.addAction("com.iflytek.ringdiy.volchenged");
			filter.addAction("com.iflytek.ringdiy.buffering");
			registerReceiver(this.playerReceiver, filter);
		}
	}

	/**
	 * Nulls the field so that a second call does not unregister again.
	 */
	private void unregisterPlayerReceiver() {
		if (this.playerReceiver != null) {
			unregisterReceiver(this.playerReceiver);
			this.playerReceiver = null;
		}
	}

	/**
	 * Plays the raw take through the shared player, enters state 3 and restarts the one-second
	 * progress timer, reusing the timer from recording.
	 */
	private void startPlayerRecording(PlayerService player) {
		this.pcmConfig = new SingleFilePcmSource();
		this.pcmConfig.setSourceId("record_pcm");
		this.pcmConfig.openFile(getRecordPath());
		this.pcmConfig.setFormatRate(16);
		this.pcmConfig.setFormatChannels(1);
		this.pcmConfig.setFormatCode(16000);
		player.play(pcmConfig);
		setState(3);
		if (this.progressTimer == null) {
			this.progressTimer = new CreateRecordProgressTimer(this);
		}
		this.progressTimer.restartTimer(1000);
	}

	/**
	 * Returns 0 only when no write is in progress, storage is available and the recorder started;
	 * otherwise it returns -1. Any earlier recorder and stream are stopped first. The output
	 * stream is opened before start so that onData has a file to write to as soon as audio
	 * arrives.
	 */
	public int startFileRecording(File recordFile) throws FileNotFoundException {
		int result = -1;
		if (!isWriting) {
			if (!StoragePaths.getInstance().isStorageAvailable()) {
				Toast.makeText(this, getString(R.string.sd_inexistence_tips), Toast.LENGTH_SHORT).show();
			} else {
				stopRecording();

				this.outputStream = new FileOutputStream(recordFile);
				this.recorder = new AudioRecorder();
				this.recorder.setRecordListener(this);
				if (recorder.start()) {
					uploadedPath = null;
					if (progressTimer == null) {
						progressTimer = new CreateRecordProgressTimer(this);
					}
					progressTimer.restartTimer(1000);
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Stops the recorder and the progress timer and closes the raw file; each part is
	 * null-checked, so it can be called when nothing is recording, as startFileRecording does.
	 */
	public void stopRecording() {
		if (this.recorder != null) {
			recorder.stop();

			this.recorder = null;
		}

		if (this.progressTimer != null) {
			this.progressTimer.stopTimer();
		}

		if (this.outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.outputStream = null;
		}
	}

	/**
	 * Same as showRecordedUi: all controls enabled, the play icon reset and the result panel
	 * shown.
	 */
	private void showPlaybackUi() {
		this.recordButton.setEnabled(true);
		this.saveButton.setEnabled(true);
		this.playButton.setEnabled(true);
		this.playButton.setImageResource(R.drawable.record_play);
		this.timeText.setVisibility(View.VISIBLE);
		this.sizeText.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);
		this.saveButton.setVisibility(View.VISIBLE);

		this.playerPanel.setVisibility(View.GONE);
		this.resultPanel.setVisibility(View.VISIBLE);
	}

	private void showRecordedUi() {
		this.recordButton.setEnabled(true);
		this.saveButton.setEnabled(true);
		this.playButton.setEnabled(true);
		this.playButton.setImageResource(R.drawable.record_play);
		this.timeText.setVisibility(View.VISIBLE);
		this.sizeText.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);
		this.saveButton.setVisibility(View.VISIBLE);

		this.playerPanel.setVisibility(View.GONE);
		this.resultPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the two methods above, it leaves the play icon and the save button's visibility as
	 * they were.
	 */
	private void showReadyUi() {
		this.recordButton.setEnabled(true);
		this.saveButton.setEnabled(true);
		this.playButton.setEnabled(true);
		this.timeText.setVisibility(View.VISIBLE);
		this.sizeText.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);

		this.playerPanel.setVisibility(View.GONE);
		this.resultPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every click first clears threadAction, so a cancel-and-retry marker left by an earlier
		// request cannot replay a different action.
		this.threadAction = -1;

		PlayerService player = getPlayer();
		if (v == this.recordButton) {
			this.recording = false;
			// Record button by state: start a take from idle, recorded or stopped; stop while
			// recording; while playing, stop this clip and start over.
			switch (this.state) {
				case 0:
				case 4:
				case 2:
					restartRecording();
					break;
				case 1:
					// On this device model the stop is delayed one second through stopRunnable
					// instead of stopping here.
					if ("GT-S6352".equalsIgnoreCase(Build.MODEL)) {
						this.handler.postDelayed(stopRunnable, 1000);
					} else {
						stopRecording();
						setState(2);
					}
					break;

				case 3:
					if (this.pcmConfig != null) {
						MediaSource ph = player.getCurrentItem();
						// Stops the player only when it is still playing this clip and not some
						// other item.
						if (pcmConfig.matches(ph)) {
							player.stop();
						}

						if (this.progressTimer != null)
							this.progressTimer.stopTimer();
					}

					restartRecording();

					break;
			}
		} else if (v == this.playButton) {
			// Play button: from recorded or stopped it plays; while playing it stops and moves to
			// state 4. Idle and recording do nothing.
			switch (state) {
				case 4:
				case 2:
					startPlayerRecording(player);
					break;
				case 3:
					if (this.pcmConfig != null) {
						MediaSource ph = player.getCurrentItem();
						if (this.pcmConfig.matches(ph)) {
							player.stop();
						}
						if (this.progressTimer != null) {
							this.progressTimer.stopTimer();
						}
					}
					setState(4);
					break;
			}
		} else if (v == this.saveButton) {
			showPostDialog();
		} else if (v == this.ringButton) {
			onRingClicked();
		} else if (v == this.alarmButton) {
			onAlarmClicked();
		} else if (v == this.notifyButton) {
			onNotifyClicked();
		} else if (v == previewImage) {
			// Tapping the preview releases its bitmap and shows the preview container again.
			previewImage.setImageBitmap(null);
			if (previewBitmap != null) {
				previewBitmap.recycle();
				previewBitmap = null;
			}
			previewImage.setVisibility(View.GONE);
			previewContainer.setVisibility(View.VISIBLE);
		} else if (pageViews != null && player != null) {
			// Effects are not played while the recording is playing back; the matched index i
			// picks the effect from the catalog.
			if (state != 3) {
				for (int i = 0; i < pageViews.length; i++) {
					if (v == pageViews[i]) {
						Logger.log("rectrace", "音效：" + i + "被点击");
						SoundEffect effect = (SoundEffect) effectCatalog.getEffects().get(i);
						effectPlayback = new AssetsPlayItem(this, effect.getAudioUrl());
						player.play(effectPlayback);
						break;
					}
				}
			}
		}
	}

	/**
	 * True only when recording is set and the temp MP3 still exists; if the file is gone it also
	 * clears recording, so the next request converts again.
	 */
	private boolean isRecordingFileReady() {
		boolean retVal = false;
		if (recording) {
			File f = new File(getTempPath());
			recording = f.exists();
			retVal = recording;
		}
		return retVal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound before setState and showEffectPages because both use them. The
		// call-state listener registered here is removed in onDestroy.
		super.onCreate(savedInstanceState);
		this.destroyed = false;
		setupViews();
		setTitleTipVisibility(View.VISIBLE);
		setTitleTipBg(R.drawable.title_tip);
		setTitleText("录制酷音");
		setState(0);
		this.effectCatalog = SoundEffectManager.getInstance(this).getConfig();
		// pageCount must be set before showPageIndicator and the page callbacks read it.
		this.pageCount = showEffectPages(effectCatalog.getEffects());
		showPageIndicator(pageCount, 0);
		registerPlayerReceiver();
		recording = false;
		CreateRecordActivityCallStateListener listener1 = new CreateRecordActivityCallStateListener(this, null);
		this.callStateListener = listener1;
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		tm.listen(listener1, PhoneStateListener.LISTEN_CALL_STATE);

		saveStartedFlag();

	}

	/**
	 * Writes has_started=true to its own preferences file; commit writes it synchronously.
	 */
	private void saveStartedFlag() {
		SharedPreferences sp = getSharedPreferences("com.iflytek.voice.is_record_started", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("has_started", true);
		editor.commit();
	}

	@Override
	public void onDestroy() {
		// destroyed is set so that conversion callbacks arriving later return early. The method
		// then releases the receiver, the call listener, playback of this screen's own items, the
		// recorder, any upload or conversion (through onCancel(null)), the effect manager and the
		// preview bitmap.
		super.onDestroy();

		destroyed = true;

		unregisterPlayerReceiver();

		if (this.callStateListener != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
			this.callStateListener = null;
		}

		PlayerService player = getPlayer();
		if (player != null) {
			MediaSource ph = player.getCurrentItem();
			if (ph != null && (ph.matches(pcmConfig) || ph.matches(this.effectPlayback))) {
				player.stop();
			}
		}
		stopRecording();
		onCancel(null);

		SoundEffectManager.getInstance(this).release();

		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}

	/**
	 * Splits the effects into grid pages of four and returns the page count. Example: 10 effects
	 * give (10 + 3) / 4 = 3 pages holding 4, 4 and 2 effects; 0 effects give 0 pages.
	 */
	private int showEffectPages(List<SoundEffect> effects) {
		viewPager.removeAllViews();
		int total = effects.size();
		int gridCount = (total + 4 - 1) / 4;
		// One slot per effect; onClick compares the clicked view with these entries.
		this.pageViews = new LinearLayout[total];
		List<View> gridViews = new ArrayList<View>();
		for (int i = 0; i < gridCount; i++) {
			GridView gridView = new GridView(this);
			gridView.setNumColumns(4);
			// Each of the four columns gets a quarter of the screen width.
			gridView.setColumnWidth(DisplayUtils.getScreenSize(this).width / 4);
			ArrayList<SoundEffect> subItems = new ArrayList<SoundEffect>();
			// the last page may hold fewer than four effects
			for (int j = 0; j < 4 && i * 4 + j < total; j++) {
				subItems.add(effects.get(i * 4 + j));
			}
			SoundListAdapter adapter = new SoundListAdapter(this, subItems);
			gridView.setAdapter(adapter);
			gridView.setCacheColorHint(R.color.transparent);
			gridView.setSelector(R.drawable.transparent_background);
			gridView.setOnItemClickListener(new RecordItemClickListener(this, adapter));
			gridViews.add(gridView);
		}
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(gridViews);
		viewPager.setAdapter(viewPagerAdapter);
		return gridCount;
	}

	/**
	 * With zero or one page the indicator row is hidden. Otherwise it is rebuilt with one image
	 * per page, tagged ball0, ball1 and so on, with a 10-pixel right margin.
	 */
	private void showPageIndicator(int count, int current) {
		if (count <= 1) {
			this.ballContainer.setVisibility(View.INVISIBLE);
		} else {
			this.ballContainer.removeAllViews();
			for (int i = 0; i < count; i++) {
				ImageView img = new ImageView(this);
				LinearLayout.LayoutParams lp = new TableLayout.LayoutParams();
				lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				lp.rightMargin = 10;
				img.setTag("ball" + i);
				this.ballContainer.addView(img, lp);
			}
		}
	}

	@Override
	public void onProgress(int position) {
		if (position >= 0) {
			if (position < pageCount && pageCount != 1) {
				highlightBall(position);
			}
		}
	}

	private void highlightBall(int position) {
		if (pageCount > 1) {
			String currentTag = "ball" + position;
			String tag;
			for (int i = 0; i < pageCount; i++) {
				try {
					ImageView img = (ImageView) (ballContainer.getChildAt(i));
					tag = (String) img.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (position >= 0) {
			if (position < pageCount && pageCount != 1) {
				highlightBall(position);
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {
	}

	@Override
	public PlayerService getPlayer() {
		return VoiceShowFrameworkActivityGroup.getPlayerService();
	}

	/**
	 * Offers two login screens, both tagged with request code 1, through the dialog helper; the
	 * result arrives in onActivityResult.
	 */
	private void startLoginChooser() {
		Intent clienti = new Intent(this, ClientLoginActivity.class);
		clienti.putExtra("tag_request_code", 1);
		Intent moi = new Intent(this, MOLoginActivity.class);
		moi.putExtra("tag_request_code", 1);
		new DownloadDialogHelper().begin(this, clienti, moi, 1);
	}

	/**
	 * Returns 0 to let the caller go on, or -1 after launching a registration screen through
	 * setPendingPermission, with failThreadAction as the action to resume. A negative level is
	 * logged and allowed, level 0 always passes, and any other level is compared with the user's
	 * parsed flags.
	 */
	private int checkPermission(AppConfig account, int targetLevel, int failThreadAction) {
		if (targetLevel < 0) {
			Logger.log("rectrace", "权限表错误");
			return 0;
		}
		if (targetLevel == 0) {
			return 0;
		}
		// Bit 1 is always set in the target: level 2 gives 3 and level 1 stays 1. A user whose
		// parsed flags equal the target passes at once.
		int target = 1 | targetLevel;
		int permission = Permission.parseFlags(account.getUserBusinessExtra(), account.getUserBusinessLabel());
		if (target == permission) {
			return 0;
		}
		int retVal = 0;
		// A color-ring target picks registration code 1, 2 or 3 from what the user already has.
		// Download and save targets launch codes 2 and 1 only when the user lacks the flag tested,
		// and any other case returns 0.
		if (Permission.canSetColorRing(target)) {
			if (Permission.canDownloadRinging(permission)) {
				setPendingPermission(1, failThreadAction);
				retVal = -1;
			} else if (Permission.canSaveRingTone(permission)) {
				setPendingPermission(2, failThreadAction);
				retVal = -1;
			} else {
				setPendingPermission(3, failThreadAction);
				retVal = -1;
			}
		} else if (Permission.canDownloadRinging(target) && !Permission.canSetColorRing(permission)) {
			setPendingPermission(2, failThreadAction);
			retVal = -1;
		} else if (Permission.canSaveRingTone(target) && !Permission.canSaveRingTone(permission)) {
			setPendingPermission(1, failThreadAction);
			retVal = -1;
		}
		return retVal;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result resumes anything, and only then is super called. The pending codes are
		// read and cleared before acting, so a resumed action that needs another login can record
		// new ones.
		boolean showTips = true;
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			if (pendingAction == -1)
				return;
			int oldAction = this.pendingAction;
			int p = this.pendingPermission;
			this.pendingAction = -1;
			this.pendingPermission = -1;
			AppConfig account = AccountSession.getInstance().getAccount();
			if (account == null)
				return;
			boolean success = false;
			// The success test depends on which registration was launched; -1 means a plain login.
			// showTips decides whether a failure shows the account's business id as a toast.
			switch (p) {
				case -1:
					success = account.isRingAvailable();
					showTips = false;
					break;
				case 3:
					success = account.hasUserBusiness() && account.isUserBusinessValid();
					if (!account.isUserTypeZero() || account.isUserBusinessValid()) {
						showTips = false;
					}
					break;
				case 2:
					success = account.hasUserBusiness();
					showTips = false;
					break;
				case 1:
					success = account.isUserBusinessValid();
					if (!account.isUserTypeZero() || account.isUserBusinessValid()) {
						showTips = false;
					}
					break;
				default:
					return;
			}
			if (success) {
				// Only actions 1 to 3 are resumed here; publish is replayed with the stored title.
				switch (oldAction) {
					case 1:
						onTitleEntered(uploadedPath);
						break;
					case 2:
						onRingClicked();
						break;
					case 3:
						onAlarmClicked();
						break;
				}
			} else if (showTips) {
				Toast.makeText(this, account.getUserBusinessId(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onStream(InputStream stream) {
		this.dismissLoadingDialog();
		try {
			switch (this.requestType) {
				case 1:
					postUploadResult(new XmlResultParser().parse(stream));
					break;
				case 2:
					postDownloadResult(new XmlResultParser().parse(stream));
					break;
				case 3:
					postShareResult(new XmlResultParser().parse(stream));
					break;
				case 4:
					postCatalogToUi((ScriptUploadUrlResponse) new ScriptUploadUrlParser().parse(stream));
					break;
				default:
					break;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			onError(-1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void postCatalogToUi(ScriptUploadUrlResponse xml) {
		runOnUiThread(new ShareRecordRunnable(this, xml));
	}

	private void postShareResult(ApiResult result) {
		runOnUiThread(new RecordSetRingResultHandler(this, result));
	}

	private void postDownloadResult(ApiResult result) {
		runOnUiThread(new RecordColorRingResultHandler(this, result));
	}

	private void postUploadResult(ApiResult result) {
		runOnUiThread(new RecordErrorCodeHandler(this, result));
	}

	/**
	 * The ring path needs the server time first: this starts that request, and
	 * onHttpRequestCompleted, under code 78, builds the color-ring URL and uploads.
	 */
	private void uploadRecording() {
		GetSystemTimeRequest req = new GetSystemTimeRequest();
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		String url = req.getBaseUrl();
		pendingRequest = handler.start(req, this, url, this);
	}

	/**
	 * Stores requestType before starting so that onStream parses the reply with the right parser.
	 * The temp MP3 is posted with type audio/mp3, and the activity registers as the uploader's
	 * listener.
	 */
	private void uploadAudio(String url, int requestType) {
		Logger.log("somusic", "请求的URL：" + url);
		this.requestType = requestType;
		this.uploader = new HttpFileUploader(this);
		this.uploader.setListener(this);
		Logger.log("uploadtrace", "录音上传地址" + url);
		this.uploader.openConnection(url, "audio/mp3");
		this.uploader.setFilePath(getTempPath());
		this.uploader.start();
	}

	@Override
	public void onTitleEntered(String title) {
		if (title != null) {
			title = title.replaceAll("[ \n]", "");
		}
		uploadedPath = title;

		pendingAction = -1;
		if (this.postDialog != null) {
			postDialog.dismiss();
			postDialog = null;
		}
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account == null || account.isRingDisabled()) {
			pendingAction = 1;
			pendingPermission = -1;
			PublishConfirmHelper.showPublishConfirm(this,
					getString(R.string.anonymously_post_dialog_title),
					getString(R.string.anonymously_post_dialog_msg),
					new RecordConfirmListener(this, title));

		} else {
			Permission permission = account.getPermission();
			if (permission == null || checkPermission(account, permission.getReleaseScript(), 1) >= 0) {
				this.recordingFlag = false;
				startRecordingWithTitle(title);
			}
		}
	}

	/**
	 * Reuses the dialog only while it is showing; otherwise it builds a new one prefilled with the
	 * last title.
	 */
	private void showPostDialog() {
		if (this.postDialog == null || !this.postDialog.isShowing()) {
			this.postDialog = null;
			this.postDialog = new DescriptionInputDialog(this, this, uploadedPath);
		}
		this.postDialog.show();
	}

	@Override
	public void onConvertFinished(Thread t, boolean success, int size, int pendingAction) {
		if (destroyed)
			return;

		// Cleared first so that later entry points start a new thread instead of cancelling this
		// finished one.
		this.recordThread = null;

		int action = this.threadAction;
		this.threadAction = -1;

		if (success) {
			this.recording = false;

			switch (action) {
				case 1:
					showPostDialog();
					break;
				case 3:
					onAlarmClicked();
					break;
				case 2:
					onRingClicked();
					break;
				case 4:
					onNotifyClicked();
					break;
			}
		} else {
			if (size == 0) {
				this.recording = true;
				String zoneId = DateKeyUtils.currentTimeHms();
				String name;
				switch (pendingAction) {
					case 1:
						name = "我录制的作品" + System.currentTimeMillis();
						UrlBuilder builder = AccountSession.getInstance().getManager();
						if (builder != null) {
							uploadAudio(builder.buildReleaseScriptByRecordUrl(zoneId, name, this, pendingTitle, this.recordingFlag),
									1);
						}
						break;
					case 3:
						name = "我录制的作品" + System.currentTimeMillis();
						builder = AccountSession.getInstance().getManager();
						if (builder != null) {
							uploadAudio(builder.buildSetRingRingByRecordUrl(zoneId, this, name),
									3);
						}
						break;
					case 4:
						name = "我录制的作品" + System.currentTimeMillis();
						builder = AccountSession.getInstance().getManager();
						if (builder != null) {
							uploadAudio(builder.buildUploadRecordUrl(this, zoneId, name),
									4);
						}
						break;
					case 2:
						uploadRecording();
						break;
				}
			} else {
				this.recording = false;
				Toast.makeText(this, "编码出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onComplete(AudioRecorder recorder) {
		Logger.log("rectrace", "录音结束了");
	}

	@Override
	public void onProgress(AudioRecorder recorder, int curStep) {
		this.runOnUiThread(new RecordFailedRunnable(this));
	}


	@Override
	public void onData(AudioRecorder recorder, byte[] data, int size) {
		Logger.log("rectrace", "正在录音：" + size + "字节数据");

		Log.e("record", "录音数据大小" + data.length);
		if (outputStream != null) {
			try {
				outputStream.write(data, 0, size);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.log("rectrace", "写入数据错误");
				onProgress(recorder, -1);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		pendingPermission = -1;
		pendingAction = -1;
		threadAction = -1;
		requestType = -1;

		if (this.uploader != null) {
			try {
				uploader.stop();
			} catch (Throwable tr) {
				tr.printStackTrace();
			}
			uploader = null;
		}
		if (this.recordThread != null) {
			try {
				recordThread.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				recordThread = null;
			}
		}
		if (this.loadingTask != null) {
			this.loadingTask.cancel();
			this.loadingTask = null;
		}
	}

	@Override
	public void onError(int error) {
		// Error callbacks may arrive off the main thread, so the error notice is posted with
		// runOnUiThread.
		this.runOnUiThread(new RecordNetworkErrorRunnable(this));
	}

	@Override
	public void onPause() {
		// A take in progress is stopped and kept as recorded when the screen leaves the
		// foreground.
		super.onPause();

		if (state == 1) {
			stopRecording();
			setState(2);
		}

	}

	@Override
	public void onTip() {
		super.onTip();
		startActivity(new Intent(this, CreateRecordHelpActivity.class));
	}

	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestCode) {
		if (requestCode == 78) {
			if (response != null) {
				if (response.isSuccess()) {
					SystemTimeResult result = (SystemTimeResult) response;
					String zoneId = DateKeyUtils.currentTimeHms();
					String systemTime = result.getTime();
					String name = "我录制的作品" + System.currentTimeMillis();
					UrlBuilder builder = AccountSession.getInstance().getManager();
					if (builder != null) {
						uploadAudio(builder.buildSetColorRingByRecordUrl(zoneId, systemTime, this, name),
								2);
					}
				} else {
					this.dismissLoadingDialog();
					this.runOnUiThread(new RecordErrorToast(this, response));
				}
			} else {
				this.dismissLoadingDialog();
			}
		} else {
			super.onHttpRequestCompleted(response, requestCode);
		}
	}

	/**
	 * Timer ticks arrive in milliseconds and are shown as whole seconds. At 60 seconds or more a
	 * running take stops by itself: 60400 gives 60, which shows 00:60 and moves state 1 to 2.
	 */
	private void updateRecordingProgress(final int progress) {
		int time = progress / 1000;
		timeText.setText(formatTime(time));
		progressBar.setProgress(time);
		if (time >= 60) {
			if (this.state == 1) {
				stopRecording();
				setState(2);
			}
		}
	}

	/**
	 * The static accessors below give code outside this class access to private fields and
	 * methods; each setter returns the value it stored.
	 */
	public static AssetsPlayItem setEffectPlayback(CreateRecordActivity activity, AssetsPlayItem item) {
		activity.effectPlayback = item;
		return item;
	}

	public static AudioRecorder setRecorder(CreateRecordActivity activity, AudioRecorder recorder) {
		activity.recorder = recorder;
		return recorder;
	}

	public static CreateRecordProgressTimer setProgressTimer(CreateRecordActivity activity, CreateRecordProgressTimer timer) {
		activity.progressTimer = timer;
		return timer;
	}

	public static void updateProgressFrom(CreateRecordActivity activity, int time) {
		activity.updateRecordingProgress(time);
	}

	/**
	 * The arguments are passed on in order as setPendingPermission's requestCode and threadAction.
	 */
	public static void setPendingAction(CreateRecordActivity activity, int requestType, int pendingPermission) {
		activity.setPendingPermission(requestType, pendingPermission);
	}

	public static void startRecordingTask(CreateRecordActivity activity, String title) {
		activity.startRecordingWithTitle(title);
	}

	public static boolean setWriting(CreateRecordActivity activity, boolean isWriting) {
		activity.isWriting = isWriting;
		return isWriting;
	}

	public static int setRequestType(CreateRecordActivity activity, int requestType) {
		activity.requestType = requestType;
		return requestType;
	}

	public static CreateRecordProgressTimer getProgressTimer(CreateRecordActivity activity) {
		return activity.progressTimer;
	}

	public static boolean setRecordingFlag(CreateRecordActivity activity, boolean recordingFlag) {
		activity.recordingFlag = recordingFlag;
		return recordingFlag;
	}

	public static int getState(CreateRecordActivity activity) {
		return activity.state;
	}

	public static AudioRecorder getRecorder(CreateRecordActivity activity) {
		return activity.recorder;
	}

	public static LinearLayout[] getPageViews(CreateRecordActivity activity) {
		return activity.pageViews;
	}

	public static AssetsPlayItem getEffectPlayback(CreateRecordActivity activity) {
		return activity.effectPlayback;
	}

	public static void showLoginChooser(CreateRecordActivity activity) {
		activity.startLoginChooser();
	}

	public static int getRequestType(CreateRecordActivity activity) {
		return activity.requestType;
	}

	public static void saveAsRingtone(CreateRecordActivity activity) {
		activity.saveAsRingtoneFile();
	}

	/**
	 * Formats seconds as 00:ss: 7 gives 00:07, and any value of 60 or more shows 00:60.
	 */
	private String formatTime(int time) {
		if (time < 60) {
			return String.format("00:%02d", time);
		} else {
			return "00:60";
		}
	}

	/**
	 * Launches the registration screen for requestCode. If the launcher returns 0, the second
	 * argument becomes pendingAction and requestCode becomes pendingPermission for
	 * onActivityResult; otherwise both are cleared so that nothing is resumed.
	 */
	private void setPendingPermission(int requestCode, int threadAction) {
		int retVal = RingRegisterLauncher.startRegister(this, requestCode);
		if (retVal == 0) {
			this.pendingAction = threadAction;
			this.pendingPermission = requestCode;
		} else {
			this.pendingAction = -1;
			this.pendingPermission = -1;
		}
	}

}
