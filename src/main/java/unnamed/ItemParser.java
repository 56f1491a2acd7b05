/*
 * Reads XML from a stream into a list of ShareItem objects, one for each item element. Child
 * elements are matched by name without regard to case. parseStream wraps the stream in a reader
 * and a new pull parser, then hands off to parseItems, which walks the events until the end of the
 * document. The list comes back only if at least one start tag was read; otherwise the result is
 * null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ItemParser {
	public static List parseStream(InputStream in)
	  throws IOException, XmlPullParserException {
	    // GetInstance for the XML Pull Parser
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    XmlPullParser parser = factory.newPullParser();
	    // InputStreamReader built without a charset decodes with the platform default encoding.
	    parser.setInput(new InputStreamReader(in));
	    // parse method takes a pull parser with the stream set.
	    return parseItems(parser);
	}
	public static List parseItems(XmlPullParser parser)
    throws IOException, XmlPullParserException {
    List items = new ArrayList();
    boolean isValid = false;
    ShareItem item = null;
    int eventType = parser.getEventType();
    while(eventType!=XmlPullParser.END_DOCUMENT){
    	// Events that have no name, such as text and the document start, are skipped here, so only
    	// tags reach the switch.
    	String name = parser.getName() ;
    	if(name == null||name.trim().length() <= 0){
    		eventType = parser.next();
    		continue;
    	}
    	switch(eventType){
    	   case XmlPullParser.START_TAG:
	    	   if("item".equalsIgnoreCase(name)){
	    		   item =  new ShareItem();
	    		   isValid =true;
	    	   }else if("id".equalsIgnoreCase(name)){
	    		   isValid =true;
	    		   item.setId(XmlParserUtil.readElementText(parser, "id"));
	    	   }else if("name".equalsIgnoreCase(name)){
	    		   isValid =true;
	    		   item.setName(XmlParserUtil.readElementText(parser, "name"));
	    	   }else if("selectedpic".equalsIgnoreCase(name)){
	    		   isValid =true;
	    		   item.setSelectedPic(XmlParserUtil.readElementText(parser, "selectedpic"));
	    	   }else if("unselectedpic".equalsIgnoreCase(name)){
	    		   isValid =true;
	    		   item.setUnselectedPic(XmlParserUtil.readElementText(parser, "unselectedpic"));
	    	   }else if("selectstate".equalsIgnoreCase(name)){
	    		   isValid =true;
	    		   // selectstate, bindstate and minapilevel go through Integer.parseInt, so
	    		   // non-numeric text throws NumberFormatException out of parseItems.
	    		   item.setSelectState(Integer.parseInt(XmlParserUtil.readElementText(parser, "selectstate")));
	    	   }else if("bindedpic".equalsIgnoreCase(name)){
	    		   isValid =true;
	    		   item.setBindedPic(XmlParserUtil.readElementText(parser, "bindedpic"));
	    	   }else if("unbindpic".equalsIgnoreCase(name)){
	    		   isValid  =true;
	    		   item.setUnbindPic(XmlParserUtil.readElementText(parser, "unbindpic"));
	    	   }else if("username".equalsIgnoreCase(name)){
	    		   isValid  =true;
	    		   item.setUsername(XmlParserUtil.readElementText(parser, "username"));
	    	   }else if("bindstate".equalsIgnoreCase(name)){
	    		   isValid  =true;
	    		   item.setBindState(Integer.parseInt(XmlParserUtil.readElementText(parser, "bindstate")));
	    	   }else if("minplatform".equalsIgnoreCase(name)){
	    		   isValid  =true;
	    		   item.setMinPlatform(XmlParserUtil.readElementText(parser, "minplatform"));
	    	   }else if("minapilevel".equalsIgnoreCase(name)){
	    		   isValid  =true;
	    		   item.setMinApiLevel(Integer.parseInt(XmlParserUtil.readElementText(parser, "minapilevel")));
	    	   }else if("usid".equalsIgnoreCase(name)){
	    		   isValid  =true;
	    		   item.setUsId(XmlParserUtil.readElementText(parser, "usid"));
	    	   }else if("iconurl".equalsIgnoreCase(name)){
	    		   isValid  =true;
	    		   item.setIconUrl(XmlParserUtil.readElementText(parser, "iconurl"));
	    	   }else{
	    		   isValid  =true;
	    	   }
	    	   break;
    	   case XmlPullParser.END_TAG:
	    	   // Only an end tag spelled exactly item adds the finished item to the list. The
	    	   // start match ignores case, but this match does not.
	    	   if("item".equals(name)){
	    		   items.add(item);
	    		   item = null;
	    	   }
    	   default:
    		   break;
    	}
    	eventType = parser.next();
    }
    // Any start tag, even the root, sets isValid. So a document such as <list/> gives an empty
    // list rather than null.
    return isValid? items:null;
}
}
