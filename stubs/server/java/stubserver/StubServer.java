package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's own HTTP server, which can't be had. It listens on the loopback address
 * that res/xml/default_config.xml names as baseurl and answers the pages the client builds
 * (<page>.aspx?t=..., body = the request XML under the client's cipher keyed with the clientkey
 * string and the last three digits of t) with the plain XML its parsers read, keeps its state in
 * memory, and serves what it stores or makes (uploads, speech, music) under files/, media/, img/.
 * Verification codes it "sends" go to the console and to outbox.txt in its work folder
 * (target/stubserver, or the stubserver.dir property). Tests start it in-process with start() and
 * use its hooks: lastCode(caller), subscribe(caller) (a paid service order, in the server's own
 * process only), review(workId, pass), smsLogin(on), and sms(...), by which the phone hands on an
 * SMS as the operator's gateway would. The operator's part is also on its control pages stub/...
 */
public final class StubServer {

	private static HttpServer server;
	private static ExecutorService pool;
	static Store store;
	private static Api api;
	private static String clientKey;
	private static String remoteBase;

	private StubServer() {
	}

	/** Starts the server once; later calls return the running one's base URL. */
	public static synchronized String start() throws IOException {
		if (server != null) {
			return store.base;
		}
		File root = projectRoot();
		String base = configValue(new File(root, "src/main/res/xml/default_config.xml"), "baseurl");
		if (base == null || base.isEmpty()) {
			throw new IllegalStateException("no baseurl in src/main/res/xml/default_config.xml under " + root);
		}
		if (!base.endsWith("/")) {
			base += "/";
		}
		clientKey = configValue(new File(root, "src/main/res/values/strings.xml"), "clientkey");
		URI uri = URI.create(base);
		try {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		} catch (java.net.BindException e) {
			// Already running in another class loader (another Robolectric sandbox) or process:
			// the test hooks below then reach it over its control pages.
			remoteBase = base;
			control("ping", "");
			return base;
		}
		store = new Store(base, new File(root, "stubs/server/seed.txt"),
				new File(System.getProperty("stubserver.dir", new File(root, "target/stubserver").getPath())));
		api = new Api(store);
		server.createContext("/", StubServer::handle);
		pool = Executors.newFixedThreadPool(4);
		server.setExecutor(pool);
		server.start();
		return base;
	}

