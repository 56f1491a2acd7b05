/*
 * Builds the delete-work-by-id call (endpoint "deleteworkbyid", request type 172) from three
 * values set one at a time: id, admin id and work id. The setters may run in any order, but all of
 * them must finish before getBaseUrl, because it reads the fields when called.
 */
package unnamed;

public class DeleteWorkByIdRequest extends BaseRequest {
    private String id;
    private String adminId;
    private String workId;

    public DeleteWorkByIdRequest() {
        this.content = "deleteworkbyid";
        this.requestType = 172;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new XmlResultParser());
    }

    @Override
    public String getBaseUrl() {
        ParamList params = new ParamList();
        params.addParamText("id", this.id);
        params.addParamText("adminid", this.adminId);
        params.addParamText("workid", this.workId);
        return new RequestBuilder().buildParamRequest(params);
    }
}
