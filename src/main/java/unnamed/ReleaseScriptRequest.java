/*
 * A request that releases a script, identified by id and name, on behalf of a caller, with an
 * optional no-check flag. The caller comes through the inherited tag setter, and
 * ReleaseScriptConnector carries out the call.
 */
package unnamed;

public class ReleaseScriptRequest extends BaseRequest {
    private String caller;
    private String id;
    private String name;
    /**
     * Defaults to false, so isuncheck is sent as 0 unless setUncheck(true) is called.
     */
    private boolean uncheck = false;

    public ReleaseScriptRequest() {
        this.content = "release_script_request";
        this.requestType = 84;
    }

    public String getCaller() {
        return this.caller;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The tag becomes the caller parameter in getBaseUrl.
     */
    @Override
    public void setTag(String tag) {
        this.caller = tag;
    }

    public void setUncheck(boolean uncheck) {
        this.uncheck = uncheck;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public HttpRequest createExecutor() {
        return new ReleaseScriptConnector();
    }

    @Override
    public String getBaseUrl() {
        ParamList declaredParams = new ParamList();
        declaredParams.addParamText("caller", getCaller());
        declaredParams.addParamText("id", getId());
        // The flag is sent as the text 1 or 0, not as true or false.
        declaredParams.addParamText("isuncheck", this.uncheck ? "1" : "0");
        declaredParams.addParamText("name", this.name);
        // An empty second list goes to buildMergedRequest; only the declared list carries values.
        ParamList buildParams = new ParamList();
        return new RequestBuilder().buildMergedRequest(declaredParams, buildParams);
    }
}