	public static synchronized void stop() {
		remoteBase = null;
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
			store = null;
		}
	}

	public static String baseUrl() {
		return store != null ? store.base : remoteBase;
	}

	/** The last verification code sent to a number, or null. */
	public static String lastCode(String caller) throws IOException {
		if (store == null) {
			String code = control("code", caller);
			return code.isEmpty() ? null : code;
		}
		synchronized (store) {
			return store.codes.get(caller);
		}
	}

	/**
	 * Marks a number as having ordered the paid colour-ring and DIY-ring services. Only a test's
	 * own call in the server's process does this: no page subscribes a number, and the service
	 * orders the client sends are answered as unpaid.
	 */
	public static void subscribe(String caller) throws IOException {
		if (store == null) {
			throw new IllegalStateException("a number is subscribed only in the process that runs the server");
		}
		synchronized (store) {
			store.subscribed.add(caller);
		}
	}

	/** Passes (or rejects) a customer's work in review, as the operator's review would. */
	public static void review(String workId, boolean pass) throws IOException {
		if (store == null) {
			control(pass ? "pass" : "reject", workId);
			return;
		}
		synchronized (store) {
			api.review(workId, pass);
		}
	}

	/** The admin name of the shop registered under a number, or null when no shop has it. */
	public static String adminName(String caller) throws IOException {
		if (store == null) {
			String name = control("admin", caller);
			return name.isEmpty() ? null : name;
		}
		synchronized (store) {
			Store.Customer c = store.customerByCaller(caller);
			return c == null ? null : c.adminname;
		}
	}

	/** What the server has received of a kind, "advice", "exceptionlog" or "smsup" (SMS sent up), one line each ("" when none). */
	public static String received(String kind) throws IOException {
		if (store == null) {
			return control("received", kind);
		}
		File f = new File(store.dir, kind + ".txt");
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Posts a system message to the shop registered under a number, else to the personal user of it, as the operator would. */
	public static void message(String caller, String title, String content) throws IOException {
		if (store == null) {
			control("message", caller + "|" + title + "|" + content);
			return;
		}
		synchronized (store) {
			Store.Customer c = store.customerByCaller(caller);
			store.message(c != null ? c : store.inbox(store.user(caller).id), title, content);
		}
	}

	/**
	 * Publishes a new version of the app (a package of a few kilobytes) that version checks then
	 * offer; a null version withdraws it.
	 */
	public static void release(String version, String info) throws IOException {
		if (store == null) {
			control("release", version == null ? "" : version + "|" + info);
			return;
		}
		synchronized (store) {
			api.release(version, info);
		}
	}

	/** The number SMS sent up for sign-in go to, offered by the config while sign-in by SMS is on. */
	public static final String SMS_UP_NO = "10658000";

	/** Turns sign-in by an SMS sent up on or off (off at start), as the operator would. */
	public static void smsLogin(boolean on) throws IOException {
		if (store == null) {
			control("smslogin", on ? "on" : "off");
			return;
		}
		synchronized (store) {
			store.smsLogin = on;
		}
	}

	/** An SMS a phone sent to SMS_UP_NO, as the operator's gateway hands it on: the sender's number and IMSI, the text. */
	public static void sms(String from, String imsi, String text) throws IOException {
		if (store == null) {
			control("sms", from + "|" + imsi + "|" + text);
			return;
		}
		synchronized (store) {
			api.smsUp(from, imsi, text);
		}
	}

	/** The test hooks of a server that runs in another class loader or process. */
	private static String control(String what, String arg) throws IOException {
		if (remoteBase == null) {
			throw new IllegalStateException("stub server not started");
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				remoteBase + "stub/" + what + "?arg=" + java.net.URLEncoder.encode(arg, "UTF-8")).openConnection();
		c.setRequestProperty("Connection", "close");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String answerControl(String what, String arg) throws IOException {
		if (what.equals("code")) {
			String code = lastCode(arg);
			return code == null ? "" : code;
		} else if (what.equals("pass") || what.equals("reject")) {
			review(arg, what.equals("pass"));
		} else if (what.equals("received")) {
			return received(arg);
		} else if (what.equals("admin")) {
			String name = adminName(arg);
			return name == null ? "" : name;
		} else if (what.equals("message")) {
			String[] m = arg.split("\\|", 3);
			message(m[0], m[1], m[2]);
		} else if (what.equals("release")) {
			String[] m = arg.split("\\|", 2);
			release(arg.isEmpty() ? null : m[0], arg.isEmpty() ? null : m[1]);
		} else if (what.equals("smslogin")) {
			smsLogin(arg.equals("on"));
		} else if (what.equals("sms")) {
			String[] m = arg.split("\\|", 3);
			sms(m[0], m[1], m[2]);
		} else if (!what.equals("ping")) {
			return "no control page " + what;
		}
		return "ok";
	}

	public static void main(String[] args) throws Exception {
		String base = start();
		System.out.println("stub server listening at " + base + " (work folder " + store.dir + ")");
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			String rel = path.startsWith("/") ? path.substring(1) : path;
			if (rel.startsWith("stub/")) {
				byte[] out = answerControl(rel.substring(5), query.getOrDefault("arg", "")).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, out.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out);
				}
			} else if (rel.startsWith("files/")) {
				serve(ex, store.file(new File(rel.substring(6)).getName()));
			} else if (rel.startsWith("media/") || rel.startsWith("img/")) {
				String[] p = rel.split("/");
				File f = null;
				if (p.length == 3 && rel.startsWith("media/") && p[2].endsWith(".mp3")) {
					f = store.mediaFile(p[1], p[2].substring(0, p[2].length() - 4));
				} else if (p.length == 3 && p[2].endsWith(".png")) {
					f = store.imageFile(p[1], p[2].substring(0, p[2].length() - 4));
				}
				serve(ex, f);
			} else if (rel.toLowerCase().endsWith(".aspx")) {
				String page = rel.substring(rel.lastIndexOf('/') + 1, rel.length() - 5).toLowerCase();
				String xml = null;
				if (body.length > 0 && !Api.rawBody(page)) {
					try {
						xml = decode(body, query.get("t"));
					} catch (Exception e) {
						System.err.println("stub server: cannot decode the body of " + page + ": " + e);
					}
				}
				String reply = api.answer(new Req(page, query, body, xml));
				byte[] out = reply.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				ex.sendResponseHeaders(200, out.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out);
				}
			} else {
				serve(ex, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Plain XML passes as it is; anything else is the client's cipher, keyed by t. */
	private static String decode(byte[] body, String t) {
		int i = 0;
		while (i < body.length && Character.isWhitespace(body[i])) {
			i++;
		}
		if (i < body.length && body[i] == '<') {
			return new String(body, StandardCharsets.UTF_8);
		}
		if (t == null || t.length() < 3) {
			return null;
		}
		byte[] key = (clientKey + t.substring(t.length() - 3)).getBytes();
		return new String(decrypt(body, key), StandardCharsets.UTF_8);
	}

	/** The client's own cipher (RC4, the same call both ways). */
	static byte[] decrypt(byte[] data, byte[] key) {
		return unnamed.RequestEncryptor.decrypt(data, key);
	}

	/** A stored file with the Content-Type the player needs; honours the client's Range header. */
	private static void serve(HttpExchange ex, File f) throws IOException {
		if (f == null || !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		String n = f.getName().toLowerCase();
		String type = n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
		long len = f.length();
		long start = 0;
		long end = len - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=\\s*(\\d*)-(\\d*)").matcher(range);
		boolean partial = m != null && m.find() && !m.group(1).isEmpty();
		if (partial) {
			start = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty()) {
				end = Math.min(end, Long.parseLong(m.group(2)));
			}
			if (start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(partial ? 206 : 200, -1);
			return;
		}
		ex.sendResponseHeaders(partial ? 206 : 200, end - start + 1);
		try (OutputStream os = ex.getResponseBody(); RandomAccessFile raf = new RandomAccessFile(f, "r")) {
			raf.seek(start);
			byte[] buf = new byte[8192];
			long left = end - start + 1;
			while (left > 0) {
				int r = raf.read(buf, 0, (int) Math.min(buf.length, left));
				if (r < 0) {
					break;
				}
				os.write(buf, 0, r);
				left -= r;
			}
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				String k = eq < 0 ? kv : kv.substring(0, eq);
				String v = eq < 0 ? "" : kv.substring(eq + 1);
				try {
					q.put(URLDecoder.decode(k, "UTF-8").toLowerCase(), URLDecoder.decode(v, "UTF-8"));
				} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
					q.put(k.toLowerCase(), v);
				}
			}
		}
		return q;
	}

	/** The folder holding stubs/server/seed.txt: the working directory or one above it. */
	private static File projectRoot() {
		File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
		for (File f = d; f != null; f = f.getParentFile()) {
			if (new File(f, "stubs/server/seed.txt").isFile()) {
				return f;
			}
		}
		return d;
	}

	/** Text of the first <name> element, or of <string name="name"> in a values file. */
	private static String configValue(File xml, String name) throws IOException {
		if (!xml.isFile()) {
			return null;
		}
		String s = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(s);
		if (m.find()) {
			return m.group(1);
		}
		m = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(s);
		return m.find() ? m.group(1) : null;
	}

	static void outbox(String caller, String text) {
		String line = Store.now() + " to " + caller + ": " + text;
		System.out.println("[stub server sms] " + line);
		try {
			Files.write(new File(store.dir, "outbox.txt").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
					java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
