/*
 * Holds a static enabled flag that enable and disable switch, plus a helper that formats the
 * current time. Constructing the class installs a CrashLogHandler as the JVM-wide default handler
 * for uncaught exceptions.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ErrorReporter  {
    private static boolean enabled = false;
    private static ErrorReporter instance = null;

    private ErrorReporter() {
        installHandler();
    }
    public static void disable() {
        enabled = false;
    }

    public static void enable() {
        enabled = true;
    }

    public static String currentTimestamp() {
        // The pattern gives year-month-day with 24-hour time to the second. A new SimpleDateFormat
        // is made on each call, so the non-thread-safe formatter is never shared between threads.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(c.getTime());
    }
    private void installHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this));
    }
}
