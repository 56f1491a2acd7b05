package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import java.io.IOException;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import stubserver.StubServer;

/**
 * Stands in for the phone's SIM and its operator's network: a SIM with a subscriber id (IMSI), a
 * device id and its own number, and the network that takes the SMS the app sends. One sent to the
 * server stand-in's up-link number (StubServer.SMS_UP_NO) reaches the stand-in as the operator's
 * gateway hands it on, with the sender's number and IMSI; the others go nowhere.
 */
public final class Sim {
    public static final String NUMBER = "13500000001";
    public static final String IMSI = "460001350000001";
    public static final String IMEI = "860000000000001";

    private Sim() {
    }

    /** Puts the SIM in the phone: its ids and number, the telephony feature and the SMS service SmsManager asks for the subscription. */
    public static void install() {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setDeviceId(IMEI);
        shadowOf(tm).setLine1Number(NUMBER);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        Binder binder = new Binder();
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        });
    }

    /** Sends what the app has sent since the last call: hands those to the up-link number to the stand-in and reports each sent. */
    public static void deliver() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // the manager the app's SmsSender takes
        SmsManager manager = app.getSystemService(SmsManager.class);
        ShadowSmsManager sms = shadowOf(manager != null ? manager : SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams one = sms.getLastSentTextMessageParams();
        ShadowSmsManager.TextMultipartParams parts = sms.getLastSentMultipartTextMessageParams();
        sms.clearLastSentTextMessageParams();
        sms.clearLastSentMultipartTextMessageParams();
        if (one != null) {
            send(app, one.getDestinationAddress(), one.getText(), one.getSentIntent() == null ? List.of() : List.of(one.getSentIntent()));
        }
        if (parts != null) {
            send(app, parts.getDestinationAddress(), String.join("", parts.getParts()),
                    parts.getSentIntents() == null ? List.of() : parts.getSentIntents());
        }
    }

    private static void send(Context app, String to, String text, List<PendingIntent> sent) throws IOException {
        if (StubServer.SMS_UP_NO.equals(to)) {
            StubServer.sms(NUMBER, IMSI, text);
        }
        for (PendingIntent p : sent) {
            try {
                if (p != null) {
                    p.send(app, Activity.RESULT_OK, null);
                }
            } catch (PendingIntent.CanceledException e) {
                // the app no longer waits for it
            }
        }
    }
}
