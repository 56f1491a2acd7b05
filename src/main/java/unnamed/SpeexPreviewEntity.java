/*
 * Runs the denoise-preview step. When the view is built, or shown without a denoised file, it
 * resets the scroll and, through SpeexHandler, extracts waveform data from the raw recording. It
 * then runs GainDenoiser on a background thread while a scan image sweeps back and forth. Outcomes
 * are posted to the UI thread by small Runnable classes that write this entity's package-private
 * fields. The denoising flag blocks step changes until the job clears it, and afterwards the play
 * button plays the denoised file from the offset matching the scroll position.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.VisualizerView;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.create.TimeView;
import com.iflytek.ui.sh.create.record.BaseCreateRecordEntity;
import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

import java.io.File;
import java.util.Random;

public class SpeexPreviewEntity extends BaseCreateRecordEntity implements
        WaveformListener, DialogInterface.OnCancelListener, View.OnClickListener {

    VisualizerView visualizer;
    TimeView timeView;

    private View virtualTimeLayout;
    HorizontalScrollView scrollView;

    TextView tipView;
    ImageView playButton;
    ImageView leftArrow;
    ImageView scanImage;

    Animation scanAnim;
    Animation scanAnimBack;
    /**
     * True while nothing is playing. SpeexTouchListener swallows scroll touches while it is false.
     */
    boolean isStopped;

    /**
     * The pending SampleExtractor. startDenoise returns early while it is set, and
     * UpdateWaveRunnable or SpectrumFailRunnable clear it.
     */
    SampleExtractor denoiser;

    /**
     * Set by startScanAnim and cleared by DenoiseRunnable. While true, selectStep, canGoPrev and
     * canGoNext do not switch steps.
     */
    boolean denoising = false;

    private Thread denoiseThread;
    /**
     * Estimated from the file size at 256000 bits per second, for example 640000 bytes * 8000 /
     * 256000 = 20000 ms.
     */
    long durationMs;
    /**
     * Start offset in ms chosen from the scroll position when play is pressed. It is used to
     * compute the remaining time for the scroll animation.
     */
    private int playPosition;

    private Handler handler = new SpeexHandler(this);
    /**
     * Denoiser used by DenoiseRunnable. release and onCancel cancel it and null it.
     */
    GainDenoiser mixer;

    public SpeexPreviewEntity(CreateRecordRingActivity owner) {
        super(owner);
    }

    /**
     * 按每屏30秒将时长(毫秒)换算为像素宽度
     */
    int toPixels(long time) {
        int screenWidth = DisplayUtils.getScreenSize(activity).width;
        if (screenWidth <= 0)
            throw new IllegalStateException("CreaterView can't getwidth");
        // The integer division drops milliseconds before scaling by one screen per 30 s. For
        // example, 45000 or 45999 ms on a 1080-pixel screen gives 1.5 * 1080 = 1620.
        float dip = time / 1000 / 30.0f;
        return (int) (screenWidth * dip);
    }

    private void animateScroll(int leftTimeMs) {
        int leftTime = leftTimeMs;
        // Adding 500 ms before dividing rounds to the nearest second: 12600 becomes 13100, which
        // gives a 13 s animation. Values that stay non-positive after the addition start no
        // animation.
        leftTime += 500;
        if (leftTime > 0) {
            leftTime /= 1000;
            int width = visualizer.getWidth();
            int x = scrollView.getScrollX();
            LinearInterpolator interpolator = new LinearInterpolator();
            // Slides the layout left by the part of the visualizer not yet scrolled past.
            int v = 0 - (width - x);
            TranslateAnimation timeAnim = new TranslateAnimation(0.0F, v, 0.0F,
                    0.0F);
            timeAnim.setInterpolator(interpolator);
            timeAnim.setDuration(leftTime * 1000);
            virtualTimeLayout.startAnimation(timeAnim);
        }
    }

    private void resetScroll() {
        playButton.setVisibility(View.GONE);
        leftArrow.setVisibility(View.GONE);
        scrollView.scrollTo(0, 0);
        // Message 0 reaches SpeexHandler 10 ms later and calls startDenoise.
        handler.sendEmptyMessageDelayed(0, 10);
    }

    final void startDenoise() {
        // Prevents a second extraction while one is pending.
        if (denoiser != null) {
            return;
        }
        String recordPath = activity.getRecordPath();
        // A null record path does nothing, not even a toast.
        if (recordPath != null) {
            File file = new File(recordPath);
            if (!file.exists()) {
                Toast.makeText(activity, "找不到录音文件", Toast.LENGTH_LONG).show();
                return;
            }
            durationMs = file.length() * 1000L * 8L / 256000L;
            denoiser = new SampleExtractor();
            ScreenSize screenSize = DisplayUtils.getScreenSize(activity);
            denoiser.setListener(this);
            // Passes the duration and screen width to the extractor. Results come back through
            // onDataReady or registerReceiver.
            denoiser.startExtraction(recordPath, (int) durationMs,
                    screenSize.width);
        }
    }

    @Override
    public void onDataReady(byte data[]) {
        activity.runOnUiThread(new UpdateWaveRunnable(this,
                data));
        // 开始扫屏
        handler.sendEmptyMessage(1);
    }

    private void clearScanAnim() {
        virtualTimeLayout.clearAnimation();
    }

    final void startScanAnim() {
        // Scrolling stays disabled until DenoiseFailRunnable or onShow re-enable it.
        scrollView.setEnabled(false);
        // 直接降噪
        String recordPath = activity.getRecordPath();
        String defaultSpeexPath = activity.getDefaultSpeexPath();
        mixer = new GainDenoiser();
        denoiseThread = new Thread(new DenoiseRunnable(this,
                recordPath, defaultSpeexPath));
        denoiseThread.start();
        denoising = true;
        scanAnim = AnimationUtils.loadAnimation(activity,
                R.anim.speex_scan_anim);
        scanAnimBack = AnimationUtils.loadAnimation(activity,
                R.anim.speex_scan_anim2);
        scanAnim.setInterpolator(null);
        scanAnimBack.setInterpolator(null);
        // The cross-linked listeners make the forward and backward animations restart each other.
        scanAnim.setAnimationListener(new ScanForwardListener(this));
        scanAnimBack.setAnimationListener(new ScanBackListener(this));
        scanImage.setVisibility(View.VISIBLE);
        scanImage.startAnimation(scanAnim);
    }

    final String noiseMessage() {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        // nextInt(30) gives 0 to 29, so the shown percentage is a random value from 70 to 99 and
        // is not measured.
        int percent = random.nextInt(30) + 70;
        builder.append(String.format("为您过滤%d%%的噪音", percent));
        return builder.toString();
    }

    /**
     * 选择第几步
     */
    @Override
    public boolean selectStep(int step) {
        boolean result = false;
        // Steps 0, 2 and 3 return true even while denoising, but switch only when denoising is
        // false. Any other step returns false.
        switch (step) {
            case 0:
            case 2:
            case 3:
                result = true;
                if (!denoising)
                    activity.selectStep(step);
                break;
        }
        return result;
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.record_speex_step, null);
        visualizer = (VisualizerView) rootView.findViewById(R.id.visualizer);
        timeView = (TimeView) rootView.findViewById(R.id.time_view);
        virtualTimeLayout = rootView.findViewById(R.id.virtual_time_layout);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll);
        tipView = (TextView) rootView.findViewById(R.id.speex_ok_tip);
        playButton = (ImageView) rootView.findViewById(R.id.play_or_stop);
        leftArrow = (ImageView) rootView.findViewById(R.id.play_left_arrow);
        scanImage = (ImageView) rootView.findViewById(R.id.speex_scan_anim);

        timeView.setTextColor(R.color.visual_time_text, true);
        timeView.setLineColor(R.color.visual_time_text, true);
        // Starts in the stopped state, so SpeexTouchListener lets the user scroll.
        isStopped = true;

        scrollView.setOnTouchListener(new SpeexTouchListener(this));

        if (BuildUtil.isDebugBuild()) {
        }

        playButton.setOnClickListener(this);
        // Starts the extraction-then-denoise pipeline as soon as the view exists.
        resetScroll();
        return rootView;
    }

    @Override
    public void onShow() {
        String defaultSpeexPath = activity.getDefaultSpeexPath();
        // With no denoised file, the pipeline restarts; startDenoise returns early if an
        // extraction is still pending. Otherwise the play controls show and scrolling is
        // re-enabled.
        if (!new File(defaultSpeexPath).exists()) {
            resetScroll();
        } else {
            scrollView.setEnabled(true);
            scanImage.clearAnimation();
            scanImage.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.speex_play);
            playButton.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        }
        Button prevButton = activity.getPrevButton();
        Button nextButton = activity.getNextButton();
        prevButton.setText("上一步");
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setText("下一步");
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void release() {
        super.release();
        // Cancelling the denoiser makes DenoiseRunnable skip its success branch.
        if (mixer != null) {
            mixer.cancel();
            mixer = null;
        }
    }

    @Override
    public void onPlaybackStarted() {
        playButton.setImageResource(R.drawable.speex_play_stop);
        // Animates over the remaining time, for example 20000 - 5000 = 15000 ms.
        animateScroll((int) (durationMs - playPosition));
        isStopped = false;
    }

    @Override
    public void onPlaybackStopped() {
        playButton.setImageResource(R.drawable.speex_play);
        clearScanAnim();
        virtualTimeLayout.invalidate();
        isStopped = true;
    }

    @Override
    public boolean canGoPrev() {
        super.canGoPrev();
        // Always reports true, but moves to step 0 only when not denoising.
        if (!denoising)
            activity.selectStep(0);
        return true;
    }

    @Override
    public boolean canGoNext() {
        super.canGoNext();
        // Always reports true, but moves to step 2 only when not denoising.
        if (!denoising)
            activity.selectStep(2);
        return true;
    }

    /**
     * 无法生成频谱数据
     */
    @Override
    public void registerReceiver() {
        // After the failure toast, message 1 is still sent, so denoising starts without a
        // waveform.
        handler.post(new SpectrumFailRunnable(this));
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mixer != null) {
            mixer.cancel();
            mixer = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            PlayerService playerService = getPlayerService();
            if (playerService != null) {
                boolean isPlaying;
                // Counts as playing only if the service's current item is this entity's
                // currentSource.
                if (currentSource != null) {
                    MediaSource currentItem = playerService.getCurrentItem();
                    PlayerState state = playerService.getState();
                    isPlaying = (currentItem == currentSource && state == PlayerState.PLAYING);
                } else {
                    isPlaying = false;
                }
                if (isPlaying) {
                    isStopped = true;
                    int playerWidth = visualizer.getWidth();
                    // Scrolls to width * position / durationMs, e.g. 1080 * 10000 / 20000 = 540.
                    int currentPos = getPlayerService().getCurrentPosition();

                    // Guards the division when the duration estimate is zero.
                    if (durationMs > 0) {
                        int newScrollX = (int) (playerWidth * currentPos / durationMs);
                        scrollView.scrollTo(newScrollX, 0);
                    }
                    playerService.stop();
                } else {
                    int scrollX = scrollView.getScrollX();
                    int endX = visualizer.getWidth()
                            + visualizer.getPaddingLeft();
                    if (endX == 0) {
                        playPosition = 0;
                    } else {
                        // Maps the scroll offset to time, for example 20000 * 270 / 1080 = 5000
                        // ms. The end position includes the visualizer's left padding.
                        playPosition = (int) (durationMs * scrollX / endX);
                        // A scroll past the end of the audio shows a hint and starts nothing.
                        if (playPosition > durationMs) {
                            Toast.makeText(activity, "向前拖动试试吧", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                    }
                    String speexPath = activity.getDefaultSpeexPath();
                    // isStopped changes only if the base reports that playback started.
                    if (startPlayback(speexPath, playPosition)) {
                        isStopped = false;
                    }
                }
            }
        }
    }

    /**
     * 降噪失败
     */
    public void unregisterReceiver() {
        // Called by DenoiseRunnable when denoising throws. It posts DenoiseFailRunnable to the UI
        // thread.
        activity.runOnUiThread(new DenoiseFailRunnable(this));
    }

    public void onSpectrumFailed() {
        // Called by DenoiseRunnable when an uncancelled denoise completes. It posts OkTipRunnable
        // to the UI thread.
        activity.runOnUiThread(new OkTipRunnable(this));
    }
}
