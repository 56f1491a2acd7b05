/*
 * Checks whether external storage is mounted and how many bytes are free, so callers can decide
 * whether a write can go ahead. The free byte count comes from getAvailableStorageBytes, which the
 * other methods call only after they confirm the mounted state. The checkers differ in their
 * thresholds and in which toast, if any, they show when a check fails.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.iflytek.shring.R;

public class SdCardUtils {

    public static final long getAvailableStorageBytes() {
        // Free space is the available block count times the block size, both held as long; for
        // example, 500 blocks of 4096 bytes give 2,048,000 bytes.
        StatFs sdcardStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long sdcardBlockSize = sdcardStat.getBlockSize();
        long sdcardAvailableBlocks = sdcardStat.getAvailableBlocks();
        return sdcardAvailableBlocks * sdcardBlockSize;
    }

    public static final boolean checkSdCardMounted(Context context) {
        boolean mounted = true;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, R.string.sd_check_tips, Toast.LENGTH_LONG).show();
            mounted = false;
        }
        return mounted;
    }

    public static final boolean checkStorageAvailable(Context context) {
        boolean available = true;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            long availableStorage = getAvailableStorageBytes();
            // Any positive byte count passes here; only zero or less fails.
            if (availableStorage <= 0) {
                Toast.makeText(context, R.string.sd_no_storage_tips, Toast.LENGTH_LONG).show();
                available = false;
            }
        } else {
            Toast.makeText(context, R.string.sd_check_tips, Toast.LENGTH_LONG).show();
            available = false;
        }

        return available;
    }

    // 0: mounted with enough space, 1: not enough space, 2: unavailable
    public static final int getStorageState(Context context) {
        int state = 2;
        String sdCardState = Environment.getExternalStorageState();
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            long availableStorage = getAvailableStorageBytes();
            // The threshold is 2000 * 1024 = 2,048,000 bytes, and an equal count is not enough, so
            // the 2,048,000-byte example above returns 1.
            state = (availableStorage > (2000 * 1024)) ? 0 : 1;
        } else {
            state = 2;
        }

        return state;
    }

    public static final boolean hasEnoughStorage(Context context) {
        boolean hasEnough = false;
        String sdCardState = Environment.getExternalStorageState();
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            long availableStorage = getAvailableStorageBytes();
            // This needs strictly more than 1,048,576 bytes; a failure on either branch shows a
            // short toast and returns false.
            if (availableStorage > 1024 * 1024) {
                hasEnough = true;
            } else {
                Toast.makeText(context, context.getString(R.string.sd_no_storage_tips), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.need_clean_sdcard), Toast.LENGTH_SHORT).show();
        }
        return hasEnough;
    }
}
