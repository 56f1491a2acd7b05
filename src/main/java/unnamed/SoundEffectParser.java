/*
 * Builds a SoundEffectResult from an XML pull parser. Header tags fill the result, and each
 * soundeffect tag starts a new SoundEffect that the id, name, audio and picture tags after it fill
 * in. The local flag given to the constructor is passed to every SoundEffect, so their URL setters
 * add the local directories. Parsing stops at the result end tag or at the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundEffectParser extends XmlResultParser {

  private boolean local = false;
  

  public SoundEffectParser(boolean b) {
	  super();
	  this.local = b;
  }

  @Override
  protected ApiResult parseResult(XmlPullParser parser)
      throws IOException, XmlPullParserException {
      SoundEffectResult result = new SoundEffectResult();
      SoundEffect effect = null;
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        String name = parser.getName() ;
        switch (eventType) {
          case XmlPullParser.START_TAG:
            // status and returndesc match case-sensitively, while every other tag here ignores
            // case.
            if ("status".equals(name)) {
              result.setStatus(XmlParserUtil.readElementText(parser, name));
            }else if("returndesc".equals(name)){
            	result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
            }else if("returncode".equalsIgnoreCase(name)){
              result.setReturnCode(XmlParserUtil.readElementText(parser, name));
            }else if("catchid".equalsIgnoreCase(name)){
              result.setLabel(XmlParserUtil.readElementText(parser, name));
            }else if("total".equalsIgnoreCase(name)){
              // total, start and count go through Integer.parseInt, so non-numeric text throws
              // NumberFormatException.
              result.setTotal(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
            }else if("start".equalsIgnoreCase(name)){
              result.setOffset(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
            }else if("count".equalsIgnoreCase(name)){
              result.setLimit(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
            }else if("soundeffect".equalsIgnoreCase(name)){
              // The effect is added to the result before its fields are read, so it is in the list
              // even if some of its tags are absent. Field tags always go to the most recent
              // effect.
              effect = new SoundEffect(local);
              result.addEffect(effect);
            }else if("id".equalsIgnoreCase(name)){
              effect.setId(XmlParserUtil.readElementText(parser, name));
            }else if("name".equalsIgnoreCase(name)){
              effect.setName(XmlParserUtil.readElementText(parser, name));
            }else if("audiourl".equalsIgnoreCase(name)){
              effect.setAudioUrl(XmlParserUtil.readElementText(parser, name));
            }else if("picurl".equalsIgnoreCase(name)){
              effect.setPicUrl(XmlParserUtil.readElementText(parser, name));
            }else if("picurl_sel".equalsIgnoreCase(name)){
              effect.setPicUrlSel(XmlParserUtil.readElementText(parser, name));
            }else if("picname".equalsIgnoreCase(name)){
              effect.setPicName(XmlParserUtil.readElementText(parser, name));
            }
            break;
          case XmlPullParser.END_TAG:
            // Returning at the result end tag means anything after it in the document is not read.
            if ("result".equalsIgnoreCase(name)) {
              return result;
            }
          default:
            break;
        }
        eventType = parser.next();
      }
      return result;
  }

}
