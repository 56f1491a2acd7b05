/*
 * Describes the modify-admin-info call with request type 168. Id, target phone number, nickname
 * and rcode are collected through setters and sent as four parameters built by
 * RequestBuilder.buildParamRequest. The reply goes through a generic EndpointRequest with
 * ModifyAdminInfoParser.
 */
package unnamed;

/**
 * 更改后台设置
 */
public class ModifyAdminInfoRequest extends BaseRequest {
    /**
     * 用户ID
     */
    private String id;

    /**
     * 操作对象手机号码
     */
    private String caller;

    /**
     * 昵称
     */
    private String name;

    private String rcode;

    public ModifyAdminInfoRequest() {
        content = "modifyadmininfo";
        requestType = 168;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The inherited tag slot carries the target phone number here, so setTag is how the caller
     * parameter gets filled.
     */
    @Override
    public void setTag(String caller) {
        this.caller = caller;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(content, new ModifyAdminInfoParser());
    }

    @Override
    public String getBaseUrl() {
        ParamList pl = new ParamList();
        pl.addParamText("id", id);
        pl.addParamText("caller", caller);
        pl.addParamText("name", name);
        pl.addParamText("rcode", rcode);

        return new RequestBuilder().buildParamRequest(pl);
    }
}
