package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class ClipTimeProgressUpdateTask implements Runnable {
    final CreateWorkActivity activity;
    final int progress;

    public ClipTimeProgressUpdateTask(CreateWorkActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        int totalSeconds = CreateWorkActivity.calcTotalSecondsFor(activity);
        // A progress value past the total is skipped; for example, 5000 against 4000 shows
        // nothing.
        if (progress / 1000.0f > totalSeconds / 1000.0f) {
            return;
        }
        // Shows "elapsed/total" with the elapsed part in white
        String elapsedText = CreateWorkActivity.getFormattedTime(activity, progress);
        String timeText = elapsedText + "/" + CreateWorkActivity.getFormattedTime(activity, totalSeconds);
        SpannableString styledText = new SpannableString(timeText);
        // The span ends before the slash, so the total keeps the default color.
        styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white)), 0, elapsedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CreateWorkActivity.getClipTimeView(activity).setText(styledText);
    }
}
