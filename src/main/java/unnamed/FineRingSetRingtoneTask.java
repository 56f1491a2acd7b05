package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.finering.FineRingActivity;

/**
 * Begins setting text as a ringtone after three guards, each returning early: no connection (type
 * -1), blank or null text, or unavailable storage.
 */
public class FineRingSetRingtoneTask implements Runnable {

    @Override
    public void run() {
        if (-1 == NetworkMonitor.getInstance(activity).getConnectedType()) {
            Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
            return;
        }
        if (text == null || "".equals(text.trim())) {
            Toast.makeText(activity, "\u8BBE\u7F6E\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SdCardUtils.checkStorageAvailable(activity)) {
            return;
        }
        FineRingActivity.downloadRing(activity, text);
        // Index -1 uses the standalone progress display. A list row resets its progress to 0 of 0
        // and switches the adapter to mode 1, but only if an adapter exists.
        if (FineRingActivity.getSetRingTarget(activity).index == -1) {
            FineRingActivity.updateSetButtons(activity);
        } else if (FineRingActivity.getRingListAdapter(activity) != null) {
            FineRingActivity.getRingListAdapter(activity).setDownloadProgress(0, 0);
            FineRingActivity.getRingListAdapter(activity).setMode(1);
        }
    }

    final FineRingActivity activity;
    final String text;

    public FineRingSetRingtoneTask(FineRingActivity finerings, String s) {
        super();
        activity = finerings;
        text = s;
    }
}
