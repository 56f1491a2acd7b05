/*
 * Sends a caller and a code, both fixed by the constructor, to the "checkrandomcode" endpoint
 * (request type 170). The reply is read by the base XmlResultParser rather than by a subclass.
 */
package unnamed;

public class CheckRandomCodeRequest extends BaseRequest {
    private String caller;
    private String rcode;

    public CheckRandomCodeRequest(String aCaller, String aRandomCode) {
        this.caller = aCaller;
        this.rcode = aRandomCode;
        this.content = "checkrandomcode";
        this.requestType = 170;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new XmlResultParser());
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("caller", this.caller);
        params.addParamText("rcode", this.rcode);
        return new RequestBuilder().buildParamRequest(params);
    }
}
