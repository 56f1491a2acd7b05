/*
 * Builds paged queries for image lists and image works. The two factories fix the content name,
 * request type and queryKind, and they store page, pgid and search fields. getBaseUrl then picks
 * parameters by queryKind, and the executor builds its URL from the same content name.
 */
package unnamed;

public class ImageQueryRequest extends NamedRequest {
	// 1 and 2 query an image list, 3 and 4 query works; 2 and 4 send no page
	private int queryKind;
	private String srcType;
	private String categoryId;
	

	private String caller;
	private String nickname;
	private String typeId;

	/**
	 * Instances come only from the factory methods, which set the content name and the
	 * queryKind variant.
	 */
	private ImageQueryRequest(String id, int type) {
		setContent(id);
		this.queryKind = type;
	}
	
	/**
	 * Arguments map onto fields as written: typeId becomes caller, hotWords becomes nickname and
	 * groupId becomes the typeId field. state is stored as the page text, so 2 becomes "2", and
	 * pgid goes into extra.
	 */
	public static final ImageQueryRequest createWork(String typeId, int state,
			String pgid, String hotWords, String groupId) {
		ImageQueryRequest request = new ImageQueryRequest(
				"queryimagework", 3);
		request.setName(String.valueOf(state));
		request.setExtra(pgid);
		// getBaseUrl sends this value as pagesize.
		request.setValue(null);
		request.caller = typeId;
		request.nickname = hotWords;
		request.typeId = groupId;
		request.setRequestType(125);
		return request;
	}

	
	/**
	 * Query kind 1 with request type 123; state becomes the page text and pgid is kept in extra.
	 */
	public static final ImageQueryRequest createList(String srcType,
			String categoryId, int state, String pgid) {
		ImageQueryRequest request = new ImageQueryRequest(
				"queryimagelist", 1);
		request.setName(String.valueOf(state));
		request.setExtra(pgid);
		request.setValue(null);
		request.srcType = srcType;
		request.categoryId = categoryId;
		request.setRequestType(123);
		return request;
	}
	
	/**
	 * Shortcut for createWork with state 0 and no pgid.
	 */
	public static final ImageQueryRequest createWorkForCaller(String typeId,
			String hotWords, String groupId) {
		return createWork(typeId, 0, null, hotWords, groupId);
	}
	
	
	@Override
	public HttpRequest createExecutor() {
		// The handler receives the content name set by the factory, queryimagework or
		// queryimagelist.
		return new ScriptPageResponseHandler(getContent());
	}

	@Override
	public String getBaseUrl() {
		ParamList requestParam = new ParamList();
		// Any other queryKind adds no request parameters. Only variants 1 and 3 are created
		// here.
		switch (queryKind) {
		case 1:
			requestParam.addParamText("srctype", srcType);
			requestParam.addParamText("categoryid",
					categoryId);
			requestParam.addParamText("pgid", getExtra());
			requestParam.addParamText("pagesize", getValue());
			requestParam.addParamText("page", getName());
			break;
		case 2:
			requestParam.addParamText("srctype", srcType);
			requestParam.addParamText("categoryid",
					categoryId);
			requestParam.addParamText("pgid", getExtra());
			requestParam.addParamText("pagesize", getValue());
			break;
		case 3:
			requestParam.addParamText("caller",
					caller);
			requestParam.addParamText("nickname",
					nickname);
			requestParam.addParamText("typeid", typeId);
			requestParam.addParamText("pgid", getExtra());
			requestParam.addParamText("pagesize", getValue());
			requestParam.addParamText("page", getName());
			break;
		case 4:
			requestParam.addParamText("caller",
					caller);
			requestParam.addParamText("nickname",
					nickname);
			requestParam.addParamText("typeid", typeId);
			requestParam.addParamText("pgid", getExtra());
			requestParam.addParamText("pagesize", getValue());
			break;
		}
		
		ParamList commonParam = new ParamList();
		RequestBuilder builder = new RequestBuilder();
		// The request parameters are passed first here, with an empty common list.
		String mergedRequest = builder.buildMergedRequest(requestParam,
				commonParam);
		return mergedRequest;
	}
	
}
