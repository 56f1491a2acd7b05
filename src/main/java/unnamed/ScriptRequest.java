/*
 * Builds the parameters for four script queries: list, list refresh, work query and work refresh.
 * Each static factory gives inherited slots its own meaning: page size in value, page number in
 * name, last page id in extra, and caller through setTag. It then fixes queryKind, content and
 * request type together. getBaseUrl reads queryKind to pick which slots become URL parameters, and
 * createExecutor turns the content name into the HTTP request.
 */
package unnamed;

/**
 * Request for script lists and works, built only through the static factories. Each factory sets a
 * queryKind, a content name and a request type that belong together. For example, a list query
 * uses 1, queryscriptlistv2 and 112.
 */
public class ScriptRequest extends NamedRequest {

	private String srcType;
	private String categoryId;
	private String caller;
	private String nickname;
	/**
	 * Defaults to 1; its setter is private and the factories set only 1 to 4, so getBaseUrl always
	 * reaches a case.
	 */
	private int queryKind = 1;

	/**
	 * Sent as typeid only for query kinds 3 and 4.
	 */
	private int typeId = 1;

	private ScriptRequest() {}

	public static ScriptRequest newScriptListRequest(
			final int pageSize,
			final String srcType,
			final String categoryId
	) {
		
		ScriptRequest request = new ScriptRequest();

		// Page size travels in the inherited value slot as a decimal string.
		request.setValue(String.valueOf(pageSize));
		// Page is fixed at "0" here.
		request.setName("0");
		request.setSrcType(srcType);
		request.setCategoryId(categoryId);

		request.setQueryKind(1);
		request.setContent("queryscriptlistv2");
		request.setRequestType(112);

		return request;
	}

	public static ScriptRequest newScriptListRequestWithPage(
			final String lastPgid,
			final int pageSize,
			final int page,
			final String srcType,
			final String categoryId
	) {
		
		ScriptRequest request = new ScriptRequest();


		// lastPgid goes into extra and is sent as pgid.
		request.setExtra(lastPgid);
		request.setValue(String.valueOf(pageSize));
		request.setName(String.valueOf(page));
		request.setSrcType(srcType);
		request.setCategoryId(categoryId);

		request.setQueryKind(1);
		request.setContent("queryscriptlistv2");
		request.setRequestType(112);

		// A page of 0 only writes a devtrace log line, and the request is still returned.
		if (page == 0) {
			Logger.log("devtrace", "您请求的是第0分页，可能存在错误");
		}

		return request;
	}

	public static ScriptRequest newScriptListRequestWithDefaultSize(
			final String lastPgid,
			final int page,
			final String srcType,
			final String categoryId
	) {
		// Fixes the page size at 30.
		return newScriptListRequestWithPage(lastPgid, 30, page, srcType, categoryId);
	}

	public static ScriptRequest newScriptListRequestDefault(
			final String srcType,
			final String categoryId
	) {
		final int pageSize = 30;
		return newScriptListRequest(pageSize, srcType, categoryId);
	}

	public static ScriptRequest newWorkQueryRequest(
			final String caller,
			final String nickname,
			final String lastPgid,
			final int pageSize,
			final int typeId
	) {
		
		ScriptRequest request = new ScriptRequest();

		// The caller goes through the overridden setTag into the caller field.
		request.setTag(caller);
		request.setNickname(nickname);
		request.setExtra(lastPgid);
		request.setValue(String.valueOf(pageSize));
		request.setTypeId(typeId);

		request.setQueryKind(3);
		request.setContent("queryworkv2");
		request.setRequestType(114);

		return request;
	}

	public static ScriptRequest newWorkQueryRequestWithPage(
			final String caller,
			final String nickname,
			final String lastPgid,
			final int pageSize,
			final int page,
			final int typeId
	) {

		ScriptRequest request = new ScriptRequest();

		request.setTag(caller);
		request.setNickname(nickname);
		request.setExtra(lastPgid);
		request.setValue(String.valueOf(pageSize));
		// Unlike newWorkQueryRequest, this sets name, so the page parameter sent for kind 3
		// carries this page number.
		request.setName(String.valueOf(page));
		request.setTypeId(typeId);

		request.setQueryKind(3);
		request.setContent("queryworkv2");
		request.setRequestType(114);

		return request;
	}

	public static ScriptRequest newWorkQueryRequestByCaller(
			final String caller,
			final String nickname,
			final int typeId
	) {
		final int pageSize = 30;
		// Passes a null last page id and sets no page.
		return newWorkQueryRequest(caller, nickname, null, pageSize, typeId);
	}

