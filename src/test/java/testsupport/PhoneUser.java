package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.LoginAndBindActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A user of the MenuActivity flow who signs in with a number and the SMS code the server stand-in sent to it. */
public final class PhoneUser {
    private PhoneUser() {
    }

    /** A fresh app process: drops the account an earlier test in this JVM left in the app's session. */
    public static void freshApp() {
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.AccountSession.class, "instance", null);
    }

    /** Signs in through the login page the app opened with the given intent; returns that page, finished. */
    public static Activity signIn(Intent loginPage, String caller) {
        Activity login = Robolectric.buildActivity(LoginAndBindActivity.class, loginPage).setup().get();
        Host.click(login, R.id.login_bind_phone);
        Dialog phone = ShadowDialog.getLatestDialog();
        ((TextView) phone.findViewById(R.id.phone_login_numedit)).setText(caller);
        phone.findViewById(R.id.phone_login_get_code_layout).performClick();
        waitLive(() -> code(caller) != null, 10000);
        ((TextView) phone.findViewById(R.id.phone_login_codeedit)).setText(code(caller));
        phone.findViewById(R.id.phone_login_ok_btn).performClick();
        waitLive(login::isFinishing, 10000);
        return login;
    }

    /** Signs in through the login page opened directly, as the manifest allows. */
    public static Activity signIn(String caller) {
        return signIn(new Intent(RuntimeEnvironment.getApplication(), LoginAndBindActivity.class).putExtra("login_bind_type", 0), caller);
    }

    /**
     * On the bind screen the app opened from the given screen, the user taps a weibo, whose
     * stand-in sign-in screen answers at once; the bind screen's result goes back to that screen.
     */
    public static void bindWeibo(Activity from, int weibo) {
        Activity bind = Host.startNext(from);
        Host.click(bind, weibo);
        Activity signIn = Host.startNext(bind);
        shadowOf(bind).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Host.waitFor(bind::isFinishing, 10000);
        shadowOf(from).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
    }

    /** Like Host.waitFor, but the phone's clock runs too, so the app's delayed messages come due. */
    public static void waitLive(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + ms + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String code(String caller) {
        try {
            return StubServer.lastCode(caller);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
