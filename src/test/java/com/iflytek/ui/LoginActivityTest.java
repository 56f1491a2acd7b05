/*
 * Tests the phone-number sign-in of LoginActivity against the server's SMS codes. openLogin starts
 * the server and the splash, waits for the splash's login button and opens LoginActivity from it.
 * requestCode types CALLER, asks for a code and waits until the server's last code for that number
 * changes, so a code left over from an earlier request is never used. One test signs in and checks
 * that MainActivity opens and the caller is saved in AppConfig; the other checks the messages for
 * an empty number, an empty code and a wrong code.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /** A shop of the stand-in's start data. */
    private static final String CALLER = "13900000002";

    private static LoginActivity openLogin() {
        Host.startServer();
        SplashActivity splash = Host.start(SplashActivity.class, null);
        Host.waitFor(() -> splash.findViewById(R.id.btn_login).isShown(), 15000);
        Host.click(splash, R.id.btn_login);
        return (LoginActivity) Host.startNext(splash);
    }

    private static String requestCode(LoginActivity login) throws Exception {
        // The code held before the request is read first, so the wait below ends only once a new
        // code has been issued; if none existed, old is null and any code ends the wait.
        String old = StubServer.lastCode(CALLER);
        ((TextView) login.findViewById(R.id.login_phone_num_password_et)).setText(CALLER);
        Host.click(login, R.id.login_get_smscode);
        Host.waitFor(() -> !Objects.equals(old, code()), 10000);
        return code();
    }

    /**
     * Wraps the checked IOException of StubServer.lastCode, so the wait lambdas can call this
     * method.
     */
    private static String code() {
        try {
            return StubServer.lastCode(CALLER);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void signsInWithTheCodeTheServerSent() throws Exception {
        LoginActivity login = openLogin();
        ((TextView) login.findViewById(R.id.login_password_et)).setText(requestCode(login));
        Host.click(login, R.id.login_btn);
        // The sign-in is answered by the server, so the test waits for the next activity start to
        // be queued before binding the player service and creating that activity.
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Host.bind(PlayerService.class);
        Activity main = Host.startNext(login);
        assertTrue(main instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals(CALLER, AppConfig.loadConfig(login).getCustomerCaller());
    }

    @Test
    public void emptyNumberAndWrongCodeGetTheirMessages() throws Exception {
        LoginActivity login = openLogin();
        // No number has been typed yet, so asking for a code must only show the wrong-number
        // message.
        Host.click(login, R.id.login_get_smscode);
        assertEquals(login.getString(R.string.please_input_correct_phonenum), ShadowToast.getTextOfLatestToast());
        String code = requestCode(login);
        // A code was requested but the code field is still empty, so the sign-in tap must give the
        // empty-code message.
        Host.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.please_input_correct_randomcode), ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.login_password_et)).setText(code.equals("000000") ? "111111" : "000000");
        Host.click(login, R.id.login_btn);
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the wrong code no activity may be queued, so the user stays on the login screen.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }
}
