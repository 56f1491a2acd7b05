/*
 * Builds the delete-work call (endpoint "deletework", request type 101) from an id and a caller
 * taken from setTag. Unlike the EndpointRequest-based requests, it hands off to DeleteWorkTask,
 * which picks its own URL and parser.
 */
package unnamed;

public class DeleteWorkRequest extends BaseRequest {
    private String caller;
    private String id;

    public DeleteWorkRequest() {
        this.content = "deletework";
        this.requestType = 101;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setTag(String tag) {
        this.caller = tag;
    }

    @Override
    public HttpRequest createExecutor() {
        return new DeleteWorkTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("caller", this.caller);
        params.addParamText("id", this.id);
        return new RequestBuilder().buildParamRequest(params);
    }
}
