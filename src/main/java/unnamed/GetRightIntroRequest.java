/*
 * Builds the get-right-intro call (endpoint "getrightintro", request type 104) with one parameter,
 * caller. The caller is taken from setTag and stays null until then, and GetRightIntroTask
 * executes the call.
 */
package unnamed;

public class GetRightIntroRequest extends BaseRequest {
    private String caller = null;

    public GetRightIntroRequest() {
        this.content = "getrightintro";
        this.requestType = 104;
    }

    @Override
    public void setTag(String tag) {
        this.caller = tag;
    }

    @Override
    public HttpRequest createExecutor() {
        return new GetRightIntroTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("caller", this.caller);
        return new RequestBuilder().buildParamRequest(params);
    }
}
