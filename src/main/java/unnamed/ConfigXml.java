/*
 * Converts AppConfig to and from XML. The parse methods pull-parse UTF-8 input, walking every
 * event until the end of the document and routing each recognised start tag to a setter or a
 * nested parser, with unknown tags ignored. toXml writes a config root with one element per
 * non-null value, nested blocks for the user business and customer info, and the channel, version
 * name and app id of the running build, which loadConfig later checks. Tag names on both sides
 * must stay in step for a saved file to load back.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.iflytek.shring.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ConfigXml {
	public static AppConfig parseBytes(ByteArrayOutputStream os)
			throws IOException, XmlPullParserException {
		return parseStream(new ByteArrayInputStream(os.toByteArray()));
	}

	public static AppConfig parseStream(InputStream is) throws IOException,
			XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// Input is decoded as UTF-8, matching the encoding that toXml declares.
		parser.setInput(is, "utf-8");
		return parseConfig(parser);
	}

	public static AppConfig parseConfig(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		AppConfig config = new AppConfig();

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				// Some tags match exactly and others ignore case, so a tag that changes case may
				// stop matching without any error.
				if ("status".equals(name)) {
					config.setStatus(XmlParserUtil.readElementText(parser, "status"));
				} else if ("baseurl".equals(name)) {
					config.setBaseUrl(XmlParserUtil.readElementText(parser, "baseurl"));
				} else if ("publicbaseurl".equalsIgnoreCase(name)) {
					config.setPublicBaseUrl(XmlParserUtil.readElementText(parser,
							"publicbaseurl"));
				} else if ("needupdate".equals(name)) {
					config.setNeedUpdate(XmlParserUtil.readElementText(parser, "needupdate"));
				} else if ("updateinfo".equals(name)) {
					config.setUpdateInfo(XmlParserUtil.readElementText(parser, "updateinfo"));
				} else if ("updateversion".equals(name)) {
					config.setUpdateVersion(XmlParserUtil.readElementText(parser,
							"updateversion"));
				} else if ("downloadurl".equals(name)) {
					config.setDownloadUrl(XmlParserUtil.readElementText(parser, "downloadurl"));
				} else if ("caller".equalsIgnoreCase(name)) {
					// setCaller stores the value inside the user business profile and creates one
					// if needed.
					config.setCaller(XmlParserUtil.readElementText(parser, name));
				} else if ("sid".equals(name)) {
					config.setSid(XmlParserUtil.readElementText(parser, "sid"));
				} else if ("uid".equals(name)) {
					config.setUid(XmlParserUtil.readElementText(parser, "uid"));
				} else if ("friendrecommend".equals(name)) {
					config.setFriendRecommend(XmlParserUtil.readElementText(parser,
							"friendrecommend"));
				} else if ("loginstatus".equals(name)) {
					String loginStatus = XmlParserUtil.readElementText(parser, "loginstatus");
					// A missing or empty text is treated as "1".
					if (loginStatus == null || loginStatus.length() == 0) {
						loginStatus = "1";
					}
					config.setLoginStatus(loginStatus);
				} else if ("autologin".equals(name)) {
					String autoLogin = XmlParserUtil.readElementText(parser, "autologin");
					// Only "1" enables auto login, mirroring boolToFlag in toXml.
					config.setAutoLogin(autoLogin.equals("1"));
				} else if ("time".equalsIgnoreCase(name)) {
					config.setTime(XmlParserUtil.readElementText(parser, name));
				} else if ("check".equalsIgnoreCase(name)) {
					config.setCheck(XmlParserUtil.readElementText(parser, name));
				} else if ("userbussnessinfo".equalsIgnoreCase(name)) {
					// Nested blocks go to their own parsers, which read from the current position;
					// Permission.parse stops at the closing permission tag, so this loop resumes
					// after it.
					config.setUserBusiness(UserRingProfile.parse(parser));
				} else if ("ringconfirm".equalsIgnoreCase(name)) {
					config.setRingConfirm(XmlParserUtil.readElementText(parser, name));
				} else if ("logintype".equalsIgnoreCase(name)) {
					config.setLoginType(XmlParserUtil.readElementText(parser, name));
				} else if ("permission".equalsIgnoreCase(name)) {
					config.setPermission(Permission.parse(parser));
				} else if ("openringtonetype".equalsIgnoreCase(name)) {
					config.setOpenRingtoneType(XmlParserUtil.readElementText(parser, name));
				} else if ("versionname".equalsIgnoreCase(name)) {
					config.setVersionName(XmlParserUtil.readElementText(parser, name));
				} else if ("downfrom".equalsIgnoreCase(name)) {
					config.setDownFrom(XmlParserUtil.readElementText(parser, name));
				} else if ("appid".equalsIgnoreCase(name)) {
					config.setAppId(XmlParserUtil.readElementText(parser, name));
				} else if ("passwd".equalsIgnoreCase(name)) {
					config.setPasswd(XmlParserUtil.readElementText(parser, name));
				} else if ("smsup".equalsIgnoreCase(name)) {
					config.setSmsUp(XmlParserUtil.readElementText(parser, name));
				} else if ("smsupno".equalsIgnoreCase(name)) {
					config.setSmsUpNo(XmlParserUtil.readElementText(parser, name));
				} else if ("smsdownno".equalsIgnoreCase(name)) {
					// Each repeated element appends one number, so the list follows document
					// order.
					config.addSmsDownNo(XmlParserUtil.readElementText(parser, name));
				} else if ("pushinfostarttime".equalsIgnoreCase(name)) {
					config.setPushInfoStartTime(XmlParserUtil.readElementText(parser, name));
				} else if ("pushinfoendtime".equalsIgnoreCase(name)) {
					config.setPushInfoEndTime(XmlParserUtil.readElementText(parser, name));
				} else if ("pushinfointerval".equalsIgnoreCase(name)) {
					config.setPushInfoInterval(XmlParserUtil.readElementText(parser, name));
				} else if ("customerinfo".equalsIgnoreCase(name)) {
					config.setCustomerInfo(CustomerInfo.parse(parser, name));
				} else if ("customercount".equalsIgnoreCase(name)) {
					config.setCustomerCount(XmlParserUtil.readElementText(parser, name));
				} else if ("fees".equalsIgnoreCase(name)) {
					// setFees splits the joined value back into its three parts.
					config.setFees(XmlParserUtil.readElementText(parser, name));
				}
			}
			eventType = parser.next();
		}

		return config;
	}

	/**
	 * Values are written in a fixed order, and null fields produce no element, so parseConfig
	 * leaves their defaults in place.
	 */
	public static String toXml(Context context, AppConfig config)
			throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		serializer.setOutput(writer);
		serializer.startDocument("utf-8", true);
		serializer.startTag("", "config");

		writeTextTag(serializer, config.getStatus(), "status");
		writeTextTag(serializer, config.getBaseUrl(), "baseurl");
		writeTextTag(serializer, config.getPublicBaseUrl(), "publicbaseurl");
		writeTextTag(serializer, config.getNeedUpdate(), "needupdate");
		writeTextTag(serializer, config.getUpdateInfo(), "updateinfo");
		writeTextTag(serializer, config.getUpdateVersion(), "updateversion");
		// Writes getCaller, which may come from the extra profile rather than the user business
		// profile.
		writeTextTag(serializer, config.getCaller(), "caller");
		writeTextTag(serializer, config.getUid(), "uid");
		writeTextTag(serializer, config.getSid(), "sid");
		writeTextTag(serializer, config.getFriendRecommend(), "friendrecommend");
		writeTextTag(serializer, boolToFlag(config.getAutoLogin()), "autologin");
		writeTextTag(serializer, config.getPasswd(), "passwd");
		writeTextTag(serializer, config.getSmsUp(), "smsup");
		writeTextTag(serializer, config.getSmsUpNo(), "smsupno");
		writeTextTag(serializer, config.getPushInfoStartTime(),
				"pushinfostarttime");
		writeTextTag(serializer, config.getPushInfoEndTime(), "pushinfoendtime");
		writeTextTag(serializer, config.getPushInfoInterval(),
				"pushinfointerval");
		UserRingProfile business = config.getUserBusiness();
		if (business != null) {
			// The profile writes its own children through writeTo; this tag spelling must match
			// the one parseConfig looks for.
			serializer.startTag("", "userbussnessinfo");
			business.writeTo(serializer);
			serializer.endTag("", "userbussnessinfo");
		}
		CustomerInfo customer = config.getCustomerInfo();
		if (customer != null) {
			serializer.startTag("", "customerinfo");
			writeTextTag(serializer, customer.getId(), "id");
			writeTextTag(serializer, customer.getName(), "name");
			writeTextTag(serializer, customer.getRegisterName(), "registername");
			writeTextTag(serializer, customer.getStatus(), "status");
			writeTextTag(serializer, customer.getProvince(), "province");
			writeTextTag(serializer, customer.getCity(), "city");
			writeTextTag(serializer, customer.getIndustryName(), "industryname");
			writeTextTag(serializer, customer.getIndustryNo(), "industryno");
			writeTextTag(serializer, customer.getLicense(), "license");
			writeTextTag(serializer, customer.getId1(), "id1");
			writeTextTag(serializer, customer.getId2(), "id2");
			writeTextTag(serializer, customer.getAdminName(), "adminname");
			writeTextTag(serializer, customer.getAdminId(), "adminid");
			writeTextTag(serializer, customer.getCaller(), "caller");
			serializer.endTag("", "customerinfo");
		}
		writeTextTag(serializer, config.getCustomerCount(), "customercount");

		String feeOne = config.getFeeOne();
		String feeThree = config.getFeeThree();
		String feeTwo = config.getFeeTwo();
		// Written only when all three fees are set, in the one|two|three order that setFees
		// expects; fees 10, 20 and 30 become "10|20|30".
		if (feeOne != null && feeThree != null && feeTwo != null) {
			writeTextTag(serializer, feeOne + "|" + feeTwo + "|" + feeThree,
					"fees");
		}

		// These three values describe the running build, not the config object, so a file saved
		// here passes loadConfig's channel and app id checks on the same build; a failed package
		// lookup just omits versionname, which loadConfig then does not check.
		writeTextTag(serializer, context.getString(R.string.downfrom),
				"downfrom");
		try {
			String packageName = context.getPackageName();
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
			writeTextTag(serializer, pkgInfo.versionName, "versionname");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		writeTextTag(serializer, context.getString(R.string.app_id), "appid");

		serializer.endTag("", "config");
		serializer.endDocument();

		return writer.toString();
	}

	private static String boolToFlag(boolean bool) {
		return bool ? "1" : "0";
	}

	/**
	 * Returns whether an element was written; null is skipped, while an empty string still
	 * produces an empty element.
	 */
	public static boolean writeTextTag(XmlSerializer serializer, String text,
			String tag) throws IOException {
		if (text != null) {
			serializer.startTag("", tag);
			serializer.text(text);
			serializer.endTag("", tag);
			return true;
		}
		return false;
	}
}
