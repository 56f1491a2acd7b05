package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import stubserver.Store.Customer;
import stubserver.Store.Script;
import stubserver.Store.Staff;
import stubserver.Store.User;
import stubserver.Store.Work;

/**
 * Stand-in for the app's HTTP server (see StubServer): the dispatcher from page name to handler,
 * and the handlers. Page names are the ones the client's executors build (UrlBuilder, and the
 * request's content name for EndpointRequest); a few requests are known under two names.
 */
final class Api {

	interface Handler {
		String handle(Req r) throws Exception;
	}

	private final Store s;
	private final Map<String, Handler> pages = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	Api(Store s) throws IOException {
		this.s = s;
		on(this::config, "config");
		on(this::randomCode, "randomcode");
		on(this::checkRandomCode, "checkrandomcode");
		on(this::customerLogin, "querycustomerinfo");
		on(this::splashImages, "querysplashimages");
		on(this::industries, "queryindustryinfo");
		on(this::registerCustomer, "registercustomer");
		on(this::sysMsgs, "querysysmsg");
		on(this::updateSysMsg, "updatesysmessage");
		on(this::systemTime, "gettime", "getsystemtime");
		on(this::textCategories, "querytextcategorylist", "query_text_category_list_request");
		on(this::textContents, "querytextcontentlist", "query_text_content_list_request");
		on(this::anchors, "queryanchorlist", "query_anchor_list_request");
		on(this::bgMusic, "querybgaudiolist", "query_bgmusic_list_request");
		on(this::tts, "diyringbytts", "diyringbyttsv2", "diy_ring_by_tts");
		on(this::addTtsWork, "addttswork");
		on(this::addRecordWork, "addrecordwork", "null");
		on(this::addAudioWork, "addaudiowork");
		on(this::staffs, "querystaffs");
		on(this::addStaffs, "addstaffs");
		on(this::deleteStaffs, "deletestaffs");
		on(this::setForStaffs, "setcolorringforstaffs");
		on(this::colorRings, "queryshcolorringlist");
		on(this::deleteWorkById, "deleteworkbyid");
		on(this::ringInfo, "querycustomerringinfo");
		on(this::modifyAdmin, "modifyadmininfo");
		on(this::checkVersion, "update", "check_version_request");
		on(this::advice, "useradvice", "user_advice_request");
		on(this::upload, "uploadscript");
		// the other screens
		on(this::login, "login", "bindaccount");
		on(this::userInfo, "queryuserinfo", "query_user_info");
		on(this::modifyUser, "modifyuserinfo");
		on(this::openRing, "openringordiyring", "open_ring");
		on(this::getPassword, "getpassword");
		on(this::rightIntro, "getrightintro");
		on(this::help, "queryhelp");
		on(this::ads, "queryad", "query_adlist");
		on(this::pushInfo, "querypushinfo", "query_push_info_request");
		on(this::exceptionLog, "uploadexceptionlog", "upload_exceptionlog_request");
		on(this::voiceSkins, "querysoundskinlist", "voice_skin_request");
		on(this::voiceModels, "queryvoicemodel");
		on(this::setRingByText, "setcolorringbytext", "setringringbytext", "set_ring_by_text", "releasescriptbytext",
				"release_text_request");
		on(this::releaseById, "releasescriptbyid", "release_script_request");
		on(this::makeAndSet, "makeandsetcolorring", "setring_by_kaixinres_id", "makeandsetlocalring");
		on(this::setById, "setcolorringbyidv2", "setcolorringbyidv3", "setringringbyidv2", "setlocalringbyid");
		on(this::enjoy, "setorcancelenjoywork");
		on(this::operateScript, "operatingscript", "script_opt_request");
		on(this::scriptList, "queryscriptinfov2", "querystorelistv2", "queryscriptlistv2", "refreshscriptlistv2",
				"queryworkv2", "refreshworkv2", "queryusersetorpostworks");
		on(this::imageList, "queryimagelist", "queryimagework");
		on(this::categories, "querycategory", "query_category_request");
		on(this::resources, "queryrespage", "query_ring_taobres_list", "searchprogresource");
		on(this::soundCategories, "querysoundcategory");
		on(this::sounds, "querysoundlist");
		on(this::dyms, "querydymlist", "refreshdymlist", "queryuseractivity", "querymyringwork", "querylikelist",
				"querycolorringlist");
		on(this::mainPage, "querymainpage");
		on(this::comments, "querycommentlist", "querydymdetail");
		on(this::defaultRing, "querydefaultring");
		on(this::addComment, "addcomment");
		on(this::deleteScript, "deletering", "deleteuserringwork", "deletework");
		on(this::friendsUsing, "queryfrienduseclient", "queryfrienduseclientv2");
		on(this::uploadRecord, "uploadrecord", "setringringbyrecord", "setcolorringbyrecord", "releasescriptbyrecord");
		on(this::uploadIcon, "uploadusericon");
		// the start data's users (with their weibo accounts), their scripts (speech made on first
		// use) and a version published before the start
		for (String[] r : s.seed("user")) {
			User u = s.user(r[0]);
			u.nickname = r[1];
			u.bindings.put("3", new String[] { r[2], r[1], u.picurl });
			u.bindings.put("2", new String[] { r[3], r[1], u.picurl });
		}
		for (String[] r : s.seed("script")) {
			Script sc = newScript(s.user(r[0]), r[1], r[3], r[2], null);
			sc.audiourl = s.media("script", sc.id);
		}
		for (String[] r : s.seed("release")) {
			release(r[0], r[1]);
		}
	}

	private void on(Handler h, String... names) {
		for (String n : names) {
			pages.put(n, h);
		}
	}

	/** Pages whose body is a file, not a request document. */
	static boolean rawBody(String page) {
		return page.equals("uploadscript") || page.equals("uploadrecord") || page.equals("uploadusericon")
				|| page.endsWith("byrecord");
	}

	String answer(Req r) throws Exception {
		Handler h = pages.get(r.page);
		if (h == null) {
			System.err.println("stub server: no page " + r.page + ".aspx");
			return Xml.fail("9404", "未知的接口：" + r.page);
		}
		if (r.raw.length > 0 && !r.parsed() && !rawBody(r.page)) {
			return Xml.fail("9400", "请求无法解析");
		}
		synchronized (s) {
			return h.handle(r);
		}
	}

	// ---- launcher flow: customers, staff, works

	private String config(Req r) {
		Customer c = s.customers.get(r.p("id"));
		String[] up = offer(r);
		Xml x = Xml.ok().t("baseurl", s.base).t("publicbaseurl", s.base).t("needupdate", up == null ? "0" : "1")
				.t("autologin", "0")
				.t("loginstatus", "1").t("uid", "u" + (c == null ? "0" : c.id)).t("sid", session(r))
				.t("pushinfostarttime", "08:00:00").t("pushinfoendtime", "22:00:00").t("pushinfointerval", "30")
				.t("customercount", s.customers.size());
		if (up != null) {
			x.t("updateversion", up[0]).t("updateinfo", up[1]).t("downloadurl", up[2]);
		}
		if (s.smsLogin) {
			x.t("smsup", "1").t("smsupno", StubServer.SMS_UP_NO);
		}
		if (c != null) {
			x.t("caller", c.caller);
			customer(x, c);
		}
		return x.end();
	}

	private String session(Req r) {
		return Integer.toHexString((r.p("imei") + r.p("imsi") + s.base).hashCode());
	}

	private static void customer(Xml x, Customer c) {
		x.open("customerinfo").t("id", c.id).t("name", c.name).t("registername", c.registername).t("status", c.status)
				.t("province", c.province).t("city", c.city).t("industryno", c.industryno)
				.t("industryname", c.industryname).t("license", c.license).t("id1", c.id1).t("id2", c.id2)
				.t("adminname", c.adminname).t("adminid", c.adminid).t("caller", c.caller);
		for (String img : c.images) {
			x.t("image", img);
		}
		x.close("customerinfo");
	}

