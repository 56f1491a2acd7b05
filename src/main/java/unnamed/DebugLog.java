package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug trace of the requests, shown only when the client config turns log output on: log goes to
 * logcat, write also appends the line to debug.log in the app's storage folder.
 */
public class DebugLog {

	private static final String TAG = "DebugLog";

	private static boolean outputLog = false;

	private static File logFile;

	public static void setOutputLog(boolean output) {
		outputLog = output;
	}

	public static void init() {
		logFile = new File(new File(StoragePaths.getInstance().getRingDir()).getParentFile(), "debug.log");
	}

	public static void log(String msg) {
		if (outputLog) {
			Log.d(TAG, msg);
		}
	}

	public static synchronized void write(String msg) {
		if (!outputLog) {
			return;
		}
		Log.d(TAG, msg);
		if (logFile == null) {
			return;
		}
		FileWriter writer = null;
		try {
			logFile.getParentFile().mkdirs();
			writer = new FileWriter(logFile, true);
			writer.write(DateUtil.nowDateTime() + " " + msg + "\n");
		} catch (IOException e) {
			Log.w(TAG, "cannot write " + logFile, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
