/*
 * Singleton store of ExceptionLogEntry records. They are Java-serialized as one list into the
 * private file "exceptionlog_save_file", loaded on the first getInstance and written again by
 * saveLogs. Upload uses a hand-off of three calls. takePending moves the current list out and
 * leaves logs null for new entries. clearPending discards the list after success. restorePending
 * puts it back in front of entries added in the meantime after a failure.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 异常上报
 */
public class ExceptionLogStore {

    public static ExceptionLogStore getInstance(Context context) {
	if (instance == null) {
	    instance = new ExceptionLogStore();
	    instance.loadLogs(context);
	}
	return instance;
    }

    /**
     * Creates the list lazily, since loadLogs may find no file and takePending sets logs to null.
     */
    public void addLog(ExceptionLogEntry entry) {
	if (logs == null) {
	    logs = new ArrayList<ExceptionLogEntry>();
	}

	logs.add(entry);
    }

    /**
     * Any failure, including a missing file, is only printed and leaves logs as it was.
     */
    public void loadLogs(Context context) {
	FileInputStream fis = null;
	ObjectInputStream ois = null;
	try {
	    fis = context.openFileInput("exceptionlog_save_file");
	    // get an ObjectInputStream from the FileInputStream
	    ois = new ObjectInputStream(fis);
	    logs = (List<ExceptionLogEntry>) ois.readObject();
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		if (fis != null) {
		    fis.close();
		}
		if (ois != null) {
		    ois.close();
		}
	    } catch (IOException e) {
	    }
	}
    }

    /**
     * Writes whatever logs holds, including null, replacing the whole file.
     */
    public void saveLogs(Context context) {
	FileOutputStream fos = null;
	ObjectOutputStream oos = null;

	try {
	    fos = context.openFileOutput("exceptionlog_save_file", Context.MODE_PRIVATE);
	    // get an ObjectOutputStream from the FileOutputStream
	    oos = new ObjectOutputStream(fos);
	    oos.writeObject(logs);
	    oos.flush();
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		if (fos != null) {
		    fos.close();
		}
		if (oos != null) {
		    oos.close();
		}
	    } catch (IOException e) {
	    }
	}
    }

    /**
     * 取出待上报日志
     */
    public List takePending() {
	pendingLogs = logs;
	logs = null;
	return pendingLogs;
    }

    public void clearPending() {
	pendingLogs = null;
    }

    /**
     * Pending entries go before newer ones, so the oldest records stay first.
     */
    public void restorePending() {
	if (logs == null) {
	    logs = pendingLogs;
	} else {
	    logs.addAll(0, pendingLogs);
	}
	pendingLogs = null;
    }

    private static ExceptionLogStore instance;
    private List<ExceptionLogEntry> logs;
    private List pendingLogs;

}
