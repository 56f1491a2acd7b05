package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import com.iflytek.ui.SplashActivity;

import stubserver.StubServer;
import testsupport.Contacts;
import testsupport.Host;
import testsupport.Media;
import testsupport.Sim;
import testsupport.Songs;
import testsupport.Tone;

/**
 * The start command's phone (start.sh runs it; its name keeps it out of the test run). It starts
 * the server stand-in, launches SplashActivity in Robolectric and does what the phone would: it
 * creates each activity and service the app starts, finishes and resumes them, hands results back,
 * and reads commands from standard input, printing after each the activity shown with its visible
 * texts, dialogs and toasts. Time on the phone runs only while a command runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class Phone {

	private static final String HELP = String.join("\n",
			"commands:",
			"  tap <id name | text>        tap a view (a list row is picked as an item unless it takes taps itself)",
			"  long <id name | text>       press a view long (a list row is pressed as an item)",
			"  scroll <list id name> <row> scroll a list so that it shows the row from its top (0: a refresh header)",
			"  type <id name | hint> <text> type text into an edit box",
			"  pick <text | number>        pick an item of the dialog or menu shown (or of the options menu)",
			"  menu                        list the options menu",
			"  back                        press Back",
			"  wait <seconds>              let the phone run",
			"  shot <file.png>             save a screenshot",
			"  answer <file> | cancel      answer the outside app the app asked for (camera, gallery, crop)",
			"  open <activity>             start a screen of the app by name (e.g. CreateTextActivity, create.CreateNewTextActivity)",
			"  show | help | quit");

	private static final long STEP_MS = 25;

	private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, Service> services = new HashMap<>();
	/** For an activity started for a result: the activity that asked, and its request code. */
	private final Map<Activity, Object[]> callers = new HashMap<>();
	private ShadowActivity.IntentForResult outside;
	private Activity outsideCaller;
	private int toastsSeen;
	private Application app;

	public static void main(String[] args) {
		// the launcher entry to start: SplashActivity, or the one start.sh names (e.g. MenuActivity)
		System.setProperty("phone.entry", "com.iflytek.ui." + (args.length > 0 ? args[0] : SplashActivity.class.getSimpleName()));
		// a service the app binds is created when the binding is delivered, after the calling screen's own call, as a phone does
		System.setProperty("robolectric.bindRealServices", "true");
		Result result = new JUnitCore().run(Phone.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		app = RuntimeEnvironment.getApplication();
		parts();
		out.println("server stand-in at " + StubServer.start() + " (the codes it sends are printed as [stub server sms])");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(app.getPackageName(), System.getProperty("phone.entry")));
		start(launch, -1);
		run(1000);
		show();
		out.println("type help for the commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			out.println("> " + line);
			if (line.equals("quit")) {
				break;
			}
			try {
				if (!command(line)) {
					continue;
				}
			} catch (RuntimeException | java.io.IOException e) {
				out.println("! " + e.getMessage());
			}
			if (ShadowProcess.wasKilled(Process.myPid())) {
				out.println("the app ended its process");
				break;
			}
			if (stack.isEmpty() && outside == null) {
				out.println("no activity left");
				break;
			}
			show();
		}
		StubServer.stop();
	}

	/** Carries out one command; false when there is no screen to show after it. */
	private boolean command(String line) throws java.io.IOException {
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0]) {
		case "tap":
			tap(arg, false);
			run(1000);
			break;
		case "long":
			longPress(arg);
			run(1000);
			break;
		case "scroll": {
			String[] a = arg.split("\\s+", 2);
			View v = find(a[0], false);
			if (!(v instanceof AdapterView) || a.length < 2) {
				throw new IllegalArgumentException("no list " + a[0] + " (scroll <list id name> <row>)");
			}
			((AdapterView<?>) v).setSelection(Integer.parseInt(a[1]));
			run(1000);
			break;
		}
		case "pick":
			pick(arg);
			run(1000);
			break;
		case "type": {
			String[] a = arg.split("\\s+", 2);
			View v = find(a[0], false);
			if (!(v instanceof EditText)) {
				throw new IllegalArgumentException("no edit box " + a[0]);
			}
			v.requestFocus();
			((EditText) v).setText(a.length > 1 ? a[1] : "");
			run(300);
			break;
		}
		case "menu":
			for (MenuItem item : optionsMenu()) {
				out.println("  menu: " + item.getTitle());
			}
			break;
		case "back":
			back();
			run(1000);
			break;
		case "wait":
			run((long) (Double.parseDouble(arg.isEmpty() ? "1" : arg) * 1000));
			break;
		case "shot":
			shot(new File(arg.isEmpty() ? "screen.png" : arg));
			break;
		case "answer":
			answer(arg);
			run(1000);
			break;
		case "cancel":
			answerWith(Activity.RESULT_CANCELED, null);
			run(1000);
			break;
		case "open":
			open(arg);
			run(1000);
			break;
		case "show":
			break;
		case "help":
			out.println(HELP);
			return false;
		default:
			throw new IllegalArgumentException("unknown command " + w[0] + " (help lists them)");
		}
		return true;
	}

	// ---- the phone's parts: SD card, contacts, SIM, music, microphone, media player, alarms, screen ----

	/** The contacts on the phone (name, number, sort key). */
	private static final String[][] CONTACTS = { { "张三", "13800000011", "zhangsan" }, { "李四", "137-0000-0021", "lisi" },
			{ "王五", "6512 3456", "wangwu" } };

	/**
	 * Puts in the phone what a phone has: its SD card at /sdcard with a song in its music folder
	 * (spoken by espeak-ng and encoded by lame when the folder has none), a few contacts, a SIM, a
	 * microphone that hears a tone in real time and a media player that plays each source for as
	 * long as its sound lasts.
	 */
	private void parts() throws java.io.IOException, InterruptedException {
		ShadowEnvironment.setExternalStorageDirectory(new File("/sdcard").toPath());
		ShadowEnvironment.setExternalStoragePublicDirectory(new File("/sdcard").toPath());
		Host.sdCard();
		Songs.install();
		if (Songs.files().length == 0) {
			File wav = File.createTempFile("song", ".wav");
			try {
				for (String[] tool : new String[][] { { "espeak-ng", "-v", "cmn", "-w", wav.getPath(), "欢迎光临，全场八折优惠，欢迎选购。" },
						{ "lame", "--quiet", wav.getPath(), new File(Songs.folder(), "欢迎光临.mp3").getPath() } }) {
					new ProcessBuilder(tool).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start().waitFor();
				}
			} finally {
				wav.delete();
			}
		}
		Contacts.install(CONTACTS);
		Sim.install();
		Tone.play();
		Media.install();
	}

	/** Fires the app's alarms that have come due on the phone's clock; a repeating one comes again after its interval. */
	private void alarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(alarms.getScheduledAlarms())) {
			boolean wall = a.getType() == AlarmManager.RTC || a.getType() == AlarmManager.RTC_WAKEUP;
			if (a.getTriggerAtMs() <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
				alarms.fireAlarm(a);
			}
		}
	}

	private Canvas screen;

	/** Draws the shown windows that have changed, as the phone's screen does frame by frame (scrollers end in a draw). */
	private void draw() {
		List<View> ws = windows();
		if (ws.isEmpty()) {
			return;
		}
		int width = Math.max(1, ws.get(0).getWidth());
		int height = Math.max(1, ws.get(0).getHeight());
		if (screen == null || screen.getWidth() != width || screen.getHeight() != height) {
			screen = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}
		for (View w : ws) {
			if (w.isDirty()) {
				w.draw(screen);
			}
		}
	}

	// ---- the phone's clock and its activities -------------------------------------------------

	/** Lets the app run for ms: the main looper's clock moves on as real time passes for the app's threads. */
	private void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
				alarms();
				Sim.deliver();
				draw();
			} catch (RuntimeException | java.io.IOException e) {
				report(e);
			}
			follow();
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	private void report(Throwable e) {
		out.println("! the app threw " + e);
		Throwable c = e;
		while (c.getCause() != null && c.getCause() != c) {
			c = c.getCause();
		}
		if (c != e) {
			out.println("!   caused by " + c);
		}
		for (StackTraceElement s : c.getStackTrace()) {
			if (!s.getClassName().startsWith("org.robolectric") && !s.getClassName().startsWith("java.")
					&& !s.getClassName().startsWith("jdk.") && !s.getClassName().startsWith("sun.")) {
				out.println("!   at " + s);
			}
		}
	}

	/** Does what the system does for the app: starts services and activities, finishes activities. */
	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			try {
				services();
				List<ShadowActivity.IntentForResult> started = new ArrayList<>();
				if (!stack.isEmpty()) {
					ShadowActivity top = shadowOf(top());
					ShadowActivity.IntentForResult next;
					while ((next = top.getNextStartedActivityForResult()) != null) {
						started.add(0, next);
						shadowOf(app).getNextStartedActivity();
					}
				}
				for (ShadowActivity.IntentForResult s : started) {
					start(s.intent, s.requestCode);
					changed = true;
				}
				for (int i = stack.size() - 1; i >= 0; i--) {
					Activity a = stack.get(i).get();
					if (a.isFinishing()) {
						finish(i);
						changed = true;
						break;
					}
				}
			} catch (RuntimeException e) {
				report(e);
			}
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void start(Intent intent, int requestCode) {
		ComponentName c = intent.getComponent();
		Class<?> type = null;
		if (c != null && c.getPackageName().equals(app.getPackageName())) {
			try {
				type = Class.forName(c.getClassName());
			} catch (ClassNotFoundException e) {
				out.println("  (no activity " + c.getClassName() + ")");
				return;
			}
		}
		if (type == null) {
			out.println("  outside app asked for: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
			if (requestCode >= 0) {
				outside = new ShadowActivity.IntentForResult(intent, requestCode);
				outsideCaller = stack.isEmpty() ? null : top();
				out.println("  (answer <image file> or cancel)");
			}
			return;
		}
		Activity caller = stack.isEmpty() ? null : top();
		if (caller != null && !caller.isFinishing()) {
			stack.get(stack.size() - 1).pause();
		}
		Host.groups(type);
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) type, intent);
		stack.add(controller);
		if (requestCode >= 0) {
			callers.put(controller.get(), new Object[] { caller, requestCode });
		}
		controller.setup();
		services();
		if (caller != null && !caller.isFinishing()) {
			stack.get(stack.indexOf(controllerOf(caller))).stop();
		}
	}

	private ActivityController<? extends Activity> controllerOf(Activity a) {
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get() == a) {
				return c;
			}
		}
		return null;
	}

	/** Ends the activity at i; when it was on top, the one below comes back with any result it was waiting for. */
	private void finish(int i) {
		ActivityController<? extends Activity> c = stack.remove(i);
		Activity a = c.get();
		boolean wasTop = i == stack.size();
		if (wasTop) {
			c.pause();
		}
		Object[] caller = callers.remove(a);
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (!below.get().isFinishing()) {
				below.restart();
				if (caller != null && caller[0] == below.get()) {
					shadowOf(below.get()).callOnActivityResult((Integer) caller[1], shadowOf(a).getResultCode(),
							shadowOf(a).getResultIntent());
				}
				below.resume();
			}
		}
		c.stop();
		c.destroy();
	}

	/**
	 * Starts each service the app starts, creating it first if needed; stops those it stops (one
	 * the app binds is ended by Robolectric when its last binding goes, as a phone ends it).
	 */
	private void services() {
		Intent s;
		List<Intent> seen = new ArrayList<>();
		while ((s = shadowOf(app).getNextStartedService()) != null) {
			// bindService logs its intent as started too: a start and a bind with one intent come as the same intent twice
			if (seen.contains(s)) {
				continue;
			}
			seen.add(s);
			Service service = service(s);
			if (service != null) {
				service.onStartCommand(s, 0, seen.size());
			}
		}
		while ((s = shadowOf(app).getNextStoppedService()) != null) {
			Service service = s.getComponent() == null ? null : services.remove(s.getComponent().getClassName());
			if (service != null) {
				service.onDestroy();
			}
		}
	}

	/** The running service for the intent, created (its own calls made directly, as the system does) when it is not. */
	private Service service(Intent s) {
		ComponentName c = s.getComponent();
		if (c == null || !c.getPackageName().equals(app.getPackageName())) {
			out.println("  outside service asked for: " + s);
			return null;
		}
		Service service = services.get(c.getClassName());
		if (service == null) {
			service = bound(c);
		}
		if (service == null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(c.getClassName());
				service = Robolectric.buildService(type, s).get();
			} catch (ClassNotFoundException e) {
				out.println("  (no service " + c.getClassName() + ")");
				return null;
			}
			services.put(c.getClassName(), service);
			service.onCreate();
		}
		return service;
	}

	/** The service Robolectric created for the app's binding (robolectric.bindRealServices), while it is bound. */
	private static Service bound(ComponentName c) {
		Object real = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
		Map<ComponentName, Object> records = ReflectionHelpers.getField(real, "records");
		synchronized (real) {
			Object record = records.get(c);
			return record == null ? null : ReflectionHelpers.getField(record, "service");
		}
	}

	// ---- outside apps (camera, gallery, crop) ----------------------------------------------------

	private void answer(String path) throws java.io.IOException {
		if (outside == null) {
			throw new IllegalStateException("no outside app is waiting");
		}
		File f = new File(path);
		if (!f.isFile()) {
			throw new IllegalArgumentException("no file " + path);
		}
		Intent asked = outside.intent;
		Uri target = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = new Intent();
		if (target != null && "file".equals(target.getScheme())) {
			File t = new File(target.getPath());
			t.getParentFile().mkdirs();
			Files.copy(f.toPath(), t.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			data.setData(target);
		} else {
			data.setData(Uri.fromFile(f.getAbsoluteFile()));
		}
		answerWith(Activity.RESULT_OK, data);
	}

	private void answerWith(int code, Intent data) {
		if (outside == null) {
			throw new IllegalStateException("no outside app is waiting");
		}
		ShadowActivity.IntentForResult asked = outside;
		outside = null;
		if (outsideCaller != null && !outsideCaller.isFinishing()) {
			shadowOf(outsideCaller).callOnActivityResult(asked.requestCode, code, data);
		}
	}

	// ---- what is on screen ---------------------------------------------------------------------

	/** The windows of the top activity, bottom first: its own, then its dialogs and pop-ups. */
	private List<View> windows() {
		List<View> ws = new ArrayList<>();
		if (stack.isEmpty()) {
			return ws;
		}
		Activity top = top();
		View decor = top.getWindow().getDecorView();
		ws.add(decor);
		List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View v : new ArrayList<>(all)) {
			if (v != decor && v.getVisibility() == View.VISIBLE && owner(v.getContext()) == top) {
				ws.add(v);
			}
		}
		return ws;
	}

	/** The activity a window belongs to; for a page of an ActivityGroup, the group that shows it. */
	private static Activity owner(Context c) {
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) {
				Activity a = (Activity) c;
				while (a.getParent() != null) {
					a = a.getParent();
				}
				return a;
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}

	private void show() {
		if (outside != null) {
			out.println("== outside app: " + outside.intent.getAction());
		}
		if (stack.isEmpty()) {
			return;
		}
		List<View> ws = windows();
		out.println("== " + top().getClass().getSimpleName());
		for (int i = 0; i < ws.size(); i++) {
			if (i > 0) {
				out.println("-- " + windowName(ws.get(i)));
			}
			dump(ws.get(i), "   ");
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Toast t = toasts.get(toastsSeen);
			Object text = ReflectionHelpers.getField(shadowOf(t), "text");
			if (text == null && t.getView() != null) {
				List<String> texts = new ArrayList<>();
				collect(t.getView(), texts);
				text = String.join(" ", texts);
			}
			out.println("   toast: " + text);
		}
	}

	private String windowName(View root) {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
				return "dialog " + d.getClass().getSimpleName();
			}
		}
		return "pop-up";
	}

	private void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			out.println(indent + (id == null ? "" : id + ": ") + "list of " + list.getCount());
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> texts = new ArrayList<>();
				collect(list.getChildAt(i), texts);
				out.println(indent + "  #" + (list.getFirstVisiblePosition() + i) + " " + String.join(" | ", texts));
			}
			return;
		}
		if (v instanceof WebView) {
			out.println(indent + (id == null ? "" : id + ": ") + "[web page] " + ((WebView) v).getUrl());
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString().replace('\n', ' ');
			if (v instanceof EditText) {
				CharSequence hint = t.getHint();
				out.println(indent + (id == null ? "?" : id) + ": [edit] \"" + text + "\"" + (hint == null ? "" : " (" + hint + ")"));
			} else if (!text.isEmpty() || id != null) {
				if (text.isEmpty() && t.getHint() != null) {
					text = "(" + t.getHint() + ")";
				}
				String mark = v instanceof Checkable ? (((Checkable) v).isChecked() ? "[x] " : "[ ] ") : "";
				out.println(indent + (id == null ? "" : id + ": ") + mark + text + (v.isClickable() && !(v instanceof android.widget.Button) ? " (tap)" : ""));
			}
		} else if (id != null && (v.isClickable() || v.hasOnClickListeners())) {
			out.println(indent + id + " (tap)");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent);
			}
		}
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	private String idName(View v) {
		int id = v.getId();
		if (id == View.NO_ID || (id >>> 24) == 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- acting on the screen ------------------------------------------------------------------

	/** The view named by id or text, in the topmost window first; onlyAbove skips the activity's own window. */
	private View find(String what, boolean onlyAbove) {
		List<View> ws = windows();
		for (int pass = 0; pass < 3; pass++) {
			for (int i = ws.size() - 1; i >= (onlyAbove ? 1 : 0); i--) {
				View v = find(ws.get(i), what, pass);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Pass 0 matches an id name, pass 1 a whole text, hint or description, pass 2 a part of a text. */
	private View find(View v, String what, int pass) {
		if (!v.isShown()) {
			return null;
		}
		if (pass == 0 && what.equals(idName(v))) {
			return v;
		}
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		CharSequence hint = v instanceof TextView ? ((TextView) v).getHint() : null;
		if (pass == 1 && (eq(text, what) || (text != null && text.length() == 0 && eq(hint, what)) || eq(v.getContentDescription(), what))) {
			return v;
		}
		if (pass == 2 && text != null && text.toString().contains(what)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View f = find(g.getChildAt(i), what, pass);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static boolean eq(CharSequence a, String b) {
		return a != null && a.toString().trim().equals(b);
	}

	/**
	 * Taps the view, or the nearest one holding it that takes taps; a list row is clicked as its
	 * item unless it has a click listener of its own, and a row of the app's galleries, which
	 * answer touches only, is touched where it lies.
	 */
	private void tap(String what, boolean onlyAbove) {
		View v = find(what, onlyAbove);
		if (v == null) {
			throw new IllegalArgumentException("nothing to tap named " + what);
		}
		View child = v;
		for (View p = v; p != null; ) {
			ViewParent parent = p.getParent();
			if (parent instanceof com.iflytek.control.MyAdapterView) {
				touch(p);
				return;
			}
			if (parent instanceof AdapterView && !p.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (p.isClickable() || p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
			child = p;
			p = parent instanceof View ? (View) parent : null;
		}
		child.performClick();
	}

	/** A finger's tap on a row of a gallery: down and up at the middle of the row's part the gallery shows. */
	private static void touch(View row) {
		ViewGroup gallery = (ViewGroup) row.getParent();
		float x = (Math.max(row.getLeft(), 0) + Math.min(row.getRight(), gallery.getWidth())) / 2f;
		float y = (row.getTop() + row.getBottom()) / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
			gallery.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Presses the view long, or the nearest one holding it that takes long presses; a list row is pressed as its item. */
	private void longPress(String what) {
		View v = find(what, false);
		if (v == null) {
			throw new IllegalArgumentException("nothing to press named " + what);
		}
		for (View p = v; p != null; ) {
			if (p.isLongClickable() && p.performLongClick()) {
				return;
			}
			ViewParent parent = p.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(p);
				if (list.getOnItemLongClickListener() != null) {
					list.getOnItemLongClickListener().onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
				}
				return;
			}
			p = parent instanceof View ? (View) parent : null;
		}
		throw new IllegalArgumentException(what + " takes no long press");
	}

	/** Starts a screen the manifest declares by explicit intent, as another app or the system would (names are under com.iflytek.ui). */
	private void open(String name) {
		Intent intent = new Intent().setClassName(app, name.startsWith("com.") ? name : "com.iflytek.ui." + name);
		try {
			app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalArgumentException("the manifest declares no activity " + intent.getComponent().getClassName());
		}
		start(intent, -1);
	}

	private void pick(String what) {
		List<View> ws = windows();
		if (ws.size() > 1) {
			if (what.matches("\\d+")) {
				AdapterView<?> list = firstList(ws.get(ws.size() - 1));
				if (list != null) {
					int pos = Integer.parseInt(what);
					View row = list.getChildAt(pos - list.getFirstVisiblePosition());
					list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
					return;
				}
			}
			tap(what, true);
			return;
		}
		for (MenuItem item : optionsMenu()) {
			if (eq(item.getTitle(), what)) {
				top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		throw new IllegalArgumentException("no dialog or menu item " + what);
	}

	private static AdapterView<?> firstList(View v) {
		if (v instanceof AdapterView) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> l = firstList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	private List<MenuItem> optionsMenu() {
		List<MenuItem> items = new ArrayList<>();
		if (stack.isEmpty()) {
			return items;
		}
		Menu menu = new RoboMenu(top());
		if (top().onCreateOptionsMenu(menu) && top().onPrepareOptionsMenu(menu)) {
			for (int i = 0; i < menu.size(); i++) {
				if (menu.getItem(i).isVisible()) {
					items.add(menu.getItem(i));
				}
			}
		}
		return items;
	}

	/** Back goes to the topmost window: a dialog or pop-up closes, the activity handles it otherwise. */
	private void back() {
		if (outside != null) {
			answerWith(Activity.RESULT_CANCELED, null);
			return;
		}
		List<View> ws = windows();
		View root = ws.get(ws.size() - 1);
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Draws the activity's window and the windows above it (dialogs centred, pop-ups where they were put). */
	private void shot(File file) throws java.io.IOException {
		List<View> ws = windows();
		if (ws.isEmpty()) {
			throw new IllegalStateException("nothing on screen");
		}
		View base = ws.get(0);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		base.draw(canvas);
		for (int i = 1; i < ws.size(); i++) {
			View w = ws.get(i);
			int x = (base.getWidth() - w.getWidth()) / 2;
			int y = (base.getHeight() - w.getHeight()) / 2;
			if (w.getLayoutParams() instanceof WindowManager.LayoutParams) {
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
				if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
					canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
				}
				if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL || lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL) {
					x = lp.x;
					y = lp.y;
				}
			}
			canvas.save();
			canvas.translate(x, y);
			w.draw(canvas);
			canvas.restore();
		}
		try (OutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		out.println("  saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
			out.println("  (Robolectric's legacy graphics draw no texts or images: only its native graphics, which start.sh"
					+ " picks where Robolectric ships them for the platform, draw the screen)");
		}
	}
}
