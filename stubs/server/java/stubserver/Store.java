package stubserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP server (see StubServer): everything it keeps, in memory, plus the
 * start data read from stubs/server/seed.txt and the media files it makes under its work folder.
 */
final class Store {

	static final class Customer {
		String id, name, registername, status, province, city, industryno, industryname;
		String license, id1, id2, adminname, adminid, caller;
		final List<String> images = new ArrayList<>();
		final List<Staff> staff = new ArrayList<>();
		final List<Work> works = new ArrayList<>();
		final List<Msg> msgs = new ArrayList<>();
		int readMsgId;
	}

	static final class Staff {
		String name, caller, workId;
		/** "9" not set, "0" being set, "1" set, "2" failed (the number has no colour-ring service). */
		String setStatus = "9";
	}

	static final class Work {
		String id, name, audiourl, author, type, content, time, setstatus = "0";
		/** "0" waiting for review, "3" passed, "4" rejected. */
		String checkstatus = "0", checkdesc = "审核中";
	}

	static final class Msg {
		int id;
		String title, content, time, type;
	}

	static final class User {
		String id, caller, account, acctype, nickname, picurl, bgurl, token, ringId;
		final Set<String> stored = new HashSet<>();
		/** Weibo accounts bound to the user, by acctype: account, nickname, picurl. */
		final Map<String, String[]> bindings = new LinkedHashMap<>();
	}

	static final class Script {
		String id, name, text, audiourl, anchorid, userId, time, type = "1", categoryid = "1", desc, picurl;
		String checkstatus = "0";
		int up, down, share;
		final Set<String> likers = new HashSet<>();
		final List<Comment> comments = new ArrayList<>();
	}

	static final class Comment {
		String id, userId, content, time;
	}

	final String base;
	final File dir;
	final File tmp;
	final Map<String, List<String[]>> seed = new LinkedHashMap<>();
	final Map<String, Customer> customers = new LinkedHashMap<>();
	final Map<String, Customer> inboxes = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Set<String> subscribed = new HashSet<>();
	final Map<String, File> uploads = new HashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final List<Script> scripts = new ArrayList<>();
	/** Sign-in by an SMS sent up (the operator's switch), and the number each SIM's IMSI sent one from. */
	boolean smsLogin;
	final Map<String, String> sims = new HashMap<>();
	private int nextId = 1000;

	Store(String base, File seedFile, File dir) throws IOException {
		this.base = base;
		this.dir = dir;
		this.tmp = new File(dir, "tmp");
		new File(dir, "files").mkdirs();
		tmp.mkdirs();
		// State lives in memory only, so the files of an earlier run go; made media stay as a cache,
		// but for the speech of scripts, whose ids may name other texts this time.
		for (File f : new File(dir, "files").listFiles()) {
			String n = f.getName();
			if (!n.startsWith("media-") && !n.startsWith("img-") && !n.startsWith("tts-") || n.startsWith("media-script-")) {
				f.delete();
			}
		}
		List<String[]> current = null;
		for (String line : Files.readAllLines(seedFile.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				current = new ArrayList<>();
				seed.put(line.substring(1, line.indexOf(']')), current);
			} else if (current != null) {
				current.add(line.split("\\|", -1));
			}
		}
		for (String[] r : seed("customer")) {
			Customer c = new Customer();
			c.id = r[0];
			c.name = r[1];
			c.registername = r[2];
			c.province = r[3];
			c.city = r[4];
			c.industryno = r[5];
			c.industryname = seed("industry", r[5])[1];
			c.adminname = r[6];
			c.adminid = r[0] + "1";
			c.caller = r[7];
			c.status = "1";
			c.license = image("license", c.id);
			c.id1 = image("idcard", c.id + "_1");
			c.id2 = image("idcard", c.id + "_2");
			c.images.add(image("credit", c.id));
			customers.put(c.id, c);
			message(c, "注册成功", "欢迎" + c.name + "使用企业彩铃，快去制作第一首彩铃吧。");
		}
	}

	List<String[]> seed(String kind) {
		List<String[]> l = seed.get(kind);
		return l == null ? new ArrayList<>() : l;
	}

	String[] seed(String kind, String id) {
		for (String[] r : seed(kind)) {
			if (r[0].equals(id)) {
				return r;
			}
		}
		return null;
	}

