/*
 * Builds the get-password call (endpoint "getpassword", request type 80). Its only parameter,
 * caller, comes from setTag, and GetPasswordTask sends the call and parses the reply.
 */
package unnamed;

public class GetPasswordRequest extends BaseRequest {
    private String caller;

    public GetPasswordRequest() {
        this.content = "getpassword";
        this.requestType = 80;
    }

    @Override
    public void setTag(String tag) {
        this.caller = tag;
    }

    @Override
    public HttpRequest createExecutor() {
        return new GetPasswordTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("caller", this.caller);
        return new RequestBuilder().buildParamRequest(params);
    }
}
