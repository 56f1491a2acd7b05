/*
 * Describes a resource search by keyword, whose reply SearchResourceParser reads; the page and
 * page size come from getName and getValue.
 */
package unnamed;

public class SearchResourceRequest extends NamedRequest {

	private String keyword;

	public SearchResourceRequest(String keyword) {

		content = "searchprogresource";
		requestType = 150;
		this.keyword = keyword;

	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new SearchResourceParser());
	}

	@Override
	public String getBaseUrl() {

		ParamList key = new ParamList();
		ParamList value = new ParamList();

		value.addParamText("page", getName());
		value.addParamText("pagesize", getValue());
		// 拆分关键字中的 "]]>"，避免提前结束 CDATA
		value.addParamText("keyword", "<![CDATA["+String.valueOf(keyword).replace("]]>", "]]]]><![CDATA[>")+"]]>");

		// key stays empty; every parameter goes into value.
		return new RequestBuilder().buildMergedRequest(value,key);
	}
}
