/*
 * Builds the "addrecordwork" request (type 161): setters fill the work fields, getBaseUrl places
 * them in the param block via buildMergedRequest with no extra base entries, and AddWorkParser
 * reads the reply. Unlike the audio request, the name is stored unchanged.
 */
package unnamed;

public class AddRecordWorkRequest extends BaseRequest {
	
	private String id ;
	private String name ;
	private String path ;
	private String size;
	private String time;
	/**
	 * Sent as "settype"; stays "0" unless setType is called.
	 */
	private String type = "0";
	/**
	 * Kept apart from the inherited content field, which holds the endpoint name passed to
	 * EndpointRequest.
	 */
	private String workContent;
 
	public AddRecordWorkRequest()
	{
		content = "addrecordwork" ;
		requestType = 161;
	}
	
    public String getId(){
    	return this.id ;
    }
    public void setType(String type){
    	this.type = type;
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
    public void setName(String name){
    	this.name = name ;
    }
    public void setPath(String path){
    	this.path = path ;
    }
    public void setWorkContent(String content){
    	this.workContent = content ;
    }
    public void setSize(String size){
    	this.size = size;
    }
    public void setTime(String time){
    	this.time = time;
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
		paramlist.addParamText("time", this.time);
		// The work text goes out under the "content" key.
		paramlist.putParam("content", this.workContent);
		paramlist.addParamText("settype", this.type);
		return new RequestBuilder().buildMergedRequest(paramlist, new ParamList()) ;
	}
	public String getSize() {
		return size;
	}
}
