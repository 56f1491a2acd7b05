/*
 * Holds one contact record and builds it either by copying another record or by reading XML from a
 * pull parser. parse reads child elements until the closing tag named by the caller, so the parser
 * must already sit on or inside that element. isFriend reads only relationType, which parse never
 * sets, so a parsed record counts as a friend only after setRelationType is called.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Friend {
	private String id;
	private String nickname;
	private String account;
	private String remark;
	
	/**
	 * 关系类型，1 和 2 视为好友
	 */
	private int relationType = 0;
	
	public Friend() {
	}	
	
	/**
	 * A null argument leaves every field at its default: null strings and relationType 0.
	 */
	public Friend(Friend friend) {
		if(friend != null) {
			setAccount(friend.getAccount());
			setId(friend.getId());
			setRemark(friend.getRemark());
			setNickname(friend.getNickname());
			setRelationType(friend.getRelationType());
		}
	}
	
	/**
	 * Only id, account and nickname are read, with tag names matched ignoring case; remark and
	 * relationType keep their defaults.
	 */
	public static Friend parse(XmlPullParser parser, String name) throws IOException,XmlPullParserException {
		Friend friend = new Friend();
		
		// Iteration starts at the parser's current event rather than advancing first. Events with
		// no name, such as text, are skipped.
		for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String tag = parser.getName();			
			if(tag == null) {
				continue;
			}
			
			if(event == XmlPullParser.START_TAG) {
				if("id".equalsIgnoreCase(tag)) {
					friend.setId(XmlParserUtil.readElementText(parser, tag));
				} else if("account".equalsIgnoreCase(tag)) {
					friend.setAccount(XmlParserUtil.readElementText(parser, tag));
				} else if("nickname".equalsIgnoreCase(tag)) {
					friend.setNickname(XmlParserUtil.readElementText(parser, tag));
				}
			} else if(event == XmlPullParser.END_TAG) {
				// name must not be null. The loop stops on the first closing tag matching name
				// ignoring case, leaving the parser on that tag for the caller's next step.
				if(name.equalsIgnoreCase(tag)) {
					break;
				}
			}
		}
		
		return friend;
	}
	
	public void setRelationType(int typeid) {
		this.relationType = typeid;
	}

	public void setId(String id) {
		this.id = id;
	}	

	public boolean isFriend() {
		return relationType == 1 || relationType == 2;
	}
	
	public String getId() {
		return id;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getRelationType() {
		return relationType;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAccount() {
		return account;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getRemark() {
		return remark;
	}
}