	synchronized String newId() {
		return String.valueOf(++nextId);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	Customer customerByCaller(String caller) {
		for (Customer c : customers.values()) {
			if (caller.equals(c.caller)) {
				return c;
			}
		}
		return null;
	}

	User userById(String id) {
		return users.get(id);
	}

	/** A personal user's system messages, kept as a shop's are (null when no such user). */
	Customer inbox(String userId) {
		return users.containsKey(userId) ? inboxes.computeIfAbsent(userId, k -> new Customer()) : null;
	}

	/** The user of a caller or account, made on first sight as the real service registers numbers. */
	User user(String caller) {
		for (User u : users.values()) {
			if (caller.equals(u.caller) || caller.equals(u.account) || caller.equals(u.id)) {
				return u;
			}
		}
		User u = new User();
		u.id = newId();
		u.caller = caller;
		u.account = caller;
		u.acctype = "1";
		u.nickname = caller.length() > 4 ? "用户" + caller.substring(caller.length() - 4) : "用户" + u.id;
		u.picurl = image("user", u.id);
		users.put(u.id, u);
		return u;
	}

	Script script(String id) {
		for (Script s : scripts) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	void message(Customer c, String title, String content) {
		Msg m = new Msg();
		m.id = c.msgs.isEmpty() ? 1 : c.msgs.get(c.msgs.size() - 1).id + 1;
		m.title = title;
		m.content = content;
		m.time = now();
		m.type = "1";
		c.msgs.add(m);
	}

	String fileUrl(File f) {
		return base + "files/" + f.getName();
	}

	File file(String name) {
		return new File(new File(dir, "files"), name);
	}

	String media(String kind, String id) {
		return base + "media/" + kind + "/" + id + ".mp3";
	}

	String image(String kind, String id) {
		return base + "img/" + kind + "/" + id + ".png";
	}

	/** The MP3 behind a media URL, made on first use: an anchor's greeting, music, sounds, a script's speech. */
	synchronized File mediaFile(String kind, String id) throws IOException {
		File f = file("media-" + kind + "-" + id + ".mp3");
		if (f.exists()) {
			return f;
		}
		short[] pcm;
		if (kind.equals("anchor")) {
			String[] a = seed("anchor", id);
			if (a == null) {
				return null;
			}
			pcm = Audio.speak("您好，我是主播" + a[1] + "，" + a[5], a[6], Integer.parseInt(a[7]), tmp);
		} else if (kind.equals("music")) {
			String[] m = seed("bgmusic", id);
			if (m == null) {
				return null;
			}
			pcm = Audio.tones(m[3] + " " + m[3], Integer.parseInt(m[2]));
		} else if (kind.equals("sound")) {
			String[] s = null;
			for (String[] r : seed("sound")) {
				if (r[1].equals(id)) {
					s = r;
				}
			}
			if (s == null) {
				return null;
			}
			pcm = Audio.tones(s[4], Integer.parseInt(s[3]));
		} else if (kind.equals("voice")) {
			// voicerole sample "roleid_index"
			String[] parts = id.split("_");
			String[] role = seed("voicerole", parts[0]);
			if (role == null || parts.length < 2) {
				return null;
			}
			String[] item = role[2].split(",")[Integer.parseInt(parts[1])].split(":");
			pcm = Audio.speak("你好，我是" + role[1], item[1], "fast".equals(item[0]) ? 220 : "slow".equals(item[0]) ? 110 : 160, tmp);
		} else if (kind.equals("script")) {
			Script sc = script(id);
			String[] a = sc == null ? null : seed("anchor", sc.anchorid);
			if (a == null) {
				return null;
			}
			pcm = Audio.speak(sc.text, a[6], Integer.parseInt(a[7]), tmp);
		} else {
			return null;
		}
		Audio.writeMp3(pcm, f, tmp);
		return f;
	}

	/** A picture for an image URL: a gradient in colours taken from its kind and id. */
	synchronized File imageFile(String kind, String id) throws IOException {
		File f = file("img-" + kind + "-" + id.replaceAll("[^A-Za-z0-9_]", "") + ".png");
		if (!f.exists()) {
			int h = (kind + id).hashCode();
			Color a = new Color(h & 0xffffff);
			Color b = new Color((h >>> 8) & 0xffffff).brighter();
			int w = kind.equals("splash") ? 480 : 160;
			int ht = kind.equals("splash") ? 800 : 160;
			BufferedImage img = new BufferedImage(w, ht, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setPaint(new GradientPaint(0, 0, a, w, ht, b));
			g.fillRect(0, 0, w, ht);
			g.setColor(Color.WHITE);
			g.fillOval(w / 4, ht / 2 - w / 4, w / 2, w / 2);
			g.dispose();
			ImageIO.write(img, "png", f);
		}
		return f;
	}

	/** The stored file a URL of this server names (files/, media/), or null for other URLs. */
	File local(String url) throws IOException {
		if (url == null || !url.startsWith(base)) {
			return null;
		}
		String path = url.substring(base.length());
		if (path.startsWith("files/")) {
			File f = file(path.substring(6));
			return f.exists() ? f : null;
		}
		String[] p = path.split("/");
		if (p.length == 3 && p[0].equals("media") && p[2].endsWith(".mp3")) {
			return mediaFile(p[1], p[2].substring(0, p[2].length() - 4));
		}
		return null;
	}
}
