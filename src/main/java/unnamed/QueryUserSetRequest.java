/*
 * A paged request for a caller's user set or posted works, filtered by type id. Its executor
 * parses the reply with StorableScriptListParser, and getBaseUrl supplies the query parameters.
 */
package unnamed;

public class QueryUserSetRequest extends NamedRequest {
    private String caller;
    private String typeId;

    /**
     * The first argument is stored as the caller parameter.
     */
    public QueryUserSetRequest(String tag, String typeId) {
        this.caller = tag;
        this.typeId = typeId;
        this.content = "queryusersetorpostworks";
        this.requestType = 128;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new StorableScriptListParser());
    }

    @Override
    public String getBaseUrl() {
        ParamList declaredParams = new ParamList();
        // Paging values come from inherited accessors: getExtra supplies pgid, getValue the page
        // size and getName the page number. Those must be set on the NamedRequest before the URL
        // is built.
        declaredParams.addParamText("pgid", getExtra());
        declaredParams.addParamText("pagesize", getValue());
        declaredParams.addParamText("page", getName());
        declaredParams.addParamText("caller", this.caller);
        declaredParams.addParamText("typeid", this.typeId);
        // An empty second list goes to buildMergedRequest; this request adds nothing to it.
        ParamList buildParams = new ParamList();
        return new RequestBuilder().buildMergedRequest(declaredParams, buildParams);
    }
}
