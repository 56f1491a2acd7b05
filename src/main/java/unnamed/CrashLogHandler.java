/*
 * Records crashes to a file. Once installed as a thread's uncaught-exception handler, it appends
 * each uncaught throwable to a fixed log file on external storage: a timestamp line from
 * ErrorReporter, then the stack trace, then a blank line. It also sends the throwable to the
 * Android log under the tag DebugLog.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 日志错误收集处理器
 */
class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    final ErrorReporter owner;

    CrashLogHandler(ErrorReporter owner) {
        this.owner = owner;
    }

    /**
     * 出现未捕获的异常时，将时间和堆栈追加写入错误日志文件
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        File f = new File("/sdcard/shring_download/VoiceShow.exp");
        FileOutputStream fos = null;
        try {
            // Opening in append mode keeps earlier crash entries. If the file cannot be opened,
            // for example because the directory is missing, control goes to the
            // FileNotFoundException branch and nothing is written.
            fos = new FileOutputStream(f, true);
            fos.write(ErrorReporter.currentTimestamp().getBytes());
            fos.write('\n');

            // The PrintStream wraps the same stream, so the trace lands between the timestamp line
            // and the trailing newlines.
            PrintStream ps = new PrintStream(fos);
            e.printStackTrace(ps);

            fos.write('\n');
            fos.write('\n');
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // This runs in finally, so the crash still reaches logcat when the file could not be
            // written.
            Log.e("DebugLog", "logUncaughtException", e);
        }

    }
}
