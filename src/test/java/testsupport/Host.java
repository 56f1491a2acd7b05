package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

/** The host's part for tests: the server stand-in, activities the app starts, and waiting on the app's threads. */
public final class Host {
    private Host() {
    }

    public static void startServer() {
        try {
            StubServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, letting the app's worker threads answer. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's threads and the main looper run for a while. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.app.Application groupsApp;

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        groups(type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.put(controller.setup().get(), controller);
        return controller.get();
    }

    /** Readies the host for an ActivityGroup of the given type to launch its children; other types need nothing. */
    public static void groups(Class<?> type) {
        if (android.app.ActivityGroup.class.isAssignableFrom(type)) {
            // an ActivityGroup launches its children through ActivityThread, whose SDK-sandbox
            // check asks the package manager for what Robolectric does not play: a phone without it
            com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                    new com.android.sdksandbox.flags.FeatureFlagsImpl());
            flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
            if (groupsApp != RuntimeEnvironment.getApplication()) {
                groupsApp = RuntimeEnvironment.getApplication();
                // Robolectric's getParent() reads its own field; hand it the parent the group attached
                groupsApp.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityPreCreated(Activity a, android.os.Bundle b) {
                        Activity parent = org.robolectric.util.ReflectionHelpers.getField(a, "mParent");
                        if (parent != null) {
                            shadowOf(a).setParent(parent);
                        }
                    }

                    public void onActivityCreated(Activity a, android.os.Bundle b) { }
                    public void onActivityStarted(Activity a) { }
                    // a phone's group answers getCurrentActivity() with the page its LocalActivityManager
                    // resumed last (it resumes one page at a time); Robolectric's keeps a field of its own
                    @Override
                    public void onActivityResumed(Activity a) {
                        Activity parent = org.robolectric.util.ReflectionHelpers.getField(a, "mParent");
                        if (parent instanceof android.app.ActivityGroup) {
                            org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowActivityGroup>extract(parent).setCurrentActivity(a);
                        }
                    }
                    public void onActivityPaused(Activity a) { }
                    public void onActivityStopped(Activity a) { }
                    public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
                    public void onActivityDestroyed(Activity a) { }
                });
            }
        }
    }

    private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.WeakHashMap<>();

    /** Closes an activity Host.start opened as the phone does when the user leaves it: paused, stopped, destroyed. */
    public static void close(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the activity that the given one started last, as the phone would. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a registered shop in as a user would: the splash's login button, the number, the
     * verification code the server stand-in sent to it. Returns the MainActivity the app opens.
     */
    public static Activity signIn(String caller) {
        try {
            startServer();
            Activity splash = start(com.iflytek.ui.SplashActivity.class, null);
            waitFor(() -> splash.findViewById(R.id.btn_login).isShown(), 15000);
            click(splash, R.id.btn_login);
            Activity login = startNext(splash);
            String old = StubServer.lastCode(caller);
            ((TextView) login.findViewById(R.id.login_phone_num_password_et)).setText(caller);
            click(login, R.id.login_get_smscode);
            waitFor(() -> !java.util.Objects.equals(old, code(caller)), 10000);
            ((TextView) login.findViewById(R.id.login_password_et)).setText(StubServer.lastCode(caller));
            click(login, R.id.login_btn);
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
            services().put(com.iflytek.player.PlayerService.class, bind(com.iflytek.player.PlayerService.class));
            return startNext(login);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String code(String caller) {
        try {
            return StubServer.lastCode(caller);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final java.util.Map<Class<?>, android.app.Service> services = new java.util.HashMap<>();
    private static android.app.Application servicesApp;

    private static java.util.Map<Class<?>, android.app.Service> services() {
        if (servicesApp != RuntimeEnvironment.getApplication()) {
            services.clear();
            servicesApp = RuntimeEnvironment.getApplication();
        }
        return services;
    }

    /** Hands each service intent the app started to its service, created once as the phone would. */
    public static void serve() {
        Intent next;
        while ((next = app().getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(next.getComponent().getClassName());
                android.app.Service service = services().get(type);
                if (service == null || shadowOf(service).isStoppedBySelf()) {
                    @SuppressWarnings("unchecked")
                    Class<android.app.Service> st = (Class<android.app.Service>) type;
                    service = Robolectric.buildService(st, next).create().get();
                    services().put(type, service);
                }
                service.onStartCommand(next, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app's bindService reach the service as the phone would: created, its onBind binder handed to the connection. */
    public static <T extends android.app.Service> T bind(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        T service = Robolectric.buildService(type, intent).create().get();
        app().setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** Sends one of the app's requests as its screens do and returns the parsed reply; fails on an error or a failed reply. */
    public static unnamed.ApiResult send(unnamed.BaseRequest request, android.content.Context context) {
        java.util.concurrent.atomic.AtomicReference<Object> reply = new java.util.concurrent.atomic.AtomicReference<>();
        unnamed.RequestSender.sendRequest(request, new unnamed.HttpRequestListener() {
            @Override
            public void onHttpRequestError(int requestId, int errCode, String errorMsg) {
                reply.set("error " + errCode + " " + errorMsg);
            }

            @Override
            public void onHttpRequestCompleted(unnamed.ApiResult result, int requestId) {
                reply.set(result == null ? "no reply" : result);
            }
        }, request.getBaseUrl(), context);
        waitFor(() -> reply.get() != null, 10000);
        if (!(reply.get() instanceof unnamed.ApiResult) || !((unnamed.ApiResult) reply.get()).isSuccess()) {
            Object r = reply.get();
            throw new AssertionError(request.getClass().getSimpleName() + " failed: " + (r instanceof unnamed.ApiResult
                    ? ((unnamed.ApiResult) r).getReturnCode() + " " + ((unnamed.ApiResult) r).getReturnDesc() : r));
        }
        return (unnamed.ApiResult) reply.get();
    }

    /** The phone's SD card, mounted; its free space is that of the disk the emulated storage lies on. */
    public static void sdCard() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File sd = android.os.Environment.getExternalStorageDirectory();
        sd.mkdirs();
        int size = org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE;
        int total = (int) Math.min(Integer.MAX_VALUE, sd.getTotalSpace() / size);
        int free = (int) Math.min(Integer.MAX_VALUE, sd.getUsableSpace() / size);
        org.robolectric.shadows.ShadowStatFs.registerStats(sd, total, free, free);
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
