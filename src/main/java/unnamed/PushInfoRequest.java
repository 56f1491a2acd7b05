/*
 * Request for pushed messages, using request type 100 and action query_push_info_request. It has
 * three parameters: caller, set through setTag, typeid and lastpushinfoid. buildUrl and getBaseUrl
 * add the same parameters but pass them to different RequestBuilder methods. Replies are fetched
 * and parsed by PushInfoTask.
 */
package unnamed;

import android.content.Context;

public class PushInfoRequest extends PagedRequest {
	private String caller;
	private String typeId;
	private String lastPushInfoId;
	
	public PushInfoRequest() {
		requestType = 100;
		content = "query_push_info_request";
	}
	
	/**
	 * Unlike getBaseUrl, this variant also passes the Android Context and AppConfig to
	 * RequestBuilder.buildRequest.
	 */
	public String buildUrl(Context context, AppConfig config) {
		ParamList paramList = new ParamList();
		paramList.addParamText("caller", caller);
		paramList.addParamText("typeid", typeId);
		paramList.addParamText("lastpushinfoid", lastPushInfoId);
		return (new RequestBuilder()).buildRequest(context, paramList, config);
	}
	
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * The inherited tag value is sent as the caller parameter.
	 */
	@Override
	public void setTag(String tag) {
		this.caller = tag;
	}
	
	public void setLastPushInfoId(String id) {
		lastPushInfoId = id;
	}

	@Override
	public HttpRequest createExecutor() {
		return new PushInfoTask();
	}
	
	@Override
	public String getBaseUrl() {
		ParamList beans = new ParamList();		
		beans.addParamText("caller", caller);
		beans.addParamText("typeid", typeId);
		beans.addParamText("lastpushinfoid", lastPushInfoId);
		
		RequestBuilder builder = new RequestBuilder();
		return builder.buildParamRequest(beans);
	}
}
