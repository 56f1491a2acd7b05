/*
 * Builds the "addaudiowork" request (type 162) for an audio work: callers fill id, name, path,
 * size and admin id through setters, getBaseUrl turns those fields into XML through
 * RequestBuilder.buildMergedRequest, and createExecutor pairs the endpoint name with
 * AddWorkParser. setName is the one setter that changes its input, so read getName back after
 * setting it.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAudioWorkRequest extends BaseRequest {
	
	private String id ;
	private String name ;
	private String path ;
	private String size;
	private String adminId;
	/**
	 * Regex compiled afresh on each setName call; every match is deleted from the incoming name.
	 */
	private String invalidCharPattern = "[^[\\u4E00-\\u9FA5][\\uF900-\\uFA2D][a-zA-Z0-9]._()（）\\——\\-]";
	
	public AddAudioWorkRequest(){
		content = "addaudiowork" ;
		requestType = 162;
	}
	
    public String getId(){
    	return this.id ;
    }
    public void setAdminId(String adminId){
    	this.adminId = adminId;
    }
    public String getName(){
    	return this.name ;
    }
    public String getPath(){
    	return this.path ;
    }
    
    public void setId(String id){
    	this.id = id ;
    }
    /**
     * Removes characters matched by invalidCharPattern and trims the result. A null, blank or
     * fully stripped name falls back to the customer id plus current millis, e.g. "c1" at
     * 1700000000000 gives "c11700000000000". That fallback needs an account in AccountSession.
     */
    public void setName(String name){
   if(null == name ||"".equals(name.trim())) {
		name = AccountSession.getInstance().getAccount().getCustomerId() + System.currentTimeMillis();
	}else{
      Pattern patt = Pattern.compile(this.invalidCharPattern);
	      Matcher matcher = patt.matcher(name);
	      name = matcher.replaceAll("").trim();
	      if("".equals(name.trim())){
	      name = AccountSession.getInstance().getAccount().getCustomerId() + System.currentTimeMillis();
	      }
	}
   this.name = name ;
    }
    public void setPath(String path){
    	this.path = path ;
    }
    public void setSize(String size){
    	this.size = size;
    }
	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(this.content, new  AddWorkParser());
	}
	@Override
	public String getBaseUrl() {
		ParamList paramlist = new ParamList() ;
		paramlist.addParamText("id", getId()) ;
		paramlist.putParam("name", getName()) ;
		paramlist.addParamText("path", getPath()) ;
		paramlist.addParamText("size", getSize());
		// adminId is read straight from the field, since there is no getter, and stays null unless
		// setAdminId ran.
		paramlist.addParamText("adminid", adminId);
		// The empty second list means no extra children are added to the base block.
		return new RequestBuilder().buildMergedRequest(paramlist, new ParamList()) ;
	}
	public String getSize() {
		return size;
	}
}