	private String randomCode(Req r) {
		String caller = r.p("ustring");
		if (!caller.matches("1\\d{10}")) {
			return Xml.fail("1101", "请输入正确的手机号码");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		s.codes.put(caller, code);
		StubServer.outbox(caller, "您的验证码是" + code + "（" + ("login".equals(r.p("use")) ? "登录" : r.p("use")) + "）");
		return Xml.ok("验证码已发送").end();
	}

	private boolean codeOk(String caller, String code) {
		return !code.isEmpty() && code.equals(s.codes.get(caller));
	}

	private String checkRandomCode(Req r) {
		return codeOk(r.p("caller"), r.p("rcode")) ? Xml.ok().end() : Xml.fail("1102", "验证码错误");
	}

	private String customerLogin(Req r) {
		String caller = r.p("caller");
		if (!codeOk(caller, r.p("rcode"))) {
			return Xml.fail("1102", "验证码错误");
		}
		Customer c = s.customerByCaller(caller);
		if (c == null) {
			return Xml.fail("1103", "该号码尚未注册企业彩铃，请先注册");
		}
		Xml x = Xml.ok().t("uid", "u" + c.id).t("sid", session(r));
		customer(x, c);
		return x.end();
	}

	private String splashImages(Req r) {
		Xml x = Xml.ok();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long day = 24L * 3600 * 1000;
		long now = System.currentTimeMillis();
		for (String[] sp : s.seed("splash")) {
			x.open("image").t("id", sp[0]).t("picurl", s.image("splash", sp[0])).t("linkurl", sp[1])
					.t("start", f.format(new Date(now - day))).t("end", f.format(new Date(now + 30 * day))).close("image");
		}
		return x.end();
	}

	private String industries(Req r) {
		Xml x = Xml.ok();
		for (String[] i : s.seed("industry")) {
			x.open("industryinfo").t("id", i[0]).t("name", i[1]).t("intro", i[2]).close("industryinfo");
		}
		return x.end();
	}

	private String registerCustomer(Req r) throws IOException {
		Element ci = r.find("customerinfo");
		if (ci == null) {
			return Xml.fail("1201", "缺少企业信息");
		}
		String caller = Req.text(ci, "caller");
		if (!caller.matches("1\\d{10}")) {
			return Xml.fail("1101", "请输入正确的手机号码");
		}
		if (s.customerByCaller(caller) != null) {
			return Xml.fail("1202", "该号码已注册");
		}
		Customer c = new Customer();
		c.id = s.newId();
		c.adminid = s.newId();
		c.name = Req.text(ci, "name");
		c.registername = Req.text(ci, "registername");
		c.province = Req.text(ci, "province");
		c.city = Req.text(ci, "city");
		c.industryno = Req.text(ci, "industryno").isEmpty() ? Req.text(ci, "bustype") : Req.text(ci, "industryno");
		c.industryname = Req.text(ci, "industryname");
		for (String[] i : s.seed("industry")) {
			if (i[0].equals(c.industryno) && c.industryname.isEmpty()) {
				c.industryname = i[1];
			}
		}
		c.adminname = Req.text(ci, "adminname");
		c.caller = caller;
		c.status = "1";
		// The upload holds the pictures one after another; sizes "a|b|c" cut it, and license,
		// id1 and id2 name a picture by its index.
		Element images = r.find("images");
		List<String> parts = split(Req.text(images, "path"), Req.text(images, "size"), c.id);
		c.license = pick(parts, Req.text(ci, "license"));
		c.id1 = pick(parts, Req.text(ci, "id1"));
		c.id2 = pick(parts, Req.text(ci, "id2"));
		// the other credentials are the pictures that are none of these three
		c.images.addAll(parts);
		c.images.removeAll(Arrays.asList(c.license, c.id1, c.id2));
		s.customers.put(c.id, c);
		s.message(c, "注册成功", "欢迎" + c.name + "使用企业彩铃，快去制作第一首彩铃吧。");
		// no customerinfo here: XmlResultParser would take its status for the reply's
		return Xml.ok("注册成功").t("id", c.id).end();
	}

	private List<String> split(String path, String sizes, String owner) throws IOException {
		List<String> urls = new ArrayList<>();
		File up = s.uploads.get(path);
		if (up == null || sizes.isEmpty()) {
			return urls;
		}
		byte[] all = Files.readAllBytes(up.toPath());
		int pos = 0;
		int i = 0;
		for (String n : sizes.split("\\|")) {
			int len = Math.min(Integer.parseInt(n.trim()), all.length - pos);
			byte[] part = Arrays.copyOfRange(all, pos, pos + Math.max(0, len));
			pos += Math.max(0, len);
			String ext = part.length > 3 && (part[0] & 0xff) == 0x89 ? ".png" : ".jpg";
			File f = s.file("cust-" + owner + "-" + (i++) + ext);
			Files.write(f.toPath(), part);
			urls.add(s.fileUrl(f));
		}
		return urls;
	}

	private static String pick(List<String> urls, String index) {
		try {
			return urls.get(Integer.parseInt(index));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Customer customer(Req r) {
		return s.customers.get(r.p("id"));
	}

	private String sysMsgs(Req r) {
		Customer c = customer(r) != null ? customer(r) : s.inbox(r.p("id"));
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		List<Store.Msg> list = new ArrayList<>(c.msgs);
		Collections.reverse(list);
		// msgtype "1" is the service's query for the badge: the messages not read yet
		if ("1".equals(r.p("msgtype"))) {
			list.removeIf(m -> m.id <= c.readMsgId);
		}
		int unread = 0;
		for (Store.Msg m : list) {
			if (m.id > c.readMsgId) {
				unread++;
			}
		}
		Page<Store.Msg> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p).t("newcount", unread);
		for (Store.Msg m : p.items) {
			x.open("message").t("id", m.id).t("content", m.content).t("time", m.time).t("title", m.title)
					.t("type", m.type).close("message");
		}
		return x.end();
	}

	private String updateSysMsg(Req r) {
		Customer c = customer(r) != null ? customer(r) : s.inbox(r.p("id"));
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		c.readMsgId = Math.max(c.readMsgId, r.pInt("pgid", 0));
		return Xml.ok().end();
	}

	private String systemTime(Req r) {
		return Xml.ok().t("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).end();
	}

	private String textCategories(Req r) {
		Page<String[]> p = Page.byStart(s.seed("textcategory"), r);
		Xml x = Xml.ok().t("cacheid", "textcategory").t("total", p.total).t("start", p.start).t("count", p.items.size());
		for (String[] c : p.items) {
			x.open("textcategory").t("id", c[0]).t("name", c[1]).close("textcategory");
		}
		return x.end();
	}

	/** Sample texts with their ids: the line number within seed.txt's [text] section. */
	private List<String[]> texts() {
		List<String[]> out = new ArrayList<>();
		int id = 1;
		for (String[] t : s.seed("text")) {
			out.add(new String[] { String.valueOf(id++), t[0], t[1] });
		}
		return out;
	}

	private String textContents(Req r) {
		List<String[]> list = new ArrayList<>();
		for (String[] t : texts()) {
			if (r.p("categoryid").isEmpty() || t[1].equals(r.p("categoryid"))) {
				list.add(t);
			}
		}
		Page<String[]> p = Page.byStart(list, r);
		Xml x = Xml.ok().t("cacheid", "text" + r.p("categoryid")).t("total", p.total).t("start", p.start)
				.t("count", p.items.size());
		for (String[] t : p.items) {
			x.open("textcontent").t("id", t[0]).t("content", t[2]).close("textcontent");
		}
		return x.end();
	}

	private String anchors(Req r) {
		Page<String[]> p = Page.byStart(s.seed("anchor"), r);
		Xml x = Xml.ok().t("cacheid", "anchor").t("total", p.total).t("start", p.start).t("count", p.items.size());
		for (String[] a : p.items) {
			anchor(x, a);
		}
		return x.end();
	}

	private void anchor(Xml x, String[] a) {
		x.open("anchor").t("id", a[0]).t("name", a[1]).t("sex", a[2]).t("age", a[3]).t("language", a[4])
				.t("specialty", a[5]).t("picurl", s.image("anchor", a[0])).t("speakpicurl", s.image("anchorspeak", a[0]))
				.t("mainpicurl", s.image("anchormain", a[0])).t("audiourl", s.media("anchor", a[0])).t("perm", "0")
				.t("popularity", 10 - Integer.parseInt(a[0])).close("anchor");
	}

	private String bgMusic(Req r) {
		Page<String[]> p = Page.byStart(s.seed("bgmusic"), r);
		Xml x = Xml.ok().t("cacheid", "bgaudio").t("total", p.total).t("start", p.start).t("count", p.items.size());
		for (String[] m : p.items) {
			x.open("bgaudio").t("name", m[1]).t("audiourl", s.media("music", m[0])).t("picurl", s.image("music", m[0]))
					.close("bgaudio");
		}
		return x.end();
	}

	/**
	 * Speech for the text in the anchor's voice, over the music the client chose by URL: an MP3
	 * under files/, made once per (text, anchor, music).
	 */
	private String render(String text, String anchorId, String bgUrl) throws Exception {
		String[] a = s.seed("anchor", anchorId);
		if (a == null) {
			a = s.seed("anchor").get(0);
		}
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update((text + "|" + a[0] + "|" + bgUrl).getBytes(StandardCharsets.UTF_8));
		StringBuilder h = new StringBuilder();
		for (byte b : md.digest()) {
			h.append(String.format("%02x", b));
		}
		File mp3 = s.file("tts-" + h.substring(0, 16) + ".mp3");
		if (!mp3.exists()) {
			short[] voice = Audio.speak(text, a[6], Integer.parseInt(a[7]), s.tmp);
			File bg = s.local(bgUrl);
			short[] music = bg == null ? null : Audio.decodeMp3(bg, s.tmp);
			Audio.writeMp3(Audio.mix(voice, music), mp3, s.tmp);
		}
		return s.fileUrl(mp3);
	}

	private String tts(Req r) throws Exception {
		String text = r.p("textcontent");
		if (text.isEmpty()) {
			// diyringbyttsv2 names a sample text or a script by id
			for (String[] t : texts()) {
				if (t[0].equals(r.p("id"))) {
					text = t[2];
				}
			}
			Script sc = s.script(r.p("id"));
			if (text.isEmpty() && sc != null) {
				text = sc.text;
			}
		}
		if (text.isEmpty()) {
			return Xml.fail("1401", "请输入文字");
		}
		return Xml.ok().t("audiourl", render(text, r.p("anchorid"), r.p("bgaudiourl"))).end();
	}

	private Work work(Customer c, String name, String type, String content) {
		Work w = new Work();
		w.id = s.newId();
		w.name = name.isEmpty() ? "彩铃" + w.id : name;
		w.type = type;
		w.content = content;
		w.author = c.adminname == null || c.adminname.isEmpty() ? c.name : c.adminname;
		w.time = Store.now();
		c.works.add(w);
		s.message(c, "作品已提交审核", "您的彩铃《" + w.name + "》已提交，审核通过后即可设置。");
		// the operator's review list: the id its control pages stub/pass and stub/reject take
		System.out.println("[stub server review] work " + w.id + " 《" + w.name + "》 of " + c.name + " waits for review");
		return w;
	}

	private String workReply(Customer c, Work w, Req r) {
		if ("1".equals(r.p("settype"))) {
			setRing(c, null, w);
		}
		return Xml.ok("保存成功").t("id", w.id).t("url", w.audiourl).end();
	}

	private String addTtsWork(Req r) throws Exception {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		if (r.p("content").isEmpty()) {
			return Xml.fail("1401", "请输入文字");
		}
		Work w = work(c, r.p("name"), "1", r.p("content"));
		File mp3 = s.file("work-" + w.id + ".mp3");
		Files.copy(s.local(render(r.p("content"), r.p("anchorid"), r.p("bgaudiourl"))).toPath(), mp3.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		w.audiourl = s.fileUrl(mp3);
		return workReply(c, w, r);
	}

	/** An uploaded file as the work's MP3 (WAV uploads are encoded with lame). */
	private File uploadedAudio(String path, String id) throws IOException {
		File up = s.uploads.get(path);
		if (up == null) {
			return null;
		}
		File mp3 = s.file("work-" + id + ".mp3");
		byte[] head = Arrays.copyOf(Files.readAllBytes(up.toPath()), 4);
		if (new String(head, StandardCharsets.ISO_8859_1).equals("RIFF")) {
			Audio.writeMp3(Audio.readWav(Files.readAllBytes(up.toPath())), mp3, s.tmp);
		} else {
			Files.copy(up.toPath(), mp3.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		return mp3;
	}

	private String addUploadedWork(Req r, String type) throws IOException {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		if (!s.uploads.containsKey(r.p("path"))) {
			return Xml.fail("1402", "上传的文件不存在");
		}
		Work w = work(c, r.p("name"), type, r.p("content"));
		w.audiourl = s.fileUrl(uploadedAudio(r.p("path"), w.id));
		return workReply(c, w, r);
	}

	private String addRecordWork(Req r) throws IOException {
		return addUploadedWork(r, "2");
	}

	private String addAudioWork(Req r) throws IOException {
		return addUploadedWork(r, "3");
	}

	private boolean subscribed(String caller) {
		return s.subscribed.contains(caller);
	}

	private String staffs(Req r) {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		if (c.staff.isEmpty()) {
			return Xml.fail("1701", "您还没有添加员工");
		}
		Xml x = Xml.ok();
		for (Staff st : c.staff) {
			String on = subscribed(st.caller) ? "1" : "0";
			x.open("staff").t("name", st.name).t("caller", st.caller).t("status", on).t("ringstatus", on)
					.t("diystatus", on).t("setstatus", st.setStatus).t("online", "1");
			Work w = find(c, st.workId);
			if (w != null) {
				x.open("ringinfo").t("id", w.id).t("name", w.name).t("audiourl", w.audiourl).close("ringinfo");
			}
			x.close("staff");
		}
		return x.end();
	}

	private static Work find(Customer c, String workId) {
		for (Work w : c.works) {
			if (w.id.equals(workId)) {
				return w;
			}
		}
		return null;
	}

	private String addStaffs(Req r) {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		int added = 0;
		for (Element e : r.all("staff")) {
			String caller = Req.text(e, "caller").replaceAll("[^0-9]", "");
			boolean known = caller.isEmpty();
			for (Staff st : c.staff) {
				known |= st.caller.equals(caller);
			}
			if (!known) {
				Staff st = new Staff();
				st.caller = caller;
				st.name = Req.text(e, "name").isEmpty() ? caller : Req.text(e, "name");
				c.staff.add(st);
				added++;
			}
		}
		return added == 0 ? Xml.fail("1501", "员工已存在") : Xml.ok("已添加" + added + "名员工").end();
	}

	private String deleteStaffs(Req r) {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		List<String> callers = Arrays.asList(r.p("caller").split("[,|]"));
		boolean removed = c.staff.removeIf(st -> callers.contains(st.caller));
		return removed ? Xml.ok("删除成功").end() : Xml.fail("1502", "员工不存在");
	}

	/** Sets the work for one staff, or for every staff when st is null; numbers without the service fail. */
	private int[] setRing(Customer c, Staff one, Work w) {
		int ok = 0;
		int failed = 0;
		for (Staff st : c.staff) {
			if (one != null && st != one) {
				continue;
			}
			st.workId = w.id;
			if (subscribed(st.caller)) {
				st.setStatus = "1";
				ok++;
			} else {
				st.setStatus = "2";
				failed++;
			}
		}
		if (ok > 0) {
			w.setstatus = "1";
		}
		return new int[] { ok, failed };
	}

	private String setForStaffs(Req r) {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		Staff one = null;
		for (Staff st : c.staff) {
			if (st.caller.equals(r.p("caller"))) {
				one = st;
			}
		}
		if (!r.p("caller").isEmpty() && one == null) {
			return Xml.fail("1502", "员工不存在");
		}
		Work w = find(c, r.p("workid"));
		if (w == null && one != null) {
			w = find(c, one.workId);
		}
		if (w == null && r.p("workid").isEmpty()) {
			// "set again": every staff whose setting failed gets its own ring once more
			int[] n = { 0, 0 };
			for (Staff st : c.staff) {
				Work sw = find(c, st.workId);
				if (sw != null && !"1".equals(st.setStatus)) {
					int[] m = setRing(c, st, sw);
					n[0] += m[0];
					n[1] += m[1];
				}
			}
			return Xml.ok("重新设置：成功" + n[0] + "人，失败" + n[1] + "人").end();
		}
		if (w == null) {
			return Xml.fail("1601", "彩铃不存在");
		}
		if ("4".equals(w.checkstatus)) {
			return Xml.fail("1602", "彩铃审核未通过，不能设置");
		}
		if (c.staff.isEmpty()) {
			return Xml.fail("1603", "请先添加员工");
		}
		int[] n = setRing(c, one, w);
		return Xml.ok("设置成功" + n[0] + "人，未开通彩铃业务" + n[1] + "人").end();
	}

	private String colorRings(Req r) {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		if (c.works.isEmpty()) {
			return Xml.fail("1606", "您还没有彩铃作品");
		}
		List<Work> list = new ArrayList<>(c.works);
		Collections.reverse(list);
		Page<Work> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p);
		for (Work w : p.items) {
			x.open("colorringwork").t("id", w.id).t("name", w.name).t("audiourl", w.audiourl).t("author", w.author)
					.t("type", w.type).t("content", w.content).t("time", w.time).t("checkstatus", w.checkstatus)
					.t("checkdesc", w.checkdesc).t("setstatus", w.setstatus).close("colorringwork");
		}
		return x.end();
	}

	private String deleteWorkById(Req r) {
		Customer c = customer(r);
		Work w = c == null ? null : find(c, r.p("workid"));
		if (w == null) {
			return Xml.fail("1601", "彩铃不存在");
		}
		c.works.remove(w);
		for (Staff st : c.staff) {
			if (w.id.equals(st.workId)) {
				st.workId = null;
				st.setStatus = "9";
			}
		}
		return Xml.ok("删除成功").end();
	}

	/** How the customer's ring stands over its staff: set, failed, being set, and the ring. */
	private String ringInfo(Req r) {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		int ok = 0;
		int failed = 0;
		int setting = 0;
		Work last = null;
		for (Staff st : c.staff) {
			if ("1".equals(st.setStatus)) {
				ok++;
				last = find(c, st.workId);
			} else if ("2".equals(st.setStatus)) {
				failed++;
			} else if ("0".equals(st.setStatus)) {
				setting++;
			}
		}
		Xml x = Xml.ok().t("okcount", ok).t("failcount", failed).t("settingcount", setting);
		if (last != null) {
			x.open("ringinfo").t("id", last.id).t("name", last.name).t("audiourl", last.audiourl).close("ringinfo");
		}
		return x.end();
	}

	void review(String workId, boolean pass) {
		for (Customer c : s.customers.values()) {
			Work w = find(c, workId);
			if (w != null) {
				w.checkstatus = pass ? "3" : "4";
				w.checkdesc = pass ? "审核通过" : "审核驳回";
				s.message(c, "彩铃审核结果", "您的彩铃《" + w.name + "》" + w.checkdesc + "。");
			}
		}
	}

	private String modifyAdmin(Req r) {
		Customer c = customer(r);
		if (c == null) {
			return Xml.fail("1301", "企业不存在");
		}
		String caller = r.p("caller");
		if (!caller.isEmpty() && !caller.equals(c.caller)) {
			if (!codeOk(caller, r.p("rcode"))) {
				return Xml.fail("1102", "验证码错误");
			}
			if (s.customerByCaller(caller) != null) {
				return Xml.fail("1202", "该号码已注册");
			}
			c.caller = caller;
		}
		if (!r.p("name").isEmpty()) {
			c.adminname = r.p("name");
		}
		Xml x = Xml.ok("修改成功");
		customer(x, c);
		return x.end();
	}

	private String[] release;

	void release(String version, String info) throws IOException {
		if (version == null) {
			release = null;
			return;
		}
		File apk = s.file("shring-" + version + ".apk");
		byte[] data = new byte[64 * 1024];
		random.nextBytes(data);
		Files.write(apk.toPath(), data);
		release = new String[] { version, info, s.fileUrl(apk) };
	}

	/** The published version, its info and package URL when it is newer than the client's, else null. */
	private String[] offer(Req r) {
		return release == null || newer(r.p("version"), release[0]) <= 0 ? null : release;
	}

	private String checkVersion(Req r) {
		String[] up = offer(r);
		if (up == null) {
			return new Xml().t("status", "success").t("descinfo", "当前已是最新版本").t("needupdate", "0").end();
		}
		return new Xml().t("status", "success").t("needupdate", "1").t("updateversion", up[0])
				.t("updateinfo", up[1]).t("downurl", up[2]).end();
	}

	/** How far version b is ahead of a ("1.2" against "1.10"), compared number by number. */
	private static int newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < y.length ? y[i] : "0") - num(i < x.length ? x[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String advice(Req r) throws IOException {
		Files.write(new File(s.dir, "advice.txt").toPath(),
				(Store.now() + " " + r.p("contact") + ": " + r.p("adviceinfo") + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return new Xml().t("status", "success").t("returndesc", "感谢您的宝贵意见").end();
	}

	/**
	 * uploadscript.aspx: the files one after another, cut in blocks sent in order; the first block
	 * opens a path that the following ones name.
	 */
	private String upload(Req r) throws IOException {
		int index = Integer.parseInt(r.q("blkindex").isEmpty() ? "0" : r.q("blkindex"));
		String path = r.q("path");
		File f;
		if (index == 0 || path.isEmpty()) {
			path = "upload/" + s.newId();
			f = s.file("up-" + path.substring(7) + ".bin");
			s.uploads.put(path, f);
			Files.write(f.toPath(), new byte[0]);
		} else {
			f = s.uploads.get(path);
			if (f == null) {
				return Xml.fail("1701", "上传路径无效");
			}
		}
		try (OutputStream os = new FileOutputStream(f, true)) {
			os.write(r.raw);
		}
		return Xml.ok().t("path", path).end();
	}

	// ---- the other screens: users, scripts, dynamics, comments, friends

	private void userInfo(Xml x, User u) {
		x.open("userinfo").t("caller", u.caller).t("nickname", u.nickname).t("level", "1").t("leveldesc", "新手")
				.t("picurl", u.picurl).t("ringstatus", subscribed(u.caller) ? "1" : "0")
				.t("diyringstatus", subscribed(u.caller) ? "1" : "0");
		Script ring = s.script(u.ringId);
		if (ring != null) {
			x.open("defaultring").t("id", ring.id).t("ringname", ring.name).t("categoryname", "DIY")
					.t("createdtime", ring.time).close("defaultring");
		}
		x.close("userinfo");
	}

	private void ringBusiness(Xml x, User u) {
		boolean on = subscribed(u.caller);
		x.open("ringbussnessinfo").t("ringsetable", "1").t("openringtoneprompt", "开通彩铃业务需要付费订购")
				.t("opendiyringtoneprompt", "开通DIY彩铃业务需要付费订购").open("permission").t("saveringtone", 1)
				.t("downloadringing", 1).t("releasescript", 1).t("setcolorring", on ? 1 : 0).close("permission")
				.t("openringtonetype", "1").t("openringtonetypedesc", "包月").t("opendiyringfeeinfo", "5元/月")
				.t("openringfeeinfo", "5元/月").t("ringfee", "5").t("diyfee", "5").close("ringbussnessinfo");
	}

	private void account(Xml x, String tag, User u) {
		x.open(tag).t("id", u.id).t("userid", u.id).t("caller", u.caller).t("account", u.account)
				.t("acctype", u.acctype).t("nickname", u.nickname).t("picurl", u.picurl).t("bgurl", u.bgurl).t("token", u.token);
		if ("accountinfo".equals(tag) && !u.bindings.isEmpty()) {
			x.open("bindlist");
			for (Map.Entry<String, String[]> b : u.bindings.entrySet()) {
				x.open("bindinfo").t("id", u.id).t("account", b.getValue()[0]).t("nickname", b.getValue()[1])
						.t("picurl", b.getValue()[2]).t("acctype", b.getKey()).close("bindinfo");
			}
			x.close("bindlist");
		}
		x.close(tag);
	}

	/** The user a request names: param userid, caller or account, else the caller in base. */
	private User user(Req r) {
		for (String k : new String[] { "userid", "caller", "account" }) {
			String v = r.param(k);
			if (!v.isEmpty()) {
				User u = s.userById(v);
				return u != null ? u : s.user(v);
			}
		}
		return r.p("caller").isEmpty() ? null : s.user(r.p("caller"));
	}

	private String login(Req r) {
		User u = user(r);
		if (u == null) {
			return Xml.fail("1100", "账号不能为空");
		}
		if ((r.p("acctype").isEmpty() || "1".equals(r.p("acctype"))) && !codeOk(r.p("account"), r.p("token"))) {
			return Xml.fail("1102", "验证码错误");
		}
		if (r.page.equals("bindaccount") && ("2".equals(r.p("acctype")) || "3".equals(r.p("acctype")))) {
			// a weibo account bound to the user sits beside the main account, which stays as it is
			u.bindings.put(r.p("acctype"), new String[] { r.p("account"), r.p("nickname"), r.p("picurl") });
		} else {
			if (!r.p("acctype").isEmpty()) {
				u.acctype = r.p("acctype");
			}
			if (!r.p("nickname").isEmpty()) {
				u.nickname = r.p("nickname");
			}
			if (!r.p("picurl").isEmpty()) {
				u.picurl = r.p("picurl");
			}
			if (!r.p("token").isEmpty()) {
				u.token = r.p("token");
			}
		}
		Xml x = Xml.ok("登录成功");
		userInfo(x, u);
		ringBusiness(x, u);
		account(x, "accountinfo", u);
		return x.end();
	}

	/**
	 * An SMS sent up to sign in, as the operator's gateway hands it on: it links the sender's SIM
	 * to the number, whose user is made as a sign-in by code would make it. The text is kept, not read.
	 */
	void smsUp(String from, String imsi, String text) throws IOException {
		String line = Store.now() + " from " + from + " (IMSI " + imsi + "): " + text;
		System.out.println("[stub server sms] received " + line);
		Files.write(new File(s.dir, "smsup.txt").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		s.user(from);
		s.sims.put(imsi, from);
	}

	private String userInfo(Req r) {
		// a query by the SIM alone (after an SMS sent up to sign in) answers the user of the number it came from
		String imsi = r.param("imsi");
		boolean bySim = !imsi.isEmpty() && r.param("userid").isEmpty() && r.param("caller").isEmpty();
		if (bySim && !s.sims.containsKey(imsi)) {
			return Xml.fail("7012", "尚未收到登录短信，请稍后再试");
		}
		User u = bySim ? s.user(s.sims.get(imsi)) : user(r);
		if (u == null) {
			return Xml.fail("1104", "用户不存在");
		}
		Xml x = Xml.ok().open("userbussnessinfo");
		userInfo(x, u);
		ringBusiness(x, u);
		x.close("userbussnessinfo");
		account(x, "accountinfo", u);
		return x.end();
	}

	private String modifyUser(Req r) {
		User u = user(r);
		if (u == null) {
			return Xml.fail("1104", "用户不存在");
		}
		if (!r.p("nickname").isEmpty()) {
			u.nickname = r.p("nickname");
		}
		Xml x = Xml.ok("修改成功");
		userInfo(x, u);
		account(x, "accountinfo", u);
		return x.end();
	}

	/** A service order is a purchase: answered unpaid unless a test subscribed the number. */
	private String openRing(Req r) {
		String caller = r.p("caller");
		if (!r.p("rcode").isEmpty() && !codeOk(caller, r.p("rcode"))) {
			return Xml.fail("1102", "验证码错误");
		}
		if (!subscribed(caller)) {
			return Xml.fail("2001", "订购未完成：该业务需要付费，请通过运营商营业厅办理");
		}
		Xml x = Xml.ok("业务已开通");
		userInfo(x, s.user(caller));
		ringBusiness(x, s.user(caller));
		return x.end();
	}

	private String getPassword(Req r) {
		String caller = r.p("caller");
		if (!caller.matches("1\\d{10}")) {
			return Xml.fail("1101", "请输入正确的手机号码");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		s.codes.put(caller, code);
		StubServer.outbox(caller, "您的登录密码是" + code);
		return Xml.ok("密码已通过短信发送").end();
	}

	/** The rights of the caller's services: one item each, its state in its content. */
	private String rightIntro(Req r) {
		boolean on = subscribed(r.p("caller"));
		String state = on ? "已开通" : "未开通（需付费订购，5元/月）";
		return Xml.ok().t("text", on ? "您已开通以下业务" : "开通以下业务后即可使用")
				.open("item").t("id", "1").t("title", "彩铃").t("content", "来电等待时播放您设置的彩铃，" + state)
				.t("iconid", "1").close("item")
				.open("item").t("id", "2").t("title", "DIY彩铃").t("content", "把自己制作的作品设为彩铃，" + state)
				.t("iconid", "2").close("item").end();
	}

	private String help(Req r) {
		String[] h = s.seed("help", r.p("helpno"));
		return h == null ? Xml.fail("1801", "没有该帮助") : Xml.ok().t("helpcontent", h[1]).end();
	}

	private String ads(Req r) {
		Page<String[]> p = Page.byStart(s.seed("ad"), r);
		Xml x = Xml.ok().t("catchid", "ad").t("total", p.total).t("start", p.start).t("count", p.items.size());
		for (String[] a : p.items) {
			x.open("ad").t("id", a[0]).t("title", a[1]).t("content", a[2]).t("adurl", s.base + "files/")
					.t("mpicurl", s.image("adm", a[0])).t("bpicurl", s.image("adb", a[0])).t("spicurl", s.image("ads", a[0]))
					.close("ad");
		}
		return x.end();
	}

	private String pushInfo(Req r) {
		int last = r.pInt("lastpushinfoid", 0);
		List<String[]> list = new ArrayList<>();
		for (String[] p : s.seed("push")) {
			if (Integer.parseInt(p[0]) > last && (r.p("typeid").isEmpty() || r.p("typeid").equals(p[1]))) {
				list.add(p);
			}
		}
		Xml x = Xml.ok().t("count", list.size());
		for (String[] p : list) {
			x.open("pushinfo").t("id", p[0]).t("typeid", p[1]).t("title", p[2]).t("releasetime", Store.now())
					.t("content", p[3]).t("actionid", p[4]).t("displaytype", p[5]).close("pushinfo");
		}
		return x.end();
	}

	private String exceptionLog(Req r) throws IOException {
		StringBuilder b = new StringBuilder();
		for (Element e : r.all("log")) {
			b.append(Store.now()).append(' ').append(r.p("caller")).append(": ").append(e.getTextContent()).append('\n');
		}
		Files.write(new File(s.dir, "exceptionlog.txt").toPath(), b.toString().getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return Xml.ok().end();
	}

	private String voiceSkins(Req r) {
		Page<String[]> p = Page.byPage(s.seed("voiceskin"), r);
		Xml x = Xml.ok().page(p);
		List<String[]> music = s.seed("bgmusic");
		List<String[]> sounds = s.seed("sound");
		int i = 0;
		for (String[] k : p.items) {
			String[] m = music.get(i % music.size());
			String[] a = sounds.get(i % sounds.size());
			String[] b = sounds.get((i + 1) % sounds.size());
			i++;
			x.open("soundskinitem").t("id", k[0]).t("skinname", k[1]).t("picurl", s.image("skin", k[0]))
					.t("ringname", m[1]).t("ringurl", s.media("music", m[0])).t("alarmname", a[2])
					.t("alarmurl", s.media("sound", a[1])).t("smsname", b[2]).t("smsurl", s.media("sound", b[1]))
					.t("logourl", s.image("skinlogo", k[0])).t("skindesc", k[2]).close("soundskinitem");
		}
		return x.end();
	}

	private String voiceModels(Req r) {
		Xml x = Xml.ok();
		for (String[] v : s.seed("voicerole")) {
			x.open("voicerole").t("id", v[0]).t("name", v[1]).t("picurl", s.image("voicerole", v[0]));
			String[] items = v[2].split(",");
			for (int i = 0; i < items.length; i++) {
				String[] it = items[i].split(":");
				x.open("voiceitem").t("action", it[0]).t("audiourl", s.media("voice", v[0] + "_" + i)).t("vcparam", it[2])
						.close("voiceitem");
			}
			x.close("voicerole");
		}
		return x.end();
	}

	private Script newScript(User u, String name, String text, String anchorId, String audioUrl) {
		Script sc = new Script();
		sc.id = s.newId();
		sc.name = name.isEmpty() ? "作品" + sc.id : name;
		sc.text = text;
		sc.anchorid = anchorId;
		sc.audiourl = audioUrl;
		sc.userId = u.id;
		sc.time = Store.now();
		sc.picurl = s.image("script", sc.id);
		s.scripts.add(sc);
		return sc;
	}

	private void scriptEntry(Xml x, String tag, Script sc) {
		scriptEntry(x, tag, sc, false);
	}

	/** A script; its anchor only for the lists (ScriptDetail reads it, ScriptEntry would not). */
	private void scriptEntry(Xml x, String tag, Script sc, boolean withAnchor) {
		User u = s.userById(sc.userId);
		x.open(tag).t("id", sc.id).t("textcontent", sc.text).t("audiourl", sc.audiourl).t("scriptdesc", sc.desc)
				.t("releasetime", sc.time).t("release", "1").t("upcount", sc.likers.size()).t("downcount", sc.down)
				.t("storecount", storeCount(sc)).t("sharecount", sc.share).t("scripttype", sc.type)
				.t("checkstatus", sc.checkstatus).t("preset", "0").t("commit", 1).t("scriptname", sc.name);
		String[] a = s.seed("anchor", sc.anchorid == null ? "" : sc.anchorid);
		if (a != null && withAnchor) {
			anchor(x, a);
		}
		if (u != null) {
			x.open("author").t("caller", u.caller).t("nickname", u.nickname).t("level", "1").t("leveldesc", "新手")
					.t("picurl", u.picurl).close("author");
		}
		x.close(tag);
	}

	private int storeCount(Script sc) {
		int n = 0;
		for (User u : s.users.values()) {
			n += u.stored.contains(sc.id) ? 1 : 0;
		}
		return n;
	}

	/** Setting a colour ring needs the paid service; a local (phone) ring does not. */
	private String setRing(User u, Script sc, boolean colour, Xml reply) {
		if (colour && !subscribed(u.caller)) {
			return Xml.fail("7019", "您尚未开通彩铃业务，该业务需要付费订购");
		}
		if (colour) {
			u.ringId = sc.id;
		}
		return reply.end();
	}

	private String setRingByText(Req r) throws Exception {
		User u = s.user(r.p("caller").isEmpty() ? "guest" : r.p("caller"));
		String text = r.p("textcontent");
		if (text.isEmpty()) {
			return Xml.fail("1401", "请输入文字");
		}
		boolean colour = r.page.contains("colorring") || r.page.equals("set_ring_by_text");
		if (colour && !subscribed(u.caller)) {
			return Xml.fail("7019", "您尚未开通彩铃业务，该业务需要付费订购");
		}
		Script sc = newScript(u, r.p("name"), text, r.p("anchorid"), render(text, r.p("anchorid"), r.p("bgaudiourl")));
		Xml x = Xml.ok("制作成功");
		scriptEntry(x, r.page.startsWith("release") ? "script" : "textscriptinfo", sc);
		x.t("audiourl", sc.audiourl);
		return setRing(u, sc, colour, x);
	}

	private String releaseById(Req r) {
		Script sc = s.script(r.p("id"));
		if (sc == null) {
			return Xml.fail("1601", "作品不存在");
		}
		if (!r.p("name").isEmpty()) {
			sc.name = r.p("name");
		}
		sc.checkstatus = "0";
		Xml x = Xml.ok("发布成功");
		scriptEntry(x, "script", sc);
		return x.end();
	}

	/**
	 * A script of items spoken or played one after another: itemtype 1 a text in an anchor's
	 * voice, 2 a recorded clip of filesize bytes taken in turn from the upload at scriptinfo/path,
	 * 3 a sound (or a work) by itemid.
	 */
	private String makeAndSet(Req r) throws Exception {
		User u = user(r);
		if (u == null) {
			return Xml.fail("1104", "用户不存在");
		}
		boolean colour = !r.page.equals("makeandsetlocalring");
		if (colour && !subscribed(u.caller)) {
			return Xml.fail("7019", "您尚未开通彩铃业务，该业务需要付费订购");
		}
		File up = s.uploads.get(r.p("path"));
		byte[] recorded = up == null ? new byte[0] : Files.readAllBytes(up.toPath());
		int offset = 0;
		List<short[]> parts = new ArrayList<>();
		StringBuilder text = new StringBuilder();
		String firstAnchor = null;
		for (Element item : r.all("scriptitem")) {
			String type = Req.text(item, "itemtype");
			if (type.equals("2")) {
				int len = (int) Math.min(recorded.length - offset, Long.parseLong("0" + Req.text(item, "filesize")));
				if (len > 0) {
					parts.add(Audio.clip(Arrays.copyOfRange(recorded, offset, offset + len), s.tmp));
					offset += len;
				}
			} else if (type.equals("3")) {
				String id = Req.text(item, "itemid");
				File f = s.local(s.media("sound", id));
				Script sc = s.script(id);
				if (f == null && sc != null) {
					f = s.local(sc.audiourl);
				}
				if (f != null) {
					parts.add(Audio.decodeMp3(f, s.tmp));
				}
			} else {
				String[] a = s.seed("anchor", Req.text(item, "anchorid"));
				if (a == null) {
					a = s.seed("anchor").get(0);
				}
				firstAnchor = firstAnchor == null ? a[0] : firstAnchor;
				String t = Req.text(item, "itemtext");
				if (!t.isEmpty()) {
					parts.add(Audio.speak(t, a[6], Integer.parseInt(a[7]), s.tmp));
					text.append(t);
				}
			}
		}
		if (parts.isEmpty()) {
			return Xml.fail("1401", "作品内容为空");
		}
		Script sc = newScript(u, r.p("name"), text.toString(), firstAnchor, null);
		File mp3 = s.file("script-" + sc.id + ".mp3");
		Audio.writeMp3(Audio.concat(parts), mp3, s.tmp);
		sc.audiourl = s.fileUrl(mp3);
		sc.desc = r.p("desc");
		Xml x = Xml.ok("制作成功").t("shareurl", sc.audiourl);
		return setRing(u, sc, colour, x);
	}

	private String setById(Req r) throws Exception {
		User u = user(r);
		Script sc = s.script(r.p("id"));
		if (u == null || sc == null) {
			return Xml.fail("1601", "作品不存在");
		}
		if (sc.audiourl == null || !r.p("anchorid").isEmpty() && !r.p("anchorid").equals(sc.anchorid)) {
			sc.audiourl = render(sc.text, r.p("anchorid"), "");
		}
		Xml x = Xml.ok("设置成功").t("shareurl", sc.audiourl).t("audiourl", sc.audiourl);
		return setRing(u, sc, !r.page.contains("ringring") && !r.page.contains("local"), x);
	}

	private String enjoy(Req r) {
		User u = user(r);
		Script sc = s.script(r.p("id"));
		if (u == null || sc == null) {
			return Xml.fail("1601", "作品不存在");
		}
		if ("1".equals(r.p("settype"))) {
			u.stored.add(sc.id);
			sc.likers.add(u.id);
		} else {
			u.stored.remove(sc.id);
			sc.likers.remove(u.id);
		}
		return Xml.ok().t("shareurl", sc.audiourl).end();
	}

	/**
	 * operatingscript.aspx: the caller's opinions and stored list, one optlist item {id cmd} a
	 * script: cmd 1 up, 2 down, 3 store, 4 unstore.
	 */
	private String operateScript(Req r) {
		// a phone that is not signed in sends no caller: its batch is taken, the user's own marks are not kept
		User u = r.p("caller").isEmpty() ? null : s.user(r.p("caller"));
		Script last = null;
		for (Element item : r.all("item")) {
			Script sc = s.script(Req.text(item, "id"));
			if (sc == null) {
				continue;
			}
			String cmd = Req.text(item, "cmd");
			if (cmd.equals("2")) {
				sc.down++;
			} else if (u == null) {
				// nothing to keep without a user
			} else if (cmd.equals("1")) {
				sc.likers.add(u.id);
			} else if (cmd.equals("3")) {
				u.stored.add(sc.id);
			} else if (cmd.equals("4")) {
				u.stored.remove(sc.id);
			}
			last = sc;
		}
		if (last == null) {
			return Xml.fail("1601", "作品不存在");
		}
		Xml x = Xml.ok();
		scriptEntry(x, "script", last);
		return x.end();
	}

	private List<Script> userScripts(User u) {
		List<Script> out = new ArrayList<>();
		for (Script sc : s.scripts) {
			if (u == null || sc.userId.equals(u.id)) {
				out.add(sc);
			}
		}
		Collections.reverse(out);
		return out;
	}

	private String scriptList(Req r) {
		List<Script> list;
		if (r.page.equals("queryscriptinfov2")) {
			list = new ArrayList<>();
			for (String id : r.p("id").split("[,|;]")) {
				if (s.script(id.trim()) != null) {
					list.add(s.script(id.trim()));
				}
			}
		} else if (r.page.equals("querystorelistv2")) {
			User u = user(r);
			list = new ArrayList<>();
			for (Script sc : s.scripts) {
				if (u != null && u.stored.contains(sc.id)) {
					list.add(sc);
				}
			}
		} else if (r.page.contains("work") || r.page.equals("queryusersetorpostworks")) {
			list = userScripts(user(r));
		} else {
			list = new ArrayList<>();
			for (Script sc : userScripts(null)) {
				if (r.p("categoryid").isEmpty() || r.p("categoryid").equals(sc.categoryid)) {
					list.add(sc);
				}
			}
		}
		Page<Script> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p).t("hasmore", p.page + 1 < p.pages ? "1" : "0");
		for (Script sc : p.items) {
			scriptEntry(x, "script", sc, true);
		}
		return x.end();
	}

	private String imageList(Req r) {
		List<Script> list = r.page.equals("queryimagework") ? userScripts(user(r)) : userScripts(null);
		Page<Script> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p);
		for (Script sc : p.items) {
			User u = s.userById(sc.userId);
			x.open("script").t("id", sc.id).t("title", sc.name).t("format", "mp3").t("typeid", sc.type)
					.t("thumburl", sc.picurl).t("releasetime", sc.time).t("release", "1").t("upcount", sc.likers.size())
					.t("downcount", sc.down).t("storecount", storeCount(sc)).t("sharecount", sc.share)
					.t("scripttype", sc.type).t("checkstatus", sc.checkstatus).t("preset", "0").t("scriptname", sc.name)
					.t("edittime", 0);
			if (u != null) {
				x.open("author").t("caller", u.caller).t("nickname", u.nickname).t("picurl", u.picurl).close("author");
			}
			x.close("script");
		}
		return x.end();
	}

	private String categories(Req r) {
		Page<String[]> p = Page.byStart(s.seed("textcategory"), r);
		Xml x = Xml.ok().t("cacheid", "category").t("total", p.total).t("start", p.start).t("count", p.items.size());
		for (String[] c : p.items) {
			x.open("category").t("id", c[0]).t("name", c[1]).t("thumburl", s.image("category", c[0]))
					.t("picurl", s.image("category", c[0])).t("description", c[1]).close("category");
		}
		return x.end();
	}

	/** Resource lists: everyone's works, or those whose name or text holds the keyword. */
	private String resources(Req r) {
		String key = r.p("keyword");
		List<Script> list = new ArrayList<>();
		for (Script sc : userScripts(null)) {
			if (key.isEmpty() || sc.name.contains(key) || sc.text != null && sc.text.contains(key)) {
				list.add(sc);
			}
		}
		Page<Script> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p);
		if (r.page.equals("searchprogresource")) {
			x.t("matchcount", list.size()).t("keyword", key);
		}
		for (Script sc : p.items) {
			long size = 0;
			try {
				File f = s.local(sc.audiourl);
				size = f == null ? 0 : f.length();
			} catch (IOException e) {
				size = 0;
			}
			x.open("resitem").t("id", sc.id).t("dymid", sc.id).t("title", sc.name).t("size", size)
					.t("audiourl", sc.audiourl).t("downloadcount", sc.down).t("type", "1").t("likecount", sc.likers.size())
					.t("picurl", sc.picurl).close("resitem");
		}
		return x.end();
	}

	private String soundCategories(Req r) {
		Page<String[]> p = Page.byPage(s.seed("soundcategory"), r);
		Xml x = Xml.ok().page(p);
		for (String[] c : p.items) {
			int n = 0;
			for (String[] so : s.seed("sound")) {
				n += so[0].equals(c[0]) ? 1 : 0;
			}
			x.open("soundcategory").t("id", c[0]).t("title", c[1]).t("picurl", s.image("soundcategory", c[0]))
					.t("total", n).close("soundcategory");
		}
		return x.end();
	}

	private String sounds(Req r) {
		List<String[]> list = new ArrayList<>();
		for (String[] so : s.seed("sound")) {
			if (r.p("id").isEmpty() || so[0].equals(r.p("id"))) {
				list.add(so);
			}
		}
		Page<String[]> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p);
		for (String[] so : p.items) {
			x.open("sound").t("id", so[1]).t("name", so[2]).t("audiourl", s.media("sound", so[1]))
					.t("picurl", s.image("sound", so[1])).t("total", 0).close("sound");
		}
		return x.end();
	}

	/** Dynamics: a released work is one; the lists are everyone's, a user's own, or those a user liked. */
	private String dyms(Req r) {
		List<Script> list;
		User u = user(r);
		if (r.page.equals("querylikelist")) {
			list = new ArrayList<>();
			for (Script sc : userScripts(null)) {
				if (u != null && sc.likers.contains(u.id)) {
					list.add(sc);
				}
			}
		} else if (r.page.equals("queryuseractivity") || r.page.equals("querymyringwork")
				|| r.page.equals("querycolorringlist")) {
			// the colour-ring list holds the user's works whatever their review status, for any type
			list = userScripts(u);
		} else {
			List<String> friends = new ArrayList<>();
			for (Element f : r.all("friend")) {
				friends.add(Req.text(f, "account"));
			}
			list = new ArrayList<>();
			for (Script sc : userScripts(null)) {
				User a = s.userById(sc.userId);
				if (friends.isEmpty() || a != null && (friends.contains(a.account) || friends.contains(a.caller))) {
					list.add(sc);
				}
			}
			// a friends' feed with nothing in it is refused: the app then offers to invite those friends
			if (!friends.isEmpty() && list.isEmpty()) {
				return Xml.fail("1802", "您的好友还没有动态");
			}
		}
		Page<Script> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p);
		for (Script sc : p.items) {
			dym(x, sc, u);
		}
		return x.end();
	}

	private void dym(Xml x, Script sc, User viewer) {
		User a = s.userById(sc.userId);
		x.open("dym").t("id", sc.id);
		if (a != null) {
			account(x, "author", a);
		}
		x.t("time", sc.time).t("name", sc.name).t("type", "1").t("dymdesc", sc.desc == null ? sc.text : sc.desc)
				.t("workid", sc.id).t("worktype", sc.type).t("workauthor", a == null ? null : a.nickname)
				.t("fine", sc.likers.size() >= 3 ? "1" : "0").t("audiourl", sc.audiourl).t("storecount", storeCount(sc))
				.t("commentcount", sc.comments.size())
				.t("store", viewer != null && viewer.stored.contains(sc.id) ? "1" : "0").t("checkstatus", sc.checkstatus)
				.t("checkdesc", "0".equals(sc.checkstatus) ? "审核中" : "审核通过").close("dym");
	}

	/** A dynamic with its counts and one page of its comments, newest first. */
	private String comments(Req r) {
		Script sc = s.script(r.p("id"));
		if (sc == null) {
			return Xml.fail("1601", "作品不存在");
		}
		List<Store.Comment> list = new ArrayList<>(sc.comments);
		Collections.reverse(list);
		Page<Store.Comment> p = Page.byPage(list, r);
		Xml x = Xml.ok().page(p).t("likecount", sc.likers.size()).t("storecount", storeCount(sc))
				.t("commentcount", sc.comments.size());
		if (r.page.equals("querydymdetail")) {
			dym(x, sc, user(r));
		}
		for (Store.Comment c : p.items) {
			x.open("comment").t("id", c.id).t("content", c.content).t("time", c.time);
			User a = s.userById(c.userId);
			if (a != null) {
				account(x, "author", a);
			}
			x.close("comment");
		}
		return x.end();
	}

	/** The ring the caller has set as colour ring. */
	private String defaultRing(Req r) {
		User u = user(r);
		Script sc = u == null ? null : s.script(u.ringId);
		if (sc == null) {
			return Xml.fail("2002", "您还没有设置彩铃");
		}
		return Xml.ok().open("ring").t("id", sc.id).t("ringname", sc.name).t("categoryname", "DIY")
				.t("createdtime", sc.time).t("audiourl", sc.audiourl).close("ring").end();
	}

	private String mainPage(Req r) {
		User u = user(r);
		if (u == null) {
			return Xml.fail("1104", "用户不存在");
		}
		int like = 0;
		int pass = 0;
		int checking = 0;
		int reject = 0;
		List<Script> mine = userScripts(u);
		for (Script sc : mine) {
			like += sc.likers.size();
			pass += "3".equals(sc.checkstatus) ? 1 : 0;
			checking += "0".equals(sc.checkstatus) ? 1 : 0;
			reject += "4".equals(sc.checkstatus) ? 1 : 0;
		}
		Xml x = Xml.ok();
		account(x, "accountinfo", u);
		return x.t("like", like).t("make", mine.size()).t("checkpass", pass).t("checking", checking).t("reject", reject)
				.end();
	}

	private String addComment(Req r) {
		User u = user(r);
		Script sc = s.script(r.p("id"));
		if (u == null || sc == null) {
			return Xml.fail("1601", "作品不存在");
		}
		if (r.p("content").isEmpty()) {
			return Xml.fail("1901", "评论内容不能为空");
		}
		Store.Comment c = new Store.Comment();
		c.id = s.newId();
		c.userId = u.id;
		c.content = r.p("content");
		c.time = Store.now();
		sc.comments.add(c);
		return Xml.ok("评论成功").end();
	}

	private String deleteScript(Req r) {
		User u = user(r);
		Script sc = s.script(r.p("id"));
		if (u == null || sc == null || !sc.userId.equals(u.id)) {
			return Xml.fail("1601", "作品不存在");
		}
		s.scripts.remove(sc);
		for (User o : s.users.values()) {
			o.stored.remove(sc.id);
			if (sc.id.equals(o.ringId)) {
				o.ringId = null;
			}
		}
		return Xml.ok("删除成功").end();
	}

	/** Which of the accounts the client sends (contacts, weibo friends) belong to users of the client. */
	private String friendsUsing(Req r) {
		Xml x = Xml.ok();
		for (Element friends : r.all("friends")) {
			x.open("friends").t("acctype", Req.text(friends, "acctype"));
			for (Element f : Req.all(friends, "friend")) {
				String account = Req.text(f, "account").replaceAll("^\\+86", "");
				for (User u : s.users.values()) {
					if (account.equals(u.account) || account.equals(u.caller)
							|| u.bindings.values().stream().anyMatch(b -> account.equals(b[0]))) {
						x.open("friend").t("id", u.id).t("account", account).t("nickname", u.nickname).close("friend");
					}
				}
			}
			x.close("friends");
		}
		return x.end();
	}

	/** Single-file uploads (body = the MP3): a work of the caller made from the recording. */
	private String uploadRecord(Req r) throws IOException {
		if (r.raw.length == 0) {
			return Xml.fail("1402", "上传的文件为空");
		}
		User u = s.user(r.q("caller").isEmpty() ? "u" + r.q("uid") : r.q("caller"));
		String id = s.newId();
		File mp3 = s.file("record-" + id + ".mp3");
		Files.write(mp3.toPath(), r.raw);
		Script sc = newScript(u, r.q("name"), r.q("desc"), null, s.fileUrl(mp3));
		sc.type = "2";
		sc.desc = r.q("desc");
		Xml x = Xml.ok("上传成功").t("url", sc.audiourl).t("audiourl", sc.audiourl);
		scriptEntry(x, "script", sc);
		return setRing(u, sc, r.page.equals("setcolorringbyrecord"), x);
	}

	private String uploadIcon(Req r) throws IOException {
		String who = !r.q("userid").isEmpty() ? r.q("userid") : r.q("caller");
		if (r.raw.length == 0 || who.isEmpty()) {
			return Xml.fail("1402", "上传的文件为空");
		}
		User u = s.userById(who) != null ? s.userById(who) : s.user(who);
		File f = s.file("icon-" + u.id + "-" + s.newId() + ".jpg");
		Files.write(f.toPath(), r.raw);
		// type 1 is the page's background picture, else the avatar
		if ("1".equals(r.q("type"))) {
			u.bgurl = s.fileUrl(f);
		} else {
			u.picurl = s.fileUrl(f);
		}
		Xml x = Xml.ok("上传成功");
		userInfo(x, u);
		account(x, "accountinfo", u);
		return x.end();
	}
}
