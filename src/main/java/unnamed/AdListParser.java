/*
 * Walks an XML pull parser's events and builds an AdListResponse: header tags fill the status,
 * codes, label and paging numbers, each ad tag opens a new Ad that its later child tags fill in,
 * and the walk stops at the closing result tag or at the end of the document. Tag names match
 * without regard to case.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdListParser extends XmlResultParser {

	@Override
	public ApiResult parseResult(XmlPullParser parser) 
		throws IOException, XmlPullParserException {
		AdListResponse response = new AdListResponse();
		// The ad that later id, title, content and url tags write into; it stays null until the
		// first ad tag, so those tags must appear inside an ad element.
		Ad currentAd = null;
		
        int eventType=parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
        	// For events that are not tags, getName can give null; the string literals sit on the
        	// left of equalsIgnoreCase, so a null name simply matches nothing.
        	String name = parser.getName();

            switch (eventType){
	            case XmlPullParser.START_TAG: //标签开始
	                if ("status".equalsIgnoreCase(name)) {
	                	String status = XmlParserUtil.readElementText(parser, name);
	                    response.setStatus(status);
	                } else if ("returncode".equalsIgnoreCase(name)) {
	                	String returncode = XmlParserUtil.readElementText(parser, name);
	                    response.setReturnDesc(returncode);
	                } else if ("returndesc".equalsIgnoreCase(name)) {
	                    String returndesc = XmlParserUtil.readElementText(parser, name);
	                    response.setReturnCode(returndesc);
	                } else if ("catchid".equalsIgnoreCase(name)) {
	                    String label = XmlParserUtil.readElementText(parser, name);
	                    response.setLabel(label);
	                } else if ("total".equalsIgnoreCase(name)){
	                	String total =  XmlParserUtil.readElementText(parser, name);
	                	// total, start and count must hold plain integers such as 20; blank or
	                	// other text makes Integer.parseInt throw NumberFormatException out of
	                	// this method.
	                	response.setTotal(Integer.parseInt(total));
	                } else if ("start".equalsIgnoreCase(name)){
	                	String start = XmlParserUtil.readElementText(parser, name);
	                	response.setOffset(Integer.parseInt(start));
	                } else if ("count".equalsIgnoreCase(name)){
	                	String count = XmlParserUtil.readElementText(parser, name);
	                	response.setLimit(Integer.parseInt(count));
	                } else if ("ad".equalsIgnoreCase(name)) {
	                	currentAd = new Ad();
	                	// The ad joins the response as soon as its tag opens, so fields read after
	                	// this point still reach the listed object.
	                	response.addAd(currentAd);
	                } else if ("id".equalsIgnoreCase(name)) {
	                    String id = XmlParserUtil.readElementText(parser, name);
	                    currentAd.setId(id);
	                } else if ("title".equalsIgnoreCase(name)) {
	                    String title = XmlParserUtil.readElementText(parser, name);
	                    currentAd.setTitle(title);
	                } else if ("content".equalsIgnoreCase(name)) {
	                    String content = XmlParserUtil.readElementText(parser, name);
	                    currentAd.setContent(content);
	                } else if ("adurl".equalsIgnoreCase(name)) {
	                    String adurl = XmlParserUtil.readElementText(parser, name);
	                    currentAd.setAdUrl(adurl);
	                }  else if ("mpicurl".equalsIgnoreCase(name)) {
	                    String mpic = XmlParserUtil.readElementText(parser, name);
	                    currentAd.setMpicUrl(mpic);
	                }else if ("bpicurl".equalsIgnoreCase(name)) {
	                    String bpic = XmlParserUtil.readElementText(parser, name);
	                    currentAd.setBpicUrl(bpic);
	                }else if ("spicurl".equalsIgnoreCase(name)) {
	                    String spic = XmlParserUtil.readElementText(parser, name);
	                    currentAd.setSpicUrl(spic);
	                }
	                break;
	
	            case XmlPullParser.END_TAG: //标签结束
	            	// Returning here ignores anything after the closing result tag; the loop's
	            	// END_DOCUMENT exit covers replies without one.
	            	if("result".equalsIgnoreCase(name)) {
	            		return response;
	            	}
	                break;
	
	            default:
	                break;
            }
            eventType = parser.next();
        }
        
        return response;
	}

}
