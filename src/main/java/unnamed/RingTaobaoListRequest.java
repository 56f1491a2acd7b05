/*
 * Paged request for ring resources, with type 105 and action query_ring_taobres_list. It sends
 * type, page, page size and category id. Unlike the other NamedRequest subclasses here, it sends
 * no pgid. Replies are fetched by RingTaobaoListTask.
 */
package unnamed;

public class RingTaobaoListRequest extends NamedRequest {
	private String type;
	private String categoryId;
	
	public RingTaobaoListRequest() {
		content = "query_ring_taobres_list";
		requestType = 105;
	}

	public void setCategoryId( String categoryId ) {
		this.categoryId = categoryId;
	}
	
	@Override
	public HttpRequest createExecutor() {
		return new RingTaobaoListTask();
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String getBaseUrl() {		
		// This second list stays empty and is passed to buildMergedRequest together with beans.
		ParamList rawParams = new ParamList();
		ParamList beans = new ParamList();		
		beans.addParamText("type", type);
		beans.addParamText("page", getName());		
		beans.addParamText("pagesize", getValue());
		beans.addParamText( "categoryid", categoryId );
		
		RequestBuilder builder = new RequestBuilder();
		return builder.buildMergedRequest(beans, rawParams);
	}
}
