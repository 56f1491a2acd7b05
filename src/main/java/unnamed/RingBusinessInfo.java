/*
 * Holds the ring-service settings for a user: prompt texts, permission, opening type, settability
 * and fee texts. parse reads them from XML and writeTo writes them back under the same tag names.
 * parse scans from the current parser position, fills whichever known tags it meets and returns at
 * the chosen end tag. Once set through their setters, the two flag fields hold only "0" or "1".
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 彩铃业务信息
 */
public class RingBusinessInfo implements Serializable {
	/**
	 * 开通彩铃提示文本
	 */
	private String openRingtonePrompt;

	/**
	 * 开通Diy彩铃提示文本
	 */
	private String openDiyRingtonePrompt;

	/**
	 * 开通彩铃的授权信息
	 */
	private Permission permission;

	/**
	 * 彩铃的开通方式，取值 '0' 或 '1'，其他值按 '0' 处理
	 */
	private String openRingtoneType;

	/**
	 * 彩铃开通方式的描述文本
	 */
	private String openRingtoneTypeDesc;

	/**
	 * 彩铃是否可以设置：'0' = 不可设置，'1' = 可设置
	 */
	private String ringSetable = "0";

	/** 开通彩铃计费说明文本 */
	private String openRingFeeInfo;
	/**
	 * This is the DIY counterpart of openRingFeeInfo, read from and written to
	 * "opendiyringfeeinfo".
	 */
	private String openDiyRingFeeInfo;

	/** 彩铃标准资费 */
	private String ringFee;

	/** DIY 彩铃标准资费 */
	private String diyFee;

	/**
	 * Reads fields until the end tag named terminateTag, or until "ringbussnessinfo" when
	 * terminateTag is null. Unknown tags are skipped, and absent ones leave their fields at the
	 * defaults. If the end tag never appears, the loop stops at end of document and returns what
	 * it has gathered.
	 */
	public static final RingBusinessInfo parse(XmlPullParser xpp,
			String terminateTag) throws IOException, XmlPullParserException {

		final RingBusinessInfo ringBusinessInfo = new RingBusinessInfo();
		int eventCode = xpp.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();

			// Text and document events have no name, so they are passed over without checking the
			// event type.
			if (name != null) {
				if (eventCode == XmlPullParser.START_TAG) {

					if ("ringsetable".equalsIgnoreCase(name)) {
						ringBusinessInfo.setRingSetable(XmlParserUtil
								.readElementText(xpp, name));
					} else if ("openringtoneprompt".equalsIgnoreCase(name)) {
						ringBusinessInfo.setOpenRingTonePrompt(XmlParserUtil
								.readElementText(xpp, name));
					} else if ("opendiyringtoneprompt".equalsIgnoreCase(name)) {
						ringBusinessInfo.setOpenDiyRingTonePrompt(XmlParserUtil
								.readElementText(xpp, name));
					} else if ("permission".equalsIgnoreCase(name)) {
						// Permission.parse takes over the parser for the permission element and
						// advances it itself.
						ringBusinessInfo.setPermission(Permission.parse(xpp));
					}

					else if ("openringtonetype".equalsIgnoreCase(name)) {
						ringBusinessInfo.setOpenRingtoneType(XmlParserUtil
								.readElementText(xpp, name));
					} else if ("openringtonetypedesc".equalsIgnoreCase(name)) {
						ringBusinessInfo.setOpenRingtoneTypeDesc(XmlParserUtil
								.readElementText(xpp, name));
					} else if ("opendiyringfeeinfo".equalsIgnoreCase(name)) {
						ringBusinessInfo
								.setOpenDiyRingFeeInfo(XmlParserUtil
										.readElementText(xpp, name));
					}

					else if ("openringfeeinfo".equalsIgnoreCase(name)) {
						ringBusinessInfo.setOpenRingFeeInfo(XmlParserUtil
								.readElementText(xpp, name));
					} else if ("ringfee".equalsIgnoreCase(name)) {
						ringBusinessInfo.setRingFee(XmlParserUtil
								.readElementText(xpp, name));
					} else if ("diyfee".equalsIgnoreCase(name)) {
						ringBusinessInfo.setDiyFee(XmlParserUtil
								.readElementText(xpp, name));
					}

				} else if (eventCode == XmlPullParser.END_TAG) {
					// Names compare case-insensitively, so with no tag given, </RingBussnessInfo>
					// also ends the read.
					if ((terminateTag == null
							&& "ringbussnessinfo".equalsIgnoreCase(name))
							||
							terminateTag != null
							&& terminateTag.equalsIgnoreCase(name)) {
						return ringBusinessInfo;
					}
				}
			}

			eventCode = xpp.next();
		}

