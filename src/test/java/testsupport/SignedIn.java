/*
 * Gives tests a main screen signed in as a freshly registered customer. customer starts the server
 * and sends a registration request from the splash screen. It blocks until the reply arrives, then
 * signs the same number in through Host.signIn and casts what that returns to MainActivity.
 * Registration must succeed first: an error, or a result that is not a success, is thrown as an
 * AssertionError with the status, return code and description.
 */
package testsupport;

import android.app.Activity;

import com.iflytek.ui.MainActivity;
import com.iflytek.ui.SplashActivity;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ApiResult;
import unnamed.CustomerInfo;
import unnamed.HttpRequestListener;
import unnamed.RegisterCustomerRequest;
import unnamed.RequestSender;

/** A customer registered on the server stand-in and signed in through the app's own login screen. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Registers the number on the server stand-in as a new shop, then signs it in through the app's login screen. */
    public static MainActivity customer(String caller) {
        Host.startServer();
        register(Host.start(SplashActivity.class, null), caller);
        return (MainActivity) Host.signIn(caller);
    }

    private static void register(Activity context, String caller) {
        CustomerInfo info = new CustomerInfo();
        // The characters from index 7 on keep the shop name distinct per number, e.g.
        // "13500000001" gives "测试企业0001"; a number shorter than seven characters throws here.
        info.setName("测试企业" + caller.substring(7));
        info.setRegisterName("测试企业");
        info.setIndustryNo("5");
        info.setAdminName("管理员");
        info.setCaller(caller);
        RegisterCustomerRequest request = new RegisterCustomerRequest();
        request.setCustomerInfo(info);
        // Holds either the error text or the ApiResult; null means no answer yet, which the wait
        // below polls for.
        AtomicReference<Object> reply = new AtomicReference<>();
        RequestSender.sendRequest(request, new HttpRequestListener() {
            @Override
            public void onHttpRequestError(int requestId, int errCode, String errorMsg) {
                // A null message still becomes non-null text such as "error 500", so every error
                // ends the wait.
                reply.set(errorMsg == null ? "error " + errCode : errorMsg);
            }

            @Override
            public void onHttpRequestCompleted(ApiResult result, int requestId) {
                reply.set(result == null ? "no reply" : result);
            }
        }, request.getBaseUrl(), context);
        Host.waitFor(() -> reply.get() != null, 10000);
        if (!(reply.get() instanceof ApiResult) || !((ApiResult) reply.get()).isSuccess()) {
            Object r = reply.get();
            throw new AssertionError("registration failed: " + (r instanceof ApiResult
                    ? ((ApiResult) r).getStatus() + " " + ((ApiResult) r).getReturnCode() + " " + ((ApiResult) r).getReturnDesc() : r));
        }
    }
}
