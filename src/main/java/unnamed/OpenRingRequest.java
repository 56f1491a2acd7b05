/*
 * Describes the ring-opening call with request type 48. Register type, phone number and
 * authorisation code become three parameters through RequestBuilder.buildParamRequest.
 * OpenRingTask sends the request and parses the reply.
 */
package unnamed;

/**
 * 开通彩铃请求 
 */
public class OpenRingRequest extends BaseRequest {
    /**
     * 本次开通彩铃用户手机号码
     */
    private String caller;

    /**
     * 开通彩铃的授权验证码
     */
    private String rcode;

    /**
     * 开通类型
     */
    private String registerType;

    public OpenRingRequest() {
        content = "open_ring";
        requestType = 48;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public void setRegisterType(int registerType) {
        // The value is stored as text so it can go straight into the parameter list; for example 2
        // becomes "2".
        this.registerType = "" + registerType;
    }

    @Override
    public void setTag(String caller) {
        this.caller = caller;
    }

    @Override
    public HttpRequest createExecutor() {
        return new OpenRingTask();
    }

    @Override
    public String getBaseUrl() {
        ParamList pl = new ParamList();
        pl.addParamText("registertype", registerType);
        pl.addParamText("caller", caller);
        pl.addParamText("rcode", rcode);

        return new RequestBuilder().buildParamRequest(pl);
    }
}