		return ringBusinessInfo;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	public void setRingSetable(String ringSetable) {
		this.ringSetable = ringSetable;
		// Any value other than exactly "0" or "1", including null or " 1", is logged and replaced
		// by "0", which makes isRingSetable report false.
		if (!"0".equals(ringSetable) && !"1".equals(ringSetable)) {
			Logger.log("RingBussnessInfo", "ringsetable: 不合法");
			this.ringSetable = "0";
		}
	}

	/**
	 * Writes the fields in a fixed order. The permission element is emitted every time, left empty
	 * when permission is null, so a later parse meets that tag either way.
	 */
	public void writeTo(XmlSerializer s) throws IOException {
		ConfigXml.writeTextTag(s, ringSetable, "ringsetable");
		ConfigXml.writeTextTag(s, openRingtonePrompt, "openringtoneprompt");
		ConfigXml.writeTextTag(s, openDiyRingtonePrompt, "opendiyringtoneprompt");

		s.startTag("", "permission");
		if (permission != null) {
			permission.writeXml(s);
		}
		s.endTag("", "permission");

		ConfigXml.writeTextTag(s, openRingtoneType, "openringtonetype");
		ConfigXml.writeTextTag(s, openRingtoneTypeDesc, "openringtonetypedesc");
		ConfigXml.writeTextTag(s, openDiyRingFeeInfo, "opendiyringfeeinfo");
		ConfigXml.writeTextTag(s, openRingFeeInfo, "openringfeeinfo");
		ConfigXml.writeTextTag(s, ringFee, "ringfee");
		ConfigXml.writeTextTag(s, diyFee, "diyfee");
	}

	public boolean isRingSetable() {
		// True only for exactly "1". The default "0" keeps it false until a reply sets it.
		return "1".equals(ringSetable);
	}

	public Permission getPermission() {
		return permission;
	}

	public void setOpenRingTonePrompt(String openRingtonePrompt) {
		this.openRingtonePrompt = openRingtonePrompt;
	}

	public String getOpenRingtoneTypeDesc() {
		return openRingtoneTypeDesc;
	}

	public void setOpenDiyRingTonePrompt(String openDiyRingtonePrompt) {
		this.openDiyRingtonePrompt = openDiyRingtonePrompt;
	}

	public String getDiyFee() {
		return diyFee;
	}

	public void setOpenRingtoneType(String openRingtoneType) {
		this.openRingtoneType = openRingtoneType;
		// This applies the same coercion as ringSetable; for example "2" is logged and stored as
		// "0". Unlike ringSetable, this field starts as null, so the getter returns null until
		// this setter runs.
		if (!"0".equals(openRingtoneType) && !"1".equals(openRingtoneType)) {
			Logger.log("RingBussnessInfo",
					"openringtype: 字段值不合法");
			this.openRingtoneType = "0";
		}
	}

	public String getOpenRingtoneType() {
		return this.openRingtoneType;
	}

	public void setOpenRingtoneTypeDesc(String openRingtoneTypeDesc) {
		this.openRingtoneTypeDesc = openRingtoneTypeDesc;
	}

	public void setOpenRingFeeInfo(String openRingFeeInfo) {
		this.openRingFeeInfo = openRingFeeInfo;
	}

	public void setOpenDiyRingFeeInfo(String openDiyRingFeeInfo) {
		this.openDiyRingFeeInfo = openDiyRingFeeInfo;
	}

	public void setRingFee(String ringFee) {
		this.ringFee = ringFee;
	}

	public void setDiyFee(String diyFee) {
		this.diyFee = diyFee;
	}

}
