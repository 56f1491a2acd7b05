/*
 * Holds an account type and a list of Friend objects, either parsed from XML or added by callers.
 * parse reads acctype and each friend element until the end tag named by parentTag, appending
 * friends in document order. The count and presence helpers all read the size of the same list.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FriendList {
    private String acctype;
    private List friends = new ArrayList();
    
    public FriendList(){
    }
    
    public FriendList(String acctype) {
        this.acctype = acctype;
    }

    /**
     * Starts from the current event, skips nameless events and ignores unknown child tags;
     * parentTag must be non-null. When the document ends before the closing tag, the partly filled
     * list is returned.
     */
    public static FriendList parse(XmlPullParser parser, String parentTag) throws IOException, XmlPullParserException{
        FriendList friendList = new FriendList();
        int eventType  = parser.getEventType();
        String tagName = null;
        while(eventType != XmlPullParser.END_DOCUMENT){
            tagName = parser.getName();
            if(tagName == null){
                eventType = parser.next();
                continue;
            }
            switch(eventType){
            case XmlPullParser.START_TAG:
                if("acctype".equalsIgnoreCase(tagName)){
                	friendList.setAcctype(XmlParserUtil.readElementText(parser, tagName));
                }else if("friend".equalsIgnoreCase(tagName)){
                	friendList.addFriend(Friend.parse(parser, tagName));
                }
                break;
            case XmlPullParser.END_TAG:
                if(parentTag.equalsIgnoreCase(tagName)){
                    return friendList;
                }
                break;
            }
            eventType = parser.next();
        }
        return friendList;
	}

	
	/** @return acctype*/
	public String getAcctype() {
		return acctype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	/** @param friends friends to set*/
	public void setFriends(List friends) {
		// Replaces the list reference, so later addFriend and addAllFriends calls append to the
		// list given here.
		this.friends = friends;
	}


	public void addFriend(Friend object){
		friends.add(object);
	}
	
	/** @return friends */
	public List getFriends() {
		return friends;
	}

	public void addAllFriends(List items){
	    friends.addAll(items);
	}

	
	public int getFriendCount(){
	    return friends.size();
	}

	/**
	 * Gives the same value as getFriendCount.
	 */
	public int getCount(){
	    return friends.size();
	}
	
	public boolean hasFriends(){
	    return friends.size() > 0;
	}
}
