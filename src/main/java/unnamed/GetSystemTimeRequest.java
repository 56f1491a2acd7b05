/*
 * Builds the get-system-time call (endpoint "getsystemtime", request type 78), which carries no
 * parameters. GetSystemTimeTask sends it.
 */
package unnamed;

public class GetSystemTimeRequest  extends BaseRequest{
    public GetSystemTimeRequest() {
        this.content = "getsystemtime";
        this.requestType = 78;
    }

    @Override
    public HttpRequest createExecutor() {
        return new GetSystemTimeTask();
    }

    @Override
    public String getBaseUrl() {
        // Even an empty ParamList goes through RequestBuilder to produce the request string.
        ParamList params = new ParamList();
        return new RequestBuilder().buildParamRequest(params);
    }
}
