/*
 * Describes the background-music list query: the constructor sets its content name and request
 * type, BgMusicListResponseHandler is the executor, and parameters come from start and an empty
 * count.
 */
package unnamed;

public class BgMusicListRequest extends OffsetRequest {

	public BgMusicListRequest() {
		content = "query_bgmusic_list_request";
		requestType = 72;
	}

	@Override
	public HttpRequest createExecutor() {
		return new BgMusicListResponseHandler();
	}

	@Override
	public String getBaseUrl() {
		ParamList requestParam = new ParamList();
		requestParam.addParam("start",getStart());
		requestParam.addParamText("count", "");

		ParamList commonParam = new ParamList();
		RequestBuilder builder = new RequestBuilder();
		String mergedRequest = builder.buildMergedRequest(commonParam,
				requestParam);
		return mergedRequest;
	}

}
