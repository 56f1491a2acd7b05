/*
 * A request that asks the server for a random code. Its executor is RandomCodeConnector, which
 * reads the reply into a CaptchaResult, and getBaseUrl lists the query parameters.
 */
package unnamed;

public class RandomCodeRequest extends BaseRequest {
    private String use;
    private String ustring;
    private String cmd;
    private String provinceNo;
    private String operatorNo;

    public RandomCodeRequest() {
        this.content = "randomcode";
        this.requestType = 33;
    }

    public void setUse(String use) {
        this.use = use;
    }

    /**
     * The tag set through the base class is stored here and sent as the ustring parameter.
     */
    @Override
    public void setTag(String ustring) {
        this.ustring = ustring;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public HttpRequest createExecutor() {
        return new RandomCodeConnector();
    }

    @Override
    public String getBaseUrl() {
        // Parameters are added in the order ustring, use, cmd, provinceno, operatorno. How null
        // values are treated is decided by ParamList and RequestBuilder.
        ParamList params = new ParamList();
        params.addParamText("ustring", this.ustring);
        params.addParamText("use", this.use);
        params.addParamText("cmd", this.cmd);
        params.addParamText("provinceno", this.provinceNo);
        params.addParamText("operatorno", this.operatorNo);
        return new RequestBuilder().buildParamRequest(params);
    }
}
