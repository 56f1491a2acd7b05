/*
 * Builds the delete-staffs call (endpoint "deletestaffs", request type 167) from an id, an admin
 * id and a caller. The caller arrives through the overridden setTag rather than through its own
 * setter, so tagging the request is what fills that parameter.
 */
package unnamed;

public class DeleteStaffsRequest extends BaseRequest {
    private String id;
    private String caller;
    private String adminId;

    public DeleteStaffsRequest() {
        this.content = "deletestaffs";
        this.requestType = 167;
    }
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    @Override
    public void setTag(String tag) {
        caller = tag;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new XmlResultParser());
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("id", this.id);
        params.addParamText("caller", this.caller);
        params.addParamText("adminid", this.adminId);
        return new RequestBuilder().buildParamRequest(params);
    }
}