	public static ScriptRequest newWorkQueryRequestDefaultSize(
			final String caller,
			final String nickname,
			final String lastPgid,
			final int page,
			final int typeId
	) {
		final int pageSize = 30;
		// Page size is fixed at 30 for this paged work query.
		return newWorkQueryRequestWithPage(caller, nickname,
				lastPgid, pageSize, page, typeId
		);
	}

	public static ScriptRequest newRefreshScriptListRequest(
			final String lastPgid,
			final int pageSize,
			final String srcType,
			final String categoryId
	) {
		
		// Refresh lists carry no page number, and getBaseUrl does not add page for queryKind 2.
		ScriptRequest request = new ScriptRequest();

		request.setExtra(lastPgid);
		request.setValue(String.valueOf(pageSize));
		request.setSrcType(srcType);
		request.setCategoryId(categoryId);

		request.setQueryKind(2);
		request.setContent("refreshscriptlistv2");
		request.setRequestType(113);

		return request;
	}

	public static ScriptRequest newRefreshWorkRequest(
			final String caller,
			final String nickname,
			final String lastPgid,
			final int pageSize,
			final int typeId
	) {

		// Like newWorkQueryRequest, but with queryKind 4, refreshworkv2 and request type 115, and
		// no page is set.
		ScriptRequest request = new ScriptRequest();

		request.setTag(caller);
		request.setNickname(nickname);
		request.setExtra(lastPgid);
		request.setValue(String.valueOf(pageSize));
		request.setTypeId(typeId);

		request.setQueryKind(4);
		request.setContent("refreshworkv2");
		request.setRequestType(115);

		return request;
	}

	public static ScriptRequest newRefreshWorkRequestDefault(
			final String caller,
			final String nickname,
			final String lastPgid,
			final int typeId
	) {
		final int pageSize = 30;
		return newRefreshWorkRequest(
				caller,
				nickname,
				lastPgid,
				pageSize,
				typeId);
	}

	private void setQueryKind(int queryKind) {
		this.queryKind = queryKind;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * Stores the tag as the caller instead of passing it to the superclass.
	 */
	@Override
	public void setTag(final String tag) {
		caller = tag;
	}

	public void setSrcType(final String srcType) {
		this.srcType = srcType;
	}

	public void setCategoryId(final String categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public HttpRequest createExecutor() {
		// The executor depends only on the content name set by the factory.
		return new ScriptHttpRequest(
				getContent());
	}

	public void setNickname(final String nickname) {
		this.nickname = nickname;
	}

	public String getSrcType() { return srcType; }
	public String getCategoryId() { return categoryId; }
	public String getCaller() { return caller; }
	public String getNickname() { return nickname; }

	// queryKind selects which parameters are sent
	@Override
	public String getBaseUrl() {
		// Kinds 1 and 3 add page, and kinds 2 and 4 omit it. List kinds send srctype and
		// categoryid, while work kinds send caller, nickname and typeid. For example,
		// newScriptListRequestDefault("a", "b") gives srctype a, categoryid b, pagesize 30 and
		// page 0.
		final ParamList urlParams = new ParamList();
		switch (queryKind) {
			case 1 : {
				urlParams.addParamText("srctype", getSrcType());
				urlParams.addParamText("categoryid", getCategoryId());
				urlParams.addParamText("pgid", getExtra());
				urlParams.addParamText("pagesize", getValue());
				urlParams.addParamText("page", getName());
				break;
			}
			case 2 : {
				urlParams.addParamText("srctype", getSrcType());
				urlParams.addParamText("categoryid", getCategoryId());
				urlParams.addParamText("pgid", getExtra());
				urlParams.addParamText("pagesize", getValue());
				break;
			}
			case 3 : {
				urlParams.addParamText("caller", getCaller());
				urlParams.addParamText("nickname", getNickname());
				urlParams.addParamText("pgid", getExtra());
				urlParams.addParamText("pagesize", getValue());
				urlParams.addParamText("page", getName());
				urlParams.addParam("typeid", typeId);
				break;
			}
			case 4 : {
				urlParams.addParamText("caller", getCaller());
				urlParams.addParamText("nickname", getNickname());
				urlParams.addParamText("pgid", getExtra());
				urlParams.addParamText("pagesize", getValue());
				urlParams.addParam("typeid", typeId);
				break;
			}
		}
		// All parameters go into the first list, and the second list passed to the merge is empty.
		RequestBuilder builder = new RequestBuilder();
		return builder.buildMergedRequest(urlParams, new ParamList());
	}
}
